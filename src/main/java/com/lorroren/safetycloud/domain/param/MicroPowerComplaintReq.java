/*
 * Request filing a complaint text against one help record, sent under helpId and complaint; built
 * with the default constructor and filled through setters.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class MicroPowerComplaintReq extends BaseReq {

	@HttpParamKV(key = "helpId")
	private String helpId;

	@HttpParamKV(key = "complaint")
	private String complaint;

	public String getHelpId() {
		return helpId;
	}

	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	public String getComplaint() {
		return complaint;
	}

	public void setComplaint(String complaint) {
		this.complaint = complaint;
	}
}
