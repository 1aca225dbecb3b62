/** Stand-in for MPAndroidChart's Entry: one value at an index of the chart's X axis. */
package com.github.mikephil.charting.data;

public class Entry {
    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    /** The value (for a stacked bar, the sum of its parts). */
    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
