/*
 * Response wrapper built on BaseResp, carrying a group id, a data version string and the member
 * list in result; no field has a JSON rename, so keys match the property names.
 */
package com.lorroren.safetycloud.domain;

import com.lorroren.safetycloud.domain.base.BaseResp;

import java.util.List;

public class GroupMemberResp extends BaseResp {

	private String groupId;
	private String dataVer;
	private List<MemberSimple> result;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getDataVer() {
		return dataVer;
	}

	public void setDataVer(String dataVer) {
		this.dataVer = dataVer;
	}

	public List<MemberSimple> getResult() {
		return result;
	}

	public void setResult(List<MemberSimple> result) {
		this.result = result;
	}

}
