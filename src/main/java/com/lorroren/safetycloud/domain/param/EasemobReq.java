/*
 * Single-field request set only through its constructor. For ids a and b the value is "a|b".
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 按编号查询环信账号。ids 为多个用户或群组编号，以 "|" 分隔。
 */
public class EasemobReq extends BaseReq {

	@HttpParamKV(key = "ids")
	private String ids;

	public EasemobReq(String ids) {
		this.ids = ids;
	}
}
