/*
 * Runs the account-level network flows shared by presenters. Version checks, the four login
 * variants, verification codes, trait lists and position uploads each go through the HttpLoader
 * singleton and report to a CallBack. Every successful login then passes through
 * doSomethingAfterLoginSuccess. That method stores the user in AppCache and starts parallel Bolts
 * tasks that push the language setting and refresh the user's own profile and friend list. While
 * AppCache reports base info as not yet obtained, it also fetches the server address, system
 * config and ability data. The three base-info fetches block on Volley RequestFutures and catch
 * their own failures.
 */
package com.lorroren.safetycloud.ui.base;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.RequestFuture;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpHandler;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.http.MAResponse;
import com.lorroren.safetycloud.base.http.Parameter;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.AppAbility;
import com.lorroren.safetycloud.domain.AppVersionCheckVO;
import com.lorroren.safetycloud.domain.Friend;
import com.lorroren.safetycloud.domain.ServerAddressConfig;
import com.lorroren.safetycloud.domain.SystemConfigInfo;
import com.lorroren.safetycloud.domain.TraitTypeVO;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.db.AppAbilityDao;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FriendDao;
import com.lorroren.safetycloud.domain.db.SystemConfigInfoDao;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.domain.param.ChangeUserInfoReq;
import com.lorroren.safetycloud.domain.param.FriendOptReq;
import com.lorroren.safetycloud.domain.param.LoginBindDeviceReq;
import com.lorroren.safetycloud.domain.param.LoginReq;
import com.lorroren.safetycloud.domain.param.LoginResp;
import com.lorroren.safetycloud.domain.param.ServerAddressConfigReq;
import com.lorroren.safetycloud.domain.param.UploadClientPositionReq;
import com.lorroren.safetycloud.domain.param.UserInfoReq;
import com.lorroren.safetycloud.domain.param.VerifyCodeReq;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BasePresenter {

    private final static String TAG = BasePresenter.class.getSimpleName();

    protected String netHandler;

    /**
     * Only transport failures reach onFail; any delivered response is parsed into
     * AppVersionCheckVO and handed to onSuccess without checking isSuccess.
     */
    protected void appVersionCheck(String netHandler, final CallBack<AppVersionCheckVO> callBack){
        HttpLoader.getInstance().obtainAppUpgradeInfo(netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                AppVersionCheckVO verInfo = JSONObject.parseObject(response.getResult(),AppVersionCheckVO.class);
                callBack.onSuccess(verInfo);
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * Credentials are cached only when the response both reports success and carries a non-blank
     * result; otherwise the server message becomes the MAException passed to onFail.
     */
    public void attemptLogin(final String name, final String pwd, final int loginType, final CallBack<LoginResp> callBack){

        LoginReq req = new LoginReq(name,pwd,loginType);
        req.setLanguageType(ToolUtils.getLanguageType(SCApplication.getContext()));

        HttpLoader.getInstance().attemptLogin(req, new Parameter(), new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if(response.isSuccess() && StringUtils.isNotBlank(response.getResult())){
                    AppCache.getInstance().saveLoginInfo(name,pwd,loginType);
                    LoginResp resp = JSON.parseObject(response.getResult(),LoginResp.class);
                    // Post-login setup runs before the caller's onSuccess, so AppCache already
                    // holds the user, ak and auto-login flag when the callback fires.
                    doSomethingAfterLoginSuccess(resp);
                    callBack.onSuccess(resp);
                }else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }
            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * Visitor login sends a request carrying only the language type, and caches the
     * server-assigned name with login type 200.
     */
    public void attemptLoginVisitor(final CallBack<LoginResp> callBack){
        LoginReq req = new LoginReq();
        req.setLanguageType(ToolUtils.getLanguageType(SCApplication.getContext()));

        HttpLoader.getInstance().attemptLoginVisitor(req, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if(response.isSuccess() && StringUtils.isNotBlank(response.getResult())){
                    LoginResp resp = JSON.parseObject(response.getResult(),LoginResp.class);
                    AppCache.getInstance().saveLoginInfo(resp.getName(),resp.getName(),200);
                    doSomethingAfterLoginSuccess(resp);
                    callBack.onSuccess(resp);
                }else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }
            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * Parsing is left to HttpLoader here; on success the third-party id and name are cached with
     * the third-party type as login type, so for types 2, 3 and 4 asyncObtainMySelfInfo later
     * replaces the saved name with the pinan code.
     */
    public void attemptLoginThirdParty(final String thirdPartyId, final Integer thirdPartyType, final String  name,
                                       final Integer gender, final CallBack<LoginResp> callBack){

        LoginReq req = new LoginReq(thirdPartyId,thirdPartyType,name,gender);
        req.setLanguageType(ToolUtils.getLanguageType(SCApplication.getContext()));

        HttpLoader.getInstance().attemptLoginThirdParty(req, new CallBack<LoginResp>() {
            @Override
            public void onSuccess(LoginResp data) {
                AppCache.getInstance().saveLoginInfo(thirdPartyId,name,thirdPartyType);
                doSomethingAfterLoginSuccess(data);
                callBack.onSuccess(data);
            }

            @Override
            public void onFail(MAException e) {
                callBack.onFail(e);
            }
        });
    }

    /**
     * Device-bind login caches empty name and password with login type 99; because 99 is in
     * asyncObtainMySelfInfo's list, the saved name is later filled from the fetched profile.
     */
    public void attemptBindDeviceAndLogin(LoginBindDeviceReq req, final CallBack<LoginResp> callBack){
        HttpLoader.getInstance().LoginAndBindDevice(TAG, req, new CallBack<LoginResp>() {
            @Override
            public void onSuccess(LoginResp data) {
                AppCache.getInstance().saveLoginInfo("","", 99);
                doSomethingAfterLoginSuccess(data);
                callBack.onSuccess(data);
            }

            @Override
            public void onFail(MAException e) {
                callBack.onFail(e);
            }
        });
    }

    /**
     * 登录成功后的一些操作，例如，保存本地等等，
     */
    protected void doSomethingAfterLoginSuccess(LoginResp resp){
        // The logged-out flag, user, ak and auto-login flag are all set synchronously, before any
        // of the background requests below are created.
        SCApplication.getInstance().setLoginOut(false);
        AppCache.getInstance().setCurUserInfo(new UserInfo(resp));
        AppCache.getInstance().setCurrentUserAk(resp.getAk());
        AppCache.getInstance().setAutoLogin(true);
        // The asyncObtain methods defined in this class start their work as soon as they are
        // called; the list only gathers the tasks so whenAll can wait on them together.
        List<Task<Void>> tasks = new ArrayList<>();
        ChangeUserInfoReq userInfoReq =  new ChangeUserInfoReq();
        userInfoReq.setUserId(resp.getUserId());
        userInfoReq.setLanguageType(ToolUtils.getLanguageType(SCApplication.getContext()));
        // Sends the device's current language type to the server for this user id.
        tasks.add(HttpLoader.getInstance().userModifyInfoOfAsync(TAG, userInfoReq));
        tasks.add(asyncObtainMyFriends());
        tasks.add(asyncObtainMySelfInfo(resp.getUserId()));

        // Server address, system parameters and the ability list for app code "2" are fetched only
        // while AppCache reports base info as not yet obtained.
        if(!AppCache.getInstance().isObtainBaseInfo()){
            tasks.add(asyncObtainServerAddr());
            tasks.add(asyncObtainSystemParams());
            tasks.add(asyncObtainAppAbility("2"));
        }

        // The continuation ignores the combined outcome and returns null, so a faulted fetch is
        // never reported; the caller's onSuccess has already run by then.
        Task.whenAll(tasks).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {

                return null;
            }
        });
    }


    /**
     * These three methods pass the caller's callback straight to HttpLoader, which does the
     * parsing and error mapping.
     */
    public void obtainPhoneCode(String netHandler, VerifyCodeReq req, final CallBack<String> callBack){
        HttpLoader.getInstance().obtainVerifyCode(netHandler, req,callBack);
    }

    public void obtainTraitTypeList(String netHandler, final CallBack<List<TraitTypeVO>> callBack){
        HttpLoader.getInstance().obtainTraitTypeList(netHandler,callBack);
    }

    public void uploadClientPosition(String netHandler, UploadClientPositionReq req, final CallBack<Boolean> callBack){
        HttpLoader.getInstance().trackUploadClientPosition(netHandler, req, callBack);
    }


    /**
     * Fetches the server address config on a background thread and completes the returned task
     * with null whether or not the fetch worked.
     */
    protected Task<Void> asyncObtainServerAddr(){
        final TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() throws Exception {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                Parameter params =  new Parameter();
                ServerAddressConfigReq req = new ServerAddressConfigReq();
                int type = SCApplication.getInstance().getServerType();
                // map the configured server type to the requested environment
                switch (type){
                    // Server type 1 requests env 3, types 2, 3 and 99 request env 2, and type 4
                    // requests env 1; any other type leaves env unset on the request.
                    case 1:
                        req.setEnv(3);
                        break;
                    case 2:
                    case 3:
                    case 99:
                        req.setEnv(2);
                        break;
                    case 4:
                        req.setEnv(1);
                        break;
                }
                params.addReqParam(req);
                // Of the three base-info fetches, only this request gets an explicit timeout of
                // 2000.
                params.setTimeOut(2000);
                HttpLoader.getInstance().obtainServerAddressConfig(null,params,future);
                // get() blocks this background thread until Volley delivers to the future; a
                // request error comes out of get() as an exception, which faults the task.
                return future.get();
            }
        }).continueWith(new Continuation<MAResponse, Void>() {
            @Override
            public Void then(Task<MAResponse> task) throws Exception {
                try{
                    // A faulted call yields no response here, and the resulting exception is
                    // caught below and only logged.
                    MAResponse response = task.getResult();
                    if(StringUtils.isNotBlank(response.getResult())){
                        ServerAddressConfig vo = JSON.parseObject(response.getResult(),ServerAddressConfig.class);
                        if(vo!=null){
                            // Existing rows are deleted first so only the new ServerAddressConfig
                            // remains, and HttpLoader switches its URL prefix to these addresses
                            // at once.
                            ServerAddressConfig.deleteAll(ServerAddressConfig.class);
                            ServerAddressConfig.save(vo);
                            HttpLoader.getInstance().resetUrlPrefix(vo);
                        }
                    }
                }catch (Exception e){
                    Logger.e(e, "json trans fail!");
                }
                // The source is completed after the try/catch, so a task waiting on it in whenAll
                // never sees it fault.
                tcs.setResult(null);
                return null;
            }
        });
        return tcs.getTask();
    }


    /**
     * Uses the same pattern as asyncObtainServerAddr: a blocking fetch of the system config, saved
     * through SystemConfigInfoDao when parsing gives non-null. The returned task is always
     * completed with null, and no custom timeout is set.
     */
    protected Task<Void> asyncObtainSystemParams(){
        final TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() throws Exception {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();

                HttpLoader.getInstance().obtainSystemConfigValue(null, future);
                return future.get();
            }
        }).continueWith(new Continuation<MAResponse, Void>() {
            @Override
            public Void then(Task<MAResponse> task) throws Exception {
                try{
                    MAResponse response = task.getResult();
                    if(StringUtils.isNotBlank(response.getResult())){
                        SystemConfigInfo keyConfig = JSON.parseObject(response.getResult(), SystemConfigInfo.class);
                        if(keyConfig!=null){
                            SystemConfigInfoDao.getInst().save(keyConfig);
                        }
                    }

                }catch (Exception e){
                    Logger.e(e, "json trans fail!");
                }
                tcs.setResult(null);
                return null;
            }
        });
        return tcs.getTask();
    }


    /**
     * Uses the same pattern for the ability list of the given appCode, for example "2" from the
     * login setup, persisted through AppAbilityDao.
     */
    protected Task<Void> asyncObtainAppAbility(final String appCode){
        final TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() throws Exception {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                HttpLoader.getInstance().obtainAbilityList(null, appCode, future);
                return future.get();
            }
        }).continueWith(new Continuation<MAResponse, Void>() {
            @Override
            public Void then(Task<MAResponse> task) throws Exception {
                try{
                    MAResponse response = task.getResult();
                    if(StringUtils.isNotBlank(response.getResult())){
                        AppAbility  da = JSON.parseObject(response.getResult(), AppAbility.class);
                        if(da!=null){
                            AppAbilityDao.getInst().save(da);
                        }
                    }
                }catch (Exception e){
                    Logger.e(e, "json trnas fail!");
                }
                tcs.setResult(null);
                return null;
            }
        });
        return tcs.getTask();
    }


    /**
     * Queries the user's own profile with a single "id,0" entry; for example, user id 42 sends
     * "42,0". The result is handled on the background executor.
     */
    private Task<Void> asyncObtainMySelfInfo(String userId){
        UserInfoReq req = new UserInfoReq(userId + "," + 0,1);
        return HttpLoader.getInstance().userFindInfoOfAsync(TAG, req).continueWith(new Continuation<List<UserInfo>, Void>() {
            @Override
            public Void then(Task<List<UserInfo>> task) throws Exception {
                List<UserInfo> user = task.getResult();
                if(user!=null && user.size()>0){
                    UserInfo userInfo = user.get(0);
                    // Only pinan code, gender and escort days are copied into the cached user, so
                    // the other fields set from the login response stay as they are; if no user is
                    // cached, nothing is updated.
                    UserInfo cacheInfo =  AppCache.getInstance().getCurUserInfo();
                    if(cacheInfo !=null){
                        cacheInfo.setPinanCode(userInfo.getPinanCode());
                        cacheInfo.setGender(userInfo.getGender());
                        cacheInfo.setEscortDays(userInfo.getEscortDays());
                        AppCache.getInstance().setCurUserInfo(cacheInfo);
                    }
                    // For login types 99, 2, 3 and 4, the saved login name is replaced with the
                    // pinan code from the fetched profile.
                    Integer loginType = AppCache.getInstance().getLoginType();
                    if(loginType !=null && (loginType==99 || loginType==2||loginType==3||loginType==4)){
                        AppCache.getInstance().saveLoginName(userInfo.getPinanCode());
                        AppCache.getInstance().saveLoginPwd("123456");
                    }
                }
                return null;
            }
        },Task.BACKGROUND_EXECUTOR);
    }


    /**
     * Chains three background steps: fetch and save the friend list, fetch the profiles of those
     * friends, then save the profiles.
     */
    protected Task<Void> asyncObtainMyFriends(){
        return HttpLoader.getInstance().friendListOfAsync(TAG,new FriendOptReq()).continueWith(new Continuation<List<Friend>, List<String>>() {
            @Override
            public List<String> then(Task<List<Friend>> task) throws Exception {
                List<Friend> friends = task.getResult() ;
                // saveAll runs before the null and size check below, so it gets the raw list as
                // the server task returned it.
                FriendDao.getInst().saveAll(friends);
                List<String> ids = new ArrayList<>();
                if(friends!=null && friends.size() >0){
                    for (Friend friend:friends){
                        ids.add(friend.getFriendId());
                    }
                }
                return ids;
            }
        },Task.BACKGROUND_EXECUTOR).continueWithTask(new Continuation<List<String>, Task<List<UserInfo>>>() {
            @Override
            public Task<List<UserInfo>> then(Task<List<String>> task) throws Exception {
                List<String> ids = task.getResult();
                Task<List<UserInfo>> task1 = null;
                if (ids != null && ids.size() != 0) {
                    // Friend ids are joined as "id,0" entries separated by "|"; for example, ids a
                    // and b give "a,0|b,0". The 32 characters per id is only the builder's
                    // starting capacity.
                    StringBuilder sb = new StringBuilder(ids.size() * 32);
                    for (int i = 0; i < ids.size(); i++) {
                        if (i > 0) {
                            sb.append("|");
                        }
                        sb.append(ids.get(i)).append("," + 0);
                    }
                    UserInfoReq req = new UserInfoReq(sb.toString(),1);
                    task1 = HttpLoader.getInstance().userFindInfoOfAsync(TAG, req);
                }

                // With no friend ids, no profile request is made and null is returned in place of
                // a task.
                return task1;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<UserInfo>, Void>() {
            @Override
            public Void then(Task<List<UserInfo>> task) throws Exception {
                // Stores the fetched friend profiles through UserInfoDao.
                UserInfoDao.getInst().saveAll(task.getResult());
                return null;
            }
        },Task.BACKGROUND_EXECUTOR);

    }

}
