/**
 * Stand-in for WheelPicker's AbstractWheelPicker: a vertical wheel over a list of texts with one current item.
 * Dragging moves the wheel by whole items when let go, a tap on an item above or below the middle moves to it,
 * and setItemIndex moves it from code; each of these tells the change listener which item is selected.
 */
package com.aigestudio.wheelpicker.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelPicker extends View {
    public interface OnWheelChangeListener {
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    /** A listener that does nothing; override what is needed. */
    public static class SimpleWheelChangeListener implements OnWheelChangeListener {
        @Override
        public void onWheelScrolling(float deltaX, float deltaY) {
        }

        @Override
        public void onWheelSelected(int index, String data) {
        }

        @Override
        public void onWheelScrollStateChanged(int state) {
        }
    }

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    /** Number of items shown at once; the middle one is the current item. */
    protected static final int VISIBLE_COUNT = 5;

    protected List<String> data = new ArrayList<>();
    protected int itemIndex;
    /** How far the wheel is dragged right now, in px (down is positive). */
    protected float dragOffset;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int textColor = Color.rgb(153, 153, 153);
    protected int currentTextColor = Color.rgb(51, 51, 51);
    protected int itemSpace;

    private OnWheelChangeListener listener;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    public AbstractWheelPicker(Context context) {
        this(context, null);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        itemSpace = (int) (12 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The list is kept as given; the current item stays where it was, within the new list. */
    public void setData(List<String> data) {
        this.data = data != null ? data : new ArrayList<String>();
        itemIndex = Math.max(0, Math.min(itemIndex, this.data.size() - 1));
        requestLayout();
        invalidate();
    }

    /** Makes the index-th item current and reports it; an index outside the list is ignored. */
    public void setItemIndex(int index) {
        if (index < 0 || index >= data.size()) {
            return;
        }
        itemIndex = index;
        invalidate();
        if (listener != null) {
            listener.onWheelSelected(index, data.get(index));
        }
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    /** In px. */
    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    public void setCurrentTextColor(int color) {
        this.currentTextColor = color;
        invalidate();
    }

    /** Space between two items, in px. */
    public void setItemSpace(int space) {
        this.itemSpace = space;
        requestLayout();
        invalidate();
    }

    /** Height of one item: its text size and the space between items, in px. */
    protected float itemHeight() {
        return textPaint.getTextSize() + itemSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0f;
        for (String s : data) {
            widest = Math.max(widest, textPaint.measureText(s));
        }
        int width = (int) Math.ceil(widest) + itemSpace * 2 + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(itemHeight() * VISIBLE_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    if (listener != null) {
                        listener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                    }
                }
                if (dragging) {
                    dragOffset += y - lastY;
                    if (listener != null) {
                        listener.onWheelScrolling(0f, y - lastY);
                    }
                    invalidate();
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target;
                if (dragging) {
                    target = itemIndex - Math.round(dragOffset / itemHeight());
                } else {
                    // a tap: the item under the finger
                    target = itemIndex + Math.round((y - getHeight() / 2f) / itemHeight());
                }
                dragOffset = 0f;
                target = Math.max(0, Math.min(target, data.size() - 1));
                if (dragging && listener != null) {
                    listener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                }
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && target != itemIndex) {
                    setItemIndex(target);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
