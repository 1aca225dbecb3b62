/*
 * Request for reading or saving a device's vibration setting. The one-argument constructor leaves
 * duration null, while the two-argument one also sets the duration value.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 查询或保存设备的振动方式。
 */
public class VibrateOptReq extends BaseReq {

	// 设备编号
	@HttpParamKV(key = "cGuardianId")
	private String deviceId;

	// 振动时长
	@HttpParamKV(key = "iDuration")
	private Integer duration;

	public VibrateOptReq(String deviceId) {
		this.deviceId = deviceId;
	}

	public VibrateOptReq(String deviceId, Integer duration) {
		this.deviceId = deviceId;
		this.duration = duration;
	}
}
