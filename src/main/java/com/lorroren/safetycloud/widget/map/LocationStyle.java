package com.lorroren.safetycloud.widget.map;

/**
 * How the map draws the user's own position. The icon is a drawable resource id and both colors
 * are color resource ids; SCMapView resolves them when it applies the style.
 */
public class LocationStyle {
    private int locationIcon;
    private int strokeColor;
    private int radiusFillColor;
    private float strokeWidth;

    public int getLocationIcon() {
        return locationIcon;
    }

    public void setLocationIcon(int locationIcon) {
        this.locationIcon = locationIcon;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public void setRadiusFillColor(int radiusFillColor) {
        this.radiusFillColor = radiusFillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
