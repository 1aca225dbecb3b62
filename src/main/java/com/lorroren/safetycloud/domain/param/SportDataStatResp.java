/*
 * Receives sport statistics via fastjson on top of BaseResp: the device id under the JSON key
 * optId, step, meter and calorie totals, and a list of SportDataItem entries.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;
import com.lorroren.safetycloud.domain.vo.SportDataItem;

import java.util.List;

public class SportDataStatResp extends BaseResp {

    @JSONField(name = "optId")
    private String deviceId;
    /**
     * The three totals start at 0, so a JSON body without them leaves 0 in place rather than a
     * missing value.
     */
    @JSONField(name = "sumStep")
    private float sumStep = 0;
    @JSONField(name = "sumMeter")
    private float sumMeter = 0;
    @JSONField(name = "sumCalorie")
    private float sumCalorie = 0;

    /**
     * Null until JSON or setDataList supplies it; getDataList hands back the stored list itself,
     * so changes made to it show in this object.
     */
    @JSONField(name = "dataList")
    private List<SportDataItem> dataList;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public float getSumStep() {
        return sumStep;
    }

    public void setSumStep(float sumStep) {
        this.sumStep = sumStep;
    }

    public float getSumMeter() {
        return sumMeter;
    }

    public void setSumMeter(float sumMeter) {
        this.sumMeter = sumMeter;
    }

    public float getSumCalorie() {
        return sumCalorie;
    }

    public void setSumCalorie(float sumCalorie) {
        this.sumCalorie = sumCalorie;
    }

    public List<SportDataItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<SportDataItem> dataList) {
        this.dataList = dataList;
    }
}
