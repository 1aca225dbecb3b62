package com.lorroren.safetycloud.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A progress ring: a grey full circle with an orange arc on top, drawn clockwise from 12 o'clock
 * and covering value / maxValue of the circle. Values outside 0..maxValue are clamped when drawn.
 */
public class CircleProgressView extends View {
    private static final int RING_COLOR = Color.parseColor("#E5E5E5");
    private static final int BAR_COLOR = Color.parseColor("#FF6600");
    private static final long ANIM_DURATION_MS = 500;

    private float maxValue = 100;
    private float value = 0;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private ValueAnimator animator;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(barWidth);
        ringPaint.setColor(RING_COLOR);

        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(BAR_COLOR);
    }

    /**
     * The value that fills the whole ring. The current value is kept as it is.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /**
     * Moves the arc from the current value to the new one in a short animation. A running animation
     * is stopped and the new one starts from where it was.
     */
    public void setValueAnimated(float newValue) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(value, newValue);
        animator.setDuration(ANIM_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                value = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = barPaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half;
        float bottom = getHeight() - getPaddingBottom() - half;
        // Keep the ring round: use the largest square centred in the view.
        float size = Math.min(right - left, bottom - top);
        if (size <= 0) {
            return;
        }
        float cx = (left + right) / 2;
        float cy = (top + bottom) / 2;
        arcRect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);

        canvas.drawArc(arcRect, 0, 360, false, ringPaint);

        float ratio = maxValue > 0 ? value / maxValue : 0;
        ratio = Math.max(0, Math.min(1, ratio));
        if (ratio > 0) {
            canvas.drawArc(arcRect, -90, 360 * ratio, false, barPaint);
        }
    }
}
