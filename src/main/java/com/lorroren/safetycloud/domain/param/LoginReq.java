/*
 * Login parameters for two paths: a name, password and login type for account login, or an outside
 * id, login type, name and gender for third-party login. Each constructor fills only its own group
 * of fields and leaves the others null. deviceType and baiduUserId carry fixed defaults, 3 and
 * "3.3.3", which apply on either path unless a setter replaces them.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class LoginReq extends BaseReq {

	// 用户名
	@HttpParamKV(key = "loginname")
	private String loginName;

	@HttpParamKV(key = "password")
	private String password;

	/**
	 * Account login type, set by the three-argument constructor; distinct from
	 * thirdPartyLoginType, which is sent under the key type.
	 */
	@HttpParamKV(key = "loginType")
	private Integer loginType;

	// 设备类型
	@HttpParamKV(key = "deviceType")
	private Integer deviceType = 3;

	// 百度推送设备ID
	@HttpParamKV(key = "baiduUserId")
	private String baiduUserId = "3.3.3";

	// 第三方登录ID
	@HttpParamKV(key = "outId")
	private String thirdPartyId;

	// 第三方登录类型
	@HttpParamKV(key = "type")
	private Integer thirdPartyLoginType;

	// 第三方登录用户名称
	@HttpParamKV(key = "name")
	private String thirdPartyName;

	// 第三方登录用户性别
	@HttpParamKV(key = "gender")
	private Integer gender;

	/**
	 * Leaves every field null except the two defaults; callers using it fill the rest through
	 * setters.
	 */
	public LoginReq() {
	}

	/**
	 * Third-party login: the first argument goes out as outId and the second as type, while
	 * loginName, password and loginType stay null.
	 */
	public LoginReq(String userNo, Integer type, String name, Integer gender) {
		this.thirdPartyId = userNo;
		this.thirdPartyLoginType = type;
		this.thirdPartyName = name;
		this.gender = gender;
	}

	/**
	 * Account login with name, password and loginType; the third-party fields stay null.
	 */
	public LoginReq(String name, String psw, Integer loginType) {
		this.loginName = name;
		this.password = psw;
		this.loginType = loginType;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Integer getLoginType() {
		return loginType;
	}

	public void setLoginType(Integer loginType) {
		this.loginType = loginType;
	}

	public Integer getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(Integer deviceType) {
		this.deviceType = deviceType;
	}

	public String getBaiduUserId() {
		return baiduUserId;
	}

	public void setBaiduUserId(String baiduUserId) {
		this.baiduUserId = baiduUserId;
	}

	public String getThirdPartyId() {
		return thirdPartyId;
	}

	public void setThirdPartyId(String thirdPartyId) {
		this.thirdPartyId = thirdPartyId;
	}

	public Integer getThirdPartyLoginType() {
		return thirdPartyLoginType;
	}

	public void setThirdPartyLoginType(Integer thirdPartyLoginType) {
		this.thirdPartyLoginType = thirdPartyLoginType;
	}

	public String getThirdPartyName() {
		return thirdPartyName;
	}

	public void setThirdPartyName(String thirdPartyName) {
		this.thirdPartyName = thirdPartyName;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}
}
