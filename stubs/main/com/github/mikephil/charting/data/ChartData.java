/** Stand-in for MPAndroidChart's ChartData: the X labels and the data sets a chart shows. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<S extends IDataSet<?>> {
    private final List<String> xVals;
    private final List<S> dataSets;

    public ChartData(List<String> xVals, List<S> dataSets) {
        this.xVals = xVals != null ? xVals : new ArrayList<String>();
        this.dataSets = dataSets != null ? dataSets : new ArrayList<S>();
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<S> getDataSets() {
        return dataSets;
    }
}
