/*
 * Holds an environment number and a server type for a server address config request, each tagged
 * with an HttpParamKV key; env goes out under the key environment.
 */
package com.lorroren.safetycloud.domain.param;

import com.lorroren.safetycloud.base.http.HttpParamKV;
import com.lorroren.safetycloud.domain.base.BaseReq;

public class ServerAddressConfigReq extends BaseReq {
    @HttpParamKV(key = "environment")
    private Integer env;
    /**
     * Starts at 1 unless setServerType replaces it.
     */
    @HttpParamKV(key = "serverType")
    private Integer serverType = 1;

    public Integer getEnv() {
        return env;
    }

    public void setEnv(Integer env) {
        this.env = env;
    }

    public Integer getServerType() {
        return serverType;
    }

    public void setServerType(Integer serverType) {
        this.serverType = serverType;
    }
}
