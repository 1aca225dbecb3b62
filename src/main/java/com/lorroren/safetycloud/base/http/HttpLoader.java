/*
 * Sends the app's HTTP requests to its backend and turns the replies into domain objects or plain
 * strings for callers. A single, lazily created instance picks a set of server prefixes from the
 * application's server type, then lets a cached server configuration replace most of them. Each
 * endpoint URL is concatenated from those prefixes when its request is built, so a later reset
 * affects only requests built afterwards. Most methods fill a Parameter with a URL and a request
 * object, pass it to the inherited setPostRequest, and in an HttpHandler turn the MAResponse into
 * CallBack.onSuccess or onFail. The *OfAsync variants block a Bolts background thread on a Volley
 * RequestFuture and expose the parsed value through a TaskCompletionSource. cmdCustomerCmd instead
 * posts multipart form data through its own OkHttp client.
 */
package com.lorroren.safetycloud.base.http;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.AddressVO;
import com.lorroren.safetycloud.domain.ClockAlarmVO;
import com.lorroren.safetycloud.domain.FenceVO;
import com.lorroren.safetycloud.domain.Friend;
import com.lorroren.safetycloud.domain.GroupDetail;
import com.lorroren.safetycloud.domain.GroupMemberResp;
import com.lorroren.safetycloud.domain.MessageCategoryVO;
import com.lorroren.safetycloud.domain.MessageVO;
import com.lorroren.safetycloud.domain.MicroPowerCountVO;
import com.lorroren.safetycloud.domain.MicroPowerHelpDetailVO;
import com.lorroren.safetycloud.domain.MicroPowerHistoryVO;
import com.lorroren.safetycloud.domain.MicroPowerTopListVO;
import com.lorroren.safetycloud.domain.PayInfoVO;
import com.lorroren.safetycloud.domain.ProductDetailVO;
import com.lorroren.safetycloud.domain.ProductListVO;
import com.lorroren.safetycloud.domain.ServerAddressConfig;
import com.lorroren.safetycloud.domain.TrackActiveVO;
import com.lorroren.safetycloud.domain.TrackAlarmInfoVO;
import com.lorroren.safetycloud.domain.TrackHistoryVO;
import com.lorroren.safetycloud.domain.TraitTypeVO;
import com.lorroren.safetycloud.domain.UserContactVO;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.VibrateVO;
import com.lorroren.safetycloud.domain.base.BaseReq;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.ServerAddressConfigDao;
import com.lorroren.safetycloud.domain.param.BloodPressureLastDataResp;
import com.lorroren.safetycloud.domain.param.BloodPressureStatDataResp;
import com.lorroren.safetycloud.domain.param.ChangeUserInfoReq;
import com.lorroren.safetycloud.domain.param.ClockOptReq;
import com.lorroren.safetycloud.domain.param.CmdReq;
import com.lorroren.safetycloud.domain.param.CmdResp;
import com.lorroren.safetycloud.domain.param.DataVerResp;
import com.lorroren.safetycloud.domain.param.DeviceCheckReq;
import com.lorroren.safetycloud.domain.param.DeviceStatusFallDownResp;
import com.lorroren.safetycloud.domain.param.DeviceStatusLocationResp;
import com.lorroren.safetycloud.domain.param.DeviceStatusPositionResp;
import com.lorroren.safetycloud.domain.param.DeviceStatusReq;
import com.lorroren.safetycloud.domain.param.EasemobGroupAccountResp;
import com.lorroren.safetycloud.domain.param.EasemobReq;
import com.lorroren.safetycloud.domain.param.EasemobUserAccountResp;
import com.lorroren.safetycloud.domain.param.FeedbackReq;
import com.lorroren.safetycloud.domain.param.FenceHistoryReq;
import com.lorroren.safetycloud.domain.param.FenceListReq;
import com.lorroren.safetycloud.domain.param.FenceModifyReq;
import com.lorroren.safetycloud.domain.param.FenceOptReq;
import com.lorroren.safetycloud.domain.param.FindPasswordReq;
import com.lorroren.safetycloud.domain.param.FootPrintReq;
import com.lorroren.safetycloud.domain.param.FootPrintResp;
import com.lorroren.safetycloud.domain.param.FriendOptReq;
import com.lorroren.safetycloud.domain.param.GroupAddMemberReq;
import com.lorroren.safetycloud.domain.param.GroupCreateReq;
import com.lorroren.safetycloud.domain.param.GroupDelMemberReq;
import com.lorroren.safetycloud.domain.param.GroupDelReq;
import com.lorroren.safetycloud.domain.param.GroupDetailReq;
import com.lorroren.safetycloud.domain.param.GroupMemberReq;
import com.lorroren.safetycloud.domain.param.GroupMyselfReq;
import com.lorroren.safetycloud.domain.param.GroupMyselfResp;
import com.lorroren.safetycloud.domain.param.GroupUpdateInfoReq;
import com.lorroren.safetycloud.domain.param.GroupUpdateRescueReq;
import com.lorroren.safetycloud.domain.param.HealthSetThresholdReq;
import com.lorroren.safetycloud.domain.param.HeartRateLastDataResp;
import com.lorroren.safetycloud.domain.param.HeartRateStatDataResp;
import com.lorroren.safetycloud.domain.param.LoginBindDeviceReq;
import com.lorroren.safetycloud.domain.param.LoginReq;
import com.lorroren.safetycloud.domain.param.LoginResp;
import com.lorroren.safetycloud.domain.param.LoveTelReq;
import com.lorroren.safetycloud.domain.param.LoveTelResp;
import com.lorroren.safetycloud.domain.param.MessageOptReq;
import com.lorroren.safetycloud.domain.param.MessagePageReq;
import com.lorroren.safetycloud.domain.param.MessageSignInHistoryReq;
import com.lorroren.safetycloud.domain.param.MicroPowerAcceptHelpResp;
import com.lorroren.safetycloud.domain.param.MicroPowerCommentReq;
import com.lorroren.safetycloud.domain.param.MicroPowerComplaintReq;
import com.lorroren.safetycloud.domain.param.MicroPowerHistoryReq;
import com.lorroren.safetycloud.domain.param.MicroPowerNeedHelpResp;
import com.lorroren.safetycloud.domain.param.MicroPowerSeekHelpReq;
import com.lorroren.safetycloud.domain.param.MicroPowerSeekHelpResp;
import com.lorroren.safetycloud.domain.param.MicroPowerUpdateInfoReq;
import com.lorroren.safetycloud.domain.param.ModelSmsReq;
import com.lorroren.safetycloud.domain.param.PayCreateOrderReq;
import com.lorroren.safetycloud.domain.param.RegisterDeviceReq;
import com.lorroren.safetycloud.domain.param.RegisterReq;
import com.lorroren.safetycloud.domain.param.ShareTokenResp;
import com.lorroren.safetycloud.domain.param.SilenceOptReq;
import com.lorroren.safetycloud.domain.param.SilenceResp;
import com.lorroren.safetycloud.domain.param.SleepDataStatResp;
import com.lorroren.safetycloud.domain.param.SportDataStatResp;
import com.lorroren.safetycloud.domain.param.SportHourDataStatResp;
import com.lorroren.safetycloud.domain.param.StatDataReq;
import com.lorroren.safetycloud.domain.param.SystemConfigValueReq;
import com.lorroren.safetycloud.domain.param.TrackActiveReq;
import com.lorroren.safetycloud.domain.param.TrackHistoryListReq;
import com.lorroren.safetycloud.domain.param.TrackHistoryReq;
import com.lorroren.safetycloud.domain.param.TrackMarkReq;
import com.lorroren.safetycloud.domain.param.TrackUploadDevicePosReq;
import com.lorroren.safetycloud.domain.param.UploadClientPositionReq;
import com.lorroren.safetycloud.domain.param.UserHealthInfoReq;
import com.lorroren.safetycloud.domain.param.UserInfoReq;
import com.lorroren.safetycloud.domain.param.UserModifyLoginNameReq;
import com.lorroren.safetycloud.domain.param.UserModifyPwdReq;
import com.lorroren.safetycloud.domain.param.VerifyCodeReq;
import com.lorroren.safetycloud.domain.param.VibrateOptReq;
import com.lorroren.safetycloud.domain.param.WhitelistOptReq;
import com.lorroren.safetycloud.domain.param.WhitelistsResp;
import com.lorroren.safetycloud.event.SystemEvent;
import com.lorroren.safetycloud.utils.StringUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends IHttpLoader, which supplies both setPostRequest overloads used throughout. One takes a
 * Parameter, a netHandler tag and an HttpHandler and delivers the reply through success or fail.
 * The other takes the tag, the Parameter and a RequestFuture that a background thread can block
 * on.
 */
public class HttpLoader extends IHttpLoader {

    /**
     * 用户注册协议
     */
    public static final String REG_PROTOCOL = "http://app.example/pinganhuzhu/reg-protocol.html";

    /**
     * 日志标签
     */
    private static final String TAG = "HttpLoader";
    /**
     * Host root without a service path. Only the constructor, when deriving httpUrlPrefix, and
     * getHealthReportUrl read it, and resetUrlPrefix never changes it, so the health report page
     * stays on the server-type host even after a config reset.
     */
    private String baseUrlPrefix = "";
    /**
     * Every API endpoint path is appended to this prefix, which ends in a slash; for example the
     * login URL is this value + "account/login.action". It starts as baseUrlPrefix + "/safecloud/"
     * and resetUrlPrefix may replace it with the config's app server.
     */
    private String httpUrlPrefix = "";
    /**
     * Base for the shared web pages such as the help centre; resetUrlPrefix may replace it with
     * the config's web share server.
     */
    private String shareWebUrl = "";
    /**
     * Image keys are appended to this prefix in getImgFullUrl; resetUrlPrefix may replace it with
     * the config's image server.
     */
    private String httpImgPrefix = "";
    private String upgradeFullUrl = "";//安装包下载地址
    /**
     * Base for the file-service requests in this class: the upload token, gray image creation,
     * system config values and server address lookup. resetUrlPrefix may replace it with the
     * config's upload server.
     */
    private String httpFileosUrl = "";//文件服务器地址前缀
    private String httpConfigUrl = "";//下级服务器配置地址前缀
    /**
     * Keeps this initial value when the server type matches no case, is overwritten for types 1 to
     * 4, and is never changed by resetUrlPrefix.
     */
    private String appVersionCheckUrl = "http://app.example/android.html";//版本检测地址
    /**
     * Same for every server type and never reset; getQRCodePrefix returns it as is.
     */
    private String httpQRPrefix = "http://app.example/index.html";//二维码分享地址前缀
    /**
     * Used only by cmdCustomerCmd for its hand-built multipart request; every other request goes
     * through setPostRequest or HttpRequestManager.
     */
    private final OkHttpClient httpClient = new OkHttpClient();

