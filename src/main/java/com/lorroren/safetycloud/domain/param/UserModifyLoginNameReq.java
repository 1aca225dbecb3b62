/*
 * Parameters for changing the login phone number, filled through setters: the new number under key
 * "loginname", plus loginType, a verification code and the password. The keys loginname,
 * verifyCode and password are the same ones RegisterReq uses, so both requests name these values
 * alike.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 修改登录手机号。
 */
public class UserModifyLoginNameReq extends BaseReq {

	// 新用户名（手机号）
	@HttpParamKV(key = "loginname")
	private String loginName;

	// 登录类型
	@HttpParamKV(key = "loginType")
	private Integer loginType;

	// 验证码
	@HttpParamKV(key = "verifyCode")
	private String verifyCode;

	// 密码
	@HttpParamKV(key = "password")
	private String password;

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setLoginType(Integer loginType) {
		this.loginType = loginType;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
