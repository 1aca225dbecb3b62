/*
 * Device login-and-bind request. It carries the device md5, type and profile, plus the current
 * lon/lat. gType is always 2 since locType has no setter, so lon and lat must be given in that
 * coordinate type. The type goes out under the key spelled IRegType.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 用设备登录并绑定：设备的 md5、类型和资料，以及当前位置。
 */
public class LoginBindDeviceReq extends BaseReq {

	// 设备 md5
	@HttpParamKV(key = "md5")
	private String md5;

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
	private String tel;

	// 经度
	@HttpParamKV(key = "lon")
	private Double lon;

	// 纬度
	@HttpParamKV(key = "lat")
	private Double lat;

	// 坐标类型，同其它带坐标的请求
	@HttpParamKV(key = "gType")
	private Integer locType = 2;

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	/**
	 * Sent under IRegType; the key's spelling must match the server exactly.
	 */
	public void setRegType(Integer regType) {
		this.regType = regType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * Boxed, so a missing position stays null rather than 0.0.
	 */
	public void setLon(Double lon) {
		this.lon = lon;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}
}
