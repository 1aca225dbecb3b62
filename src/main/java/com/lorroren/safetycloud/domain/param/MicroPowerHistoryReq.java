/*
 * Paging request for help history, sending the help id under the key id, plus historyOrNewest and
 * type. Unlike MessagePageReq, which sends the same keys, these two are Integers rather than
 * Strings, and unset fields stay null.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class MicroPowerHistoryReq extends BaseReq {

	@HttpParamKV(key = "id")
	private String helpId;

	@HttpParamKV(key = "historyOrNewest")
	private Integer historyOrNewest;

	@HttpParamKV(key = "type")
	private Integer type;

	public String getHelpId() {
		return helpId;
	}

	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	public Integer getHistoryOrNewest() {
		return historyOrNewest;
	}

	public void setHistoryOrNewest(Integer historyOrNewest) {
		this.historyOrNewest = historyOrNewest;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
