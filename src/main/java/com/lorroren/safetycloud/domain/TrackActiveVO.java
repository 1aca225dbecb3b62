/*
 * Latest-position bean for one member. Every field is mapped by @JSONField to a server key (id,
 * iLat, iLon and so on). The numeric fields are primitives, so a key missing from the JSON leaves
 * 0 or 0.0. Position, battery, fix type and two address texts arrive together with the server's
 * receive time.
 */
package com.lorroren.safetycloud.domain;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 成员（设备或 App 用户）的最新位置。JSON 键与 UserInfo、TrackHistoryVO 里同样的数据一致。
 */
public class TrackActiveVO {
    /** 用户id */
    @JSONField(name = "id")
    private String userId;
    /** 纬度 */
    @JSONField(name = "iLat")
    private double lat;
    /** 经度 */
    @JSONField(name = "iLon")
    private double lon;
    /** 电量 */
    @JSONField(name = "iBattery")
    private int battery;
    /** “P”-GPS定位，“A”-基站定位 */
    @JSONField(name = "cGpsFlag")
    private String gpsFlag;
    /** 基站数 */
    @JSONField(name = "iBaseStationNum")
    private int baseStationNum;
    /** 地址 */
    @JSONField(name = "cRoad")
    private String road;
    /** 英文地址 */
    @JSONField(name = "cRoadEn")
    private String roadEn;
    /** 服务器收到位置的时间，yyyy-MM-dd HH:mm:ss */
    @JSONField(name = "dRcvTime")
    private String recvTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * A missing iLat leaves 0.0, which cannot be told apart here from a real position on the
     * equator.
     */
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    /**
     * Only the values P and A are described. Null or any other string matches neither.
     */
    public String getGpsFlag() {
        return gpsFlag;
    }

    public void setGpsFlag(String gpsFlag) {
        this.gpsFlag = gpsFlag;
    }

    /**
     * Stays 0 when the JSON has no iBaseStationNum.
     */
    public int getBaseStationNum() {
        return baseStationNum;
    }

    public void setBaseStationNum(int baseStationNum) {
        this.baseStationNum = baseStationNum;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getRoadEn() {
        return roadEn;
    }

    public void setRoadEn(String roadEn) {
        this.roadEn = roadEn;
    }

    /**
     * Kept as the raw string from dRcvTime. It must be parsed with the same pattern before doing
     * any time arithmetic.
     */
    public String getRecvTime() {
        return recvTime;
    }

    public void setRecvTime(String recvTime) {
        this.recvTime = recvTime;
    }
}
