/*
 * Request parameters for reading or saving a device's silence period, filled through setters. The
 * keys cWeek, cBeginTime, cEndTime and iState match the names SilenceResp reads back, so the two
 * classes must change together. All fields are boxed types, so any value a caller does not set
 * stays null.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 查询或保存设备的静默时间段。星期和时间只在都选了时发送。
 */
public class SilenceOptReq extends BaseReq {

	// 设备编号
	@HttpParamKV(key = "cGuardianId")
	private String deviceId;

	// 重复的星期
	@HttpParamKV(key = "cWeek")
	private String week;

	// 开始时间
	@HttpParamKV(key = "cBeginTime")
	private String beginTime;

	// 结束时间
	@HttpParamKV(key = "cEndTime")
	private String endTime;

	// 开关状态：1 开，2 关
	@HttpParamKV(key = "iState")
	private Integer state;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setState(Integer state) {
		this.state = state;
	}
}
