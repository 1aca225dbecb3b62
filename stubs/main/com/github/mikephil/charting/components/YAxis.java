/**
 * Stand-in for MPAndroidChart's YAxis: a left or right value axis whose labels are drawn outside the chart area;
 * limit lines are drawn across the chart at their value.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private YAxisValueFormatter valueFormatter;
    private final List<LimitLine> limitLines = new ArrayList<>();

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

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
