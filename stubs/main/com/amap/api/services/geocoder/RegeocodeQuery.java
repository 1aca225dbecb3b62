/** Stand-in for the AMap search SDK's RegeocodeQuery: which point to find the address of, within what radius (m). */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;
    private final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    LatLonPoint getPoint() {
        return point;
    }
}
