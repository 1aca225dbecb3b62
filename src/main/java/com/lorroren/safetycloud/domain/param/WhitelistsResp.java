/*
 * One whitelist entry with a name and a phone number, which fastjson fills from the JSON keys
 * "name" and "tel". Either field stays null when its key is absent.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;

/**
 * 白名单（亲情号码）中的一项：名称和电话。
 */
public class WhitelistsResp extends BaseResp {

	// 名称
	@JSONField(name = "name")
	private String name;

	// 电话
	@JSONField(name = "tel")
	private String tel;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
