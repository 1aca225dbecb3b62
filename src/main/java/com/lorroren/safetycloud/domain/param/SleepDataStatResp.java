/*
 * Receives sleep statistics as fastjson-mapped fields on top of BaseResp: a score, begin, end and
 * duration strings, deep and light sleep shares, and a list of SleepDataItem entries. Several JSON
 * names differ from the Java field names, so a field can be renamed without changing the JSON as
 * long as its JSONField name stays.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;
import com.lorroren.safetycloud.domain.vo.SleepDataItem;

import java.util.List;

public class SleepDataStatResp extends BaseResp {

    /**
     * The JSON key point fills score; as a primitive float it reads 0 when the key is absent.
     */
    @JSONField(name = "point")
    private float score;
    @JSONField(name = "sleepBegin")
    private String sleepBegin;
    @JSONField(name = "sleepEnd")
    private String sleepEnd;
    @JSONField(name = "sleepTime")
    private String sleepTime;
    @JSONField(name = "deepSleepPer")
    private float deepSleepPer;
    @JSONField(name = "lightSleepPer")
    private float lightSleepPer;
    /**
     * The JSON key dataList fills datas; the list is null until JSON or setDatas supplies it, so
     * getDatas can return null.
     */
    @JSONField(name = "dataList")
    private List<SleepDataItem> datas;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getSleepBegin() {
        return sleepBegin;
    }

    public void setSleepBegin(String sleepBegin) {
        this.sleepBegin = sleepBegin;
    }

    public String getSleepEnd() {
        return sleepEnd;
    }

    public void setSleepEnd(String sleepEnd) {
        this.sleepEnd = sleepEnd;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public float getDeepSleepPer() {
        return deepSleepPer;
    }

    public void setDeepSleepPer(float deepSleepPer) {
        this.deepSleepPer = deepSleepPer;
    }

    public float getLightSleepPer() {
        return lightSleepPer;
    }

    public void setLightSleepPer(float lightSleepPer) {
        this.lightSleepPer = lightSleepPer;
    }

    public List<SleepDataItem> getDatas() {
        return datas;
    }

    public void setDatas(List<SleepDataItem> datas) {
        this.datas = datas;
    }
}
