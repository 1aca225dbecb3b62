/*
 * Sends a registration request through the shared HTTP loader and turns the raw response into a
 * callback for the activity. A response counts as success only when its state equals 2 and its
 * result text is non-blank. The result is then parsed as JSON into a login response, passed to the
 * inherited post-login step and handed to onSuccess. Any other state, or a blank result, becomes
 * onFail with the server message; transport failures pass their exception straight through.
 */
package com.lorroren.safetycloud.ui.register;

import com.alibaba.fastjson.JSON;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpHandler;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.http.MAResponse;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.LoginResp;
import com.lorroren.safetycloud.domain.param.RegisterReq;
import com.lorroren.safetycloud.ui.base.BasePresenter;
import com.lorroren.safetycloud.utils.StringUtils;

public class RegisterPresenter extends BasePresenter {

    public void register(String TAG, RegisterReq param, final CallBack<LoginResp> callBack) {
        HttpLoader.getInstance().register(TAG, param, new HttpHandler() {
            @Override
            public void success(MAResponse resp) {
                if (resp.getState() == 2 && StringUtils.isNotBlank(resp.getResult())) {
                    LoginResp loginResp = JSON.parseObject(resp.getResult(), LoginResp.class);
                    // This runs before onSuccess, so the activity moves to the main screen only
                    // after the inherited login handling has finished.
                    doSomethingAfterLoginSuccess(loginResp);
                    callBack.onSuccess(loginResp);
                } else {
                    callBack.onFail(new MAException(resp.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }
}
