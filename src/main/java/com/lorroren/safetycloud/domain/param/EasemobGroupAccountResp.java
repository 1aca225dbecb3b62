/*
 * Response pairing this app's group id with the matching Easemob group id. Both ids stay strings
 * as received.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;

/**
 * 群组对应的环信群组账号。
 */
public class EasemobGroupAccountResp extends BaseResp {

	// 群组编号
	@JSONField(name = "groupId")
	private String groupId;

	// 环信群组 ID
	@JSONField(name = "easemobId")
	private String easemobId;

	/**
	 * The app-side id; look up the chat group with getEasemobId, not this value.
	 */
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getEasemobId() {
		return easemobId;
	}

	public void setEasemobId(String easemobId) {
		this.easemobId = easemobId;
	}
}
