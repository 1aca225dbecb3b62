/** Stand-in for MPAndroidChart's AxisBase: what the X and Y axes share. */
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    private boolean drawGridLines = true;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }
}
