/*
 * Result of a device check read from JSON: fastjson maps iChangeSim, id and sameMachineCode onto
 * changeSim, ownerId and sameMachineCode, while haveBound and message keep their own names.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceCheckResp {

	/**
	 * Primitive int, so a missing iChangeSim key reads as 0 rather than null; sameMachineCode
	 * behaves the same way.
	 */
	@JSONField(name = "iChangeSim")
	private int changeSim;

	@JSONField(name = "id")
	private String ownerId;

	@JSONField(name = "sameMachineCode")
	private int sameMachineCode;

	/**
	 * Primitive boolean, so it reads as false when the key is absent.
	 */
	private boolean haveBound;

	private String message;

	public int getChangeSim() {
		return changeSim;
	}

	public void setChangeSim(int changeSim) {
		this.changeSim = changeSim;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public int getSameMachineCode() {
		return sameMachineCode;
	}

	public void setSameMachineCode(int sameMachineCode) {
		this.sameMachineCode = sameMachineCode;
	}

	public boolean isHaveBound() {
		return haveBound;
	}

	public void setHaveBound(boolean haveBound) {
		this.haveBound = haveBound;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
