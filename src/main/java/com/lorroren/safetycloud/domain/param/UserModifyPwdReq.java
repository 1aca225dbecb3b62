/*
 * Request for changing a password. The old and new passwords are given only at construction and
 * have neither setters nor getters, so an instance cannot change after it is built.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 修改密码。
 */
public class UserModifyPwdReq extends BaseReq {

	// 旧密码
	@HttpParamKV(key = "oldPassword")
	private String oldPassword;

	// 新密码
	@HttpParamKV(key = "newPassword")
	private String newPassword;

	public UserModifyPwdReq(String oldPassword, String newPassword) {
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}
}
