/*
 * Paged sign-in history request. The first page sets only the device id. Later pages also set a
 * base message id and a direction. The device goes out under optId and the base message under id.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

/**
 * 分页查询设备的签到记录。第一页只发送设备编号。
 */
public class MessageSignInHistoryReq extends BaseReq {

	// 设备编号
	@HttpParamKV(key = "optId")
	private String deviceId;

	// 分页基准消息编号
	@HttpParamKV(key = "id")
	private String messageId;

	// 翻页方向
	@HttpParamKV(key = "historyOrNewest")
	private Integer historyOrNewest;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * The message the next page is measured from, for example the last id on the current page.
	 */
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	/**
	 * Boxed, so the first page leaves it null.
	 */
	public void setHistoryOrNewest(Integer historyOrNewest) {
		this.historyOrNewest = historyOrNewest;
	}
}
