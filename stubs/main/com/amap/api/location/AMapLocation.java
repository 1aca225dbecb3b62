/** Stand-in for the AMap location SDK's AMapLocation: a location fix with its address parts, as handed to AMapLocationClient.setLocation. */
package com.amap.api.location;

public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private final long time = System.currentTimeMillis();
    private int errorCode;
    private String errorInfo = "";
    private String address = "";
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String streetNum = "";
    private String cityCode = "";
    private String adCode = "";

    /** A successful fix (error code 0) at this point, taken now. */
    public AMapLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** When the fix was taken, in ms since 1970. */
    public long getTime() {
        return time;
    }

    /** How the fix was found; a handed-in fix has no source, so 0. */
    public int getLocationType() {
        return 0;
    }

    /** Accuracy in metres; a handed-in fix is taken as exact. */
    public float getAccuracy() {
        return 0f;
    }

    /** 0 for a fix, another code for a failed one. */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    @Override
    public String toString() {
        return "AMapLocation[lat=" + latitude + ", lng=" + longitude + ", errorCode=" + errorCode
                + ", errorInfo=" + errorInfo + ", address=" + address + "]";
    }
}
