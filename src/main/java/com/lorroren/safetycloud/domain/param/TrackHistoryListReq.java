/*
 * Holds a user id and query date for a track history list request, tagged with the HttpParamKV
 * keys id and queryDate, plus a location type under gType and an optional offset.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class TrackHistoryListReq extends BaseReq {
    @HttpParamKV(key = "id")
    private String userId;
    @HttpParamKV(key = "queryDate")
    private String queryDate;
    /**
     * Defaults to 2, the same starting value as in TrackHistoryReq and TrackUploadDevicePosReq;
     * only setLocType changes it.
     */
    @HttpParamKV(key = "gType")
    private Integer locType = 2;
    @HttpParamKV(key = "secondsFromGMT")
    private Integer secondsFromGMT;


    /**
     * Sets only the user id and date, so locType keeps 2 and secondsFromGMT stays null until set.
     */
    public TrackHistoryListReq(String userId, String queryDate) {
        this.userId = userId;
        this.queryDate = queryDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public Integer getLocType() {
        return locType;
    }

    public void setLocType(Integer locType) {
        this.locType = locType;
    }

    public Integer getSecondsFromGMT() {
        return secondsFromGMT;
    }

    public void setSecondsFromGMT(Integer secondsFromGMT) {
        this.secondsFromGMT = secondsFromGMT;
    }
}
