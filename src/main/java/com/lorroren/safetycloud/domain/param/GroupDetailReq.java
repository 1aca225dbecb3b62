/*
 * Request for details of one or more groups, sent as a single groupIds string plus a location type
 * that defaults to 2.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

import java.util.List;

public class GroupDetailReq extends BaseReq {

	@HttpParamKV(key = "groupIds")
	private String groupIds;

	@HttpParamKV(key = "gType")
	private Integer locType = 2;

	/**
	 * Joins the ids as entries of the form id followed by ,0, separated by |; for example [a, b]
	 * gives a,0|b,0. An empty list gives an empty string, and a null list leaves groupIds null.
	 */
	public GroupDetailReq(List<String> idList) {
		if (idList != null) {
			StringBuilder sb = new StringBuilder();
			int i = 0;
			for (String itm : idList) {
				if (i > 0) {
					sb.append("|");
				}
				sb.append(itm).append(",0");
				i++;
			}
			this.groupIds = sb.toString();
		}
	}

	public GroupDetailReq(String groupIds) {
		this.groupIds = groupIds;
	}

	public String getGroupIds() {
		return groupIds;
	}

	public void setGroupIds(String groupIds) {
		this.groupIds = groupIds;
	}

	public Integer getLocType() {
		return locType;
	}

	public void setLocType(Integer locType) {
		this.locType = locType;
	}
}
