/*
 * Alarm-state bean for one member. userId is read from the JSON key id, and alarmType is taken
 * under its own name. Both fields are Strings.
 */
package com.lorroren.safetycloud.domain;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 成员当前的报警信息。alarmType 为空表示没有报警。
 */
public class TrackAlarmInfoVO {
    /** 用户id */
    @JSONField(name = "id")
    private String userId;
    /** 报警类型 */
    private String alarmType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }
}
