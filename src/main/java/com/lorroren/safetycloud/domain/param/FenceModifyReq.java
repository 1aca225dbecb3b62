/*
 * Request that renames one fence. All three fields are needed to name the owner, the fence and the
 * new name. The owner id goes out under the key id.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 修改围栏名称。
 */
public class FenceModifyReq extends BaseReq {

	// 围栏所属对象的编号
	@HttpParamKV(key = "id")
	private String userId;

	// 电子围栏编号
	@HttpParamKV(key = "fenceId")
	private String fenceId;

	// 电子围栏名称
	@HttpParamKV(key = "name")
	private String fenceName;

	/**
	 * Sent as id, not userId.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setFenceId(String fenceId) {
		this.fenceId = fenceId;
	}

	public void setFenceName(String fenceName) {
		this.fenceName = fenceName;
	}
}
