/*
 * Callback pair that supplies custom views for a marker's info window and its contents.
 */
package com.lorroren.safetycloud.widget.map;

import android.view.View;

public interface InfoWindowAdapter {
    View getInfoWindow(Marker marker);

    View getInfoContents(Marker marker);
}
