package com.lorroren.safetycloud.utils.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops the image to a circle (the centre square of the source) and draws a white ring around it.
 */
public class BorderedCircleTransform implements Transformation {
    private static final int BORDER_COLOR = Color.WHITE;

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The ring is 1/25 of the diameter, at least 2 px: 4 px on a 100 px avatar.
        float borderWidth = Math.max(2, size / 25f);

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        if (squared != source) {
            // Picasso requires the source to be recycled when a different bitmap is returned.
            source.recycle();
        }

        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        float r = size / 2f;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(r, r, r - borderWidth / 2, paint);

        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(BORDER_COLOR);
        canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint);

        squared.recycle();
        return output;
    }

    @Override
    public String key() {
        return "bordered_circle";
    }
}
