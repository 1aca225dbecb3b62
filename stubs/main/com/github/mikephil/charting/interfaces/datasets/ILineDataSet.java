/** Stand-in for MPAndroidChart's ILineDataSet: a data set drawn as a line through its points. */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
    /** In dp. */
    float getLineWidth();

    /** In dp. */
    float getCircleRadius();

    int getCircleColor();

    boolean isDrawCircleHoleEnabled();

    boolean isDrawFilledEnabled();

    /** Null for a solid line. */
    DashPathEffect getDashPathEffect();

    /** Null for a solid highlight line. */
    DashPathEffect getDashPathEffectHighlight();
}
