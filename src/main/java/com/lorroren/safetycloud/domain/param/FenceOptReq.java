/*
 * Parameters describing an electronic fence: its id, name, centre longitude and latitude, radius,
 * the id of its target under the key id, and a location type. There is no constructor with
 * arguments, so callers fill it through setters. Every field except locType starts null.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class FenceOptReq extends BaseReq {

	// 电子围栏编号
	@HttpParamKV(key = "fenceId")
	private String fenceId;

	// 电子围栏名称
	@HttpParamKV(key = "name")
	private String fenceName;

	// 经度
	@HttpParamKV(key = "lon")
	private Double lon;

	// 纬度
	@HttpParamKV(key = "lat")
	private Double lat;

	// 半径
	@HttpParamKV(key = "radius")
	private Integer fenceRadius;

	/**
	 * Sent under the generic key id, unlike fenceId, which has a key of its own.
	 */
	@HttpParamKV(key = "id")
	private String targeId;

	/**
	 * Defaults to 2, the same starting value FenceHistoryReq and GroupDetailReq use.
	 */
	@HttpParamKV(key = "gType")
	private Integer locType = 2;

	public String getFenceName() {
		return fenceName;
	}

	public void setFenceName(String fenceName) {
		this.fenceName = fenceName;
	}

	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Integer getFenceRadius() {
		return fenceRadius;
	}

	public void setFenceRadius(Integer fenceRadius) {
		this.fenceRadius = fenceRadius;
	}

	public String getTargeId() {
		return targeId;
	}

	public void setTargeId(String targeId) {
		this.targeId = targeId;
	}

	public Integer getLocType() {
		return locType;
	}

	public void setLocType(Integer locType) {
		this.locType = locType;
	}

	public String getFenceId() {
		return fenceId;
	}

	public void setFenceId(String fenceId) {
		this.fenceId = fenceId;
	}
}
