/*
 * Paging request for messages: a message id sent as id, a historyOrNewest marker and a type, all
 * plain Strings. Having only the default constructor, it is filled through setters, and any field
 * left unset stays null.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class MessagePageReq extends BaseReq {

	@HttpParamKV(key = "id")
	private String messageId;

	@HttpParamKV(key = "historyOrNewest")
	private String historyOrNewest;

	@HttpParamKV(key = "type")
	private String type;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getHistoryOrNewest() {
		return historyOrNewest;
	}

	public void setHistoryOrNewest(String historyOrNewest) {
		this.historyOrNewest = historyOrNewest;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
