/*
 * One request type serves every alarm operation. The caller decides which operation it is by which
 * fields it fills. deviceId goes out under cGuardianId, and the other keys match the alarm's JSON
 * keys. State and mode are boxed Integers so they can stay null when unused.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 闹钟的查询、设定和删除。key 与 ClockAlarmVO 的 JSON key 相同，未设置的字段不发送。
 */
public class ClockOptReq extends BaseReq {

	// 设备编号
	@HttpParamKV(key = "cGuardianId")
	private String deviceId;

	// 闹钟编号，新建时为空
	@HttpParamKV(key = "id")
	private String clockId;

	// 闹钟时间
	@HttpParamKV(key = "cTime")
	private String clockTime;

	// 重复的星期
	@HttpParamKV(key = "cWeek")
	private String week;

	// 开关状态：1 开，2 关
	@HttpParamKV(key = "iState")
	private Integer state;

	// 提醒方式
	@HttpParamKV(key = "iMode")
	private Integer mode;

	// 语音闹钟的录音
	@HttpParamKV(key = "cUrl")
	private String voiceUrl;

	// 备注
	@HttpParamKV(key = "cRemark")
	private String remark;

	/**
	 * Leaves every field null, so each needed value must be set before sending, the device id
	 * included.
	 */
	public ClockOptReq() {
	}

	/**
	 * For calls that name only the device; every alarm field stays null.
	 */
	public ClockOptReq(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Leave this null when creating an alarm; set it to an existing id to change or delete that
	 * alarm.
	 */
	public void setClockId(String clockId) {
		this.clockId = clockId;
	}

	public void setClockTime(String clockTime) {
		this.clockTime = clockTime;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	/**
	 * Boxed, so a request that does not touch the on/off switch can leave it null instead of
	 * sending 0, which is neither 1 nor 2.
	 */
	public void setState(Integer state) {
		this.state = state;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
