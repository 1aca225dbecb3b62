/*
 * Collects a polygon's vertices plus its stroke, fill, z-index and visibility settings through
 * chainable setters. It then hands out the vertices as either AMap or Google Maps LatLng lists.
 * Vertices build up across addAll calls in insertion order, and no method here removes them. The
 * defaults differ from the other option builders: stroke width 10, z-index 0 and visible true.
 */
package com.lorroren.safetycloud.widget.map;

import com.amap.api.maps.model.LatLng;
import com.lorroren.safetycloud.domain.base.SCLatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PolygonOptions {
    private final List<SCLatLng> latLngs = new ArrayList();
    private float storkeWidth = 10.0F;
    private int storkeColor;
    private int fillColor;
    private float zIndex = 0.0F;
    private boolean isShow = true;

    public PolygonOptions() {
    }

    /**
     * Width and z-index are taken as int and widened to float, so this builder cannot set
     * fractional values; for example, strokeWidth(3) stores 3.0.
     */
    public PolygonOptions strokeWidth(int width) {
        this.storkeWidth = (float)width;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        this.storkeColor = color;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public PolygonOptions zIndex(int zIndex) {
        this.zIndex = (float)zIndex;
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        this.isShow = visible;
        return this;
    }

    public PolygonOptions addAll(List<SCLatLng> latLngs) {
        // Elements are copied into the internal list, so later changes to the caller's list do not
        // affect the polygon; a null argument throws NullPointerException.
        this.latLngs.addAll(latLngs);
        return this;
    }

    /**
     * Each call builds a new list of new LatLng objects, so the result can be changed without
     * touching the stored vertices.
     */
    public List<LatLng> getPointsOfAMap() {
        List<LatLng> lls = new ArrayList();
        Iterator iterator = this.latLngs.iterator();

        while(iterator.hasNext()) {
            SCLatLng tmp = (SCLatLng)iterator.next();
            lls.add(new LatLng(tmp.getLat(), tmp.getLng()));
        }

        return lls;
    }

    public List<com.google.android.gms.maps.model.LatLng> getPointsOfGMap() {
        List<com.google.android.gms.maps.model.LatLng> lls = new ArrayList();
        Iterator iterator = this.latLngs.iterator();

        while(iterator.hasNext()) {
            SCLatLng tmp = (SCLatLng)iterator.next();
            lls.add(new com.google.android.gms.maps.model.LatLng(tmp.getLat(), tmp.getLng()));
        }

        return lls;
    }

    public float getStrokeWidth() {
        return this.storkeWidth;
    }

    public int getStrokeColor() {
        return this.storkeColor;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    public float getZIndex() {
        return this.zIndex;
    }

    public boolean isVisible() {
        return this.isShow;
    }
}
