/** Stand-in for the AMap map SDK's Polyline: a line kept on its AMap. */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final AMap map;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final boolean dottedLine;
    private final boolean geodesic;
    private boolean visible = true;
    private float zIndex;

    /** Made by AMap.addPolyline. */
    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.color = options.color;
        this.dottedLine = options.dottedLine;
        this.geodesic = options.geodesic;
    }

    /** The line's points, in order (for a test to see what was drawn). */
    public List<LatLng> getPoints() {
        return points;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
