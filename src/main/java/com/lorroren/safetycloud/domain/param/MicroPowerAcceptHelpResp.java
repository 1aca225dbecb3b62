/*
 * Holds one friend's id, name, avatar, Easemob id and a state, without JSON key annotations.
 */
package com.lorroren.safetycloud.domain.param;

public class MicroPowerAcceptHelpResp {

	private String userId; //好友ID
	private String cName; //好友名称
	private String cAvatar;//好友头像
	private String easemobId;//好友环信ID
	private Integer state;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCName() {
		return cName;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public String getCAvatar() {
		return cAvatar;
	}

	public void setCAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}

	public String getEasemobId() {
		return easemobId;
	}

	public void setEasemobId(String easemobId) {
		this.easemobId = easemobId;
	}

	/**
	 * Second getter and setter pair on cName, beside getCName and setCName; both pairs read and
	 * write the same field, and getcAvatar and setcAvatar do the same for cAvatar.
	 */
	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String getcAvatar() {
		return cAvatar;
	}

	public void setcAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}
}
