/**
 * Stand-in for WheelPicker's WheelDatePicker: three curved wheels side by side (year, month, day; the days follow
 * the chosen month). When any of them changes, the listener gets the whole date as "yyyy-MM-dd".
 */
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WheelDatePicker extends LinearLayout {
    private static final int YEAR_FIRST = 1900;
    private static final int YEAR_LAST = 2100;

    private final WheelCurvedPicker yearWheel;
    private final WheelCurvedPicker monthWheel;
    private final WheelCurvedPicker dayWheel;
    private AbstractWheelPicker.OnWheelChangeListener listener;
    /** True while the wheels are set from code, so that one date change is reported once. */
    private boolean updating;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWheel = addWheel(context, numbers(YEAR_FIRST, YEAR_LAST, 4));
        monthWheel = addWheel(context, numbers(1, 12, 2));
        dayWheel = addWheel(context, numbers(1, 31, 2));
        Calendar now = Calendar.getInstance();
        setCurrentDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    private WheelCurvedPicker addWheel(Context context, List<String> values) {
        WheelCurvedPicker wheel = new WheelCurvedPicker(context);
        wheel.setData(values);
        wheel.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
                if (listener != null) {
                    listener.onWheelScrolling(deltaX, deltaY);
                }
            }

            @Override
            public void onWheelSelected(int index, String data) {
                if (!updating) {
                    updating = true;
                    fitDays();
                    updating = false;
                    report(index);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onWheelScrollStateChanged(state);
                }
            }
        });
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private static List<String> numbers(int first, int last, int digits) {
        List<String> list = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            list.add(String.format(Locale.US, "%0" + digits + "d", i));
        }
        return list;
    }

    /** Gives the day wheel as many days as the chosen month has, keeping the chosen day within them; returns that count. */
    private int fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(YEAR_FIRST + yearWheel.getItemIndex(), monthWheel.getItemIndex(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(dayWheel.getItemIndex() + 1, days);
        dayWheel.setData(numbers(1, days, 2));
        dayWheel.setItemIndex(day - 1);
        return days;
    }

    private void report(int index) {
        if (listener != null) {
            listener.onWheelSelected(index, String.format(Locale.US, "%04d-%02d-%02d",
                    YEAR_FIRST + yearWheel.getItemIndex(), monthWheel.getItemIndex() + 1, dayWheel.getItemIndex() + 1));
        }
    }

    /** month counts from 1; a year outside 1900..2100 is taken as the nearest of those. */
    public void setCurrentDate(int year, int month, int day) {
        updating = true;
        yearWheel.setItemIndex(Math.max(YEAR_FIRST, Math.min(year, YEAR_LAST)) - YEAR_FIRST);
        monthWheel.setItemIndex(Math.max(1, Math.min(month, 12)) - 1);
        int days = fitDays();
        dayWheel.setItemIndex(Math.max(1, Math.min(day, days)) - 1);
        updating = false;
        report(dayWheel.getItemIndex());
    }

    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }

    /** In px. */
    public void setTextSize(int size) {
        yearWheel.setTextSize(size);
        monthWheel.setTextSize(size);
        dayWheel.setTextSize(size);
    }

    /** In px. */
    public void setItemSpace(int space) {
        yearWheel.setItemSpace(space);
        monthWheel.setItemSpace(space);
        dayWheel.setItemSpace(space);
    }
}
