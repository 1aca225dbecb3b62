/*
 * Registers a device and binds it to the current user. The serial goes out under sn and the type
 * under IRegType. The device phone goes out under cTel even though the field is named
 * deviceTelephone. The profile keys match the user JSON keys, so renaming a key on either side
 * breaks the mapping.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 注册设备并绑定到当前用户。资料字段的 key 与 UserInfo 的 JSON key 相同。
 */
public class RegisterDeviceReq extends BaseReq {

	// 设备序列号（md5）
	@HttpParamKV(key = "sn")
	private String sn;

	// 设备类型
	@HttpParamKV(key = "IRegType")
	private Integer regType;

	// 名称
	@HttpParamKV(key = "cName")
	private String name;

	// 昵称
	@HttpParamKV(key = "nickname")
	private String nickname;

	// 设备电话
	@HttpParamKV(key = "cTel")
	private String deviceTelephone;

	// 第一紧急联系人姓名
	@HttpParamKV(key = "cFirstConName")
	private String firstConName;

	// 第一紧急联系人电话
	@HttpParamKV(key = "cFirstConTel")
	private String firstConTel;

	// 性别
	@HttpParamKV(key = "guaGender")
	private Integer guaGender;

	/**
	 * The device serial, given as its md5.
	 */
	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setRegType(Integer regType) {
		this.regType = regType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Sent under cTel, the same key used for a user's phone.
	 */
	public void setDeviceTelephone(String deviceTelephone) {
		this.deviceTelephone = deviceTelephone;
	}

	public void setFirstConName(String firstConName) {
		this.firstConName = firstConName;
	}

	public void setFirstConTel(String firstConTel) {
		this.firstConTel = firstConTel;
	}

	/**
	 * Boxed so an unset gender stays null rather than 0.
	 */
	public void setGuaGender(Integer guaGender) {
		this.guaGender = guaGender;
	}
}
