/*
 * One request type queries or changes device status. The device goes out under the key optId.
 * locationType and status are boxed so a plain query can leave both null. A change fills in only
 * the field being altered.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 查询或修改设备状态（步数、跌倒状态、定位方式）。
 */
public class DeviceStatusReq extends BaseReq {

	// 设备编号
	@HttpParamKV(key = "optId")
	private String deviceId;

	// 定位类型：1 精确定位，2 定位频率
	@HttpParamKV(key = "locationType")
	private Integer locationType;

	// 跌倒提醒：1 开，2 关
	@HttpParamKV(key = "status")
	private Integer status;

	/**
	 * Leaves deviceId null; call setDeviceId before sending.
	 */
	public DeviceStatusReq() {
	}

	/**
	 * Enough on its own for a query; add locationType or status only to change that setting.
	 */
	public DeviceStatusReq(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setLocationType(Integer locationType) {
		this.locationType = locationType;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
