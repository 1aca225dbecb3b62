/** Stand-in for MPAndroidChart's BarData: X labels and bar data sets. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    public BarData(List<String> xVals, List<IBarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /** Sets the value text size (dp) of every data set. */
    public void setValueTextSize(float size) {
        for (IBarDataSet set : getDataSets()) {
            set.setValueTextSize(size);
        }
    }
}
