/*
 * Parameters for uploading the phone's position, built through setters. The same object serves
 * SOS, check-in and similar uploads by changing sos, with optId and type naming the object the
 * upload concerns. locType has no setter and always stays 2, while any boxed field a caller does
 * not set remains null.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 上传手机的位置，也用于 SOS、报平安和签到。
 */
public class UploadClientPositionReq extends BaseReq {

	// 经度
	@HttpParamKV(key = "lon")
	private Double lon;

	// 纬度
	@HttpParamKV(key = "lat")
	private Double lat;

	// 上传类型：1 SOS，3 蓝牙签到等
	@HttpParamKV(key = "sos")
	private Integer sos;

	// 操作对象编号
	@HttpParamKV(key = "optId")
	private String optId;

	// 操作对象类型
	@HttpParamKV(key = "type")
	private Integer type;

	// 地址内容
	@HttpParamKV(key = "content")
	private String content;

	// 坐标类型，同其它带坐标的请求
	@HttpParamKV(key = "gType")
	private Integer locType = 2;

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public void setSos(Integer sos) {
		this.sos = sos;
	}

	public void setOptId(String optId) {
		this.optId = optId;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
