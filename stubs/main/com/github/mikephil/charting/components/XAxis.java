/**
 * Stand-in for MPAndroidChart's XAxis: its labels are the chart data's X values, drawn below the chart; a set
 * minimum or maximum fixes the shown X range, limit lines are drawn upright at their X value.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    private Float axisMinValue;
    private Float axisMaxValue;
    private XAxisValueFormatter valueFormatter;
    private final List<LimitLine> limitLines = new ArrayList<>();

    /** Taken; the labels are always drawn below the chart. */
    public void setPosition(XAxisPosition position) {
    }

    public void setAxisMinValue(float min) {
        this.axisMinValue = min;
    }

    /** Null when the chart picks the minimum from its data. */
    public Float getAxisMinValue() {
        return axisMinValue;
    }

    public void setAxisMaxValue(float max) {
        this.axisMaxValue = max;
    }

    /** Null when the chart picks the maximum from its data. */
    public Float getAxisMaxValue() {
        return axisMaxValue;
    }

    public void setValueFormatter(XAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** May be null: labels are then the X values as given. */
    public XAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
