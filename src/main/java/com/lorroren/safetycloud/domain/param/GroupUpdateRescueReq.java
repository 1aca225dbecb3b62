/*
 * Request that sets the rescue type of one group; both values go to the only constructor and are
 * sent under groupId and rescueType. rescueType is a boxed Integer, so a null value can be passed.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class GroupUpdateRescueReq extends BaseReq {

	@HttpParamKV(key = "groupId")
	private String groupId;

	@HttpParamKV(key = "rescueType")
	private Integer rescueType;

	public GroupUpdateRescueReq(String groupId, Integer rescueType) {
		super();
		this.groupId = groupId;
		this.rescueType = rescueType;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public Integer getRescueType() {
		return rescueType;
	}

	public void setRescueType(Integer rescueType) {
		this.rescueType = rescueType;
	}
}
