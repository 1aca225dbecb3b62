/** Stand-in for MPAndroidChart's IDataSet: what a chart reads from a data set to draw it. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {
    String getLabel();

    List<T> getEntries();

    /** The colour for the index-th part (colours repeat when there are fewer than parts). */
    int getColor(int index);

    boolean isDrawValuesEnabled();

    /** Text size of the drawn values, in dp. */
    float getValueTextSize();

    void setValueTextSize(float size);

    /** May be null: values are then written plainly. */
    ValueFormatter getValueFormatter();
}
