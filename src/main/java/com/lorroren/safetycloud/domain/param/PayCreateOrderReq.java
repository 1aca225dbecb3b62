/*
 * Holds the four values for creating a pay order on top of whatever BaseReq carries, with each
 * field tagged by an HttpParamKV key that matches its own name.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class PayCreateOrderReq extends BaseReq {
    @HttpParamKV(key = "optId")
    private String optId;
    @HttpParamKV(key = "productId")
    private String productId;
    @HttpParamKV(key = "productCount")
    private Integer productCount;
    @HttpParamKV(key = "channel")
    private Integer channel;


    /**
     * Being the only constructor, it replaces Java's default one, so every instance starts with
     * all four values given; nulls are stored as they come, and the setters can change any field
     * later.
     */
    public PayCreateOrderReq(String optId, String productId, Integer productCount, Integer channel) {
        this.optId = optId;
        this.productId = productId;
        this.productCount = productCount;
        this.channel = channel;
    }

    public String getOptId() {
        return optId;
    }

    public void setOptId(String optId) {
        this.optId = optId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Integer getProductCount() {
        return productCount;
    }

    public void setProductCount(Integer productCount) {
        this.productCount = productCount;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }
}
