/*
 * Lighter holder for a help history row, using the same field names and types as the help detail
 * class for name, time, content type, content, appraisal state, id, trait name and avatar. It has
 * no annotations and no logic.
 */
package com.lorroren.safetycloud.domain;

public class MicroPowerHistoryVO {

	private String cName;
	private String helpTime;
	/**
	 * Content type is an int and defaults to 0 when absent; the other fields are strings left
	 * null.
	 */
	private int iHelpContentType;
	private String cHelpContent;
	private String appraisalState;
	private String id;
	private String cTraitName;

	public String getCTraitName() {
		return cTraitName;
	}

	public void setCTraitName(String cTraitName) {
		this.cTraitName = cTraitName;
	}

	/**
	 * Declared after the trait name accessors; placement does not change behaviour.
	 */
	private String cAvatar;

	public String getCHelpContent() {
		return cHelpContent;
	}

	public void setCHelpContent(String cHelpContent) {
		this.cHelpContent = cHelpContent;
	}

	public int getIHelpContentType() {
		return iHelpContentType;
	}

	public void setIHelpContentType(int iHelpContentType) {
		this.iHelpContentType = iHelpContentType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCName() {
		return cName;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public String getHelpTime() {
		return helpTime;
	}

	public void setHelpTime(String helpTime) {
		this.helpTime = helpTime;
	}

	public String getCAvatar() {
		return cAvatar;
	}

	public void setCAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}

	public String getAppraisalState() {
		return appraisalState;
	}

	public void setAppraisalState(String appraisalState) {
		this.appraisalState = appraisalState;
	}

}
