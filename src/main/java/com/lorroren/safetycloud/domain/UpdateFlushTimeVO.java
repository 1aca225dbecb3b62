/*
 * Groups the four refresh intervals that SystemConfigInfo reads and writes under the JSON key
 * UPDATE_FLUSH_TIME. Each field is bound to an upper-case key by @JSONField.
 */
package com.lorroren.safetycloud.domain;

import com.alibaba.fastjson.annotation.JSONField;

public class UpdateFlushTimeVO {
    /**
     * No field has an initializer, so a key missing from the JSON leaves its field at 0, unlike
     * the flat defaults of 15, 15, 300 and 60 in SystemConfigInfo.
     */
    @JSONField(name = "UPDATE_TIME")
    private int updateTime;

    @JSONField(name = "FLUSH_TIME")
    private int flushTime;

    @JSONField(name = "BASE_UPDATE_TIME")
    private int baseUpdateTime;

    @JSONField(name = "BASE_FLUSH_TIME")
    private int baseFlushTime;

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getFlushTime() {
        return flushTime;
    }

    public void setFlushTime(int flushTime) {
        this.flushTime = flushTime;
    }

    public int getBaseUpdateTime() {
        return baseUpdateTime;
    }

    public void setBaseUpdateTime(int baseUpdateTime) {
        this.baseUpdateTime = baseUpdateTime;
    }

    public int getBaseFlushTime() {
        return baseFlushTime;
    }

    public void setBaseFlushTime(int baseFlushTime) {
        this.baseFlushTime = baseFlushTime;
    }
}
