/*
 * One blood pressure reading that fastjson builds from a dataList entry. time stays the string as
 * received and is not parsed. Both pressures are primitive floats, so a value missing from the
 * JSON reads back as 0 rather than null.
 */
package com.lorroren.safetycloud.domain.vo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 一条血压记录（dataList 的一项）。time 为测量时间。
 */
public class BloodPressureItem {
	@JSONField(name = "time")
	private String time;
	/** 收缩压 */
	@JSONField(name = "systolicPressure")
	private float systolicPressure;
	/** 舒张压 */
	@JSONField(name = "diastolicPressure")
	private float diastolicPressure;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public float getSystolicPressure() {
		return systolicPressure;
	}

	public void setSystolicPressure(float systolicPressure) {
		this.systolicPressure = systolicPressure;
	}

	public float getDiastolicPressure() {
		return diastolicPressure;
	}

	public void setDiastolicPressure(float diastolicPressure) {
		this.diastolicPressure = diastolicPressure;
	}
}
