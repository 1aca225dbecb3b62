/*
 * Request for a device's list of phone numbers and names, sending the device id as cGuardianId and
 * the list as cTels.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class LoveTelReq extends BaseReq {

	// 守护人设备编号
	@HttpParamKV(key = "cGuardianId")
	private String deviceId;

	// 监护人信息列表
	@HttpParamKV(key = "cTels")
	private String phoneAndNames;

	/**
	 * The one-argument form leaves phoneAndNames null, while the two-argument form also supplies
	 * the list.
	 */
	public LoveTelReq(String deviceId) {
		super();
		this.deviceId = deviceId;
	}

	public LoveTelReq(String deviceId, String phoneAndNames) {
		super();
		this.deviceId = deviceId;
		this.phoneAndNames = phoneAndNames;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPhoneAndNames() {
		return phoneAndNames;
	}

	public void setPhoneAndNames(String phoneAndNames) {
		this.phoneAndNames = phoneAndNames;
	}
}
