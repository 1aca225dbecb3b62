/** Stand-in for MPAndroidChart's XAxisValueFormatter: the text drawn for an X axis label. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.utils.ViewPortHandler;

public interface XAxisValueFormatter {
    String getXValue(String original, int index, ViewPortHandler viewPortHandler);
}
