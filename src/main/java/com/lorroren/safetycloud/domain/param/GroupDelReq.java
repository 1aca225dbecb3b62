/*
 * Delete request built with the group id. An optional device id changes it to removing that one
 * device from the group.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 删除群组；设置了设备编号时只把该设备移出群组。
 */
public class GroupDelReq extends BaseReq {

	// 群组编号
	@HttpParamKV(key = "groupId")
	private String groupId;

	// 设备编号
	@HttpParamKV(key = "deviceId")
	private String deviceId;

	public GroupDelReq(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * Leave unset to delete the whole group; setting it limits the effect to that device.
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
