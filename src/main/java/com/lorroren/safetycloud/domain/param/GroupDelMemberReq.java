/*
 * Constructor-only request that removes one member from one group.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 从群组中删除一个成员。
 */
public class GroupDelMemberReq extends BaseReq {

	// 群组编号
	@HttpParamKV(key = "groupId")
	private String groupId;

	// 成员编号
	@HttpParamKV(key = "userId")
	private String userId;

	/**
	 * Single ids only; this request has no pipe-joined form.
	 */
	public GroupDelMemberReq(String groupId, String userId) {
		this.groupId = groupId;
		this.userId = userId;
	}
}
