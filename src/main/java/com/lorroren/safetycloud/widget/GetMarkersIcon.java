/*
 * Picasso target that gives one loaded image to a whole list of markers. A single copy of the
 * bitmap is shared as every marker's icon. Each marker's MarkerVO is flagged as avatar-loaded, and
 * visible markers are hidden and re-shown so the icon refreshes. Failure and placeholder callbacks
 * are ignored.
 */
package com.lorroren.safetycloud.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lorroren.safetycloud.domain.vo.MarkerVO;
import com.lorroren.safetycloud.widget.map.Marker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class GetMarkersIcon implements Target {
    String id;
    List<Marker> markers;

    public GetMarkersIcon(String id, List<Marker> markers) {
        this.id = id;
        this.markers = markers;
    }
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        // One copy is made per load and shared by all markers in the list, not one per marker.
        Bitmap ico = Bitmap.createBitmap(bitmap);
        // The list is iterated without a null check, so it must be non-null; an empty list just
        // does nothing.
        for(Marker marker: markers) {
            marker.setIcon(ico);
            MarkerVO tagVO = marker.getObject();
            if(tagVO!=null) {
                tagVO.setIsAvatarLoaded(true);
                marker.setObject(tagVO);
            }
            // Same refresh as the single-marker target, but here it runs after the VO update.
            if(marker.isVisible()) {
                marker.setVisible(false);
                marker.setVisible(true);
            }
        }
    }
    /**
     * Failed loads leave every marker with its previous icon.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
