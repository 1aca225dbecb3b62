/*
 * One heart rate sample mapped by fastjson from time and value. value is a primitive float, so it
 * reads 0 when the key is absent.
 */
package com.lorroren.safetycloud.domain.vo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 一条心率记录（dataList 的一项）。time 为测量时间，value 为心率。
 */
public class HeartRateItem {
	@JSONField(name = "time")
	private String time;
	@JSONField(name = "value")
	private float value;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
