/*
 * Password-reset request. The account, its type, the verification code and the new password are
 * all set one by one through setters. accountType is boxed, so an unset type stays null rather
 * than 0.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 找回密码：账号、验证码和新密码。
 */
public class FindPasswordReq extends BaseReq {

	// 账号（手机号）
	@HttpParamKV(key = "account")
	private String account;

	// 账号类型：1 手机号
	@HttpParamKV(key = "accountType")
	private Integer accountType;

	// 验证码
	@HttpParamKV(key = "verifyCode")
	private String verifyCode;

	// 新密码
	@HttpParamKV(key = "password")
	private String password;

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * The type says how to read account; 1 means a mobile number.
	 */
	public void setAccountType(Integer accountType) {
		this.accountType = accountType;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	/**
	 * The new password to store, sent as given with no hashing here.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
}
