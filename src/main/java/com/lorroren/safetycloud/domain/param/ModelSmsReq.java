/*
 * Request that fetches SMS commands for a device model or updates a model parameter. type picks
 * the command. time carries a parameter value only when updating, for example a location interval.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 按设备型号获取短信指令，或更新型号参数。设备编号可以是以 "|" 分隔的多个。
 */
public class ModelSmsReq extends BaseReq {

	// 设备编号
	@HttpParamKV(key = "optId")
	private String deviceId;

	// 指令类型
	@HttpParamKV(key = "type")
	private Integer type;

	// 参数值，如定位间隔
	@HttpParamKV(key = "time")
	private Integer time;

	public ModelSmsReq() {
	}

	/**
	 * Enough for fetching a command; set time as well to update a parameter.
	 */
	public ModelSmsReq(String deviceId, Integer type) {
		this.deviceId = deviceId;
		this.type = type;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Boxed, so a plain fetch leaves it null instead of sending 0.
	 */
	public void setTime(Integer time) {
		this.time = time;
	}
}
