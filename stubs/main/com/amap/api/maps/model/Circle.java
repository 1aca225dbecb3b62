/** Stand-in for the AMap map SDK's Circle: a circle kept on its AMap. */
package com.amap.api.maps.model;

public class Circle {
    private final LatLng center;
    private final double radius;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;

    /** Made by AMap.addCircle. */
    public Circle(CircleOptions options) {
        this.center = options.center;
        this.radius = options.radius;
        this.fillColor = options.fillColor;
        this.strokeColor = options.strokeColor;
        this.strokeWidth = options.strokeWidth;
    }

    /** The circle's centre (for a test to see what was drawn). */
    public LatLng getCenter() {
        return center;
    }

    /** The circle's radius in metres (for a test to see what was drawn). */
    public double getRadius() {
        return radius;
    }
}
