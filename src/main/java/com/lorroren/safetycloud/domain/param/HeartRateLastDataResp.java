/*
 * Response with the last heart-rate value.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;

/**
 * 设备最近一次的心率。
 */
public class HeartRateLastDataResp extends BaseResp {

	// 心率
	@JSONField(name = "heartRate")
	private int heartRate;

	/**
	 * Primitive int, so a missing value reads as 0.
	 */
	public int getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}
}
