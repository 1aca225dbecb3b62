/*
 * Callback with no arguments that signals the map is ready for use.
 */
package com.lorroren.safetycloud.widget.map;

public interface OnMapReadyCallBack {
    void onMapReady();
}
