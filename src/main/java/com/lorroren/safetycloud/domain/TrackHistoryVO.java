/*
 * Carries one point or segment of track history: coordinates, battery, GPS flag, angle, road,
 * receive and start/end times, elapsed time, plus a name, avatar and registration type. It is a
 * plain bean with no logic, and every time value is kept as a String, so no parsing or time-zone
 * handling happens here. Most fields have two accessor spellings, for example getCGpsFlag and
 * getcGpsFlag, and both read and write the same field.
 */
package com.lorroren.safetycloud.domain;

public class TrackHistoryVO {
    /** 经纬度 */
    private double iLon;
    private double iLat;

    /** 电量 */
    private int iBattery;
    /** GPS 标记 */
    private String cGpsFlag;
    /** 角度 */
    private String angle;
    /** 地址 */
    private String cRoad;
    /**
     * Times are held as received text, so sorting or comparing them depends entirely on the string
     * format callers supply.
     */
    private String dRcvTime;
    private String startTime;
    private String endTime;

    /**
     * Three methods touch this flag: isLocation reads it, and setLocation and setIsLocation both
     * write it.
     */
    private boolean isLocation;

    /** 耗时 */
    private String elapsed;
    private String id;

    private String cName;
    private String cAvatar;

    /**
     * Integer rather than int, so it stays null when never set instead of reading as 0.
     */
    private Integer iRegType;

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public String getElapsed() {
        return elapsed;
    }

    public void setElapsed(String elapsed) {
        this.elapsed = elapsed;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Bean introspection sees getCGpsFlag as property CGpsFlag and getcGpsFlag as cGpsFlag, so one
     * value appears under two property names.
     */
    public String getCGpsFlag() {
        return cGpsFlag;
    }

    public void setCGpsFlag(String cGpsFlag) {
        this.cGpsFlag = cGpsFlag;
    }

    public String getDRcvTime() {
        return dRcvTime;
    }

    public void setDRcvTime(String dRcvTime) {
        this.dRcvTime = dRcvTime;
    }

    public int getIBattery() {
        return iBattery;
    }

    public void setIBattery(int iBattery) {
        this.iBattery = iBattery;
    }

    public double getILon() {
        return iLon;
    }

    public void setILon(double iLon) {
        this.iLon = iLon;
    }

    public double getILat() {
        return iLat;
    }

    public void setILat(double iLat) {
        this.iLat = iLat;
    }

    public String getCRoad() {
        return cRoad;
    }

    public void setCRoad(String cRoad) {
        this.cRoad = cRoad;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public void setLocation(boolean location) {
        isLocation = location;
    }

    /**
     * The lower-case accessors from here on duplicate the upper-case ones above, so a call through
     * either spelling changes what both getters return.
     */
    public String getcGpsFlag() {
        return cGpsFlag;
    }

    public void setcGpsFlag(String cGpsFlag) {
        this.cGpsFlag = cGpsFlag;
    }

    public String getdRcvTime() {
        return dRcvTime;
    }

    public void setdRcvTime(String dRcvTime) {
        this.dRcvTime = dRcvTime;
    }

    public int getiBattery() {
        return iBattery;
    }

    public void setiBattery(int iBattery) {
        this.iBattery = iBattery;
    }

    public double getiLon() {
        return iLon;
    }

    public void setiLon(double iLon) {
        this.iLon = iLon;
    }

    public double getiLat() {
        return iLat;
    }

    public void setiLat(double iLat) {
        this.iLat = iLat;
    }

    public String getcRoad() {
        return cRoad;
    }

    public void setcRoad(String cRoad) {
        this.cRoad = cRoad;
    }

    public void setIsLocation(boolean isLocation) {
        this.isLocation = isLocation;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcAvatar() {
        return cAvatar;
    }

    public void setcAvatar(String cAvatar) {
        this.cAvatar = cAvatar;
    }

    public Integer getiRegType() {
        return iRegType;
    }

    public void setiRegType(Integer iRegType) {
        this.iRegType = iRegType;
    }
}
