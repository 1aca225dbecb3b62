/*
 * Response pairing an id with the phone-and-name list, both read by fastjson from the id and cTels
 * keys; the list stays a single unparsed string here.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;

public class LoveTelResp extends BaseResp {

	@JSONField(name = "id")
	private String id;

	// 监护人信息列表
	@JSONField(name = "cTels")
	private String phoneAndNames;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoneAndNames() {
		return phoneAndNames;
	}

	public void setPhoneAndNames(String phoneAndNames) {
		this.phoneAndNames = phoneAndNames;
	}
}
