/*
 * Mutable bean with one getter and setter per field. Fastjson reads latitude and longitude from
 * the JSON keys iLat and iLon, while the other fields keep their own names. The same class serves
 * both a whole fence and a single fence point, so the list an instance came from decides what it
 * means.
 */
package com.lorroren.safetycloud.domain;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 电子围栏。列表里每项是一个围栏；围栏详情和围栏历史里每项是围栏的一个点
 * （多点为多边形，只有一点时是以 iRadius 为半径的圆）。
 */
public class FenceVO {
    /** 围栏编号 */
    private String id;
    /** 围栏名称 */
    private String cName;
    /** 半径（米） */
    private int iRadius;
    /** 1：自动生成的多边形围栏；其它：手动设置的圆形围栏 */
    private int iAuto;
    /** 纬度 */
    @JSONField(name = "iLat")
    private double latitude;
    /** 经度 */
    @JSONField(name = "iLon")
    private double longitude;
    /** 创建时间 */
    private String createTime;
    /** 地址 */
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    /**
     * Radius in metres. It applies to the one-point circle case, where the stored point is the
     * centre.
     */
    public int getIRadius() {
        return iRadius;
    }

    public void setIRadius(int iRadius) {
        this.iRadius = iRadius;
    }

    /**
     * Only the value 1 marks a polygon fence. 0, the default when the key is missing, counts as a
     * manual circle.
     */
    public int getIAuto() {
        return iAuto;
    }

    public void setIAuto(int iAuto) {
        this.iAuto = iAuto;
    }

    /**
     * The field is a primitive double, so a missing iLat leaves 0.0, which cannot be told apart
     * from a real zero latitude.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
