/*
 * Holds a longitude and latitude pair, a location type and a string tagged md5s for a device
 * position upload, each field carrying an HttpParamKV key.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class TrackUploadDevicePosReq extends BaseReq {
    @HttpParamKV(key = "lon")
    private Double lon;
    @HttpParamKV(key = "lat")
    private Double lat;
    /**
     * Starts at 2; the constructor does not take it, so only setLocType changes it.
     */
    @HttpParamKV(key = "gType")
    private Integer locType = 2;
    @HttpParamKV(key = "md5s")
    private String lstDeviceMD5;

    /**
     * Boxed Double lets lon and lat be null; the constructor stores whatever it is given without
     * checks.
     */
    public TrackUploadDevicePosReq(Double lon, Double lat, String lstDeviceMD5) {
        this.lon = lon;
        this.lat = lat;
        this.lstDeviceMD5 = lstDeviceMD5;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public String getLstDeviceMD5() {
        return lstDeviceMD5;
    }

    public void setLstDeviceMD5(String lstDeviceMD5) {
        this.lstDeviceMD5 = lstDeviceMD5;
    }

    public Integer getLocType() {
        return locType;
    }

    public void setLocType(Integer locType) {
        this.locType = locType;
    }
}