    /**
     * 记录异常日志
     */
    @Override
    void showLog(String exMsg, Throwable ex) {
        // Forwards exMsg as the log message together with the throwable; cmdCustomerCmd calls this
        // with an empty message when its network call fails.
        Logger.e(ex, exMsg);
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialization runs that construction once even when several threads call getInstance at the
     * same moment.
     */
    private static class HttpLoaderHolder {
        private final static HttpLoader INSTANCE = new HttpLoader();
    }

    /**
     * All callers share this instance and therefore its URL prefixes. The first call runs the
     * constructor, which needs SCApplication.getInstance() to be ready.
     */
    public static HttpLoader getInstance() {
        return HttpLoaderHolder.INSTANCE;
    }

    /**
     * Instance field initializers run before the constructor body wherever they appear in the
     * class, so this DAO exists by the time the constructor reads the cached config.
     */
    private ServerAddressConfigDao serverAddressConfigDao = new ServerAddressConfigDao();

    private HttpLoader() {
        // The server type selects a whole set of prefixes at once. Any value other than 1 to 4
        // goes to default and keeps the empty-string initial values, so endpoint URLs would be
        // bare paths such as "account/login.action" unless the cached config fills them in.
        int tag = SCApplication.getInstance().getServerType();
        switch (tag) {
            case 1: {
                // In every case httpUrlPrefix is derived from baseUrlPrefix, so the two share a
                // host until resetUrlPrefix replaces httpUrlPrefix alone.
                baseUrlPrefix = "http://203.0.113.10:8080";
                httpUrlPrefix = baseUrlPrefix + "/safecloud/";
                httpImgPrefix = "http://img-test.example/";
                upgradeFullUrl = "http://download.example/test/sshome2.apk";
                httpFileosUrl = "http://203.0.113.20:8080/fileos/";
                httpConfigUrl = "http://203.0.113.20:8080/fileos/";
                appVersionCheckUrl = "http://app.example/test/android_inHouse.html";
                shareWebUrl = "http://203.0.113.10:8080/websafe/";
                break;
            }
            case 2: {
                baseUrlPrefix = "http://203.0.113.20:8080";
                httpUrlPrefix = baseUrlPrefix + "/safecloud/";
                httpImgPrefix = "http://img-test.example/";
                upgradeFullUrl = "http://download.example/test/sshome2.apk";
                httpFileosUrl = "http://203.0.113.20:8080/fileos/";
                httpConfigUrl = "http://203.0.113.20:8080/fileos/";
                appVersionCheckUrl = "http://app.example/test/android_inHouse.html";
                shareWebUrl = "http://203.0.113.20:8080/websafe/";
                break;
            }
            case 3: { //沙箱测试环境
                baseUrlPrefix = "http://203.0.113.30:8080";
                httpUrlPrefix = baseUrlPrefix + "/safecloud/";
                httpImgPrefix = "http://img-test.example/";
                upgradeFullUrl = "http://download.example/test/sshome2.apk";
                httpFileosUrl = "http://203.0.113.20:8080/fileos/";
                httpConfigUrl = "http://203.0.113.20:8080/fileos/";
                appVersionCheckUrl = "http://app.example/test/android_inHouse_sandbox.html";
                shareWebUrl = "http://sandbox-share.example:8080/websafe/";
                break;
            }
            case 4: {
                baseUrlPrefix = "http://203.0.113.40";
                httpUrlPrefix = baseUrlPrefix + "/safecloud/";
                httpImgPrefix = "http://img-pro.example/";
                upgradeFullUrl = "http://apk.example/ssHome2.apk";
                httpFileosUrl = "http://203.0.113.50:8080/fileos/";
                httpConfigUrl = "http://203.0.113.50:8080/fileos/";
                appVersionCheckUrl = "http://app.example/appstore/android.html";
                shareWebUrl = "http://203.0.113.30/websafe/";
                break;
            }
            // Keeps the field initializers: empty prefixes plus the preset version-check and QR
            // addresses.
            default:
                break;
        }

        //用缓存的服务器配置覆盖默认地址
        ServerAddressConfig config = serverAddressConfigDao.getConfig();
        // Has to run after the switch, because resetUrlPrefix passes the current field values as
        // the defaults, and those must be the per-type values by then.
        if (config != null) {
            resetUrlPrefix(config);
        }

        // Logger is set up with this class's tag once the prefixes are settled; later Logger calls
        // in this class log through it.
        Logger.init(TAG);
    }

    /**
     * Replaces the five server-dependent prefixes from config, passing each current value to
     * StringUtils.blankToDefaultValue as the default. baseUrlPrefix, appVersionCheckUrl,
     * upgradeFullUrl and httpQRPrefix are left alone. Endpoint URLs are concatenated as each
     * request is built, so requests already built keep the old prefix and only later ones use the
     * new values. A null config changes nothing.
     */
    public void resetUrlPrefix(ServerAddressConfig config) {
        if (config != null) {
            this.httpUrlPrefix = StringUtils.blankToDefaultValue(config.getAppServer(), httpUrlPrefix);
            this.httpImgPrefix = StringUtils.blankToDefaultValue(config.getImgServer(), httpImgPrefix);
            this.httpFileosUrl = StringUtils.blankToDefaultValue(config.getUploadServer(), httpFileosUrl);
            this.httpConfigUrl = StringUtils.blankToDefaultValue(config.getNextConfServer(), httpConfigUrl);
            this.shareWebUrl = StringUtils.blankToDefaultValue(config.getWebShareServer(), shareWebUrl);
        }
    }

    public String getAppVersionCheckUrl() {
        return appVersionCheckUrl;
    }

    /**
     * Fixed address, independent of server type and of any config reset.
     */
    public String getAudioUrl() {
        return "http://audio.example/";
    }

    public String getShareWebUrl() {
        return shareWebUrl;
    }

    //帮助中心
    public String getHelpCenterUrl() {
        // The page base follows shareWebUrl and therefore moves with resetUrlPrefix; the ver and
        // appCode query values are the same on every call.
        return shareWebUrl + "/app_help/help.html?ver=3.3.3&appCode=304";
    }

    //健康周报页面
    public String getHealthReportUrl(String optId, String dateParam) {
        // Built from baseUrlPrefix, which resetUrlPrefix never changes. optId and dateParam are
        // appended as given, without encoding, so callers must pass URL-safe values. For example,
        // optId "12" yields base + "/weekly/health.html?optId=12&appCode=304&dateParam=" followed
        // by dateParam.
        return baseUrlPrefix + "/weekly/health.html?optId=" + optId + "&appCode=304&dateParam=" + dateParam;
    }

    public String getQRCodePrefix() {
        return httpQRPrefix;
    }

    public String getBaseUrlPrefix() {
        // Despite the name, this returns httpUrlPrefix, the host plus service path that a config
        // may have replaced, not baseUrlPrefix.
        return this.httpUrlPrefix;
    }

    public String getImgFullUrl(String imgUrl) {
        // Original-size, non-gray URL; width and height of 0 skip the resize query.
        return getImgFullUrl(imgUrl, 0, 0);
    }

    /**
     * 获取图片全路径
     *
     * @param imgUrl "uid.xxx.png"
     * @param width  图片宽度 0为原图大小
     * @param height 图片高度 0为原图大小
     * @return String 完整的图片url
     */
    public String getImgFullUrl(String imgUrl, int width, int height) {
        return getImgFullUrl(imgUrl, width, height, false);
    }

    /**
     * @param imgUrl  "uid.xxx.png"
     * @param width   图片宽度 0为原图大小
     * @param height  图片高度 0为原图大小
     * @param isGrayI 是否取灰度图
     * @return String 完整的图片url
     */
    public String getImgFullUrl(String imgUrl, int width, int height, boolean isGrayI) {
        // A blank key returns null rather than a bare prefix, so image loaders calling this must
        // handle null.
        if (StringUtils.isBlank(imgUrl)) {
            return null;
        }
        StringBuffer sb = new StringBuffer(256);
        sb.append(httpImgPrefix).append(imgUrl);
        if (isGrayI) {
            // The gray marker goes directly after the key and before any query; key "a.png"
            // becomes prefix + "a.png-gray".
            sb.append("-gray");
        }
        // Both sizes must be positive to add the resize query. Width 120 with height 80 ends the
        // URL in "?imageView2/1/w/120/h/80", while width 120 with height 0 adds nothing and leaves
        // the original-size URL.
        if (width > 0 && height > 0) {
            sb.append("?imageView2/1/w/").append(width).append("/h/").append(height);
        }
        Log.d(TAG, "imageUrl:" + sb.toString());
        return sb.toString();
    }

    /**
     * 检查版本升级（使用volley 异步请求）
     *
     * @param netHandler 当前网络请求的标识，可以发送Task和取消Task
     * @param handler    请求成功失败的回调函数
     */
    public void obtainAppUpgradeInfo(String netHandler, HttpHandler handler) {

        Parameter params = new Parameter();
        // In the shown code only this request sets a retry count; the other requests leave the
        // Parameter as constructed.
        params.setRetryTime(3);
        // Goes to the per-server-type version check address, which a server config reset never
        // changes.
        params.addRequestUrl(getAppVersionCheckUrl());
        // An empty BaseReq serves as the request object when the endpoint needs no dedicated
        // request type; many methods below do the same.
        params.addReqParam(new BaseReq());
        setPostRequest(params, netHandler, handler);
    }

    /******************
     * 公共功能
     ******************/

    public String getMessageFullUrl(String optId, String optType) {
        // Builds a link rather than sending anything. With optId "7" and optType "3" the result is
        // httpUrlPrefix + "message/adapturl.action?optId=7&optType=3". The values are appended
        // unencoded, so they must already be URL-safe.
        StringBuilder sb = new StringBuilder(httpUrlPrefix);
        sb.append("message/adapturl.action")
                .append("?")
                .append("optId=").append(optId)
                .append("&")
                .append("optType=").append(optType);

        return sb.toString();
    }

    public void getQiniuToken(Parameter params, HttpHandler handler) {
        // The caller supplies params, so anything it has already put into them is sent along. The
        // request carries a null netHandler and goes to the file-service prefix, not
        // httpUrlPrefix.
        params.addRequestUrl(httpFileosUrl + "qnUpload/getToken.action");
        params.addReqParam(new BaseReq());
        setPostRequest(params, null, handler);
    }

    public void createGrayImage(String qiniuImgName, HttpHandler handler){
        // Sends the stored image key as the "key" field to the file service; the reply goes to
        // handler without any interpretation here.
        Parameter params = new Parameter();
        params.addParam("key", qiniuImgName);
        params.addRequestUrl(httpFileosUrl + "qnUpload/toGrayImage.action");
        params.addReqParam(new BaseReq());
        setPostRequest(params, null, handler);
    }

    //下载图片并保存在本地sd卡
    public void downloadImage(String imageKey, final CallBack<String> callBack) {
        // The URL is built without resize or gray suffix, and a blank imageKey gives a null URL.
        // Max width and height of 0 tell Volley's ImageRequest to decode at full size, and RGB_565
        // uses two bytes per pixel instead of the four of ARGB_8888.
        ImageRequest request = new ImageRequest(getInstance().getImgFullUrl(imageKey),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        try {
                            // Each download writes a new file under SCApplication.SDCardPath(),
                            // named from the current millisecond count plus ".jpg".
                            String imageSDCardPath = SCApplication.SDCardPath() + (System.currentTimeMillis() + ".jpg");
                            FileOutputStream out = new FileOutputStream(imageSDCardPath);
                            try {
                                // The bitmap is encoded as PNG, for which Android ignores the
                                // quality argument, so 90 has no effect; the file keeps the ".jpg"
                                // name chosen above.
                                response.compress(Bitmap.CompressFormat.PNG, 90, out);
                                out.flush();
                            } finally {
                                // close sits in finally, so the file is released even when
                                // compress or flush throws; the outer catch then reports the
                                // failure.
                                out.close();
                            }
                            // The caller receives the absolute saved path only after the stream
                            // has been flushed and closed.
                            callBack.onSuccess(imageSDCardPath);
                        } catch (Exception e) {
                            Log.e(TAG, "", e);
                            // Any exception, including a failure to open the path, is logged, and
                            // the caller gets a fixed message instead of the cause.
                            callBack.onFail(new MAException("Save Image Fail!"));
                        }
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The Volley error is wrapped with its own message, which can be null when the
                // error carries none.
                callBack.onFail(new MAException(error.getMessage()));
            }
        });

