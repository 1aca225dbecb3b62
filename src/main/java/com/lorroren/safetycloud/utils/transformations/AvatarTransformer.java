/*
 * Picasso transformation that turns a loaded avatar into a map-marker bitmap. It clips the source
 * into a circle sized by the background drawable's width and centres it there. It then draws a red
 * (online) or gray (offline) marker frame over it, and for any regType other than 5 an indicator
 * below it. key() combines regType, the gps flag and the online state, so Picasso caches each
 * variant under its own key.
 */
package com.lorroren.safetycloud.utils.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lorroren.safetycloud.R;
import com.squareup.picasso.Transformation;

public class AvatarTransformer implements Transformation {

    Context mContext;
    int regType;
    String cGpsFlag;
    /**
     * Picks which marker background is drawn; stays true unless the four-argument constructor says
     * otherwise.
     */
    boolean isOnline = true;

    public AvatarTransformer(Context ctx, int regType, String gpsFlag) {
        // Without an explicit state the avatar is treated as online and gets the red background.
        this(ctx,regType,gpsFlag,true);
    }
    public AvatarTransformer(Context ctx, int regType, String gpsFlag, boolean isOnline) {
        this.regType = regType;
        this.cGpsFlag = gpsFlag;
        this.mContext = ctx;
        this.isOnline = isOnline;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The gpsFlag is never drawn; it only takes part in the cache key.
        if(source == null) {
            return null;
        }
        Drawable back = null;
        if(isOnline) {
            //online
            back = mContext.getResources().getDrawable(R.drawable.marker_red_idle);
        } else {
            //offline
            back = mContext.getResources().getDrawable(R.drawable.marker_gray_idle);
        }
        // The cast requires both marker drawables to be plain BitmapDrawables; any other drawable
        // type throws ClassCastException here.
        Bitmap background = ((BitmapDrawable)back).getBitmap();
        // Only the width sets the circle diameter and the centring; the height only sizes the
        // output, so the area below the circle holds the marker's tail.
        int size = background.getWidth();
        int height = background.getHeight();
        int oldwidth = source.getWidth();
        int oldheight = source.getHeight();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // 按照背景大小创建一个透明的底图
        Bitmap output = Bitmap.createBitmap(size, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // 按照两个参数画一个圆形，根据实际需求修改一下两个参数
        canvas.drawCircle(size/2, size/2, size/2-1, paint);//先画一个底色
        // 设置相交模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 最重要的一步，把头像居中画到圆形里
        canvas.drawBitmap(source, (size-oldwidth)/2, (size-oldheight)/2, paint);
        // Picasso requires the source to be recycled when a different bitmap is returned; this is
        // done only after its last draw.
        source.recycle();
        // 设置相交模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // SRC_OVER lays the marker frame on top of the clipped avatar, so the frame's opaque parts
        // cover the avatar's edge.
        canvas.drawBitmap(background, 0, 0, paint);
        if(regType!=5) {
            Bitmap indicator = ((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.device_indicator)).getBitmap();
            int width = indicator.getWidth();
            int indicatorHeight = indicator.getHeight();
            // Centres the indicator horizontally and puts its vertical midpoint on the circle's
            // bottom edge; size 100 and a 40x20 indicator give (30, 90).
            canvas.drawBitmap(indicator, (size-width)/2, size-indicatorHeight/2, paint);
        }
        return output;
    }

    @Override
    public String key() {
        // Must change whenever the drawn output changes, or Picasso will serve a cached bitmap of
        // another variant.
        return "Avatar" + regType + cGpsFlag + (isOnline ? "online" : "offline");
    }

}
