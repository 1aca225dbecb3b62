/*
 * Parameters of a command sent to a device: a command code, an optional custom payload under
 * filedata, a type and a voice URL, with the device identifier sent twice, under cGuardianId and
 * under guardianId.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class CmdReq extends BaseReq {

	@HttpParamKV(key = "cGuardianId")
	private String deviceId;

	@HttpParamKV(key = "code")
	private String cmdCode;

	@HttpParamKV(key = "filedata")
	private String customCmd;

	@HttpParamKV(key = "type")
	private Integer type;

	@HttpParamKV(key = "voiceUrl")
	private String voiceUrl;

	/**
	 * Second copy of the device identifier. The two-argument constructor and setDeviceId keep it
	 * equal to deviceId, but the no-argument constructor leaves both null until setDeviceId is
	 * called.
	 */
	@HttpParamKV(key = "guardianId")
	private String deviceId2;

	public CmdReq() {
	}

	public CmdReq(String deviceId, String cmdCode) {
		this.deviceId2 = deviceId;
		this.deviceId = deviceId;
		this.cmdCode = cmdCode;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceId2() {
		return deviceId2;
	}

	/**
	 * Writes both fields so the cGuardianId and guardianId values cannot drift apart.
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
		this.deviceId2 = deviceId;
	}

	public String getCmdCode() {
		return cmdCode;
	}

	public void setCmdCode(String cmdCode) {
		this.cmdCode = cmdCode;
	}

	public String getCustomCmd() {
		return customCmd;
	}

	public void setCustomCmd(String customCmd) {
		this.customCmd = customCmd;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}
}
