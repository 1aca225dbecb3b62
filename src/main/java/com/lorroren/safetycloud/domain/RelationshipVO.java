/*
 * One choice in a relationship picker. It combines a numeric value, two Android resource ids and a
 * mutable selected flag that starts as false.
 */
package com.lorroren.safetycloud.domain;

/**
 * 联系人关系选项（爸爸、妈妈……），value 为关系值，drawable 为头像图标，resTitle 为名称的字符串资源。
 */
public class RelationshipVO {
    /** 关系值，99 表示“其他” */
    private int value;
    /** 头像图标资源 id */
    private int drawable;
    /** 名称字符串资源 id */
    private int resTitle;
    /** 是否选中 */
    private boolean isSelected;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public int getResTitle() {
        return resTitle;
    }

    public void setResTitle(int resTitle) {
        this.resTitle = resTitle;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only this instance. Nothing here clears the flag on other options, so keeping a
     * single selection is up to the caller.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
