/*
 * Request for one device's footprint on a given date, sending the device id as optId, the date
 * string as dateParam and an optional offset from GMT.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class FootPrintReq extends BaseReq {

	@HttpParamKV(key = "optId")
	private String deviceId;

	@HttpParamKV(key = "dateParam")
	private String dateParam;

	/**
	 * Not set by the constructor, so it stays null unless setSecondsFromGMT is called.
	 */
	@HttpParamKV(key = "secondsFromGMT")
	private Integer secondsFromGMT;

	public FootPrintReq(String deviceId, String dateParam) {
		super();
		this.deviceId = deviceId;
		this.dateParam = dateParam;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDateParam() {
		return dateParam;
	}

	public void setDateParam(String dateParam) {
		this.dateParam = dateParam;
	}

	public Integer getSecondsFromGMT() {
		return secondsFromGMT;
	}

	public void setSecondsFromGMT(Integer secondsFromGMT) {
		this.secondsFromGMT = secondsFromGMT;
	}
}
