/*
 * Identifies one track history by history, message and target ids, tagged with HttpParamKV keys of
 * the same names, plus a location type sent under gType. No constructor is declared, so Java
 * supplies a no-argument one and every id starts null until its setter runs.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class TrackHistoryReq extends BaseReq {
    @HttpParamKV(key = "historyId")
    private String historyId;
    @HttpParamKV(key = "messageId")
    private String messageId;
    @HttpParamKV(key = "targetId")
    private String targetId;
    /**
     * Starts at 2 unless setLocType changes it.
     */
    @HttpParamKV(key = "gType")
    private Integer locType = 2;

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public Integer getLocType() {
        return locType;
    }

    public void setLocType(Integer locType) {
        this.locType = locType;
    }
}
