/*
 * Group-creation request. Name, members and end time are set one by one, and the optional target
 * fields are left null when no place was picked. gType is always 2 since locType has no setter, so
 * lon and lat must already be in that coordinate type. Members go as one pipe-joined string.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 创建群组。目标（地点）只在选了地点时发送。
 */
public class GroupCreateReq extends BaseReq {

	// 群组名称
	@HttpParamKV(key = "groupName")
	private String groupName;

	// 成员编号，以 "|" 分隔
	@HttpParamKV(key = "userIds")
	private String userIds;

	// 有效期
	@HttpParamKV(key = "endTime")
	private String endTime;

	// 目标名称
	@HttpParamKV(key = "targetName")
	private String tagName;

	// 目标地址
	@HttpParamKV(key = "targetAddress")
	private String tagAddress;

	// 经度
	@HttpParamKV(key = "lon")
	private Double lon;

	// 纬度
	@HttpParamKV(key = "lat")
	private Double lat;

	// 坐标类型，同其它带坐标的请求
	@HttpParamKV(key = "gType")
	private Integer locType = 2;

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public void setTagAddress(String tagAddress) {
		this.tagAddress = tagAddress;
	}

	/**
	 * Boxed Double, so an unpicked place stays null instead of 0.0, which would mark a real point
	 * at 0°, 0°.
	 */
	public void setLon(Double lon) {
		this.lon = lon;
	}

	/**
	 * Set together with lon; one without the other gives half a coordinate.
	 */
	public void setLat(Double lat) {
		this.lat = lat;
	}
}
