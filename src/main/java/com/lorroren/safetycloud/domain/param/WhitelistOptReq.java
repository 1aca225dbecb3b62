/*
 * Holds a device id, tagged guardianId, and a tels string for a whitelist operation, each field
 * carrying an HttpParamKV key.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class WhitelistOptReq extends BaseReq {
    @HttpParamKV(key = "guardianId")
    private String deviceId;
    @HttpParamKV(key = "tels")
    private String tels;


    /**
     * Leaves tels null; use the two-argument constructor or setTels when tels must carry a value.
     */
    public WhitelistOptReq(String deviceId) {
        this.deviceId = deviceId;
    }

    public WhitelistOptReq(String deviceId, String tels) {
        this.deviceId = deviceId;
        this.tels = tels;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTels() {
        return tels;
    }

    public void setTels(String tels) {
        this.tels = tels;
    }
}
