/** Stand-in for MPAndroidChart's BarDataSet: a series of bars (single or stacked). */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private float barSpace = 0.15f;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Share of each bar's slot left empty, in percent (35 leaves a bar of 65% of its slot). */
    public void setBarSpacePercent(float percent) {
        this.barSpace = percent / 100f;
    }

    @Override
    public float getBarSpace() {
        return barSpace;
    }
}