        // The request is queued through HttpRequestManager under TAG, not setPostRequest, so none
        // of the MAResponse handling used elsewhere applies to images.
        HttpRequestManager.addRequest(request, TAG);
    }


    /**
     * 获取广告图片列表
     *
     * @param netHandler 当前网络请求的标识，可以发送Task和取消Task
     * @param handler    请求成功失败的回调函数
     */
    public void obtainAdvImgs(String netHandler, HttpHandler handler) {
        Parameter params = new Parameter();
        // The raw reply goes to the caller's handler; only the request is built here.
        params.addRequestUrl(httpUrlPrefix + "adInfo/getAdInfo.action");
        params.addReqParam(new BaseReq());
        setPostRequest(params, netHandler, handler);
    }

    /******************
     * 账号管理
     ******************/
    public void attemptLogin(LoginReq req, Parameter params, HttpHandler handler) {
        // Uses the caller's Parameter, so anything already put into it travels with req, and sends
        // no netHandler tag.
        params.addRequestUrl(httpUrlPrefix + "account/login.action");
        params.addReqParam(req);
        setPostRequest(params, null, handler);
    }

    /**
     * 登录并绑定新设备
     */
    public void LoginAndBindDevice(String netHandler, LoginBindDeviceReq req, final CallBack<LoginResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "account/deviceRegister.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // Success needs three things: the server flag, a non-blank result, and a non-null
                // LoginResp from parsing it. If any is missing, control falls through to the
                // single onFail below.
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    LoginResp resp = JSONObject.parseObject(response.getResult(), LoginResp.class);
                    if (resp != null) {
                        callBack.onSuccess(resp);
                        return;
                    }
                }
                // Reached both for failures the server reports and for a result that parsed to
                // null; either way the server's message is passed on.
                callBack.onFail(new MAException(response.getMessage()));
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * 账户登出
     */
    public void attemptLogout() {
        Parameter params = new Parameter();
        // Fire-and-forget: both handler methods are empty, so neither the server's answer nor a
        // network error reaches the caller.
        params.addRequestUrl(httpUrlPrefix + "account/logout.action");
        params.addReqParam(new BaseReq());
        setPostRequest(params, null, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
            }

            @Override
            public void fail(MAException ex) {
            }
        });
    }

    /**
     * 找回密码
     */
    public void accountFindPwd(String netHandler, FindPasswordReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "account/findPassword.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {

            @Override
            public void success(MAResponse response) {
                // On success the caller gets the server's message text; the result field is not
                // read.
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 游客登录
     */
    public void attemptLoginVisitor(LoginReq req, HttpHandler handler) {
        // Unlike attemptLogin, this builds its own Parameter; the raw reply goes to handler.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "account/visitorLogin.action");
        params.addReqParam(req);
        setPostRequest(params, null, handler);
    }

    /**
     * 第三方登录
     */
    public void attemptLoginThirdParty(LoginReq req, final CallBack<LoginResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "account/updateThirdPartyLogin.action");
        params.addReqParam(req);
        setPostRequest(params, null, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // A result that parses to null is still handed to onSuccess here, whereas
                // LoginAndBindDevice checks for null and reports failure.
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    LoginResp resp = JSON.parseObject(response.getResult(), LoginResp.class);
                    callBack.onSuccess(resp);
                } else {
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
     * Latest blood pressure reading for one device: the device id is sent as "optId" next to an
     * empty BaseReq. Success needs the server flag and a non-blank result; otherwise the server
     * message becomes the failure.
     */
    public void bloodPressureLastData(String netHandler, String deviceId, final CallBack<BloodPressureLastDataResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "bloodPressure/getLatestData.action");
        params.addReqParam(new BaseReq());
        params.addParam("optId", deviceId);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    BloodPressureLastDataResp bpResp = JSON.parseObject(response.getResult(), BloodPressureLastDataResp.class);
                    callBack.onSuccess(bpResp);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * Footprint data comes back as one FootPrintResp object; a failed flag or a blank result fails
     * with the server message.
     */
    public void bloodPressureFootPrint(String netHandler, FootPrintReq req, final CallBack<FootPrintResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "bloodPressure/getFootprint.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    FootPrintResp resp = JSON.parseObject(response.getResult(), FootPrintResp.class);
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });

    }

    /**
     * Uses the V2 statistics endpoint, which bloodPressureStatDataOfAsync also builds on its own,
     * so a change to one URL needs the same change in the other.
     */
    public void bloodPressureStatData(String netHandler, StatDataReq req, final CallBack<BloodPressureStatDataResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "bloodPressure/getStatisticsDataV2.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    BloodPressureStatDataResp resp = JSON.parseObject(response.getResult(), BloodPressureStatDataResp.class);
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * Runs the request on a Bolts background thread that blocks on future.get() until Volley
     * delivers, then parses on the background executor and completes tcs. The returned task never
     * carries an error. If the request throws, task.getResult() is null and the task completes
     * with null, just as it does for a blank result. isSuccess is not checked, so any non-blank
     * result is parsed.
     */
    public Task<BloodPressureStatDataResp> bloodPressureStatDataOfAsync(final String netHandler, final StatDataReq req) {
        final TaskCompletionSource<BloodPressureStatDataResp> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() throws Exception {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                Parameter params = new Parameter();
                params.addRequestUrl(httpUrlPrefix + "bloodPressure/getStatisticsDataV2.action");
                params.addReqParam(req);
                // The blocking future.get() that follows is the reason this runs inside
                // callInBackground instead of on the caller's thread.
                setPostRequest(netHandler,params,future);
                return future.get();
            }
        }).continueWith(new Continuation<MAResponse, BloodPressureStatDataResp>() {
            @Override
            public BloodPressureStatDataResp then(Task<MAResponse> task) throws Exception {
                MAResponse response = task.getResult();
                BloodPressureStatDataResp resp = null;
                if ( response != null && StringUtils.isNotBlank(response.getResult()) ) {
                    resp = JSON.parseObject(response.getResult(), BloodPressureStatDataResp.class);
                }
                // Callers see tcs.getTask(), completed here; the value returned from then only
                // feeds the continuation task, which nothing reads.
                tcs.setResult(resp);
                return resp;
            }
        },Task.BACKGROUND_EXECUTOR);

        return tcs.getTask();
    }

    /**
     * Heart rate footprint: same request shape and success rule as bloodPressureFootPrint, against
     * the heartRate path.
     */
    public void heartRateFootPrint(String netHandler, FootPrintReq req, final CallBack<FootPrintResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "heartRate/getFootprint.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    FootPrintResp resp = JSON.parseObject(response.getResult(), FootPrintResp.class);
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });

    }

    /**
     * Uses the heart rate statistics endpoint without a V2 suffix; heartRateStatDataOfAsync builds
     * the same URL separately.
     */
    public void heartRateStatData(String netHandler, StatDataReq req, final CallBack<HeartRateStatDataResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "heartRate/getStatisticsData.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    HeartRateStatDataResp resp = JSON.parseObject(response.getResult(), HeartRateStatDataResp.class);
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * Same blocking pattern as bloodPressureStatDataOfAsync. A thrown request, a null response and
     * a blank result all complete the task with null.
     */
    public Task<HeartRateStatDataResp> heartRateStatDataOfAsync(final String netHandler, final StatDataReq req) {
        final TaskCompletionSource<HeartRateStatDataResp> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() throws Exception {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                Parameter params = new Parameter();
                params.addRequestUrl(httpUrlPrefix + "heartRate/getStatisticsData.action");
                params.addReqParam(req);
                setPostRequest(netHandler,params,future);
                return future.get();
            }
        }).continueWith(new Continuation<MAResponse, HeartRateStatDataResp>() {
            @Override
            public HeartRateStatDataResp then(Task<MAResponse> task) throws Exception {
                MAResponse response = task.getResult();
                HeartRateStatDataResp resp = null;
                if ( response != null && StringUtils.isNotBlank(response.getResult()) ) {
                    resp = JSON.parseObject(response.getResult(), HeartRateStatDataResp.class);
                }
                tcs.setResult(resp);
                return resp;
            }
        },Task.BACKGROUND_EXECUTOR);

        return tcs.getTask();
    }

    /**
     * Device id goes as "optId"; success needs the server flag and a non-blank result, which is
     * parsed as one HeartRateLastDataResp.
     */
    public void heartRateLastData(String netHandler, String deviceId, final CallBack<HeartRateLastDataResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "heartRate/getLatestData.action");
        params.addReqParam(new BaseReq());
        params.addParam("optId", deviceId);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    HeartRateLastDataResp bpResp = JSON.parseObject(response.getResult(), HeartRateLastDataResp.class);
                    callBack.onSuccess(bpResp);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * Sends the heart rate thresholds in req as a device command; on success the caller gets the
     * server message, not a result object.
     */
    public void hearthCmdHRThresholdSet(String netHandler, HealthSetThresholdReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "healthCmd/sendHeartRate.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * Blood pressure counterpart of hearthCmdHRThresholdSet, with the same success rule.
     */
    public void hearthCmdBPThresholdSet(String netHandler, HealthSetThresholdReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "healthCmd/sendBloodPressure.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }


    /******************
     * 用户管理
     ******************/

    /**
     * 修改用户信息
     */
    public void userModifyInfo(String netHandler, ChangeUserInfoReq req, final CallBack<String> callBack) {
        // Profile changes travel in ChangeUserInfoReq; the success path passes on only the server
        // message.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "user/modifyUserInfo.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * Completes with null whether the request succeeded, failed on the server or threw, so the
     * task only tells the caller that the attempt has finished, not how it went.
     */
    public Task<Void> userModifyInfoOfAsync(final String netHandler, final ChangeUserInfoReq req) {
        final TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() throws Exception {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                Parameter params = new Parameter();
                params.addRequestUrl(httpUrlPrefix + "user/modifyUserInfo.action");
                params.addReqParam(req);
                setPostRequest(netHandler,params,future);
                return future.get();
            }
        }).continueWith(new Continuation<MAResponse, Void>() {
            @Override
            public Void then(Task<MAResponse> task) throws Exception {
                tcs.setResult(null);
                return null;
            }
        },Task.BACKGROUND_EXECUTOR);
        return tcs.getTask();
    }

    /**
     * 修改用户登陆名
     */
    public void userModifyLoginName(String netHandler, UserModifyLoginNameReq req, final CallBack<String> callBack) {
        // Success hands the server message to the caller; the result field is ignored.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "user/changeLoginName.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.message);
                } else {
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
     * 修改密码
     */
    public void userModifyPwd(String netHandler, UserModifyPwdReq req, final CallBack<String> callBack) {
        // Same success rule as userModifyLoginName, against the change-password endpoint.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "user/changePassword.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.message);
                } else {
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
     * 批量验证用户注册信息
     *
     * @param tels 需验证的电话-多个
     */
    public void userContactsCheck(String netHandler, String tels, final CallBack<List<UserContactVO>> callBack) {
        // All numbers travel as one "tels" string field, and the reply is parsed as an array of
        // UserContactVO, so a caller can match several contacts in one call.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "user/checkContacts.action");
        params.addReqParam(new BaseReq());
        params.addParam("tels", tels);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    List<UserContactVO> vos = JSONObject.parseArray(
                            response.result, UserContactVO.class);
                    callBack.onSuccess(vos);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * 设置不可见（可见）
     */
    public void userSetInvisible(String netHandler, final Integer type, final CallBack<String> callBack) {
        // type is unboxed with intValue() before anything is sent, so a null type throws on the
        // caller's thread and no request goes out.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "user/setInvisible.action");
        params.addReqParam(new BaseReq());
        params.addParam("type", type.intValue());
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // A null callBack is allowed here: the request is still sent and the answer is
                // dropped.
                if (callBack != null) {
                    if (response.isSuccess()) {
                        callBack.onSuccess(response.message);
                    } else {
                        callBack.onFail(new MAException(response.message));
                    }
                }
            }

            @Override
            public void fail(MAException ex) {
                if (callBack != null) {
                    callBack.onFail(ex);
                }
            }
        });
    }

    /**
     * 查询用户健康信息
     */
    public void userHealthInfo(String netHandler, final UserHealthInfoReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        // On success the raw result JSON string is handed back unparsed, leaving its structure to
        // the caller.
        params.addRequestUrl(httpUrlPrefix + "user/findHealthInfo.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    callBack.onSuccess(response.result);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * 查询用户信息
     */
    public void userFindInfo(String netHandler, UserInfoReq req, final CallBack<List<UserInfo>> callBack) {
        Parameter params = new Parameter();
        // V2 endpoint; the result is parsed as an array, so the caller receives a list even when
        // the request asks about a single user.
        params.addRequestUrl(httpUrlPrefix + "user/findUserInfoV2.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    List<UserInfo> vos = JSONObject.parseArray(
                            response.result, UserInfo.class);
                    callBack.onSuccess(vos);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * 查询用户信息
     */
    public Task<List<UserInfo>> userFindInfoOfAsync(final String netHandler, final UserInfoReq req) {
        // Background variant of userFindInfo. It does not check isSuccess, and a thrown request or
        // blank result completes the task with null rather than an empty list.
        final TaskCompletionSource<List<UserInfo>> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() throws Exception {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                Parameter params = new Parameter();
                params.addRequestUrl(httpUrlPrefix + "user/findUserInfoV2.action");
                params.addReqParam(req);
                setPostRequest(netHandler,params,future);
                return future.get();
            }
        }).continueWith(new Continuation<MAResponse, List<UserInfo>>() {
            @Override
            public List<UserInfo> then(Task<MAResponse> task) throws Exception {
                MAResponse response = task.getResult();
                List<UserInfo> vos = null;
                if ( response != null && StringUtils.isNotBlank(response.result) ) {
                    vos = JSONObject.parseArray(response.result, UserInfo.class);
                }
                tcs.setResult(vos);
                return vos;
            }
        },Task.BACKGROUND_EXECUTOR);
        return tcs.getTask();
    }

    /*****************
     * 功能模块相关
     *****************/

    public void obtainAbilityList(String netHandler, String appCode, RequestFuture future) {
        // A blank appCode returns before any request is built, and this method never completes the
        // future in that case.
        if (StringUtils.isBlank(appCode)) {
            return;
        }
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "appAbility/findAppAbilitysV2.action");
        params.addParam("appCode", appCode);
        params.setTimeOut(2000);
        params.addReqParam(new BaseReq());
        setPostRequest(netHandler, params, future);
    }

    /**
     * 系统配置参数
     */
    public void obtainSystemConfigValue(String netHandler, RequestFuture future) {
        Parameter params = new Parameter();
        // One request fetches every configuration value named in this comma-separated key list;
        // asking for another value means adding its key here.
        String keys = "FRIEND_GROUP_RANGE,MICRO_POWER_TIMEOUT,VOLUNTEER_AVATAR,EXIGENCY_ALARM,UPDATE_FLUSH_TIME,REMOTE_RECORDING_TIME_OUT,WHITELIST_MAX_NUM,LOVETELS_MAX_NUM,REMOTE_PHOTO_TIME_OUT,CUSTOMER_SERVICE,CLOCK_MAX_NUM,CLOCK_VOICE_TIMEOUT";
        // Goes to the file-service prefix rather than httpUrlPrefix, and sets a 2000 timeout on
        // the Parameter, as obtainAbilityList does.
        params.addRequestUrl(httpFileosUrl + "systemConfig/findSystemValueByKey.action");
        params.addReqParam(new SystemConfigValueReq(keys));
        params.setTimeOut(2000);
        setPostRequest(netHandler, params, future);
    }

    public void obtainServerAddressConfig(String netHandler, Parameter params, RequestFuture future) {
        // Only the URL is set here, so the caller must already have put the request fields into
        // params.
        params.addRequestUrl(httpFileosUrl + "serverConfig/findConfigByParam.action");
        setPostRequest(netHandler, params, future);
    }

    /******************
     * 注册
     ******************/

    /**
     * (获取验证码)
     */
    public void obtainVerifyCode(String netHandler, VerifyCodeReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        // Success passes on the server message; the verification code itself is not returned to
        // the app.
        params.addRequestUrl(httpUrlPrefix + "verify/getVerifyCode.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.message);
                } else {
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
     * (注册)
     */
    public void register(String netHandler, RegisterReq req, HttpHandler handler) {
        // Registration reply goes unparsed to the caller's handler.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "account/register.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, handler);
    }

    /**
     * (游客转会员)
     */
    public void visitorToMember(String netHandler, RegisterReq req, final CallBack<Boolean> callBack) {
        // Reports true whenever the server flag is set; the result body is not read.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "account/registermember.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(true);
                } else {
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
     * 用户注册绑定设备
     */
    public void deviceRegister(String netHandler, RegisterDeviceReq req, final CallBack<String> callBack) {
        // The new device id comes from the "id" field of the result object. Success needs the
        // flag, a non-blank result and a non-blank id, and any miss falls through to the single
        // onFail with the server message.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "device/registerDevice.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    String deviceId = JSON.parseObject(response.getResult()).getString("id");
                    if (StringUtils.isNotBlank(deviceId)) {
                        callBack.onSuccess(deviceId);
                        return;
                    }
                }

                callBack.onFail(new MAException(response.message));

            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * (查询设备信息 )
     */
    public void deviceCheck(String netHandler, DeviceCheckReq req, HttpHandler handler) {
        // The raw reply of the V2 device check goes to handler.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "device/checkDeviceV2.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, handler);
    }

    public void deviceLocationStatus(String netHandler, DeviceStatusReq req, final CallBack<DeviceStatusLocationResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "device/findDeviceStatus.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {

            }

            @Override
            public void fail(MAException ex) {

            }
        });
    }

    /**
     * (查询步数)
     */
    public void deviceFindSteps(String netHandler, DeviceStatusReq req, final CallBack<String> callBack) {
        // The step count is read as a string from the "steps" field; a blank value counts as
        // failure even when the server flag is set.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "device/findSteps.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    String steps = JSON.parseObject(response.getResult()).getString("steps");
                    if (StringUtils.isNotBlank(steps)) {
                        callBack.onSuccess(steps);
                        return;
                    }
                }
                callBack.onFail(new MAException(response.getMessage()));
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });

    }

    /**
     * ("查询设备是否跌倒,1表示跌倒")
     */
    public void deviceFindFallDownStatus(String netHandler, DeviceStatusReq req, final CallBack<DeviceStatusFallDownResp> callBack) {
        // Parses the whole status object and leaves interpreting its status to the caller, unlike
        // deviceFindFallDownStatusOfAsync, which reduces it to a boolean.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "device/findFallDownStatus.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    DeviceStatusFallDownResp resp = JSONObject.parseObject(response.getResult(), DeviceStatusFallDownResp.class);
                    callBack.onSuccess(resp);
                } else {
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
     * Unlike the other async helpers, this checks isFaulted and forwards the request's exception
     * through tcs.setError, so callers must handle an errored task. Otherwise the result is true
     * only when the server flag is set, the result is non-blank and the parsed status equals 1.
     * Every other case, including a null parse, gives false.
     */
    public Task<Boolean> deviceFindFallDownStatusOfAsync(final String netHandler, final String deviceId) {
        final TaskCompletionSource<Boolean> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() throws Exception {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                Parameter params = new Parameter();
                params.addRequestUrl(httpUrlPrefix + "device/findFallDownStatus.action");
                params.addReqParam(new DeviceStatusReq(deviceId));
                setPostRequest(netHandler, params, future);
                return future.get();
            }
        }).continueWith(new Continuation<MAResponse, Boolean>() {
            @Override
            public Boolean then(Task<MAResponse> task) throws Exception {
                if (task.isFaulted()) {
                    tcs.setError(task.getError());
                    return null;
                }
                MAResponse response = task.getResult();
                Boolean status = false;
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    DeviceStatusFallDownResp resp = JSONObject.parseObject(response.getResult(), DeviceStatusFallDownResp.class);
                    if (resp != null) {
                        // Status 1 maps to true; a status of 0 or 2 gives false.
                        status = resp.getStatus() == 1;
                    }
                }
                tcs.setResult(status);
                return status;
            }
        }, Task.BACKGROUND_EXECUTOR);
        return tcs.getTask();
    }

    /**
     * (更新设备跌倒状态 )
     */
    public void deviceUpdateFallDownStatus(String netHandler, DeviceStatusReq req, final CallBack<Boolean> callBack) {
        // Reports true once the server flag is set; the body is not read.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "device/updateFallDownStatus.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(true);
                } else {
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
     * (查询用户位置状态)
     */
    public void deviceFindPositionStatus(String netHandler, final DeviceStatusReq req, final CallBack<DeviceStatusPositionResp> callBack) {
        // Parses the result as one DeviceStatusPositionResp; a failed flag or blank result fails
        // with the server message.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "device/findPositionStatus.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    DeviceStatusPositionResp resp = JSON.parseObject(response.getResult(), DeviceStatusPositionResp.class);
                    callBack.onSuccess(resp);
                } else {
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
     * 获取特征类型
     */
    public void obtainTraitTypeList(String netHandler, final CallBack<List<TraitTypeVO>> callBack) {
        // The trait types come back as a JSON array parsed into TraitTypeVO; an empty BaseReq is
        // the whole request.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "traitType/findTraitTypeList.action");
        params.addReqParam(new BaseReq());
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    List<TraitTypeVO> vos = JSON.parseArray(response.getResult(), TraitTypeVO.class);
                    callBack.onSuccess(vos);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /******************
     * 轨迹相关
     ******************/

    /**
     * 上传客户端定位信息
     */
    public void trackUploadClientPosition(String netHandler, final UploadClientPositionReq req, final CallBack<Boolean> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "track/uploadClientPositioning.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // The callback always goes through onSuccess with the server flag as a boolean;
                // onFail is reserved for transport errors, so callers must check the value, not
                // just which method was called.
                callBack.onSuccess(response.isSuccess());
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * 获取活跃的用户
     */
    public void trackActiveList(String netHandler, TrackActiveReq req, final CallBack<List<TrackActiveVO>> callBack) {
        // Active tracks come back as an array of TrackActiveVO; a failed flag or blank result
        // fails with the server message.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "track/findActiveTrackList.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    List<TrackActiveVO> vos = JSONObject.parseArray(
                            response.result, TrackActiveVO.class);
                    callBack.onSuccess(vos);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * userIds is wrapped in a TrackActiveReq on the background thread. A thrown request or blank
     * result completes with null, and isSuccess is not checked.
     */
    public Task<List<TrackActiveVO>> trackActiveListOfAsync(final String netHandler, final String userIds) {
        final TaskCompletionSource<List<TrackActiveVO>> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() throws Exception {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                Parameter params = new Parameter();
                params.addRequestUrl(httpUrlPrefix + "track/findActiveTrackList.action");
                params.addReqParam(new TrackActiveReq(userIds));
                setPostRequest(netHandler,params,future);
                return future.get();
            }
        }).continueWith(new Continuation<MAResponse, List<TrackActiveVO>>() {
            @Override
            public List<TrackActiveVO> then(Task<MAResponse> task) throws Exception {
                MAResponse response = task.getResult();
                List<TrackActiveVO> resps = null;
                if ( response != null && StringUtils.isNotBlank(response.getResult()) ) {
                    resps = JSONObject.parseArray(response.result, TrackActiveVO.class);
                }
                tcs.setResult(resps);
                return resps;
            }
        },Task.BACKGROUND_EXECUTOR);
        return tcs.getTask();
    }

    /**
     * 获取历史轨迹列表
     */
    public void trackHistoryList(String netHandler, TrackHistoryListReq req, final CallBack<List<TrackHistoryVO>> callBack) {
        // The history list is parsed as an array of TrackHistoryVO.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "track/findHistoryTrackList.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    List<TrackHistoryVO> vos = JSONObject.parseArray(
                            response.result, TrackHistoryVO.class);
                    callBack.onSuccess(vos);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * 获取历史轨迹信息
     */
    public void trackHistory(String netHandler, TrackHistoryReq req, final CallBack<TrackHistoryVO> callBack) {
        // One history entry, parsed as a single TrackHistoryVO rather than a list.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "track/findHistoryTrack.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    TrackHistoryVO vos = JSONObject.parseObject(
                            response.result, TrackHistoryVO.class);
                    callBack.onSuccess(vos);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * 获取轨迹的告警信息
     *
     * @param userIds    用户编号（多个）
     */
    public void trackAlarmInfoList(String netHandler, String userIds, final CallBack<List<TrackAlarmInfoVO>> callBack) {
        // Unlike most handlers here, this one ignores isSuccess: any non-blank result is parsed as
        // the alarm list, and only a blank result counts as failure. The user ids go as the "ids"
        // field.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "track/findAlarmInfo.action");
        params.addReqParam(new BaseReq());
        params.addParam("ids", userIds);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (StringUtils.isNotBlank(response.result)) {
                    List<TrackAlarmInfoVO> vos = JSONObject.parseArray(
                            response.result, TrackAlarmInfoVO.class);
                    callBack.onSuccess(vos);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * Background variant with the same "ids" field. A thrown request or blank result completes
     * with null.
     */
    public Task<List<TrackAlarmInfoVO>> trackAlarmInfoListOfAsync(final String netHandler, final String userIds) {
        final TaskCompletionSource<List<TrackAlarmInfoVO>> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() throws Exception {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                Parameter params = new Parameter();
                params.addRequestUrl(httpUrlPrefix + "track/findAlarmInfo.action");
                params.addReqParam(new BaseReq());
                params.addParam("ids", userIds);
                setPostRequest(netHandler,params,future);
                return future.get();
            }
        }).continueWith(new Continuation<MAResponse, List<TrackAlarmInfoVO>>() {
            @Override
            public List<TrackAlarmInfoVO> then(Task<MAResponse> task) throws Exception {
                MAResponse response = task.getResult();
                List<TrackAlarmInfoVO> resps = null;
                if ( response != null && StringUtils.isNotBlank(response.getResult()) ) {
                    resps = JSONObject.parseArray(response.result, TrackAlarmInfoVO.class);
                }
                tcs.setResult(resps);
                return resps;
            }
        },Task.BACKGROUND_EXECUTOR);
        return tcs.getTask();
    }

    /**
     * 查询轨迹标记
     */
    public void trackFindMark(String tag, TrackMarkReq req, final CallBack<FootPrintResp> callBack) {
        // The first argument fills the netHandler slot of setPostRequest, just as netHandler does
        // in the other methods.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "track/findTrackMark.action");
        params.addReqParam(req);
        setPostRequest(params, tag, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    FootPrintResp resp = JSON.parseObject(response.getResult(), FootPrintResp.class);
                    callBack.onSuccess(resp);
                } else {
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
     * 上传设备位置
     */
    public void trackUploadDevicePosition(String netHandler, TrackUploadDevicePosReq req, final CallBack<String> callBack) {
        // On success the caller gets the server message; the result field is not read.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "track/uploadDevicePositioning.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.message);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /******************
     * 指令部分
     ******************/

    /**
     * 指令关机
     */
    public void cmdShutDown(String netHandler, CmdReq req, final CallBack<CmdResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "cmds/shutdown.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // A successful reply with a blank result still yields a new empty CmdResp, so the
                // caller gets an object rather than null for an empty body.
                if (response.isSuccess()) {
                    CmdResp resp = new CmdResp();
                    if (StringUtils.isNotBlank(response.getResult())) {
                        resp = JSONObject.parseObject(response.result, CmdResp.class);
                    }
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * 指令振动
     */
    public void cmdVibrate(String netHandler, CmdReq req, final CallBack<CmdResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "cmds/vibrate.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // Same CmdResp rule as cmdShutDown: a successful but empty reply yields an empty
                // CmdResp.
                if (response.isSuccess()) {
                    CmdResp resp = new CmdResp();
                    if (StringUtils.isNotBlank(response.getResult())) {
                        resp = JSONObject.parseObject(response.result, CmdResp.class);
                    }
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * 指令录音
     */
    public void cmdListen(String netHandler, CmdReq req, final CallBack<CmdResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "cmds/listen.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // Same CmdResp rule as cmdShutDown, for the listen command.
                if (response.isSuccess()) {
                    CmdResp resp = new CmdResp();
                    if (StringUtils.isNotBlank(response.getResult())) {
                        resp = JSONObject.parseObject(response.result, CmdResp.class);
                    }
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * 指令自定义（以multipart方式上传指令内容）
     */
    public void cmdCustomerCmd(String netHandler, final CmdReq req, final CallBack<CmdResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "cmds/customerCmds.action");

        // getCustomCmd must not be null, or getBytes below throws before any request is sent.
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        String fileData = req.getCustomCmd();
        // The loop below builds the form only from params.getParams(), so whatever addReqParam
        // stores there is what reaches the server as text fields.
        params.addReqParam(req);
        RequestBody file = RequestBody.create(MediaType.parse("text/plain"), fileData.getBytes());
        // The multipart request is assembled by hand instead of through setPostRequest, so the URL
        // is rebuilt here for the OkHttp request.
        String url = httpUrlPrefix + "cmds/customerCmds.action";
        MultipartBuilder mb = new MultipartBuilder();
        // Form field "filedata", with file name "filedata.txt" and type text/plain, carries the
        // command text.
        mb.addFormDataPart("filedata", "filedata.txt", file);
        Map<String, String> map = params.getParams();
        // Each map entry becomes a plain form-data text field next to the file part.
        for (String key : map.keySet()) {
            mb.addFormDataPart(key, map.get(key));
        }
        // Sets the multipart/form-data type explicitly, because OkHttp's MultipartBuilder
        // otherwise defaults to multipart/mixed.
        mb.type(MediaType.parse("multipart/form-data"));
        RequestBody requestBody = mb.build();

        Request request = new Request.Builder().url(url).post(requestBody).build();
        // enqueue returns at once. Both callbacks below run on OkHttp's worker thread, not the
        // main thread, so callBack must not touch views directly.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network or I/O failure reaches the caller as the exception message and is also
                // logged through showLog.
                callBack.onFail(new MAException(e.getMessage()));
                showLog("", e);
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                // The whole body is read into memory before decoding.
                byte[] bytes = response.body().bytes();
                String retStr = null;
                try {
                    // Every Java platform must support UTF-8, so the fallback to the default
                    // charset only guards the checked exception.
                    retStr = new String(bytes, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    retStr = new String(bytes);
                }
                MAResponse maResponse = null;
                try {
                    // A parse error is logged with the raw text and leaves maResponse null rather
                    // than escaping the callback.
                    if (StringUtils.isNotBlank(retStr)) {
                        maResponse = JSON.parseObject(retStr, MAResponse.class);
                    }
                } catch (Exception e) {
                    Logger.e(e, "JSONStr to Object fail! str: %s", retStr);
                }

                // With debug logging on, the reply is logged next to the full URL and parameters
                // so the two can be matched.
                if (Logger.isDebugEnabled()) {
                    Logger.d("the response: %s\n%s", retStr, params.getFullUrlWithParam());
                }

                //检查是否有账号在异地登陆
                if (maResponse != null && maResponse.getCode() == 100) {
                    // Code 100 marks the application as logged out and posts a
                    // "user_have_login_other" SystemEvent on the default EventBus; the callback
                    // below still runs afterwards.
                    SCApplication.getInstance().setLoginOut(true);
                    EventBus.getDefault().post(new SystemEvent("user_have_login_other"));
                }

                // A missing or unparsable body becomes an empty MAResponse, so the flow reaches
                // the success check with default field values instead of stopping on null.
                if (maResponse == null) {
                    maResponse = new MAResponse();
                }

                if (maResponse.isSuccess()) {
                    // Same empty-CmdResp rule as the Volley-based command methods.
                    CmdResp resp = new CmdResp();
                    if (StringUtils.isNotBlank(maResponse.getResult())) {
                        resp = JSONObject.parseObject(maResponse.result, CmdResp.class);
                    }
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFail(new MAException(maResponse.message));
                }
            }
        });
    }


    /**
     * 指令上传状态
     */
    public void cmdUpdloadStateCmd(String netHandler, CmdReq req, final CallBack<CmdResp> callBack) {
        // Same CmdResp handling as cmdShutDown, for the upload-state command.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "cmds/uploadStateCmd.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    CmdResp resp = new CmdResp();
                    if (StringUtils.isNotBlank(response.getResult())) {
                        resp = JSONObject.parseObject(response.result, CmdResp.class);
                    }
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * 远程拍照
     */
    public void cmdRemotePic(String netHandler, CmdReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        // This endpoint sits under the image path rather than cmds, and success returns the server
        // message instead of a CmdResp.
        params.addRequestUrl(httpUrlPrefix + "image/sendImageToDevice.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.message);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * 远程录音
     */
    public void cmdRemoteVoice(String netHandler, CmdReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        // Voice counterpart of cmdRemotePic, with the same message-only success path.
        params.addRequestUrl(httpUrlPrefix + "voice/sendVoiceToDevice.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.message);
                } else {
                    callBack.onFail(new MAException(response.message));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }
    /******************
     * 环信相关
     ******************/

    /**
     * 查询环信用户账号
     */
    public void easemobFindUsers(String netHandler, EasemobReq req, final CallBack<List<EasemobUserAccountResp>> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "easemob/findEasemobUsers.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // This group of endpoints treats state 2 as success instead of calling isSuccess,
                // and a state-2 reply with a blank result still fails.
                if (response.getState() == 2 && StringUtils.isNotBlank(response.getResult())) {
                    List<EasemobUserAccountResp> resps = JSONObject.parseArray(response.getResult(), EasemobUserAccountResp.class);
                    callBack.onSuccess(resps);
                } else {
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
     * The background variant checks neither state nor isSuccess, only that the result is
     * non-blank. A thrown request completes with null.
     */
    public Task<List<EasemobUserAccountResp>> easemobFindUsersOfAsync(final String netHandler, final String userIds) {
        final TaskCompletionSource<List<EasemobUserAccountResp>> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() throws Exception {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                Parameter params = new Parameter();
                params.addRequestUrl(httpUrlPrefix + "easemob/findEasemobUsers.action");
                params.addReqParam(new EasemobReq(userIds));
                setPostRequest(netHandler,params,future);
                return future.get();
            }
        }).continueWith(new Continuation<MAResponse, List<EasemobUserAccountResp>>() {
            @Override
            public List<EasemobUserAccountResp> then(Task<MAResponse> task) throws Exception {
                MAResponse response = task.getResult();
                List<EasemobUserAccountResp> resps = null;
                if ( response != null && StringUtils.isNotBlank(response.getResult()) ) {
                    resps = JSONObject.parseArray(response.result, EasemobUserAccountResp.class);
                }
                tcs.setResult(resps);
                return resps;
            }
        },Task.BACKGROUND_EXECUTOR);
        return tcs.getTask();
    }

    /**
     * 意见反馈
     */
    public void feedbackSend(String netHandler, final FeedbackReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "feedback/sendFeedback.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // Here success means state 0, a different rule from the state-2 checks used by the
                // neighbouring endpoints.
                if (response.getState() == 0) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 查询环信群组
     */
    public void easemobFindGroups(String netHandler, final EasemobReq req, final CallBack<List<EasemobGroupAccountResp>> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "easemob/findEasemobGroups.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // Same state-2 rule as easemobFindUsers, parsed into EasemobGroupAccountResp.
                if (response.getState() == 2 && StringUtils.isNotBlank(response.getResult())) {
                    List<EasemobGroupAccountResp> resps = JSONObject.parseArray(response.getResult(), EasemobGroupAccountResp.class);
                    callBack.onSuccess(resps);
                } else {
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
     * Callers get the group list through tcs.setResult in the continuation, not through the
     * continuation's own return value. A blank result or thrown request completes with null, and
     * state is not checked.
     */
    public Task<List<EasemobGroupAccountResp>> easemobFindGroupsOfAsync(final String netHandler, final EasemobReq req) {
        final TaskCompletionSource<List<EasemobGroupAccountResp>> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() throws Exception {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                Parameter params = new Parameter();
                params.addRequestUrl(httpUrlPrefix + "easemob/findEasemobGroups.action");
                params.addReqParam(req);
                setPostRequest(netHandler,params,future);
                return future.get();
            }
        }).continueWith(new Continuation<MAResponse, List<Friend>>() {
            @Override
            public List<Friend> then(Task<MAResponse> task) throws Exception {
                MAResponse response = task.getResult();
                List<Friend> list = null;
                if ( response != null && StringUtils.isNotBlank(response.getResult()) ) {
                    List<EasemobGroupAccountResp> resps = JSONObject.parseArray(response.getResult(), EasemobGroupAccountResp.class);
                    tcs.setResult(resps);
                } else {
                    tcs.setResult(null);
                }
                return list;
            }
        },Task.BACKGROUND_EXECUTOR);
        return tcs.getTask();
    }

    /**
     * 添加用户到群组里
     */
    public void easemobAddGroups(String netHandler, EasemobReq req, final CallBack<Boolean> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "easemob/addEasemobGroupUser.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // State 2 alone means success here; the body is not read.
                if (response.getState() == 2) {
                    callBack.onSuccess(true);
                } else {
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
     * 从群组里删除用户
     */
    public void easemobDelGroups(String netHandler, EasemobReq req, final CallBack<Boolean> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "easemob/delEasemobGroupUser.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // Same state-2 rule as easemobAddGroups.
                if (response.getState() == 2) {
                    callBack.onSuccess(true);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /******************
     * 围栏管理
     ******************/

    /**
     * 创建围栏
     */
    public void fenceCreate(String netHandler, FenceOptReq req, final CallBack<String> callBack) {
        // Create, update and delete all send a FenceOptReq and report only the server message on
        // success.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "fence/createUserFence.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 修改围栏
     */
    public void fenceUpdate(String netHandler, FenceOptReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "fence/updateUserFence.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 删除围栏
     */
    public void fenceDel(String netHandler, FenceOptReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "fence/deleteUserFence.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 修改围栏名称
     */
    public void fenceModifyName(String netHandler, FenceModifyReq req, final CallBack<String> callBack) {
        // Renaming uses its own FenceModifyReq; the success path passes on the server message.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "fence/modifyFenceName.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 获取围栏列表
     */
    public void fenceFindList(String netHandler, FenceListReq req, final CallBack<List<FenceVO>> callBack) {
        // The fence list is parsed as an array of FenceVO; a failed flag or blank result fails
        // with the server message.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "fence/findFenceList.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    List<FenceVO> fences = JSONArray.parseArray(response.getResult(), FenceVO.class);
                    callBack.onSuccess(fences);
                } else {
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
     * 获取围栏详细
     */
    public void fenceFindDetail(String netHandler, FenceListReq req, final CallBack<List<FenceVO>> callBack) {
        // Detail lookup by id still returns a list, parsed from a JSON array like fenceFindList.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "fence/findDetailFenceById.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    List<FenceVO> fences = JSONObject.parseArray(response.getResult(), FenceVO.class);
                    callBack.onSuccess(fences);
                } else {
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
     * 获取围栏历史
     */
    public void fenceFindHistory(String netHandler, FenceHistoryReq req, final CallBack<List<FenceVO>> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "fence/findDetailFenceById.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    List<FenceVO> fences = JSONArray.parseArray(response.getResult(), FenceVO.class);
                    callBack.onSuccess(fences);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /******************
     * 同组
     ******************/

    /**
     * 创建群组
     */
    public void groupCreate(String netHandler, GroupCreateReq req, final CallBack<String> callBack) {
        // Group creation reports only the server message; no group id is parsed from the result.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "friendgroup/addGroup.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 添加用户至群组中
     */
    public void groupAddMember(String netHandler, GroupAddMemberReq req, final CallBack<String> callBack) {
        // Member addition passes on the server message on success.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "friendgroup/addGroupMember.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 删除群组
     */
    public void groupDel(String netHandler, GroupDelReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "friendgroup/deleteGroup.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 删除群组中的成员
     */
    public void groupDelMember(String netHandler, GroupDelMemberReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "friendgroup/deleteMember.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 删除群组目标
     */
    public void groupDelTag(String netHandler, String groupId, final CallBack<String> callBack) {
        // Only the group id is sent, as "groupId" next to an empty BaseReq.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "friendgroup/deleteTarget.action");
        params.addReqParam(new BaseReq());
        params.addParam("groupId", groupId);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 修改群组救援类型
     */
    public void groupUpdateRescue(String netHandler, GroupUpdateRescueReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        // Rescue type changes travel in GroupUpdateRescueReq; success passes on the server
        // message.
        params.addRequestUrl(httpUrlPrefix + "friendgroup/updateRescueType.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {

            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 修改群组信息
     */
    public void groupUpdateInfo(String netHandler, GroupUpdateInfoReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        // Group info and the member nickname below share GroupUpdateInfoReq but go to different
        // endpoints.
        params.addRequestUrl(httpUrlPrefix + "friendgroup/updateGroupInfo.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 修改群组中用户在组中显示的昵称
     */
    public void groupUpdateNickname(String netHandler, GroupUpdateInfoReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "friendgroup/modifyGroupNickname.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 群组共享
     */
    public void groupShare(String netHandler, String groupId, final CallBack<ShareTokenResp> callBack) {
        // The result is a share token object; a failed flag or blank result counts as failure.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "friendgroup/groupShare.action");
        params.addReqParam(new BaseReq());
        params.addParam("groupId", groupId);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    ShareTokenResp token = JSON.parseObject(response.result, ShareTokenResp.class);
                    callBack.onSuccess(token);
                } else {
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
     * 查询群组成员列表
     */
    public void groupFindMembers(String netHandler, GroupMemberReq req, final CallBack<List<GroupMemberResp>> callBack) {
        // V3 member list endpoint, parsed as an array of GroupMemberResp.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "friendgroup/findgroupMemberListV3.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    List<GroupMemberResp> resps = JSON.parseArray(response.result, GroupMemberResp.class);
                    callBack.onSuccess(resps);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    public Task<GroupMemberResp> groupFindMembersOfAsync(final String netHandler, final String groupId) {
        final TaskCompletionSource<GroupMemberResp> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() throws Exception {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                Parameter params = new Parameter();
                params.addRequestUrl(httpUrlPrefix + "friendgroup/findgroupMemberListV3.action");
                // The id is sent with ",0" appended, so "g7" becomes "g7,0".
                params.addReqParam(new GroupMemberReq(groupId+ ",0"));
                setPostRequest(netHandler, params, future);
                return future.get();
            }
        }).continueWith(new Continuation<MAResponse, GroupMemberResp>() {
            @Override
            public GroupMemberResp then(Task<MAResponse> task) throws Exception {
                MAResponse response = task.getResult();
                GroupMemberResp resp = null;
                // Only the first parsed member is kept. A null parse, an empty list, a failed flag
                // or a thrown request all complete with null.
                if ( response != null && response.isSuccess() && StringUtils.isNotBlank(response.getResult()) ) {
                    List<GroupMemberResp> resps = JSON.parseArray(response.result, GroupMemberResp.class);
                    if ( resps != null ) {
                        if ( resps.size() > 0 ) {
                            resp = resps.get(0);
                        }
                    }
                }
                tcs.setResult(resp);
                return resp;
            }
        },Task.BACKGROUND_EXECUTOR);
        return tcs.getTask();
    }

    /**
     * 获取"我"同组列表
     */
    public void groupMyselfGroups(String netHandler, GroupMyselfReq req, final CallBack<GroupMyselfResp> callBack) {
        // The result is a single GroupMyselfResp object, not a list.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "friendgroup/getGroupList.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    GroupMyselfResp resp = JSON.parseObject(response.result, GroupMyselfResp.class);
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    public Task<List<GroupDetail>> groupMyselfGroupsOfAsync(final String netHandler) {
        // Same as the two-argument form with an empty device id.
        return groupMyselfGroupsOfAsync(netHandler, "");
    }

    /**
     * Chains two requests: the first fetches the id list of the user's groups for deviceId, the
     * second fetches details for those ids through groupDetail. tcs is completed once on either
     * path, with null when the id list is missing and with the parsed details otherwise. Both
     * paths and this method return the same tcs task.
     */
    public Task<List<GroupDetail>> groupMyselfGroupsOfAsync(final String netHandler, final String deviceId) {
        final TaskCompletionSource<List<GroupDetail>> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                Parameter params = new Parameter();
                GroupMyselfReq req = new GroupMyselfReq();
                req.setDeviceId(deviceId);
                params.addReqParam(req);
                params.addRequestUrl(httpUrlPrefix + "friendgroup/getGroupList.action");
                setPostRequest(netHandler,params,future);
                MAResponse response = null;
                try {
                    // A failed first request is logged here and continues as a null response,
                    // which ends in a null result rather than an errored task.
                    response = future.get();
                } catch (Exception e) {
                    Logger.e(e, "groupMyselfGroupsOfAsync");
                }
                return response;
            }
        }).continueWith(new Continuation<MAResponse, List<String>>() {
            @Override
            public List<String> then(Task<MAResponse> task){
                MAResponse response = task.getResult();
                if (response != null && StringUtils.isNotBlank(response.getResult()) ) {
                    GroupMyselfResp resp = JSON.parseObject(response.getResult(), GroupMyselfResp.class);
                    if ( resp != null ) {
                        // This id list becomes the GroupDetailReq of the second request.
                        return resp.getGroupList();
                    }
                }
                return null;
            }
        },Task.BACKGROUND_EXECUTOR).continueWithTask(new Continuation<List<String>, Task<List<GroupDetail>>>() {
            @Override
            public Task<List<GroupDetail>> then(final Task<List<String>> task){
                // A null id list stops the chain: tcs completes with null and no detail request is
                // sent. An empty list is not null and still goes on to the detail request.
                if (task.getResult() == null) {
                    tcs.setResult(null);
                    return tcs.getTask();
                }
                // 根据群组编号列表再查询各群组详细信息
                Task.callInBackground(new Callable<MAResponse>() {
                    @Override
                    public MAResponse call() throws Exception {
                        RequestFuture<MAResponse> future = RequestFuture.newFuture();
                        GroupDetailReq req = new GroupDetailReq(task.getResult());
                        Parameter params = new Parameter();
                        params.addReqParam(req);
                        // Uses the future-based groupDetail overload with the fixed tag
                        // "HttpLoader" instead of the caller's netHandler.
                        groupDetail("HttpLoader", params, future);
                        return future.get();
                    }
                }).continueWith(new Continuation<MAResponse, List<GroupDetail>>() {
                    @Override
                    public List<GroupDetail> then(Task<MAResponse> task) {
                        // No executor is given, so Bolts runs this continuation on the thread that
                        // finished the detail request. If future.get() threw, the response here is
                        // null and the result is an empty list, not null.
                        MAResponse response = task.getResult();
                        List<GroupDetail> vos = new ArrayList<>();
                        if ( response != null && StringUtils.isNotBlank(response.getResult()) ) {
                            // Each array element holds its own "result" string containing one
                            // GroupDetail JSON. For example [{"result":"{...}"},{"result":""}]
                            // yields one GroupDetail, because blank entries are skipped.
                            JSONArray jsonArray = JSONObject.parseArray(response.getResult());
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject != null) {
                                    String result = jsonObject.getString("result");
                                    if (!StringUtils.isBlank(result)) {
                                        GroupDetail vo = JSONObject.parseObject(result, GroupDetail.class);
                                        vos.add(vo);
                                    }
                                }
                            }
                        }

                        tcs.setResult(vos);
                        return vos;
                    }
                });

                return tcs.getTask();
            }
        });
        return tcs.getTask();
    }

    /**
     * 添加共组
     */
    public void groupAddShareGroup(String netHandler, String tokenId, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "friendgroup/addShareGroup.action");
        params.addReqParam(new BaseReq());
        // The share token obtained from groupShare or friendShare goes back as "tokenId" to join
        // the shared group.
        params.addParam("tokenId", tokenId);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.message);
                } else {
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
     * 获取群组详细信息
     */
    public void groupDetail(String netHandler, GroupDetailReq req, final CallBack<List<GroupDetail>> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "friendgroup/getGroup.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // Each array element carries its own "result" string with one GroupDetail. Null
                // elements and blank results are skipped, so the list can be shorter than the ids
                // requested, or empty.
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    List<GroupDetail> vos = new ArrayList<>();
                    JSONArray jsonArray = JSONObject.parseArray(response.result);
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            String result = jsonObject.getString("result");
                            if (!StringUtils.isBlank(result)) {
                                GroupDetail vo = JSONObject.parseObject(result, GroupDetail.class);
                                vos.add(vo);
                            }
                        }
                    }
                    callBack.onSuccess(vos);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    public void groupDetail(final String netHandler, final Parameter params, final RequestFuture future) {
        // Only the URL is set, so the caller must already have added the GroupDetailReq to params.
        params.addRequestUrl(httpUrlPrefix + "friendgroup/getGroup.action");
        setPostRequest(netHandler, params, future);
    }

    /**
     * Always completes with a non-null list: a thrown request or a null response gives an empty
     * list. isSuccess is not checked; response.result is parsed directly.
     */
    public Task<List<GroupDetail>> groupDetailOfAsync(final String netHandler, final GroupDetailReq req) {
        final TaskCompletionSource<List<GroupDetail>> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                Parameter params = new Parameter();
                params.addRequestUrl(httpUrlPrefix + "friendgroup/getGroup.action");
                params.addReqParam(req);
                setPostRequest(netHandler, params, future);
                MAResponse response = null;
                try {
                    response = future.get();
                } catch (Exception e) {
                    Logger.e(e, "groupDetailOfAsync");
                }
                return response;
            }
        }).continueWith(new Continuation<MAResponse, List<GroupDetail>>() {
            @Override
            public List<GroupDetail> then(Task<MAResponse> task){
                MAResponse response = task.getResult();
                List<GroupDetail> vos = new ArrayList<>();
                // fastjson returns null when asked to parse null text, and the loop condition
                // guards that case.
                JSONArray jsonArray = response != null ? JSONObject.parseArray(response.result) : null;
                for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        String result = jsonObject.getString("result");
                        if (!StringUtils.isBlank(result)) {
                            GroupDetail vo = JSONObject.parseObject(result, GroupDetail.class);
                            vos.add(vo);
                        }
                    }
                }

                tcs.setResult(vos);
                return vos;
            }
        },Task.BACKGROUND_EXECUTOR);
        return tcs.getTask();
    }

    /******************
     * 好友
     ******************/

    /**
     * 添加好友
     */
    public void friendAdd(String netHandler, FriendOptReq req, final CallBack<String> callBack) {
        // Adding, deleting, changing the owner, renaming and inviting all send a FriendOptReq and
        // report only the server message on success.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "friendship/addFriend.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 删除好友
     */
    public void friendDel(String netHandler, FriendOptReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "friendship/deleteFriend.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 修改设备所有者
     */
    public void friendUpdateOwner(String netHandler, FriendOptReq req, final CallBack<String> callBack) {

        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "friendship/updateDeviceOwner.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 分享好友
     */
    public void friendShare(String netHandler, FriendOptReq req, final CallBack<ShareTokenResp> callBack) {

        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "friendship/userShare.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // The result is a share token object; a blank result counts as failure.
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    ShareTokenResp token = JSON.parseObject(response.getResult(), ShareTokenResp.class);
                    callBack.onSuccess(token);
                } else {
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
     * 修改好友昵称
     */
    public void friendModifyNickname(String netHandler, FriendOptReq req, final CallBack<String> callBack) {

        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "friendship/modifyNickname.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 发起好友邀请
     */
    public void friendInvite(String netHandler, FriendOptReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "friendship/sendFriendRequest.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 查询好友
     */
    public void friendList(String netHandler, FriendOptReq req, final CallBack<List<Friend>> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "friendship/findfriendsListV2.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    // The result is a DataVerResp wrapper whose own result string holds the friend
                    // array, parsed in a second step. A null wrapper falls through to onFail. A
                    // wrapper with a blank inner result can hand onSuccess whatever parseArray
                    // returns for it.
                    DataVerResp dataVerResp = JSONObject.parseObject(response.result, DataVerResp.class);
                    if (dataVerResp != null) {
                        List<Friend> list = JSONArray.parseArray(dataVerResp.getResult(), Friend.class);
                        callBack.onSuccess(list);
                        return;
                    }
                }
                callBack.onFail(new MAException(response.getMessage()));

            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /**
     * Background variant with the same two-step parse. A thrown request, a blank result or a null
     * wrapper completes with null, and isSuccess is not checked.
     */
    public Task<List<Friend>> friendListOfAsync(final String netHandler, final FriendOptReq req) {
        final TaskCompletionSource<List<Friend>> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() throws Exception {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                Parameter params = new Parameter();
                params.addRequestUrl(httpUrlPrefix + "friendship/findfriendsListV2.action");
                params.addReqParam(req);
                setPostRequest(netHandler,params,future);
                return future.get();
            }
        }).continueWith(new Continuation<MAResponse, List<Friend>>() {
            @Override
            public List<Friend> then(Task<MAResponse> task) throws Exception {
                MAResponse response = task.getResult();
                List<Friend> list = null;
                if ( response != null && StringUtils.isNotBlank(response.getResult()) ) {
                    DataVerResp dataVerResp = JSONObject.parseObject(response.result, DataVerResp.class);
                    if (dataVerResp != null) {
                        list = JSONArray.parseArray(dataVerResp.getResult(), Friend.class);
                    }
                }
                tcs.setResult(list);
                return list;
            }
        },Task.BACKGROUND_EXECUTOR);
        return tcs.getTask();
    }


    /******************
     * 行政区划
     ******************/

    /**
     * 行政区划查询
     *
     * @param addressCode 上级行政区划编码
     */
    public void gazetteer(String netHandler, String addressCode, final CallBack<List<AddressVO>> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "gazetteer/findGazetteerList.action");
        params.addReqParam(new BaseReq());
        // The parent region code goes as "supCode"; the children come back as an array of
        // AddressVO.
        params.addParam("supCode", addressCode);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    List<AddressVO> vos = JSONObject.parseArray(
                            response.result, AddressVO.class);
                    callBack.onSuccess(vos);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /******************
     * 消息中心部分
     ******************/

    /**
     * 删除消息
     */
    public void messageDel(String netHandler, MessageOptReq req, final CallBack<String> callBack) {

        // Deletion reports only the server message on success.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "message/deleteMessage.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 查询用户消息类型
     *
     * @param callBack   请求结果CallBack
     */
    public void messageFindCategoryList(String netHandler, final CallBack<List<MessageCategoryVO>> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "message/findMessageCategory.action");
        // Needs no request fields beyond an empty BaseReq; the categories are parsed as an array
        // of MessageCategoryVO.
        params.addReqParam(new BaseReq());
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    List<MessageCategoryVO> vos = JSONObject.parseArray(
                            response.result, MessageCategoryVO.class);
                    callBack.onSuccess(vos);
                } else {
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
     * 分页查询用户消息
     */
    public void messageFindPageList(String netHandler, MessagePageReq req, final CallBack<List<MessageVO>> callBack) {
        Parameter params = new Parameter();
        // Paging details travel in MessagePageReq; each call returns one page as a list of
        // MessageVO.
        params.addRequestUrl(httpUrlPrefix + "message/findMessagePageList.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    List<MessageVO> vos = JSONObject.parseArray(
                            response.result, MessageVO.class);
                    callBack.onSuccess(vos);
                } else {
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
     * 修改消息已读状态
     */
    public void messageUpdateReadState(String netHandler, String messageId, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "message/updateReadState.action");
        params.addReqParam(new BaseReq());
        // Marks one message by id, sent as "messageId".
        params.addParam("messageId", messageId);

        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.getMessage());
                } else {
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
     * 查询签到记录
     */
    public void messageFindSignInHistoryList(String netHandler, MessageSignInHistoryReq req, final CallBack<List<MessageVO>> callBack) {
        // Sign-in history is parsed into the same MessageVO type as the message pages.
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "message/findSighInHistory.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    List<MessageVO> vos = JSONObject.parseArray(
                            response.result, MessageVO.class);
                    callBack.onSuccess(vos);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });

    }

    /******************
     * 微助部分
     ******************/

    /**
     * 接受对方的求助（志愿者用）
     *
     * @param helpId     求助记录的ID
     */
    public void microPowerAcceptHelp(String netHandler, final String helpId, final CallBack<MicroPowerAcceptHelpResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "microPower/acceptHelp.action");
        params.addReqParam(new BaseReq());
        // The help record id goes as "helpId", and the parsed MicroPowerAcceptHelpResp is returned
        // on success.
        params.addParam("helpId", helpId);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    MicroPowerAcceptHelpResp resp = JSONObject.parseObject(response.result, MicroPowerAcceptHelpResp.class);
                    callBack.onSuccess(resp);
                } else {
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
     * 查询当前求助
     */
    public void microPowerNeedHelp(String netHandler, final CallBack<List<MicroPowerNeedHelpResp>> callBack) {
        Parameter params = new Parameter();
        // Current requests for help are parsed as an array of MicroPowerNeedHelpResp.
        params.addRequestUrl(httpUrlPrefix + "microPower/needHelp.action");
        params.addReqParam(new BaseReq());
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    List<MicroPowerNeedHelpResp> resp = JSONObject.parseArray(response.result, MicroPowerNeedHelpResp.class);
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /*
    * 取消求助(用户用)
    *
    * @param helpId 求助记录的ID
    */
    public void microPowerCancelHelp(String netHandler, String helpId, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "microPower/cancelHelp.action");
        params.addReqParam(new BaseReq());
        params.addParam("helpId", helpId);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // A null callBack is allowed: the cancel request is still sent and the answer is
                // dropped.
                if (callBack != null) {
                    if (response.isSuccess()) {
                        callBack.onSuccess(response.message);
                    } else {
                        callBack.onFail(new MAException(response.getMessage()));
                    }
                }

            }

            @Override
            public void fail(MAException ex) {
                if (callBack != null) {
                    callBack.onFail(ex);
                }
            }
        });
    }

    /**
     * 关注求助(志愿者用)
     */
    public void microPowerListenerHelp(String netHandler, String helpId, final CallBack<MicroPowerAcceptHelpResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "microPower/seekHelpListener.action");
        params.addReqParam(new BaseReq());
        // Watching a request for help returns the same MicroPowerAcceptHelpResp type as accepting
        // one.
        params.addParam("helpId", helpId);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    MicroPowerAcceptHelpResp resp = JSONObject.parseObject(response.result, MicroPowerAcceptHelpResp.class);
                    callBack.onSuccess(resp);
                } else {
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
     * 用户发出求助
     */
    public void microPowerSeekHelp(String netHandler, final MicroPowerSeekHelpReq req, final CallBack<MicroPowerSeekHelpResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "microPower/seekHelp.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // The new request for help comes back as a MicroPowerSeekHelpResp; a blank result
                // counts as failure.
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    MicroPowerSeekHelpResp resp = JSONObject.parseObject(response.result, MicroPowerSeekHelpResp.class);
                    callBack.onSuccess(resp);
                } else {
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
     * 上榜
     */
    public void microPowerTopList(String netHandler, final CallBack<List<MicroPowerTopListVO>> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "microPower/findTopListOfHelp.action");
        params.addReqParam(new BaseReq());
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // The ranking comes back as an array of MicroPowerTopListVO.
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    List<MicroPowerTopListVO> resp = JSONObject.parseArray(response.result, MicroPowerTopListVO.class);
                    callBack.onSuccess(resp);
                } else {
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
     * 维权
     */
    public void microPowerComplaint(String netHandler, MicroPowerComplaintReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "microPower/updateForComplaint.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // Tolerates a null callBack, as microPowerCancelHelp does.
                if (callBack != null) {
                    if (response.isSuccess()) {
                        callBack.onSuccess(response.message);
                    } else {
                        callBack.onFail(new MAException(response.getMessage()));
                    }
                }
            }

            @Override
            public void fail(MAException ex) {
                if (callBack != null) {
                    callBack.onFail(ex);
                }
            }
        });
    }

    /**
     * 评价
     */
    public void microPowerComment(String netHandler, MicroPowerCommentReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "microPower/updateForEvaluation.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // Same null-tolerant handling as microPowerComplaint.
                if (callBack != null) {
                    if (response.isSuccess()) {
                        callBack.onSuccess(response.message);
                    } else {
                        callBack.onFail(new MAException(response.getMessage()));
                    }
                }
            }

            @Override
            public void fail(MAException ex) {
                if (callBack != null) {
                    callBack.onFail(ex);
                }
            }
        });
    }

    /**
     * 查询求助详情
     */
    public void microPowerHelpDetail(String netHandler, String helpId, final CallBack<MicroPowerHelpDetailVO> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "microPower/findHelpDetailsById.action");
        params.addReqParam(new BaseReq());
        params.addParam("helpId", helpId);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // The help record id goes as "helpId"; the details are parsed as one
                // MicroPowerHelpDetailVO.
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    MicroPowerHelpDetailVO resp = JSONObject.parseObject(response.result, MicroPowerHelpDetailVO.class);
                    callBack.onSuccess(resp);
                } else {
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
     * 修改微助信息
     */
    public void microPowerUpdateInfo(String netHandler, MicroPowerUpdateInfoReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "microPower/updateMicroPower.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // Same null-tolerant handling as microPowerComplaint.
                if (callBack != null) {
                    if (response.isSuccess()) {
                        callBack.onSuccess(response.message);
                    } else {
                        callBack.onFail(new MAException(response.getMessage()));
                    }
                }
            }

            @Override
            public void fail(MAException ex) {
                if (callBack != null) {
                    callBack.onFail(ex);
                }
            }
        });
    }

    /**
     * 查询微助数量
     */
    public void microPowerCount(String netHandler, final CallBack<MicroPowerCountVO> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "microPower/findMicroPowerCount.action");
        params.addReqParam(new BaseReq());
        setPostRequest(params, netHandler, new HttpHandler() {

            @Override
            public void success(MAResponse response) {
                // The counts come back as one MicroPowerCountVO object.
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    MicroPowerCountVO resp = JSONObject.parseObject(response.result, MicroPowerCountVO.class);
                    callBack.onSuccess(resp);
                } else {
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
     * 查询求助记录
     */
    public void microPowerHistory(String netHandler, MicroPowerHistoryReq req, final CallBack<List<MicroPowerHistoryVO>> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "microPower/findHelpHistory.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // History entries are parsed as an array of MicroPowerHistoryVO.
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    List<MicroPowerHistoryVO> resp = JSONObject.parseArray(response.result, MicroPowerHistoryVO.class);
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /******************
     * 型号相关
     ******************/

    /**
     * 获取型号对应短信指令
     */
    public void modelSmsCode(String netHandler, ModelSmsReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "model/getSMSCode.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (callBack != null) {
                    if (response.isSuccess()) {
                        // A successful reply with a blank result yields "" rather than failing;
                        // otherwise the command text is read from the "SMS" field of the result
                        // object.
                        String sms = "";
                        if (StringUtils.isNotBlank(response.result)) {
                            sms = JSON.parseObject(response.result).getString("SMS");
                        }
                        callBack.onSuccess(sms);
                    } else {
                        callBack.onFail(new MAException(response.getMessage()));
                    }
                }
            }

            @Override
            public void fail(MAException ex) {
                if (callBack != null) {
                    callBack.onFail(ex);
                }
            }
        });
    }

    /**
     * 升级型号重新请求数据
     */
    public void modelUpdate(String netHandler, ModelSmsReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "model/updateModel.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // Null-tolerant like modelSmsCode, but it passes on only the server message.
                if (callBack != null) {
                    if (response.isSuccess()) {
                        callBack.onSuccess(response.message);
                    } else {
                        callBack.onFail(new MAException(response.getMessage()));
                    }
                }
            }

            @Override
            public void fail(MAException ex) {
                if (callBack != null) {
                    callBack.onFail(ex);
                }
            }
        });

    }

    /******************
     * 支付
     ******************/

    /**
     * 创建支付
     */
    public void payCreateOrder(String netHandler, PayCreateOrderReq req, final CallBack<PayInfoVO> callBack) {

        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "pay/createOrderToPay.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // Payment details for the new order come back as PayInfoVO; a blank result counts
                // as failure.
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    PayInfoVO payInfo = JSON.parseObject(response.result, PayInfoVO.class);
                    callBack.onSuccess(payInfo);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /******************
     * 产品
     ******************/

    /**
     * 获取销售产品列表
     *
     * @param callBack   请求结果CallBack
     */
    public void productList(String netHandler, final CallBack<List<ProductListVO>> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "product/productList.action");
        params.addReqParam(new BaseReq());
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // Products come back as an array of ProductListVO.
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    List<ProductListVO> list = JSON.parseArray(response.result, ProductListVO.class);
                    callBack.onSuccess(list);
                } else {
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
     * 获取二代产品
     */
    public void productSecondList(String netHandler, String skuId, final CallBack<List<ProductDetailVO>> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "product/secondProductList.action");
        params.addReqParam(new BaseReq());
        // The sku id goes as "id"; the second-level products are parsed as ProductDetailVO.
        params.addParam("id", skuId);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    List<ProductDetailVO> list = JSON.parseArray(response.result, ProductDetailVO.class);
                    callBack.onSuccess(list);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /******************
     * 二维码
     ******************/

    /**
     * 获取设备二维码
     *
     * @param callBack   请求结果CallBack
     */
    public void qrCodeDevice(String netHandler, String deviceId, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "qr/getDeviceQrCodeV2.action");
        params.addReqParam(new BaseReq());
        params.addParam("optId", deviceId);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // The raw result string is handed back as the QR code content, and the caller
                // decides how to use it.
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    callBack.onSuccess(response.result);
                } else {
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
     * 获取二维码URL，右上角分享使用
     */
    public String qrCodeDeviceUrl(final String deviceId) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "qr/getDeviceQrCodeV2.action");
        params.addReqParam(new BaseReq());
        params.addParam("optId", deviceId);
        // Builds the same request as qrCodeDevice but renders it with getFullUrlWithParam instead
        // of sending it, so the URL can be shared.
        return params.getFullUrlWithParam();
    }

    /**
     * 获取群组二维码
     */
    public void qrCodeGroup(String netHandler, String groupId, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "qr/getGroupQrCodeV2.action");
        params.addReqParam(new BaseReq());
        // Group QR code by "groupId"; the raw result string is returned.
        params.addParam("groupId", groupId);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    callBack.onSuccess(response.result);
                } else {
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
     * 获取URL，右上角分享使用
     */
    public String qrCodeGroupUrl(String groupId) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "qr/getGroupQrCodeV2.action");
        params.addReqParam(new BaseReq());
        params.addParam("groupId", groupId);
        // URL-only counterpart of qrCodeGroup; nothing is sent.
        return params.getFullUrlWithParam();
    }

    /**
     * 获取自己二维码
     *
     * @param callBack   请求结果CallBack
     */
    public void qrCodeMyself(String netHandler, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "qr/getMyQrCodeV2.action");
        params.addReqParam(new BaseReq());
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // The user's own QR code needs only an empty BaseReq, and the raw result is
                // returned.
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    callBack.onSuccess(response.result);
                } else {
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
     * 获取URL，右上角分享使用
     */
    public String qrCodeMyselfUrl() {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "qr/getMyQrCodeV2.action");
        params.addReqParam(new BaseReq());
        // URL-only counterpart of qrCodeMyself; nothing is sent.
        return params.getFullUrlWithParam();
    }

    /******************
     * 闹钟
     ******************/

    /**
     * 删除
     */
    public void clockDel(String netHandler, ClockOptReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "clock/delete.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {

            @Override
            public void success(MAResponse response) {
                // Deletion reports only the server message on success.
                if (response.isSuccess()) {
                    callBack.onSuccess(response.message);
                } else {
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
     * 获取闹钟列表
     */
    public void clockFindInfos(String netHandler, ClockOptReq req, final CallBack<List<ClockAlarmVO>> callBack) {
        Parameter params = new Parameter();
        // V2 alarm list, parsed as an array of ClockAlarmVO.
        params.addRequestUrl(httpUrlPrefix + "clock/findInfosV2.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    List<ClockAlarmVO> vos = JSONObject.parseArray(
                            response.result, ClockAlarmVO.class);
                    callBack.onSuccess(vos);
                } else {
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
     * 闹钟设定
     */
    public void clockSetting(String netHandler, ClockOptReq req, final CallBack<String> callBack) {
        Parameter params = new Parameter();
        // V2 save endpoint; success passes on the server message.
        params.addRequestUrl(httpUrlPrefix + "clock/saveClockV2.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    callBack.onSuccess(response.message);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    /*********************
     * 爱心电话
     **********************/
    public void loveTelSave(String netHandler, LoveTelReq req, final CallBack<CmdResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "loveTels/saveLoveTels.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess()) {
                    CmdResp resp;
                    // A successful reply with a blank result yields a new empty CmdResp, so the
                    // caller always gets an object on success.
                    if (StringUtils.isNotBlank(response.result)) {
                        resp = JSONObject.parseObject(response.result, CmdResp.class);
                    } else {
                        resp = new CmdResp();
                    }
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    public void loveTelFind(String netHandler, LoveTelReq req, final CallBack<LoveTelResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "loveTels/findInfos.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // The numbers come back as a single LoveTelResp object; a blank result counts as
                // failure.
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    LoveTelResp resp = JSONObject.parseObject(response.result, LoveTelResp.class);
                    callBack.onSuccess(resp);
                } else {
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
     * Sleep statistics follow the same blocking pattern as the other *OfAsync helpers; a thrown
     * request or blank result completes with null.
     */
    public Task<SleepDataStatResp> sleepDataStatOfAsync(final String tag, final StatDataReq req) {
        final TaskCompletionSource<SleepDataStatResp> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() throws Exception {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                Parameter params = new Parameter();
                params.addRequestUrl(httpUrlPrefix + "sleep/getStatisticsData.action");
                params.addReqParam(req);
                setPostRequest(tag,params,future);
                return future.get();
            }
        }).continueWith(new Continuation<MAResponse, SleepDataStatResp>() {
            @Override
            public SleepDataStatResp then(Task<MAResponse> task) throws Exception {
                MAResponse response = task.getResult();
                SleepDataStatResp resp = null;
                if ( response != null && StringUtils.isNotBlank(response.getResult()) ) {
                    resp = JSONObject.parseObject(response.result, SleepDataStatResp.class);
                }
                tcs.setResult(resp);
                return resp;
            }
        },Task.BACKGROUND_EXECUTOR);

        return tcs.getTask();
    }

    /**
     * The first argument serves as the netHandler tag; the footprint is parsed as one
     * FootPrintResp.
     */
    public void sleepDataFootprint(String tag, FootPrintReq req, final CallBack<FootPrintResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "sleep/getFootprint.action");
        params.addReqParam(req);
        setPostRequest(params, tag, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    FootPrintResp resp = JSONObject.parseObject(response.result, FootPrintResp.class);
                    callBack.onSuccess(resp);
                } else {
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
     * Background variant of sportDataFootprint against the same endpoint; a thrown request or
     * blank result completes with null.
     */
    public Task<FootPrintResp> sportDataFootprintOfAsync(final String tag, final FootPrintReq req) {
        final TaskCompletionSource<FootPrintResp> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() throws Exception {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                Parameter params = new Parameter();
                params.addRequestUrl(httpUrlPrefix + "sportsHealth/getFootprint.action");
                params.addReqParam(req);
                setPostRequest(tag,params,future);
                return future.get();
            }
        }).continueWith(new Continuation<MAResponse, FootPrintResp>() {
            @Override
            public FootPrintResp then(Task<MAResponse> task) throws Exception {
                MAResponse response = task.getResult();
                FootPrintResp resp = null;
                if ( response != null && StringUtils.isNotBlank(response.getResult()) ) {
                    resp = JSONObject.parseObject(response.result, FootPrintResp.class);
                }
                tcs.setResult(resp);
                return resp;
            }
        },Task.BACKGROUND_EXECUTOR);

        return tcs.getTask();
    }

    /**
     * Callback form of sportDataFootprintOfAsync, with the same URL built again here.
     */
    public void sportDataFootprint(String tag, FootPrintReq req, final CallBack<FootPrintResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "sportsHealth/getFootprint.action");
        params.addReqParam(req);
        setPostRequest(params, tag, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (response.isSuccess() && StringUtils.isNotBlank(response.getResult())) {
                    FootPrintResp resp = JSONObject.parseObject(response.result, FootPrintResp.class);
                    callBack.onSuccess(resp);
                } else {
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
     * Daily sport statistics; a thrown request or blank result completes with null.
     */
    public Task<SportDataStatResp> sportStatDataOfAsync(final String tag, final StatDataReq req) {
        final TaskCompletionSource<SportDataStatResp> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() throws Exception {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                Parameter params = new Parameter();
                params.addRequestUrl(httpUrlPrefix + "sportsHealth/getStatisticsData.action");
                params.addReqParam(req);
                setPostRequest(tag,params,future);
                return future.get();
            }
        }).continueWith(new Continuation<MAResponse, SportDataStatResp>() {
            @Override
            public SportDataStatResp then(Task<MAResponse> task) throws Exception {
                MAResponse response = task.getResult();
                SportDataStatResp resp = null;
                if ( response != null && StringUtils.isNotBlank(response.getResult()) ) {
                    resp = JSONObject.parseObject(response.result, SportDataStatResp.class);
                }
                tcs.setResult(resp);
                return resp;
            }
        },Task.BACKGROUND_EXECUTOR);

        return tcs.getTask();
    }

    /**
     * Hourly chart variant of sportStatDataOfAsync, using its own endpoint and response type.
     */
    public Task<SportHourDataStatResp> sportStatHourDataOfAsync(final String tag, final StatDataReq req) {
        final TaskCompletionSource<SportHourDataStatResp> tcs = new TaskCompletionSource<>();
        Task.callInBackground(new Callable<MAResponse>() {
            @Override
            public MAResponse call() throws Exception {
                RequestFuture<MAResponse> future = RequestFuture.newFuture();
                Parameter params = new Parameter();
                params.addRequestUrl(httpUrlPrefix + "sportsHealth/getStatisticsDataHourChart.action");
                params.addReqParam(req);
                setPostRequest(tag,params,future);
                return future.get();
            }
        }).continueWith(new Continuation<MAResponse, SportHourDataStatResp>() {
            @Override
            public SportHourDataStatResp then(Task<MAResponse> task) throws Exception {
                MAResponse response = task.getResult();
                SportHourDataStatResp resp = null;
                if ( response != null && StringUtils.isNotBlank(response.getResult()) ) {
                    resp = JSONObject.parseObject(response.result, SportHourDataStatResp.class);
                }
                tcs.setResult(resp);
                return resp;
            }
        },Task.BACKGROUND_EXECUTOR);

        return tcs.getTask();
    }

    // 静默时间段
    public void silenceFind(String netHandler, SilenceOptReq req, final CallBack<SilenceResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "silence/findInfos.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // A successful reply with a blank result calls onSuccess(null), so callers must
                // treat null as no silence periods set.
                if (response.isSuccess()) {
                    if (StringUtils.isNotBlank(response.result)) {
                        SilenceResp resp = JSONObject.parseObject(response.result, SilenceResp.class);
                        callBack.onSuccess(resp);
                    } else {
                        callBack.onSuccess(null);
                    }
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    public void silenceSave(String netHandler, SilenceOptReq req, final CallBack<CmdResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "silence/saveSilence.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // Unlike loveTelSave and whitelistSave, a successful reply with a blank result
                // counts as failure here.
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    CmdResp resp = JSONObject.parseObject(response.result, CmdResp.class);
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    //震动方式选择
    public void vibrateFind(String netHandler, VibrateOptReq req, final CallBack<List<VibrateVO>> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "vibrate/findInfos.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // Vibration options come back as an array of VibrateVO.
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    List<VibrateVO> resp = JSONObject.parseArray(response.result, VibrateVO.class);
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    public void vibrateSave(String netHandler, VibrateOptReq req, final CallBack<CmdResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "vibrate/saveVibrate.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // Same rule as silenceSave: a blank result fails even when the server flag is set.
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    CmdResp resp = JSONObject.parseObject(response.result, CmdResp.class);
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }


    /**************************************
     * 白名单
     ******************************************/
    public void whitelistSave(String netHandler, WhitelistOptReq req, final CallBack<CmdResp> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "whitelist/saveWhiteLists.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // Same empty-CmdResp default as loveTelSave for a successful reply with no body.
                if (response.isSuccess()) {
                    CmdResp resp;
                    if (StringUtils.isNotBlank(response.result)) {
                        resp = JSONObject.parseObject(response.result, CmdResp.class);
                    } else {
                        resp = new CmdResp();
                    }
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }
            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }

    public void whitelistDetail(String netHandler, WhitelistOptReq req, final CallBack<List<WhitelistsResp>> callBack) {
        Parameter params = new Parameter();
        params.addRequestUrl(httpUrlPrefix + "whitelist/findWhiteListById.action");
        params.addReqParam(req);
        setPostRequest(params, netHandler, new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                // The whitelist entries come back as an array of WhitelistsResp; a blank result
                // counts as failure.
                if (response.isSuccess() && StringUtils.isNotBlank(response.result)) {
                    List<WhitelistsResp> resp = JSONObject.parseArray(response.result, WhitelistsResp.class);
                    callBack.onSuccess(resp);
                } else {
                    callBack.onFail(new MAException(response.getMessage()));
                }

            }

            @Override
            public void fail(MAException ex) {
                callBack.onFail(ex);
            }
        });
    }
}
