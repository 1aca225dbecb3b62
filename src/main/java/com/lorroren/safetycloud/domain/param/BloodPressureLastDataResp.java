/*
 * Holds the last systolic and diastolic readings parsed from a response. The JSON keys come from
 * the annotations, so renaming the Java fields does not change parsing.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;

/**
 * 设备最近一次的血压。
 */
public class BloodPressureLastDataResp extends BaseResp {

	// 收缩压
	@JSONField(name = "systolicPressure")
	private int systolicPressure;

	// 舒张压
	@JSONField(name = "diastolicPressure")
	private int diastolicPressure;

	/**
	 * Both readings are primitive ints, so a reading absent from the response stays 0 and cannot
	 * be told apart from a real 0.
	 */
	public int getSystolicPressure() {
		return systolicPressure;
	}

	public void setSystolicPressure(int systolicPressure) {
		this.systolicPressure = systolicPressure;
	}

	public int getDiastolicPressure() {
		return diastolicPressure;
	}

	public void setDiastolicPressure(int diastolicPressure) {
		this.diastolicPressure = diastolicPressure;
	}
}
