/*
 * Plain bean with two strings, name and portrait, each read and written only through its own
 * getter and setter. Both stay null until set.
 */
package com.lorroren.safetycloud.domain;

/**
 * 客服信息，位于系统配置的 CUSTOMER_SERVICE 下。SystemConfigInfoDao 保存配置时把它拍平到
 * customerName 和 customerPortrait。
 */
public class CustomerServiceInfoVO {
    /** 客服名称 */
    private String name;
    /** 客服头像 */
    private String portrait;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
