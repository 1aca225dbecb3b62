/**
 * Stand-in for WheelPicker's WheelCurvedPicker: the cross wheel drawn as a drum, items squeezed and faded the
 * farther they are from the middle.
 */
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class WheelCurvedPicker extends WheelCrossPicker {

    public WheelCurvedPicker(Context context) {
        super(context);
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawItem(Canvas canvas, String text, float centreX, float centreY, float distance, float itemHeight) {
        double angle = distance * Math.PI / (VISIBLE_COUNT + 1);
        if (Math.abs(angle) >= Math.PI / 2) {
            return;
        }
        float radius = itemHeight * (VISIBLE_COUNT + 1) / (float) Math.PI;
        float y = centreY + (float) Math.sin(angle) * radius;
        float squeeze = (float) Math.cos(angle);
        textPaint.setColor(Math.abs(distance) < 0.5f ? currentTextColor : textColor);
        textPaint.setAlpha((int) (255 * squeeze));
        int save = canvas.save();
        canvas.scale(1f, squeeze, centreX, y);
        canvas.drawText(text, centreX, y - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        canvas.restoreToCount(save);
        textPaint.setAlpha(255);
    }
}
