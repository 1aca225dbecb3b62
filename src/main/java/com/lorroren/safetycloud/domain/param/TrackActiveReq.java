/*
 * Request for users' latest positions. ids is fixed at construction and locType has no setter, so
 * every instance carries coordinate type 2.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 查询用户最近的位置。ids 为以 "|" 分隔的多个用户编号。
 */
public class TrackActiveReq extends BaseReq {

	@HttpParamKV(key = "ids")
	private String ids;

	// 坐标类型，同其它带坐标的请求
	@HttpParamKV(key = "gType")
	private Integer locType = 2;

	public TrackActiveReq(String ids) {
		this.ids = ids;
	}
}
