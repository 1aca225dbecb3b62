/*
 * Receives hourly sport statistics via fastjson: a device id under the JSON key optId, an interval
 * value and a list of SportHourDataItem entries.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;
import com.lorroren.safetycloud.domain.vo.SportHourDataItem;

import java.util.List;

public class SportHourDataStatResp extends BaseResp {

    @JSONField(name = "optId")
    private String deviceId;
    /**
     * Starts at 0 and keeps that value when the JSON omits interval.
     */
    @JSONField(name = "interval")
    private float interval = 0;

    /**
     * Null until filled by JSON or setDataList.
     */
    @JSONField(name = "dataList")
    private List<SportHourDataItem> dataList;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public float getInterval() {
        return interval;
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    public List<SportHourDataItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<SportHourDataItem> dataList) {
        this.dataList = dataList;
    }
}
