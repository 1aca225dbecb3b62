/** Stand-in for MPAndroidChart's Legend: when enabled, the chart draws each labelled data set's colour and label. */
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
