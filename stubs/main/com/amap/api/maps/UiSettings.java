/** Stand-in for the AMap map SDK's UiSettings: which controls and gestures the map offers, kept as set. */
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        this.zoomGesturesEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        this.scrollGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
    }

    /** Turns zoom, scroll, rotate and tilt gestures on or off together. */
    public void setAllGesturesEnabled(boolean enabled) {
        this.zoomGesturesEnabled = enabled;
        this.scrollGesturesEnabled = enabled;
        this.rotateGesturesEnabled = enabled;
        this.tiltGesturesEnabled = enabled;
    }
}
