/*
 * Silence period returned for one device, filled by fastjson through the JSONField names, which
 * match the keys SilenceOptReq uses. week and the two times stay plain strings. state is a
 * primitive int, so a response without iState leaves it 0, which is neither the on value 1 nor the
 * off value 2.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;

/**
 * 设备的静默时间段。
 */
public class SilenceResp extends BaseResp {

	// 重复的星期
	@JSONField(name = "cWeek")
	private String week;

	// 开始时间
	@JSONField(name = "cBeginTime")
	private String beginTime;

	// 结束时间
	@JSONField(name = "cEndTime")
	private String endTime;

	// 开关状态：1 开，2 关
	@JSONField(name = "iState")
	private int state;

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
