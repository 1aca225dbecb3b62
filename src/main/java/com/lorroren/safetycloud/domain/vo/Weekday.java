/*
 * One entry in a weekday picker, holding its tag, display name and whether it is ticked. Example:
 * Wednesday is at position 2 of the array, so its tag is 3.
 */
package com.lorroren.safetycloud.domain.vo;

/**
 * 星期选择列表的一项。tag 为 R.array.mon_to_sun 中的位置加一（周一为 1）。
 */
public class Weekday {
    private int tag;
    private String name;
    private boolean isSelected;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
