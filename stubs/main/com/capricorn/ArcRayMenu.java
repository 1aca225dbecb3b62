/**
 * Stand-in for the ArcRayMenu widget (com.capricorn): a round switch button in the bottom-right corner and, while
 * open, the item views added by the app stacked above it. The switch opens and closes the menu (telling the open
 * listener); the first press of the switch is also told to a FirstClickListener context. Clicking an item closes
 * the menu (the open listener is told to hide its background) and calls the click listener given with the item.
 */
package com.capricorn;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ArcRayMenu extends ViewGroup {
    public interface FirstClickListener {
        void firstClickArcRay();
    }

    public interface OpenListener {
        void onClose();

        void onOpen();

        void hideBg();
    }

    private final SwitchButton switchButton;
    private final List<View> items = new ArrayList<>();
    private OpenListener openListener;
    private boolean open;
    private boolean switchPressed;

    public ArcRayMenu(Context context) {
        this(context, null);
    }

    public ArcRayMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchButton = new SwitchButton(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        addView(switchButton, new LayoutParams(size, size));
        switchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!switchPressed) {
                    switchPressed = true;
                    FirstClickListener first = findFirstClickListener();
                    if (first != null) {
                        first.firstClickArcRay();
                    }
                }
                animateSwitch();
            }
        });
    }

    private FirstClickListener findFirstClickListener() {
        Context c = getContext();
        while (c != null) {
            if (c instanceof FirstClickListener) {
                return (FirstClickListener) c;
            }
            c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null;
        }
        return null;
    }

    public void setOpenListener(OpenListener listener) {
        this.openListener = listener;
    }

    /** Adds an item; it shows while the menu is open, and a click on it closes the menu and calls the listener. */
    public void addItem(final View item, final OnClickListener listener) {
        item.setVisibility(open ? VISIBLE : GONE);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(false);
                hideText();
                if (openListener != null) {
                    openListener.hideBg();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        items.add(item);
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Opens a closed menu or closes an open one, and tells the open listener. */
    public void animateSwitch() {
        setOpen(!open);
        if (openListener != null) {
            if (open) {
                openListener.onOpen();
            } else {
                openListener.onClose();
            }
        }
    }

    private void setOpen(boolean open) {
        this.open = open;
        for (View item : items) {
            item.setVisibility(open ? VISIBLE : GONE);
        }
        switchButton.invalidate();
    }

    /** Shows the texts of the items. */
    public void showText() {
        for (View item : items) {
            setTextVisibility(item, VISIBLE);
        }
    }

    /** Hides the texts of the items. */
    public void hideText() {
        for (View item : items) {
            setTextVisibility(item, INVISIBLE);
        }
    }

    private static void setTextVisibility(View view, int visibility) {
        if (view instanceof TextView) {
            view.setVisibility(visibility);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTextVisibility(group.getChildAt(i), visibility);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height += child.getMeasuredHeight();
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** The switch in the bottom-right corner, the open items stacked above it, right-aligned. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        switchButton.layout(right - switchButton.getMeasuredWidth(), bottom - switchButton.getMeasuredHeight(), right, bottom);
        bottom -= switchButton.getMeasuredHeight();
        for (View item : items) {
            if (item.getVisibility() == GONE) {
                continue;
            }
            item.layout(right - item.getMeasuredWidth(), bottom - item.getMeasuredHeight(), right, bottom);
            bottom -= item.getMeasuredHeight();
        }
    }

    /** A round button showing "+" while the menu is closed and "×" while it is open. */
    private class SwitchButton extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SwitchButton(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float radius = Math.min(cx, cy);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(255, 140, 0));
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(radius / 6f);
            canvas.save();
            if (open) {
                canvas.rotate(45f, cx, cy);
            }
            canvas.drawLine(cx - radius / 2f, cy, cx + radius / 2f, cy, paint);
            canvas.drawLine(cx, cy - radius / 2f, cx, cy + radius / 2f, paint);
            canvas.restore();
        }
    }
}
