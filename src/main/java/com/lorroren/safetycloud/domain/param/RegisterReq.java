/*
 * Holds the parameters for registering an account, which the class comment says also turns a guest
 * into a member. Every field is private with only a setter, and its HttpParamKV key is what names
 * it; loginName maps to "loginname" and userName to "name", so the key, not the Java name, is what
 * must stay in step.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 注册，也用于游客转会员。
 */
public class RegisterReq extends BaseReq {

	// 用户名（手机号）
	@HttpParamKV(key = "loginname")
	private String loginName;

	// 密码
	@HttpParamKV(key = "password")
	private String password;

	// 验证码
	@HttpParamKV(key = "verifyCode")
	private String verifyCode;

	// 注册类型
	@HttpParamKV(key = "registerType")
	private Integer registerType;

	// 姓名
	@HttpParamKV(key = "name")
	private String userName;

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setRegisterType(Integer registerType) {
		this.registerType = registerType;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
