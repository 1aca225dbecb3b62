/*
 * Holds a user id, query date, data version and time offset for a track mark request, each tagged
 * with an HttpParamKV key; the user id goes out under id.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class TrackMarkReq extends BaseReq {
    @HttpParamKV(key = "id")
    private String userId;
    @HttpParamKV(key = "queryDate")
    private String queryDate;
    @HttpParamKV(key = "dataVer")
    private String dataVer;
    /**
     * Defaults to 28800 seconds, an eight-hour offset, whereas in StatDataReq and
     * TrackHistoryListReq the offset starts null.
     */
    @HttpParamKV(key = "secondsFromGMT")
    private Integer secondsFromGMT = 28800;


    public TrackMarkReq(String userId, String queryDate) {
        this.userId = userId;
        this.queryDate = queryDate;
        // The data version is not a constructor argument; it always starts as the string "0" and
        // only setDataVer changes it.
        this.dataVer = "0";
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

    public Integer getSecondsFromGMT() {
        return secondsFromGMT;
    }

    public void setSecondsFromGMT(Integer secondsFromGMT) {
        this.secondsFromGMT = secondsFromGMT;
    }

    public String getDataVer() {
        return dataVer;
    }

    public void setDataVer(String dataVer) {
        this.dataVer = dataVer;
    }
}
