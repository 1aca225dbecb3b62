/*
 * Maps one sleep record from JSON through fastjson: a time label and the light and deep sleep
 * amounts, both as floats.
 */
package com.lorroren.safetycloud.domain.vo;

import com.alibaba.fastjson.annotation.JSONField;

public class SleepDataItem {
	
	/**
	 * These JSONField names equal the Java field names, so they pin the JSON keys to exactly these
	 * spellings.
	 */
	@JSONField(name = "time")
	private String time;
	@JSONField(name = "lightSleepTime")
	private float lightSleepTime;
	@JSONField(name = "deepSleepTime")
	private float deepSleepTime;
	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public float getLightSleepTime() {
		return lightSleepTime;
	}
	public void setLightSleepTime(float lightSleepTime) {
		this.lightSleepTime = lightSleepTime;
	}
	public float getDeepSleepTime() {
		return deepSleepTime;
	}
	public void setDeepSleepTime(float deepSleepTime) {
		this.deepSleepTime = deepSleepTime;
	}

}
