/** Stand-in for MPAndroidChart's IBarDataSet: a data set of bars. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
    /** Share of each bar's slot left empty, 0..1. */
    float getBarSpace();
}
