/** Stand-in for MPAndroidChart's YAxis: a left or right value axis whose labels are drawn outside the chart area. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private YAxisValueFormatter valueFormatter;

    /** Taken; the labels are always drawn outside the chart area. */
    public void setPosition(YAxisLabelPosition position) {
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** May be null: labels are then the values written plainly. */
    public YAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
