/*
 * Holds a device id, tagged optId, and an ability number for a user health info request, both
 * given to the constructor and changeable through setters.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class UserHealthInfoReq extends BaseReq {

    @HttpParamKV(key = "optId")
    private String deviceId;
    /**
     * Stored exactly as the constructor receives it, including null.
     */
    @HttpParamKV(key = "ability")
    private Integer ability;

    public UserHealthInfoReq(String deviceId, Integer ability) {
        this.deviceId = deviceId;
        this.ability = ability;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getAbility() {
        return ability;
    }

    public void setAbility(Integer ability) {
        this.ability = ability;
    }
}
