/*
 * Request carrying a trait switch, an id code and a trait type under keys of the same names. It
 * has only the default constructor and no defaults, so a field not set through its setter stays
 * null.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class MicroPowerUpdateInfoReq extends BaseReq {

	@HttpParamKV(key = "traitSwitch")
	private Integer traitSwitch;

	@HttpParamKV(key = "idCode")
	private String idCode;

	@HttpParamKV(key = "traitType")
	private String traitType;

	public Integer getTraitSwitch() {
		return traitSwitch;
	}

	public void setTraitSwitch(Integer traitSwitch) {
		this.traitSwitch = traitSwitch;
	}

	public String getTraitType() {
		return traitType;
	}

	public void setTraitType(String traitType) {
		this.traitType = traitType;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}
}
