/*
 * Drives HttpLoader through a whole account: it asks for a verify code, registers with the code
 * BackendStandIn recorded for the phone, then logs in with the right password and with a wrong
 * one. Each call hands its answer to an Answers object, and await() idles the main looper until
 * that answer arrives, so each step sees the account state the previous one left.
 */
package com.lorroren.safetycloud.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.domain.param.LoginReq;
import com.lorroren.safetycloud.domain.param.LoginResp;
import com.lorroren.safetycloud.domain.param.RegisterReq;
import com.lorroren.safetycloud.domain.param.VerifyCodeReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpLoader against the backend stand-in: register an account, log in with it, and a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class HttpLoaderAccountTest {

    @Before
    public void pointTheAppAtTheStandIn() {
        // Runs before the test, so every request below goes to BackendStandIn.
        AppServerSetting.write();
    }

    @Test
    public void registerThenLogIn() {
        // The number is 139 followed by the nanosecond clock modulo 10^8, which is up to eight
        // digits with no zero padding, so repeated runs rarely pick a phone already registered.
        String phone = "139" + (System.nanoTime() % 100000000L);
        Answers sent = new Answers();
        HttpLoader.getInstance().obtainVerifyCode(null, new VerifyCodeReq(phone, 1, 1), sent.asCallBack());
        sent.await();

        RegisterReq register = new RegisterReq();
        register.setLoginName(phone);
        register.setPassword("secret1");
        // Register needs the code the backend issued for this phone, read here from its state.
        register.setVerifyCode(BackendStandIn.state().lastVerifyCode(phone));
        Answers registered = new Answers();
        HttpLoader.getInstance().register(null, register, registered);
        // The test takes state 2 as register's success answer.
        assertEquals(2, registered.await().response.get().getState());

        Answers loggedIn = new Answers();
        HttpLoader.getInstance().attemptLogin(new LoginReq(phone, "secret1", 1), new Parameter(), loggedIn);
        MAResponse response = loggedIn.await().response.get();
        assertTrue(response.isSuccess());
        LoginResp resp = JSON.parseObject(response.getResult(), LoginResp.class);
        assertEquals(phone, resp.getTel());
        assertNotNull(resp.getAk());

        Answers wrong = new Answers();
        HttpLoader.getInstance().attemptLogin(new LoginReq(phone, "nope", 1), new Parameter(), wrong);
        MAResponse refused = wrong.await().response.get();
        // A refused login still comes back through success() with a response, since await() would
        // throw on fail(); only isSuccess() and the message tell it apart.
        assertFalse(refused.isSuccess());
        assertFalse(refused.getMessage().isEmpty());
    }
}
