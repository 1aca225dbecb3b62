/**
 * Stand-in for the AMap map SDK's Marker: a marker kept on its AMap. Its info window is the view the map's
 * InfoWindowAdapter gives for it, shown inside the MapView while the window is open.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private final String id;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private final boolean draggable;
    private boolean visible = true;
    private Object object;
    private int period = 1;
    private float rotateAngle;
    private float zIndex;

    /** Made by AMap.addMarker. */
    public Marker(AMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.draggable = options.draggable;
    }

    public String getId() {
        return id;
    }

    /** Frames between icon changes of an animated icon; at least 1. */
    public void setPeriod(int period) {
        this.period = Math.max(1, period);
    }

    public int getPeriod() {
        return period;
    }

    /** Takes the marker off its map. */
    public void remove() {
        map.removeMarker(this);
    }

    /** Takes the marker off its map and lets go of its icon. */
    public void destroy() {
        map.removeMarker(this);
        icon = null;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            hideInfoWindow();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    /** Draws the marker above all the others of its map. */
    public void setToTop() {
        map.markerToTop(this);
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }
}
