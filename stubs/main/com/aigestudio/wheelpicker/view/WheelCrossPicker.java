/**
 * Stand-in for WheelPicker's WheelCrossPicker: draws the wheel's items as flat rows, the current one in the middle
 * in its own colour, with an optional decoration over the middle band.
 */
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelDecor;
import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

public class WheelCrossPicker extends AbstractWheelPicker {
    private AbstractWheelDecor decor;
    private boolean decorIgnorePadding;
    private final Paint decorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelCrossPicker(Context context) {
        super(context);
    }

    public WheelCrossPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ignorePadding: the decoration's bands span the whole width rather than the width inside the padding. */
    public void setWheelDecor(boolean ignorePadding, AbstractWheelDecor decor) {
        this.decorIgnorePadding = ignorePadding;
        this.decor = decor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centreY = getHeight() / 2f;
        if (decor != null) {
            int left = decorIgnorePadding ? 0 : getPaddingLeft();
            int right = decorIgnorePadding ? getWidth() : getWidth() - getPaddingRight();
            int top = Math.round(centreY - itemHeight / 2f);
            int bottom = Math.round(centreY + itemHeight / 2f);
            int h = bottom - top;
            Rect rectLast = new Rect(left, top - h, right, top);
            Rect rectNext = new Rect(left, bottom, right, bottom + h);
            int save = canvas.save();
            canvas.clipRect(left, top, right, bottom);
            decor.drawDecor(canvas, rectLast, rectNext, decorPaint);
            canvas.restoreToCount(save);
        }
        int half = VISIBLE_COUNT / 2 + 1;
        float centreX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int k = -half; k <= half; k++) {
            int i = itemIndex + k;
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float distance = k + dragOffset / itemHeight; // in items, from the middle
            drawItem(canvas, data.get(i), centreX, centreY, distance, itemHeight);
        }
    }

    /** Draws one item at the given distance (in items) from the middle. */
    protected void drawItem(Canvas canvas, String text, float centreX, float centreY, float distance, float itemHeight) {
        textPaint.setColor(Math.abs(distance) < 0.5f ? currentTextColor : textColor);
        float y = centreY + distance * itemHeight;
        canvas.drawText(text, centreX, y - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
