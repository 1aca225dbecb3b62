/*
 * Decides the splash outcome once the app's base information has loaded. asyncObtainBaseInfo runs
 * three fetches in parallel and waits for all of them. Then, on the UI thread, LogicalProcess
 * picks the guide on first run, a stored ad if one is valid, or startLogin. startLogin replays the
 * saved credentials according to the saved login type. Every route ends in exactly one ISplashView
 * navigation call.
 */
package com.lorroren.safetycloud.ui.splash;

import bolts.Continuation;
import bolts.Task;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.domain.SplashAdvImg;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.SplashAdvImgDao;
import com.lorroren.safetycloud.domain.param.LoginResp;
import com.lorroren.safetycloud.ui.base.BasePresenter;
import com.lorroren.safetycloud.utils.PrefsUtils;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

public class SplashPresenter extends BasePresenter {

    private ISplashView splashView;
    private SplashAdvImgDao advImgDao;

    private static final String APP_FIRST_TIME_RUN = "app_first_time_run";

    public SplashPresenter(String netHandler, ISplashView splashView) {
        this.splashView = splashView;
        // Assigns the inherited network handler name used by the attemptLogin calls.
        this.netHandler = netHandler;
        this.advImgDao = new SplashAdvImgDao();
    }

    private void LogicalProcess(){
        //首先判断是否首次运行app
        if (PrefsUtils.getInstance().getBoolean(APP_FIRST_TIME_RUN, true)) {
            PrefsUtils.getInstance().put(APP_FIRST_TIME_RUN, false);
            splashView.gotoGuidePage();
        } else {
            // When a valid ad exists, login is deferred to the view, which calls startLogin after
            // the timeout, a skip or the ad page.
            SplashAdvImg vo = advImgDao.getValidAdvImg();
            if (vo != null) {
                splashView.showAdvImage(vo);
            } else {
                startLogin();
            }
        }
    }

    //异步加载系统必需信息
    public void asyncObtainBaseInfo() {

        // All three requests start at once; whenAll completes only after every one has finished.
        List<Task<?>> list = Arrays.<Task<?>>asList(asyncObtainServerAddr(), asyncObtainSystemParams(), asyncObtainAppAbility("2"));
        // Bolts continueWith runs whether or not any task failed, so navigation happens even if
        // base info could not be fetched.
        Task.whenAll(list).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {

                // The flag is set regardless of failures, because the tasks' results are not
                // inspected here.
                AppCache.getInstance().setObtainBaseInfo(true);

                LogicalProcess();

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void startLogin() {
        if (!AppCache.getInstance().getAutoLogin()) {
            splashView.gotoLoginPage();
        } else {
            String loginName = AppCache.getInstance().getLoginName();
            String password = AppCache.getInstance().getLoginPwd();
            Integer loginType = AppCache.getInstance().getLoginType();

            // isNoneBlank is true only if both strings are non-blank. Checking null first also
            // keeps the switch from unboxing a null Integer.
            if (loginType == null || !StringUtils.isNoneBlank(loginName, password)) {
                splashView.gotoLoginPage();
            } else {
                // Example: a saved type of 3 with a name and password goes to the third-party
                // login. An unlisted type such as 5 falls to default and shows the login page.
                switch (loginType) {
                    case 100:
                        attemptLogin(loginName, password, loginType, new CallBack<LoginResp>() {
                            @Override
                            public void onSuccess(LoginResp data) {
                                splashView.gotoMainPage();
                            }

                            @Override
                            public void onFail(MAException e) {
                                SCApplication.toast(e.getMessage());
                                splashView.gotoLoginPage();
                            }
                        });
                        break;
                    case 2:
                    case 3:
                    case 4:
                        attemptLoginThirdParty(loginName, loginType, password, 0, new CallBack<LoginResp>() {
                            @Override
                            public void onSuccess(LoginResp data) {
                                splashView.gotoMainPage();
                            }

                            @Override
                            public void onFail(MAException e) {
                                SCApplication.toast(e.getMessage());
                                splashView.gotoLoginPage();
                            }
                        });
                        break;
                    // Visitor login uses no saved credentials, yet it is reached only when a name
                    // and password were saved, because of the check above.
                    case 200:
                        attemptLoginVisitor(new CallBack<LoginResp>() {
                            @Override
                            public void onSuccess(LoginResp data) {
                                splashView.gotoMainPage();
                            }

                            @Override
                            public void onFail(MAException e) {
                                SCApplication.toast(e.getMessage());
                                splashView.gotoLoginPage();
                            }
                        });
                        break;
                    default:
                        splashView.gotoLoginPage();
                        break;
                }
            }
        }
    }
}
