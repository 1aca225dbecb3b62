/** Stand-in for the AMap map SDK's CameraUpdate: a camera move made by CameraUpdateFactory, applied by AMap. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    /** Width of the world in pixels at zoom 0. */
    private static final double TILE_SIZE = 256.0;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this update, for a map of width x height pixels now at current. A bounds update centres
     * the box and takes the largest zoom at which it fits inside the map less the padding on each side.
     */
    CameraPosition apply(CameraPosition current, int width, int height, float minZoom, float maxZoom) {
        if (bounds == null) {
            return new CameraPosition(target, clamp(zoom, minZoom, maxZoom), current.tilt, current.bearing);
        }
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360;
        }
        double ySouth = mercatorY(bounds.southwest.latitude);
        double yNorth = mercatorY(bounds.northeast.latitude);
        double centerLng = bounds.southwest.longitude + lngSpan / 2;
        if (centerLng > 180) {
            centerLng -= 360;
        }
        double centerLat = Math.toDegrees(Math.atan(Math.sinh((ySouth + yNorth) / 2)));

        double availableWidth = Math.max(1, width - 2 * padding);
        double availableHeight = Math.max(1, height - 2 * padding);
        double fitZoom = maxZoom;
        if (lngSpan > 0) {
            fitZoom = Math.min(fitZoom, log2(availableWidth / TILE_SIZE * 360 / lngSpan));
        }
        if (yNorth - ySouth > 0) {
            fitZoom = Math.min(fitZoom, log2(availableHeight / TILE_SIZE * 2 * Math.PI / (yNorth - ySouth)));
        }
        return new CameraPosition(new LatLng(centerLat, centerLng), clamp((float) fitZoom, minZoom, maxZoom),
                current.tilt, current.bearing);
    }

    private static double mercatorY(double latitude) {
        double rad = Math.toRadians(latitude);
        return Math.log(Math.tan(Math.PI / 4 + rad / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
