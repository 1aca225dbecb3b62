/*
 * Holds one entry of a work-group list: the group's identity, type and size, the destination tied
 * to it with its coordinates and address, the rescue task it belongs to, and a selection flag. It
 * has no logic beyond getters and setters.
 */
package com.lorroren.safetycloud.domain.vo;

public class GroupListItem {
	private String id;	//工作组ID
	private String groupName;	//工作组名
	/**
	 * iType and iRescueType are raw integer codes; this class defines no mapping for their values.
	 */
	private int iType;		//工作组类型
	private int memberNum;		//此工作组成员数
	private String memberName;		//一个成员名字
	/**
	 * isMine is an int, not a boolean, and nothing here fixes which values count as owner.
	 */
	private int isMine;		//是不是群主
	
	private String targetName;		//目的地名称
	/**
	 * Stored as doubles despite the i prefix; both are 0.0 until set.
	 */
	private double iLon;	//经度
	private double iLat;	//纬度
	private String cTargetAddress;	//目的地址
	private String cGuardianId;		//该群所属搜救任务的ID
	private int iRescueType;		//搜救任务类型
	
	/**
	 * Local state only, not one of the group's own attributes; it starts false and changes only
	 * through setIsSelected.
	 */
	private boolean isSelected;
	
	
	
	public boolean isSelected() {
		return isSelected;
	}
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public int getIRescueType() {
		return iRescueType;
	}
	public void setIRescueType(int iRescueType) {
		this.iRescueType = iRescueType;
	}
	public String getCTargetAddress() {
		return cTargetAddress;
	}
	public void setCTargetAddress(String cTargetAddress) {
		this.cTargetAddress = cTargetAddress;
	}
	public String getCGuardianId() {
		return cGuardianId;
	}
	public void setCGuardianId(String cGuardianId) {
		this.cGuardianId = cGuardianId;
	}
	public double getILon() {
		return iLon;
	}
	public void setILon(double iLon) {
		this.iLon = iLon;
	}
	public String getTargetName() {
		return targetName;
	}
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
	public double getILat() {
		return iLat;
	}
	public void setILat(double iLat) {
		this.iLat = iLat;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public int getIType() {
		return iType;
	}
	public void setIType(int iType) {
		this.iType = iType;
	}
	public int getMemberNum() {
		return memberNum;
	}
	public void setMemberNum(int memberNum) {
		this.memberNum = memberNum;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public int getIsMine() {
		return isMine;
	}
	public void setIsMine(int isMine) {
		this.isMine = isMine;
	}
	
	

}
