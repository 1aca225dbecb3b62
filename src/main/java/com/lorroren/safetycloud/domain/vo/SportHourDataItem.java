/*
 * Step count for one time slot, mapped by fastjson from dateTime and iSteps. steps is held as a
 * float even though it counts steps, and dateTime stays an unparsed string.
 */
package com.lorroren.safetycloud.domain.vo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 一个时间段内的步数（按 interval 分钟统计）。dateTime 为 "yyyy-MM-dd HH:mm"。
 */
public class SportHourDataItem {
	@JSONField(name = "dateTime")
	private String dateTime;
	@JSONField(name = "iSteps")
	private float steps;

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public float getSteps() {
		return steps;
	}

	public void setSteps(float steps) {
		this.steps = steps;
	}
}
