/*
 * Request for a verification code whose account, account type and purpose are all fixed by the
 * constructor. There are no setters, so asking for a code with a different purpose or account
 * needs a new instance.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 获取验证码。type：1 注册，2 找回密码，3 修改手机号。
 */
public class VerifyCodeReq extends BaseReq {

	// 账号（手机号）
	@HttpParamKV(key = "account")
	private String account;

	// 账号类型：1 手机号
	@HttpParamKV(key = "accountType")
	private Integer accountType;

	// 验证码用途
	@HttpParamKV(key = "type")
	private Integer type;

	public VerifyCodeReq(String account, Integer accountType, Integer type) {
		this.account = account;
		this.accountType = accountType;
		this.type = type;
	}
}
