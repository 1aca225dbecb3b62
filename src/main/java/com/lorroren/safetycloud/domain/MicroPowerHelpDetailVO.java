/*
 * Flat holder for one help detail record with no annotations, so JSON keys are resolved from the
 * field and accessor names as they stand. It covers the people involved, timing, state strings,
 * score, comment, content and complaint text; fields are declared in three places between
 * accessors, so check the whole class when adding one.
 */
package com.lorroren.safetycloud.domain;

public class MicroPowerHelpDetailVO {
	private String userId;
	private String cName;
	private String helpTime;
	private String cAvatar;
	/**
	 * appraisalState and state are strings, not enums or ints, so any value the source sends is
	 * kept as is.
	 */
	private String appraisalState;
	private String id;
	private String state;
	private String cTraitId;
	private String cTraitName;

	public String getCTraitId() {
		return cTraitId;
	}

	public void setCTraitId(String cTraitId) {
		this.cTraitId = cTraitId;
	}

	public String getCTraitName() {
		return cTraitName;
	}

	public void setCTraitName(String cTraitName) {
		this.cTraitName = cTraitName;
	}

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getICreater() {
		return iCreater;
	}

	public void setICreater(String iCreater) {
		this.iCreater = iCreater;
	}

	/**
	 * Declared after its accessors; field order has no effect on how the class works.
	 */
	private String iCreater;

	/**
	 * Despite the shared prefix, iScore and iHelpContentType are ints while iVoiceTime is a
	 * String, so a missing score or content type reads as 0 and a missing voice time as null.
	 */
	private int iScore;
	private String cComment;
	private String cHelpContent;
	private int iHelpContentType;
	private String iVoiceTime;
	private String cComplaint;

	public String getCRecipient() {
		return cRecipient;
	}

	public void setCRecipient(String cRecipient) {
		this.cRecipient = cRecipient;
	}

	/**
	 * Declared after its accessors, like iCreater.
	 */
	private String cRecipient;

	public int getIHelpContentType() {
		return iHelpContentType;
	}

	public void setIHelpContentType(int iHelpContentType) {
		this.iHelpContentType = iHelpContentType;
	}

	public String getIVoiceTime() {
		return iVoiceTime;
	}

	public void setIVoiceTime(String iVoiceTime) {
		this.iVoiceTime = iVoiceTime;
	}

	public String getCComplaint() {
		return cComplaint;
	}

	public void setCComplaint(String cComplaint) {
		this.cComplaint = cComplaint;
	}

	public int getIScore() {
		return iScore;
	}

	public void setIScore(int iScore) {
		this.iScore = iScore;
	}

	public String getCHelpContent() {
		return cHelpContent;
	}

	public void setCHelpContent(String cHelpContent) {
		this.cHelpContent = cHelpContent;
	}

	public String getCComment() {
		return cComment;
	}

	public void setCComment(String cComment) {
		this.cComment = cComment;
	}

}
