/*
 * Parses one integer status from the response.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;

/**
 * 设备跌倒状态，1 表示跌倒。
 */
public class DeviceStatusFallDownResp extends BaseResp {

	/**
	 * Primitive int, so an absent key reads as 0, which is not the fall value 1.
	 */
	@JSONField(name = "status")
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
