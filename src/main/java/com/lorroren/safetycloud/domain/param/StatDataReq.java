/*
 * Holds the values for a statistics query (device, stat type, date parameter and an optional
 * offset), each tagged with an HttpParamKV key; the device id goes out under optId and the stat
 * type under type.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class StatDataReq extends BaseReq {
    @HttpParamKV(key = "optId")
    private String deviceId;
    @HttpParamKV(key = "type")
    private Integer statType;
    @HttpParamKV(key = "dateParam")
    private String dateParam;
    /**
     * Left null by the constructor; only setSecondsFromGMT gives it a value, so a caller that
     * needs an offset must call it after construction.
     */
    @HttpParamKV(key = "secondsFromGMT")
    private Integer secondsFromGMT;

    public StatDataReq(String deviceId, Integer statType, String dateParam) {
        this.deviceId = deviceId;
        this.statType = statType;
        this.dateParam = dateParam;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getStatType() {
        return statType;
    }

    public void setStatType(Integer statType) {
        this.statType = statType;
    }

    public String getDateParam() {
        return dateParam;
    }

    public void setDateParam(String dateParam) {
        this.dateParam = dateParam;
    }

    public Integer getSecondsFromGMT() {
        return secondsFromGMT;
    }

    public void setSecondsFromGMT(Integer secondsFromGMT) {
        this.secondsFromGMT = secondsFromGMT;
    }
}
