/** Stand-in for the AMap map SDK's Polygon: a polygon kept on its AMap. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private final List<LatLng> points;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;

    /** Made by AMap.addPolygon. */
    public Polygon(PolygonOptions options) {
        this.points = new ArrayList<>(options.points);
        this.fillColor = options.fillColor;
        this.strokeColor = options.strokeColor;
        this.strokeWidth = options.strokeWidth;
    }

    /** The polygon's corners, in order (for a test to see what was drawn). */
    public List<LatLng> getPoints() {
        return points;
    }
}
