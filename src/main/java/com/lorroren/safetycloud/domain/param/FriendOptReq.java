/*
 * One request type covers all friend operations. Which fields are filled decides the operation.
 * The constructors cover common shapes, and setters adjust friendId, userId and dataVer afterward.
 * type has no setter and can be set only through the (String, Integer) constructor.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 好友操作：添加、删除、邀请、分享、修改昵称、转让设备和查询好友列表。
 */
public class FriendOptReq extends BaseReq {

	// 好友编号
	@HttpParamKV(key = "friendId")
	private String friendId;

	// 用户编号：分享的对象，或设备的新所有者
	@HttpParamKV(key = "userId")
	private String userId;

	// 邀请类型：1 发送邀请，2 直接添加
	@HttpParamKV(key = "type")
	private Integer type;

	// 数据版本
	@HttpParamKV(key = "dataVer")
	private String dataVer;

	/**
	 * All fields null; use setters to fill the ones the operation needs.
	 */
	public FriendOptReq() {
	}

	/**
	 * For operations that need only the friend, such as removal.
	 */
	public FriendOptReq(String friendId) {
		this.friendId = friendId;
	}

	/**
	 * Sets friendId and invitation type. A call with a literal null second argument is ambiguous
	 * with the (String, String) overload and will not compile without a cast.
	 */
	public FriendOptReq(String friendId, Integer type) {
		this.friendId = friendId;
		this.type = type;
	}

	/**
	 * Sets friendId and userId for sharing with, or transferring a device to, that user.
	 */
	public FriendOptReq(String friendId, String userId) {
		this.friendId = friendId;
		this.userId = userId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDataVer(String dataVer) {
		this.dataVer = dataVer;
	}
}
