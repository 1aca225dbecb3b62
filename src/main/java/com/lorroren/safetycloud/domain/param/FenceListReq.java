/*
 * Constructor-only request. The owner id goes out under the key id, and gType is always 2 because
 * locType has no setter.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 查询某个对象的围栏列表，或带上围栏编号查询一个围栏的详细。
 */
public class FenceListReq extends BaseReq {

	// 围栏所属对象的编号
	@HttpParamKV(key = "id")
	private String userId;

	// 电子围栏编号
	@HttpParamKV(key = "fenceId")
	private String fenceId;

	// 坐标类型，同其它带坐标的请求
	@HttpParamKV(key = "gType")
	private Integer locType = 2;

	/**
	 * fenceId stays null, which asks for the whole fence list.
	 */
	public FenceListReq(String userId) {
		this.userId = userId;
	}

	/**
	 * A non-null fenceId narrows the query to that one fence's detail.
	 */
	public FenceListReq(String userId, String fenceId) {
		this.userId = userId;
		this.fenceId = fenceId;
	}
}
