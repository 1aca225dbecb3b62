/*
 * Holds what one function button needs: every field is an int except the toggle flag. A new
 * instance has every id at 0 and the flag false until set.
 */
package com.lorroren.safetycloud.domain;

/**
 * 功能按钮：index 是 FeatureDevice 或 FeatureUser.UserFuns 的 value，resId 是图标，textId 是标题。
 */
public class FunctionVO {
    /** 功能编号 */
    private int index;
    /** 图标资源 id */
    private int resId;
    /** 标题字符串资源 id */
    private int textId;
    /** 开关类功能当前是否开启 */
    private boolean isEnable;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getTextId() {
        return textId;
    }

    /**
     * This is the setter for textId even though it is named setText. getTextId reads back the same
     * field.
     */
    public void setText(int textId) {
        this.textId = textId;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }
}
