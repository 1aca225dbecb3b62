/*
 * Wraps a single map marker from either the AMap SDK or the Google Maps SDK and gives both the
 * same API. The constructor that is used fixes isAMap. Each method checks that flag and the
 * matching wrapped marker for null before forwarding the call, so the other field is not touched.
 * Reads return a neutral value (empty string, null, false or 0) when the wrapped marker is null.
 * Coordinates are converted between SCLatLng and each SDK's LatLng on the way in and out. The
 * attached MarkerVO is kept as an object on AMap but as a JSON string in the snippet on Google.
 */
package com.lorroren.safetycloud.widget.map;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.vo.MarkerVO;

public class Marker {
    /**
     * Set only by the two constructors, so a Marker stays bound to the SDK it was created with.
     */
    private boolean isAMap = true;

    private com.amap.api.maps.model.Marker aMarker;
    private com.google.android.gms.maps.model.Marker gMarker;
    private MarkerVO markerVO;

    public Marker(com.amap.api.maps.model.Marker mapMarker) {
        this.isAMap = true;
        aMarker = mapMarker;
    }

    public Marker(com.google.android.gms.maps.model.Marker mapMarker) {
        this.isAMap = false;
        gMarker = mapMarker;
    }

    public void setPeriod(int period) {
        if(isAMap && aMarker != null) {
            aMarker.setPeriod(period);
        }

        if(!isAMap && gMarker != null) {

        }
    }

    public int getPeriod() {
        int result = 0;
        if(isAMap && aMarker != null) {
            result = aMarker.getPeriod();
        }

        if(!isAMap && gMarker != null) {

        }

        return result;
    }

    public void remove() {
        if (isAMap && aMarker != null) {
            aMarker.remove();
        }

        if (!isAMap && gMarker != null) {
            gMarker.remove();
        }
    }

    public void destroy() {
        if (isAMap && aMarker != null) {
            aMarker.destroy();
        }

        if (!isAMap && gMarker != null) {

        }
    }

    public String getId() {
        if (isAMap && aMarker != null) {
            return aMarker.getId();
        }

        if (!isAMap && gMarker != null) {
            return gMarker.getId();
        }

        // Reached only when the wrapped marker is null; callers get an empty string here rather
        // than null.
        return "";
    }

    /**
     * latLng must not be null while a wrapped marker exists, because getLat and getLng are read
     * without a check.
     */
    public void setPosition(SCLatLng latLng) {
        if (isAMap && aMarker != null) {
            aMarker.setPosition(new LatLng(latLng.getLat(), latLng.getLng()));
        }

        if (!isAMap && gMarker != null) {
            gMarker.setPosition(new com.google.android.gms.maps.model.LatLng(latLng.getLat(), latLng.getLng()));
        }
    }

    /**
     * Copies the SDK position into a new SCLatLng, so changing the returned value does not move
     * the marker; returns null when no position is available.
     */
    public SCLatLng getPosition() {
        if (isAMap && aMarker != null) {
            LatLng latLng = aMarker.getPosition();
            if (latLng != null) {
                return new SCLatLng(latLng.latitude, latLng.longitude);
            }
        }

        if (!isAMap && gMarker != null) {
            com.google.android.gms.maps.model.LatLng latLng = gMarker.getPosition();
            if (latLng != null) {
                return new SCLatLng(latLng.latitude, latLng.longitude);
            }
        }

        return null;
    }

    public void setTitle(String title) {
        if (isAMap && aMarker != null) {
            aMarker.setTitle(title);
        }

        if (!isAMap && gMarker != null) {
            gMarker.setTitle(title);
        }
    }

    public String getTitle() {
        if (isAMap && aMarker != null) {
            return aMarker.getTitle();
        }

        if (!isAMap && gMarker != null) {
            return gMarker.getTitle();
        }

        return null;
    }

    public void setSnippet(String snippet) {
        if (isAMap && aMarker != null) {
            aMarker.setSnippet(snippet);
        }

        if (!isAMap && gMarker != null) {
            gMarker.setSnippet(snippet);
        }
    }

    public String getSnippet() {
        if (isAMap && aMarker != null) {
            return aMarker.getSnippet();
        }

        if (!isAMap && gMarker != null) {
            return gMarker.getSnippet();
        }

        return null;
    }

    public boolean isInfoWindowShown() {
        if (isAMap && aMarker != null) {
            return aMarker.isInfoWindowShown();
        }

        if (!isAMap && gMarker != null) {
            return gMarker.isInfoWindowShown();
        }

        return false;
    }

    public void hideInfoWindow() {
        if (isAMap && aMarker != null) {
            aMarker.hideInfoWindow();
        }

        if (!isAMap && gMarker != null) {
            gMarker.hideInfoWindow();
        }
    }

    public void setVisible(boolean visible) {
        if (isAMap && aMarker != null) {
            aMarker.setVisible(visible);
        }

        if (!isAMap && gMarker != null) {
            gMarker.setVisible(visible);
        }
    }

    public boolean isVisible() {
        boolean result = false;
        if (isAMap && aMarker != null) {
            result = aMarker.isVisible();
        }

        if (!isAMap && gMarker != null) {
            result = gMarker.isVisible();
        }

        return result;
    }

    public MarkerVO getObject() {
        if (isAMap && aMarker != null) {
            // The cast assumes the AMap object was stored through setObject; an object of any
            // other type throws ClassCastException here.
            return (MarkerVO) aMarker.getObject();
        }

        if (!isAMap && gMarker != null) {
            // Google markers keep the object as JSON in the snippet
            String object = gMarker.getSnippet();
            // Parsing assumes the snippet holds the JSON written by setObject; plain text stored
            // through setSnippet will not parse as a MarkerVO.
            return JSON.parseObject(object, MarkerVO.class);
        }

        return null;
    }

    /**
     * On Google this overwrites the snippet with vo's JSON, so setObject and setSnippet share one
     * slot and the last call wins; for example, setSnippet("note") followed by setObject(vo)
     * leaves getSnippet() returning the JSON.
     */
    public void setObject(MarkerVO vo) {
        if (isAMap && aMarker != null) {
            aMarker.setObject(vo);
        }

        if (!isAMap && gMarker != null) {
            gMarker.getSnippet();
            gMarker.setSnippet(JSON.toJSONString(vo));
        }
    }

    /**
     * The bitmap is wrapped by each SDK's own BitmapDescriptorFactory, because the two descriptor
     * types cannot be swapped for each other.
     */
    public void setIcon(Bitmap bitmap) {
        if (isAMap && aMarker != null) {
            aMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }

        if (!isAMap && gMarker != null) {
            gMarker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }

    public void showInfoWindow() {
        if (isAMap && aMarker != null) {
            aMarker.showInfoWindow();
        }

        if (!isAMap && gMarker != null) {
            gMarker.showInfoWindow();
        }
    }

    /**
     * AMap receives the angle through setRotateAngle and Google through setRotation; both get the
     * same value.
     */
    public void setRotateAngle(int angle) {
        if (isAMap && aMarker != null) {
            aMarker.setRotateAngle(angle);
        }

        if (!isAMap && gMarker != null) {
            gMarker.setRotation(angle);
        }
    }

    public void setToTop() {
        if (isAMap && aMarker != null) {
            aMarker.setToTop();
        }

        if (!isAMap && gMarker != null) {

        }
    }

    public void setZIndex(float zIndex) {
        if (isAMap && aMarker != null) {
            aMarker.setZIndex(zIndex);
        }

        if (!isAMap && gMarker != null) {

        }
    }
}
