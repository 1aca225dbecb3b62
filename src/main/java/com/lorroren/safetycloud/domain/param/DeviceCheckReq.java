/*
 * Request carrying a single device MD5 value, sent under the key md5; the only constructor
 * requires it, so there is no no-argument form.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class DeviceCheckReq extends BaseReq {

	@HttpParamKV(key = "md5")
	private String deviceMD5;

	public DeviceCheckReq(String deviceMD5) {
		super();
		this.deviceMD5 = deviceMD5;
	}

	public String getDeviceMD5() {
		return deviceMD5;
	}

	public void setDeviceMD5(String deviceMD5) {
		this.deviceMD5 = deviceMD5;
	}
}
