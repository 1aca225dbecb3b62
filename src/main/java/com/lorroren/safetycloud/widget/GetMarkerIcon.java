/*
 * Picasso target for one marker. When the image arrives, it sets a copy as the marker's icon and
 * hides then re-shows a visible marker so the new icon appears. It also marks the marker's
 * MarkerVO as having its avatar loaded. Failure and placeholder callbacks do nothing, so the
 * marker keeps its earlier icon.
 */
package com.lorroren.safetycloud.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lorroren.safetycloud.domain.vo.MarkerVO;
import com.lorroren.safetycloud.widget.map.Marker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class GetMarkerIcon implements Target {

    private String userId;
    /**
     * May be null; a loaded bitmap is then dropped without effect.
     */
    private Marker marker;

    public GetMarkerIcon(String userId, Marker marker) {
        this.userId = userId;
        this.marker = marker;
    }
    //复制一份Bitmap，再设置给marker
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        if(marker!=null) {
            Bitmap ico = Bitmap.createBitmap(bitmap);
            marker.setIcon(ico);
            // The hide/show pair refreshes a shown marker, while a hidden marker stays hidden and
            // just carries the new icon.
            if(marker.isVisible()) {
                marker.setVisible(false);
                marker.setVisible(true);
            }
            MarkerVO tagVO = marker.getObject();
            if(tagVO!=null) {
                tagVO.setIsAvatarLoaded(true);
                // The updated VO is set back on the marker after its flag changes.
                marker.setObject(tagVO);
            }
        }
    }
    /**
     * Left empty: a failed load leaves the marker's icon and its avatar-loaded flag unchanged.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
