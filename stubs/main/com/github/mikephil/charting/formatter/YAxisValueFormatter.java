/** Stand-in for MPAndroidChart's YAxisValueFormatter: the text drawn for a Y axis label. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
