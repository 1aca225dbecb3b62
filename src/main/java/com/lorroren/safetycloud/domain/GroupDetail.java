/*
 * Maps a group description from JSON and persists part of it in table tb_group_info. Fields marked
 * with the ignore annotation are filled from JSON but not saved, so memberNum, commentNum,
 * description, groupType and targetName are not restored when a record is read back from the
 * table.
 */
package com.lorroren.safetycloud.domain;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Ignore;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;

@Table(name = "tb_group_info")
public class GroupDetail extends BaseRecord {

	/**
	 * JSON key id becomes groupId; both the column flag and the Unique annotation declare it
	 * unique, so two records cannot share a group id.
	 */
	@JSONField(name = "id")
	@Column(name = "group_id", unique = true)
	@Unique
	private String groupId;
	@JSONField(name = "cGuardianId")
	@Column(name = "guardian_id")
	private String guardianId;
	@JSONField(name = "groupName")
	@Column(name = "group_name")
	private String groupName;
	@JSONField(name = "memberNum")
	@Ignore
	private int memberNum;
	@JSONField(name = "commentNum")
	@Ignore
	private int commentNum;
	/**
	 * End time is kept as the raw dEndTime string, with no date parsing.
	 */
	@JSONField(name = "dEndTime")
	@Column(name = "end_time")
	private String endTime;
	@JSONField(name = "cDescription")
	@Ignore
	private String description;
	@JSONField(name = "iType")
	@Ignore
	private int groupType;
	@JSONField(name = "targetName")
	@Ignore
	private String targetName;
	/**
	 * Longitude and latitude have JSON names but no column annotation, so they are stored under
	 * the ORM's default column names.
	 */
	@JSONField(name = "iLon")
	private double lon;
	@JSONField(name = "iLat")
	private double lat;
	/**
	 * rescueType and easemobId have columns but no JSON names, so fastjson matches them by their
	 * property names.
	 */
	@Column(name = "rescue_type")
	private int rescueType;
	@Column(name = "easemob_id")
	private String easemobId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGuardianId() {
		return guardianId;
	}

	public void setGuardianId(String guardianId) {
		this.guardianId = guardianId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getMemberNum() {
		return memberNum;
	}

	public void setMemberNum(int memberNum) {
		this.memberNum = memberNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public int getRescueType() {
		return rescueType;
	}

	public void setRescueType(int rescueType) {
		this.rescueType = rescueType;
	}

	public String getEasemobId() {
		return easemobId;
	}

	public void setEasemobId(String easemobId) {
		this.easemobId = easemobId;
	}
}
