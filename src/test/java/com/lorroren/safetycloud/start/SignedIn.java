package com.lorroren.safetycloud.start;

import static org.junit.Assert.assertTrue;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.LoginResp;
import com.lorroren.safetycloud.ui.login.LoginPresenter;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A user signed in to the app, as the login screen signs one in: its presenter logs in with phone and password
 * against the backend stand-in (which the test has pointed the app at and given the account), and the app then
 * fetches the user's own profile into its cache.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /** Logs in and waits until the app has merged the account's own profile (its user number) into its cache. */
    public static void logIn(String phone, String password) {
        // a fresh start of the app: it has not fetched the base info (AppCache outlives a test's application)
        AppCache.getInstance().setObtainBaseInfo(false);
        AtomicReference<Object> done = new AtomicReference<>();
        new LoginPresenter().attemptLogin(phone, password, 100, new CallBack<LoginResp>() {
            @Override
            public void onSuccess(LoginResp data) {
                done.set(data);
            }

            @Override
            public void onFail(MAException e) {
                done.set(e);
            }
        });
        Screens.until(() -> done.get() != null && profileMerged());
        assertTrue("login: " + done.get(), done.get() instanceof LoginResp);
    }

    /**
     * The stand-in afresh, the app pointed at it, an account with its watch 小宝 (13800000001) bound, and that account
     * logged in; returns the watch.
     */
    public static CloudState.User withABoundWatch() {
        BackendStandIn.reset();
        AppServerSetting.write();
        CloudState state = BackendStandIn.state();
        CloudState.User me = state.addAccount("13700000001", "secret1", "测试用户");
        CloudState.User watch = state.addDevice(me, "0F1E2D3C4B5A", 2, "小宝", "13800000001");
        logIn("13700000001", "secret1");
        return watch;
    }

    private static boolean profileMerged() {
        UserInfo me = AppCache.getInstance().getCurUserInfo();
        return me != null && me.getPinanCode() != null;
    }
}
