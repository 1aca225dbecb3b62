/*
 * Plain holder for a data version string and a result string, with no JSON key mapping, so
 * property names follow the fields.
 */
package com.lorroren.safetycloud.domain.param;

public class DataVerResp {
	private String dataVer;
	private String result;

	public String getDataVer() {
		return dataVer;
	}

	public void setDataVer(String dataVer) {
		this.dataVer = dataVer;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
