/*
 * Request setting a health threshold range for a device: the device id goes out as guardianId, the
 * upper bound as high and the lower bound as low.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class HealthSetThresholdReq extends BaseReq {

	@HttpParamKV(key = "guardianId")
	private String deviceId;

	@HttpParamKV(key = "high")
	private Integer maxValue;

	@HttpParamKV(key = "low")
	private Integer minValue;

	/**
	 * Takes the maximum before the minimum; both are stored as given, with no ordering check
	 * between them.
	 */
	public HealthSetThresholdReq(String deviceId, Integer maxValue,
			Integer minValue) {
		super();
		this.deviceId = deviceId;
		this.maxValue = maxValue;
		this.minValue = minValue;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(Integer maxValue) {
		this.maxValue = maxValue;
	}

	public Integer getMinValue() {
		return minValue;
	}

	public void setMinValue(Integer minValue) {
		this.minValue = minValue;
	}
}
