/*
 * Receives clicks on a wrapped Marker and returns a boolean result to the caller.
 */
package com.lorroren.safetycloud.widget.map;

public interface OnMarkerClickListener {
    boolean onMarkerClick(Marker marker);
}
