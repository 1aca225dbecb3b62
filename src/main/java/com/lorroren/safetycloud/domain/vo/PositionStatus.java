/*
 * Plain holder for one location mode with its display texts and icon address. It has no JSON
 * mapping, so whatever parses DeviceStatusPositionResp fills it through the setters.
 */
package com.lorroren.safetycloud.domain.vo;

/**
 * 一种定位模式（定位频率），由 DeviceStatusPositionResp 的 values 解析而来。
 * bSelected 只在本地用来标记当前模式。
 */
public class PositionStatus {
    /** 模式值（定位间隔） */
    private int value;
    /** 名称 */
    private String name;
    /** 标题 */
    private String title;
    /** 说明 */
    private String desc;
    /** 图标地址 */
    private String imgUrl;
    /**
     * Local flag only, never read from JSON. Its accessors keep the field name as written,
     * isbSelected and setbSelected, so callers must use exactly those names.
     */
    private boolean bSelected;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isbSelected() {
        return bSelected;
    }

    public void setbSelected(boolean bSelected) {
        this.bSelected = bSelected;
    }
}
