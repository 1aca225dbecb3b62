/*
 * Response holding the list of group ids the user belongs to.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;

import java.util.List;

/**
 * "我"所在的群组编号列表。
 */
public class GroupMyselfResp extends BaseResp {

	@JSONField(name = "groupList")
	private List<String> groupList;

	/**
	 * May be null when the key is absent, not just empty.
	 */
	public List<String> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<String> groupList) {
		this.groupList = groupList;
	}
}
