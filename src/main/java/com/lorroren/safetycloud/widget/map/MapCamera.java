/*
 * Holds a camera target as a coordinate plus zoom level, set once by the constructor and read by
 * subclasses or same-package code.
 */
package com.lorroren.safetycloud.widget.map;

import com.lorroren.safetycloud.domain.base.SCLatLng;

public class MapCamera {
    protected SCLatLng latLng;
    protected float zoom;

    public MapCamera(SCLatLng latLng, float zoom) {
        this.latLng = latLng;
        this.zoom = zoom;
    }
}
