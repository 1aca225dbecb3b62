package com.lorroren.safetycloud.widget.map;

import com.amap.api.location.AMapLocation;

/**
 * A location fix handed to MapLocationListener, free of any map SDK type. Its values are copied
 * from the SDK's fix when it is made.
 */
public class MapLocation {
    private int errorCode;
    private String errorInfo;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String address;

    public MapLocation(AMapLocation location) {
        this.errorCode = location.getErrorCode();
        this.errorInfo = location.getErrorInfo();
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.province = location.getProvince();
        this.city = location.getCity();
        this.district = location.getDistrict();
        this.address = location.getAddress();
    }

    /**
     * 0 for a fix, another code when locating failed.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
