/*
 * Constructor-only request that adds members to groups.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 把成员加入群组。群组编号和成员编号都可以是以 "|" 分隔的多个。
 */
public class GroupAddMemberReq extends BaseReq {

	// 群组编号
	@HttpParamKV(key = "groupIds")
	private String groupIds;

	// 成员编号
	@HttpParamKV(key = "userIds")
	private String userIds;

	/**
	 * Both values are pipe-joined strings, for example "g1|g2" and "u1|u2"; no splitting happens
	 * here.
	 */
	public GroupAddMemberReq(String groupIds, String userIds) {
		this.groupIds = groupIds;
		this.userIds = userIds;
	}
}
