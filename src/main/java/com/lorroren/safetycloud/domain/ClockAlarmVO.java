/*
 * Maps one alarm entry's prefixed JSON keys onto descriptively named fields; it only holds values
 * and does no checking or conversion.
 */
package com.lorroren.safetycloud.domain;

import com.alibaba.fastjson.annotation.JSONField;

public class ClockAlarmVO {

	/**
	 * Time and week are kept as raw strings, so their format is whatever the JSON supplies.
	 */
	@JSONField(name = "cTime")
	private String alarmTime;
	@JSONField(name = "cWeek")
	private String alarmFreq;
	/**
	 * State and mode are plain ints with no named constants here; a missing key leaves 0.
	 */
	@JSONField(name = "iState")
	private int alarmState;
	@JSONField(name = "iMode")
	private int alarmMode;
	/**
	 * JSON key id becomes alarmId, kept as a String rather than a number.
	 */
	@JSONField(name = "id")
	private String alarmId;
	@JSONField(name = "cUrl")
	private String voiceUrl;
	@JSONField(name = "cRemark")
	private String remark;

	public String getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}

	public String getAlarmFreq() {
		return alarmFreq;
	}

	public void setAlarmFreq(String alarmFreq) {
		this.alarmFreq = alarmFreq;
	}

	public int getAlarmState() {
		return alarmState;
	}

	public void setAlarmState(int alarmState) {
		this.alarmState = alarmState;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public int getAlarmMode() {
		return alarmMode;
	}

	public void setAlarmMode(int alarmMode) {
		this.alarmMode = alarmMode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

}
