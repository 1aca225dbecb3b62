/*
 * Wraps one drawn polyline from either the AMap or the Google Maps SDK behind one API. The
 * constructor fixes isAMap, and each method forwards to the wrapped line of that kind only after a
 * null check. When the wrapped line is null, getZIndex returns 0 and isVisible returns false.
 */
package com.lorroren.safetycloud.widget.map;

public class Polyline {
    private boolean isAMap = true;
    private com.amap.api.maps.model.Polyline aPolyline;
    private com.google.android.gms.maps.model.Polyline gPolyline;

    public Polyline(com.amap.api.maps.model.Polyline polyline) {
        this.aPolyline = polyline;
        this.isAMap = true;
    }

    public Polyline(com.google.android.gms.maps.model.Polyline gPolyline) {
        this.gPolyline = gPolyline;
        this.isAMap = false;
    }

    public void setZIndex(float zIndex) {
        if(this.isAMap && this.aPolyline != null) {
            this.aPolyline.setZIndex(zIndex);
        }

        if(!this.isAMap && this.gPolyline != null) {
            this.gPolyline.setZIndex(zIndex);
        }

    }

    public float getZIndex() {
        return this.isAMap && this.aPolyline != null?this.aPolyline.getZIndex():(!this.isAMap && this.gPolyline != null?this.gPolyline.getZIndex():0.0F);
    }

    public void setVisible(boolean visible) {
        if(this.isAMap && this.aPolyline != null) {
            this.aPolyline.setVisible(visible);
        }

        if(!this.isAMap && this.gPolyline != null) {
            this.gPolyline.setVisible(visible);
        }

    }

    public boolean isVisible() {
        // For AMap the wrapped line's answer is returned directly; otherwise the && chain yields
        // false unless a Google line exists and is visible.
        return this.isAMap && this.aPolyline != null?this.aPolyline.isVisible():!this.isAMap && this.gPolyline != null && this.gPolyline.isVisible();
    }

    public void remove() {
        if(this.isAMap && this.aPolyline != null) {
            this.aPolyline.remove();
        }

        if(!this.isAMap && this.gPolyline != null) {
            this.gPolyline.remove();
        }

    }
}
