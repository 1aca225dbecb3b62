/*
 * Request for user information whose accounts string and query type come only from the
 * constructor, while locType is fixed at 2. A caller must already have joined each id and version
 * pair with "|" before passing accounts.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 查询用户信息。accounts 为 "编号,数据版本" 以 "|" 分隔，如 "a,0|b,0"；type 为查询方式（1 按编号）。
 */
public class UserInfoReq extends BaseReq {

	@HttpParamKV(key = "accounts")
	private String accounts;

	@HttpParamKV(key = "type")
	private Integer type;

	// 坐标类型，同其它带坐标的请求
	@HttpParamKV(key = "gType")
	private Integer locType = 2;

	public UserInfoReq(String accounts, Integer type) {
		this.accounts = accounts;
		this.type = type;
	}
}
