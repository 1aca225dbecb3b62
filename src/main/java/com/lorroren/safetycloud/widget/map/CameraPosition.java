package com.lorroren.safetycloud.widget.map;

import com.lorroren.safetycloud.domain.base.SCLatLng;

/**
 * Where the map camera looks, the same for both map backends: the centre point, zoom level, tilt
 * and bearing in degrees.
 */
public class CameraPosition {
    public final SCLatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(SCLatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
