/*
 * Holds a single string, the order string, which is null until set.
 */
package com.lorroren.safetycloud.domain;

/**
 * 创建订单的返回，payInfo 是交给支付宝 PayTask.pay 的订单串。
 */
public class PayInfoVO {
    private String payInfo;

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
