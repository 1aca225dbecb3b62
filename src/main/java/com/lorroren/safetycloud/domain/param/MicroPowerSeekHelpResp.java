/*
 * Holds the result of a help request: its help id, a push count and the guardian ids as one
 * string. pushNum is a primitive int, so it defaults to 0.
 */
package com.lorroren.safetycloud.domain.param;

public class MicroPowerSeekHelpResp {
	private String helpId;
	private int pushNum;
	private String guardianIds;

	public String getGuardianIds() {
		return guardianIds;
	}

	public void setGuardianIds(String guardianIds) {
		this.guardianIds = guardianIds;
	}

	public String getHelpId() {
		return helpId;
	}

	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	public int getPushNum() {
		return pushNum;
	}

	public void setPushNum(int pushNum) {
		this.pushNum = pushNum;
	}
}
