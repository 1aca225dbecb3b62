/*
 * Request for the groups someone belongs to.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 查询"我"（或某个设备）所在的群组列表。设备编号为空时查当前用户。
 */
public class GroupMyselfReq extends BaseReq {

	// 设备编号
	@HttpParamKV(key = "deviceId")
	private String deviceId;

	/**
	 * Leave null to ask about the logged-in user; set it to ask about a device.
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
