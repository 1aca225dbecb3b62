/*
 * Picasso transformation that builds a square-avatar map tag of the given width and height. It
 * scales the source to (width-4) square and paints a square mask inset by 2 pixels. The tag
 * background is drawn with SRC_IN so only the masked square keeps it, and the avatar is then drawn
 * over it at (2,2). The cache key depends only on uuId, so two requests with the same uuId but
 * different sizes share one cache entry.
 */
package com.lorroren.safetycloud.utils.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lorroren.safetycloud.R;
import com.squareup.picasso.Transformation;

public class MapMarkerTransformation implements Transformation {

    private Context mContext;
    private int width;
    private int height;
    private String uuId;

    public MapMarkerTransformation(Context ctx, String uuId, int width,int height) {
        this.mContext = ctx;
        this.uuId = uuId;
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        if (source == null) {
            return null;
        }
        Drawable back = mContext.getResources().getDrawable(R.drawable.icon_tag_in_map);
        // Without the tag drawable no bitmap is produced and null goes back to Picasso.
        if(back == null) {
            return null;
        }
        // 获得背景的原始图案
        Bitmap background = ((BitmapDrawable)back).getBitmap();
        // Example: width 60 gives a 56x56 avatar. Both sides come from width, so the source's
        // aspect ratio is not kept and height plays no part.
        Bitmap avatar = Bitmap.createScaledBitmap (source,width -4,width-4, true);
        // createScaledBitmap can hand back the same instance when no scaling is needed; recycling
        // it then would destroy the avatar before it is drawn.
        if (avatar != source) {
            source.recycle();
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // 按照给定大小创建一个透明的底图
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        //画底色
        // 画上一个矩形
        canvas.drawRect(new Rect(2, 2,
                width - 2,
                width - 2),  paint);
        // 设置相交模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 最重要的一步，画背景
        canvas.drawBitmap(background, 0, 0, paint);
        // 设置相交模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // 画上头像，从2,2开始画
        canvas.drawBitmap(avatar, 2, 2, paint);
        // The avatar has already been drawn into output, so releasing it here does not affect the
        // result.
        avatar.recycle();
        return output;
    }

    @Override
    public String key() {
        return "map_tag_"+uuId;
    }
}
