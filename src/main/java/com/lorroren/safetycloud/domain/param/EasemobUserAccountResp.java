/*
 * Response with the Easemob login id and password for a user. Both are plain strings, null if
 * absent.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;

/**
 * 用户的环信账号和密码。
 */
public class EasemobUserAccountResp extends BaseResp {

	// 环信 ID
	@JSONField(name = "easemobId")
	private String easemobId;

	// 环信密码
	@JSONField(name = "easemobPwd")
	private String easemobPwd;

	public String getEasemobId() {
		return easemobId;
	}

	public void setEasemobId(String easemobId) {
		this.easemobId = easemobId;
	}

	/**
	 * Returned as received; nothing here hashes or hides it.
	 */
	public String getEasemobPwd() {
		return easemobPwd;
	}

	public void setEasemobPwd(String easemobPwd) {
		this.easemobPwd = easemobPwd;
	}
}
