/*
 * Write-only request whose fields reach the request only through their HttpParamKV keys, not their
 * Java names. Callers set just the profile values to change and leave the rest null. The object
 * has no getters, so data flows one way, from caller to the request builder. userId goes out under
 * the key id and selects whose profile is edited. Renaming a key here without changing the server
 * side breaks that field silently.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 修改用户（或成员、设备）资料。只发送设置过的字段，key 与 UserInfo 的 JSON key 相同。
 */
public class ChangeUserInfoReq extends BaseReq {

	// 用户编号
	@HttpParamKV(key = "id")
	private String userId;

	// 姓名
	@HttpParamKV(key = "cName")
	private String name;

	// 手机号
	@HttpParamKV(key = "cTel")
	private String tel;

	// 性别
	@HttpParamKV(key = "guaGender")
	private Integer guaGender;

	// 头像
	@HttpParamKV(key = "cAvatar")
	private String avatar;

	// 生日
	@HttpParamKV(key = "dBirthday")
	private String birthday;

	// 详细地址
	@HttpParamKV(key = "cAddr")
	private String address;

	// 第一紧急联系人姓名
	@HttpParamKV(key = "cFirstConName")
	private String firstConName;

	// 第一紧急联系人电话
	@HttpParamKV(key = "cFirstConTel")
	private String firstConTel;

	// 血型
	@HttpParamKV(key = "cBloodType")
	private String bloodType;

	// 病历信息
	@HttpParamKV(key = "cMedicalHistory")
	private String medicalHistory;

	/**
	 * Sent as id. Without it the request carries no target, even if every other field is set.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * Boxed Integer, so an untouched gender stays null rather than becoming 0, which would look
	 * like a real value.
	 */
	public void setGuaGender(Integer guaGender) {
		this.guaGender = guaGender;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Passed on as a string unchanged; no date format is checked here.
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setFirstConName(String firstConName) {
		this.firstConName = firstConName;
	}

	public void setFirstConTel(String firstConTel) {
		this.firstConTel = firstConTel;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public void setMedicalHistory(String medicalHistory) {
		this.medicalHistory = medicalHistory;
	}
}
