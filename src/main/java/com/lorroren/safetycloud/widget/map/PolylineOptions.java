/*
 * Gathers the points and drawing settings for a map line through chainable setters. It exposes the
 * points either as the raw SCLatLng list or converted into AMap or Google Maps LatLng lists.
 * Points build up in call order across add and addAll, and no method here removes them. Numeric
 * settings and both flags start at zero or false, so the line is reported invisible unless
 * visible(true) is called.
 */
package com.lorroren.safetycloud.widget.map;

import com.amap.api.maps.model.LatLng;
import com.lorroren.safetycloud.domain.base.SCLatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PolylineOptions {
    private List<SCLatLng> latLngs = new ArrayList();
    private float lineWidth;
    private int lineColor;
    private float zIndex;
    private boolean isVisible;
    private boolean isDottedLine;

    public PolylineOptions() {
    }

    public PolylineOptions add(SCLatLng latLng) {
        this.latLngs.add(latLng);
        return this;
    }

    public PolylineOptions add(SCLatLng... latLngs) {
        // Arrays.asList wraps the varargs array and addAll copies its elements, so points are
        // appended in argument order; passing a null array throws NullPointerException.
        this.latLngs.addAll(Arrays.asList(latLngs));
        return this;
    }

    /**
     * Drains the iterator, so it is used up afterwards and cannot feed a second call.
     */
    public PolylineOptions addAll(Iterator<SCLatLng> latLngs) {
        while(latLngs.hasNext()) {
            this.latLngs.add(latLngs.next());
        }

        return this;
    }

    public PolylineOptions width(float lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public PolylineOptions color(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions visible(boolean isVisible) {
        this.isVisible = isVisible;
        return this;
    }

    public PolylineOptions setDottedLine(boolean isDottedLine) {
        this.isDottedLine = isDottedLine;
        return this;
    }

    public boolean isDottedLine() {
        return this.isDottedLine;
    }

    /**
     * Returns the internal list itself, so changes made through it change the points this builder
     * reports, unlike the converted copies below.
     */
    public List<SCLatLng> getPoints() {
        return this.latLngs;
    }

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

    public float getWidth() {
        return this.lineWidth;
    }

    public int getColor() {
        return this.lineColor;
    }

    public float getZIndex() {
        return this.zIndex;
    }

    public boolean isVisible() {
        return this.isVisible;
    }

    public int describeContents() {
        return 0;
    }
}
