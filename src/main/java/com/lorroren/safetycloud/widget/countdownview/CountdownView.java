package com.lorroren.safetycloud.widget.countdownview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

/**
 * Shows the time left as "mm:ss" and counts it down once started. The interval listener gets the
 * time left each time its interval has passed, and the end listener is called once when the time
 * runs out. Callbacks run on the main thread.
 */
public class CountdownView extends View {
    /**
     * How often the shown time is refreshed.
     */
    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnCountdownEndListener endListener;
    private OnCountdownIntervalListener intervalListener;
    private long interval;

    /**
     * SystemClock.elapsedRealtime() at which the countdown ends.
     */
    private long endTime;
    private long remainTime;
    /**
     * Time left when the interval listener was last called (or at start).
     */
    private long lastIntervalRemainTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long remain = endTime - SystemClock.elapsedRealtime();
            if (remain <= 0) {
                running = false;
                remainTime = 0;
                invalidate();
                if (endListener != null) {
                    endListener.onEnd(CountdownView.this);
                }
                return;
            }
            remainTime = remain;
            invalidate();
            if (intervalListener != null && lastIntervalRemainTime - remain >= interval) {
                lastIntervalRemainTime = remain;
                intervalListener.onInterval(CountdownView.this, remain);
            }
            handler.postDelayed(this, Math.min(nextDelay(), remain));
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    /**
     * Starts counting down from millisecond; a countdown already running is dropped first.
     * Nothing starts for a value of 0 or less.
     */
    public void start(long millisecond) {
        handler.removeCallbacks(tick);
        running = false;
        if (millisecond <= 0) {
            return;
        }
        remainTime = millisecond;
        lastIntervalRemainTime = millisecond;
        endTime = SystemClock.elapsedRealtime() + millisecond;
        running = true;
        invalidate();
        handler.postDelayed(tick, Math.min(nextDelay(), millisecond));
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.endListener = listener;
    }

    /**
     * interval is in milliseconds; the listener is called each time at least that much time has
     * passed since its last call.
     */
    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        this.interval = interval;
        this.intervalListener = listener;
    }

    /**
     * Ticks every second, or more often when the interval listener asks for a shorter interval.
     */
    private long nextDelay() {
        if (intervalListener != null && interval > 0 && interval < TICK_MS) {
            return interval;
        }
        return TICK_MS;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A view that leaves the screen stops counting, so no callback reaches a closed screen.
        handler.removeCallbacks(tick);
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int w = (int) Math.ceil(textPaint.measureText("00:00")) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Whole seconds, rounded up, so 89.5 s left shows 01:30 and the last second shows 00:01.
        long seconds = (remainTime + 999) / 1000;
        String text = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public interface OnCountdownIntervalListener {
        /**
         * remainTime is the time left in milliseconds.
         */
        void onInterval(CountdownView cv, long remainTime);
    }
}
