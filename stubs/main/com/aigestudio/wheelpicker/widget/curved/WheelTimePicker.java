/**
 * Stand-in for WheelPicker's WheelTimePicker: two curved wheels side by side (hour 0-23, minute 0-59). When either
 * changes, the listener gets the time as "H:m", each part padded with zeros to the digit count (2 gives "08:05").
 */
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WheelTimePicker extends LinearLayout {
    private final WheelCurvedPicker hourWheel;
    private final WheelCurvedPicker minuteWheel;
    private AbstractWheelPicker.OnWheelChangeListener listener;
    private int digits = 1;
    /** True while the wheels are set from code, so that one time change is reported once. */
    private boolean updating;

    public WheelTimePicker(Context context) {
        this(context, null);
    }

    public WheelTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hourWheel = addWheel(context);
        minuteWheel = addWheel(context);
        fillWheels();
    }

    private WheelCurvedPicker addWheel(Context context) {
        WheelCurvedPicker wheel = new WheelCurvedPicker(context);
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

    private String pad(int value) {
        return String.format(Locale.US, "%0" + digits + "d", value);
    }

    private void fillWheels() {
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(pad(i));
        }
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(pad(i));
        }
        hourWheel.setData(hours);
        minuteWheel.setData(minutes);
    }

    private void report(int index) {
        if (listener != null) {
            listener.onWheelSelected(index, pad(hourWheel.getItemIndex()) + ":" + pad(minuteWheel.getItemIndex()));
        }
    }

    public void setCurrentTime(int hour, int minute) {
        updating = true;
        hourWheel.setItemIndex(Math.max(0, Math.min(hour, 23)));
        minuteWheel.setItemIndex(Math.max(0, Math.min(minute, 59)));
        updating = false;
        report(minuteWheel.getItemIndex());
    }

    /** Least number of digits of the hour and minute texts (padded with zeros). */
    public void setDigitType(int digits) {
        this.digits = Math.max(1, digits);
        fillWheels();
    }

    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }

    /** In px. */
    public void setTextSize(int size) {
        hourWheel.setTextSize(size);
        minuteWheel.setTextSize(size);
    }

    /** In px. */
    public void setItemSpace(int space) {
        hourWheel.setItemSpace(space);
        minuteWheel.setItemSpace(space);
    }
}
