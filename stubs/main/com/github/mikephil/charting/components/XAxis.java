/**
 * Stand-in for MPAndroidChart's XAxis: its labels are the chart data's X values, drawn below the chart, and the
 * shown X range is theirs (as in the library version of LineData(xVals, dataSets), a set minimum or maximum is
 * taken but not applied).
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisValueFormatter valueFormatter;

    /** Taken; the labels are always drawn below the chart. */
    public void setPosition(XAxisPosition position) {
    }

    /** Taken; the X range comes from the data's X values. */
    public void setAxisMinValue(float min) {
    }

    /** Taken; the X range comes from the data's X values. */
    public void setAxisMaxValue(float max) {
    }

    public void setValueFormatter(XAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** May be null: labels are then the X values as given. */
    public XAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
