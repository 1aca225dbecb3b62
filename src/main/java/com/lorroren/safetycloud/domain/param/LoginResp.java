/*
 * Response after a successful login, registration or device-bind login. It holds the user's id, ak
 * and profile basics, flags kept as received, and the upload interval in seconds. Only ak is
 * described as going on every later request, so it must be kept after login. Primitive int fields
 * read as 0 when their key is absent.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;

/**
 * 登录（注册、绑定设备登录）成功后返回的用户信息。
 */
public class LoginResp extends BaseResp {

	// 用户编号
	@JSONField(name = "id")
	private String userId;

	// 用户Ak，之后的请求都带上它
	@JSONField(name = "ak")
	private String ak;

	// 用户名称
	@JSONField(name = "cName")
	private String name;

	// 手机号
	@JSONField(name = "cTel")
	private String tel;

	// 头像
	@JSONField(name = "cAvatar")
	private String avatar;

	/**
	 * Kept as a string, so callers compare its text rather than a boolean.
	 */
	@JSONField(name = "isSuper")
	private String isSuper;

	// 资料是否已完善
	@JSONField(name = "hasFinished")
	private String hasFinished;

	// 位置上传间隔（秒）
	@JSONField(name = "interval")
	private int interval;

	/**
	 * Primitive int, so an absent key reads as 0.
	 */
	@JSONField(name = "isRegister")
	private int isRegister;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Keep this after login; later requests carry it.
	 */
	public String getAk() {
		return ak;
	}

	public void setAk(String ak) {
		this.ak = ak;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIsSuper() {
		return isSuper;
	}

	public void setIsSuper(String isSuper) {
		this.isSuper = isSuper;
	}

	public String getHasFinished() {
		return hasFinished;
	}

	public void setHasFinished(String hasFinished) {
		this.hasFinished = hasFinished;
	}

	/**
	 * In seconds; an absent key gives 0, which callers should not use as a timer period.
	 */
	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getIsRegister() {
		return isRegister;
	}

	public void setIsRegister(int isRegister) {
		this.isRegister = isRegister;
	}
}
