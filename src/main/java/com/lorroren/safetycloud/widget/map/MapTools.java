/*
 * Computes the straight-line distance between two SCLatLng points by converting both to AMap
 * LatLng and calling AMapUtils; returns 0 when either point is null.
 */
package com.lorroren.safetycloud.widget.map;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.lorroren.safetycloud.domain.base.SCLatLng;

public class MapTools {
    public MapTools() {
    }

    public static float calculateLineDistance(SCLatLng latLng1, SCLatLng latLng2) {
        return latLng1 != null && latLng2 != null ? AMapUtils.calculateLineDistance(new LatLng(latLng1.getLat(), latLng1.getLng()), new LatLng(latLng2.getLat(), latLng2.getLng())) : 0.0F;
    }
}
