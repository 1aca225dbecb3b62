/*
 * Holds one ranking row with five String fields and no annotations. Even helpTimes, top and
 * isMeFlag are text, so any numeric comparison or flag check must parse them first, and a missing
 * value is null rather than 0.
 */
package com.lorroren.safetycloud.domain;

public class MicroPowerTopListVO {
	private String helpTimes;
	private String cName;
	private String cAvatar;
	private String top;
	private String isMeFlag;

	public String getCName() {
		return cName;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public String getHelpTimes() {
		return helpTimes;
	}

	public void setHelpTimes(String helpTimes) {
		this.helpTimes = helpTimes;
	}

	public String getCAvatar() {
		return cAvatar;
	}

	public void setCAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getIsMeFlag() {
		return isMeFlag;
	}

	public void setIsMeFlag(String isMeFlag) {
		this.isMeFlag = isMeFlag;
	}

}
