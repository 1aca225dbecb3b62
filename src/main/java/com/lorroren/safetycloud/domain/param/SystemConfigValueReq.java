/*
 * Request carrying one string of configuration keys, set only by the constructor, so a caller
 * joins several keys with commas before building it.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 按 key 查询系统配置参数，多个 key 以 "," 分隔。
 */
public class SystemConfigValueReq extends BaseReq {

	@HttpParamKV(key = "keys")
	private String keys;

	public SystemConfigValueReq(String keys) {
		this.keys = keys;
	}
}
