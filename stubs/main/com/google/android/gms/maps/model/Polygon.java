/** Stand-in for Google Maps' Polygon: a polygon kept on its GoogleMap. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private final List<LatLng> points;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;

    /** Made by GoogleMap.addPolygon. */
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
