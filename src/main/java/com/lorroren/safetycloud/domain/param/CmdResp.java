/*
 * Response with one optional SMS command string. A null or empty cmd means there is nothing to
 * send.
 */
package com.lorroren.safetycloud.domain.param;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseResp;

/**
 * 指令结果。cmd 不为空时，需要用短信把它发给设备。
 */
public class CmdResp extends BaseResp {

	// 短信指令
	@JSONField(name = "cmd")
	private String cmd;

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
}
