/**
 * Stand-in for DiscreteSeekBar (org.adw): a seek bar from 0 to max that draws its track, its thumb and, above the
 * thumb, the current value (through the numeric transformer if one is set). Touching or dragging along the track
 * moves it; every change of the value is told to the progress listener.
 */
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DiscreteSeekBar extends View {
    public interface NumericTransformer {
        String transform(int value);
    }

    /**
     * Only the value callback exists here; the library's listener also has start and stop
     * tracking-touch callbacks.
     */
    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);
    }

    private int max = 100;
    private int progress;
    private NumericTransformer numericTransformer;
    private OnProgressChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNumericTransformer(NumericTransformer transformer) {
        this.numericTransformer = transformer;
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /** A value above the new maximum is brought down to it. */
    public void setMax(int max) {
        this.max = max;
        if (progress > max) {
            changeProgress(max, false);
        }
        invalidate();
    }

    public int getMax() {
        return max;
    }

    /** Kept within 0..max. */
    public void setProgress(int progress) {
        changeProgress(progress, false);
    }

    private void changeProgress(int value, boolean fromUser) {
        // The value is kept within 0..max because this stub has no minimum, while the library
        // keeps it within its settable min..max.
        value = Math.max(0, Math.min(value, max));
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    private float thumbRadius() {
        return 8 * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int height = (int) Math.ceil(fm.descent - fm.ascent + thumbRadius() * 2 + 4 * density)
                + getPaddingTop() + getPaddingBottom();
        int width = (int) (120 * density) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = trackLeft();
        float right = trackRight();
        float y = getHeight() - getPaddingBottom() - thumbRadius();
        float thumbX = max > 0 ? left + (right - left) * progress / max : left;
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.rgb(200, 200, 200));
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(Color.rgb(255, 140, 0));
        canvas.drawLine(left, y, thumbX, y, paint);
        canvas.drawCircle(thumbX, y, thumbRadius(), paint);
        paint.setColor(Color.rgb(51, 51, 51));
        String text = numericTransformer != null ? numericTransformer.transform(progress) : String.valueOf(progress);
        // The value is always drawn above the thumb, whereas the library shows it in a floating
        // indicator only while the thumb is pressed.
        canvas.drawText(text, thumbX, y - thumbRadius() - 4 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                float width = trackRight() - trackLeft();
                if (width > 0) {
                    changeProgress(Math.round((event.getX() - trackLeft()) / width * max), true);
                }
                return true;
            default:
                return true;
        }
    }
}
