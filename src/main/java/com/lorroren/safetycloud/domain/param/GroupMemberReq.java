/*
 * Constructor-only request for group members.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 查询群组成员。groupIds 的格式同 GroupDetailReq，如 "id,0"。
 */
public class GroupMemberReq extends BaseReq {

	@HttpParamKV(key = "groupIds")
	private String groupIds;

	/**
	 * The string goes out as given, for example "id,0".
	 */
	public GroupMemberReq(String groupIds) {
		this.groupIds = groupIds;
	}
}
