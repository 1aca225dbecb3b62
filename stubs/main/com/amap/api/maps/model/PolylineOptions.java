/** Stand-in for the AMap map SDK's PolylineOptions: the points and look of a new line, kept for AMap.addPolyline. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Options are read only by package code here, with no getters, unlike AMap's PolylineOptions,
 * which offers getPoints, getWidth and others.
 */
public class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    float width = 10f;
    int color = 0xff000000;
    boolean dottedLine;
    boolean geodesic;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }
}
