/*
 * Request for history tied to one fence, identified by a track id sent as id and a fence id, plus
 * a location type.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class FenceHistoryReq extends BaseReq {

	@HttpParamKV(key = "id")
	private String trackId;

	@HttpParamKV(key = "fenceId")
	private String fenceId;

	/**
	 * Starts at 2 and is sent as gType unless setLocType changes it; the constructor does not
	 * touch it.
	 */
	@HttpParamKV(key = "gType")
	private Integer locType = 2;

	public FenceHistoryReq(String trackId, String fenceId) {
		this.trackId = trackId;
		this.fenceId = fenceId;
	}

	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	public String getFenceId() {
		return fenceId;
	}

	public void setFenceId(String fenceId) {
		this.fenceId = fenceId;
	}

	public Integer getLocType() {
		return locType;
	}

	public void setLocType(Integer locType) {
		this.locType = locType;
	}
}
