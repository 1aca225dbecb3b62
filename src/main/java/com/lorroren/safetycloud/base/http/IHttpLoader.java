/*
 * Base class for HTTP loaders. It turns a Parameter into an MARequest and queues it through
 * HttpRequestManager under a tag, delivering the result either to a Volley RequestFuture or to an
 * HttpHandler callback pair. Both setPostRequest variants first reject a null Parameter or a blank
 * full URL; they log through the subclass's showLog and return without queuing anything. Only the
 * future variant also checks the application-wide logout flag, which MARequest sets when the
 * server answers with code 100, so non-login requests sent that way are dropped while the flag
 * stays set. The remaining members are relative endpoint path constants grouped by server module.
 */
package com.lorroren.safetycloud.base.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.utils.StringUtils;

/**
 * The class is abstract because showLog is its only abstract member; subclasses decide how
 * validation messages are logged and build their calls on the two protected senders.
 */
public abstract class IHttpLoader {
    
    /**
     * 设置Post请求，结果交给 future
     * 
     * @param tag
     * @param param
     * @param future
     */
    protected void setPostRequest(String tag, Parameter param, RequestFuture future) {
        // On these early returns the future receives neither a result nor an error and is left
        // uncompleted, so a caller waiting on it gets nothing back from this method.
        if (null == param) {
            showLog("@@@@@@@@@@@@@@==http request param is can't NULL==@@@@@@@@@@@@@@", null);
            return;
        }
        // getFullUrl is null when addRequestUrl was never called, because the Parameter
        // constructor stores no URL feature.
        if (StringUtils.isBlank(param.getFullUrl())) {
            showLog("@@@@@@@@@@@@@@==http request url is can't NULL==@@@@@@@@@@@@@@", null);
            return;
        }
        //检查是否已经注销
        if (!param.isLoginRequest()) {
            // Requests marked through Parameter.setLoginRequest skip this check, so a login can
            // still be sent after the server forced a logout; every other request is dropped while
            // the flag is set.
            if (SCApplication.getInstance().isLoginOut()) {
                showLog("====future=======have login out, pls login again!" + param.getFullUrl(), null);
                return;
            }
        }
        // The future is passed as both the success listener and the error listener, because
        // Volley's RequestFuture implements both interfaces; the tag is handed to
        // HttpRequestManager together with the request.
        HttpRequestManager.addRequest(new MARequest(param, future, future), tag);
    }
    
    /**
     * 设置Post请求，结果交给 handler
     * 
     * @param param
     * @param tag
     * @param handler
     */
    protected void setPostRequest(Parameter param, final String tag,
            final HttpHandler handler) {
        // Same null and blank-URL checks as the future variant, but this variant does not consult
        // the logout flag, so it queues requests even after a forced logout.
        if (null == param) {
            showLog("@@@@@@@@@@@@@@==http request param is can't NULL==@@@@@@@@@@@@@@", null);
            return;
        }
        if (StringUtils.isBlank(param.getFullUrl())) {
            showLog("@@@@@@@@@@@@@@==http request url is can't NULL==@@@@@@@@@@@@@@", null);
            return;
        }
        // An empty MAResponse replaces null here, which MARequest.parseNetworkResponse produces
        // for a blank or unparseable body, so the handler's success method never receives null.
        Response.Listener<MAResponse> success = new Response.Listener<MAResponse>() {
            @Override
            public void onResponse(MAResponse response) {
                if (null == response) {
                    response = new MAResponse();
                }
                // A null handler is accepted: the request is still queued and its outcome is
                // simply discarded.
                if (null != handler) {
                    handler.success(response);
                }
            }}; 
        Response.ErrorListener fail = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != handler) {
                    // Every Volley error reaches the handler as one MAException with the localized
                    // network_failed message, keeping only the error's cause; for example a
                    // timeout after the Parameter's timeOut milliseconds looks the same to the
                    // handler as a server error.
                    handler.fail(new MAException(SCApplication.getContext().getString(R.string.network_failed), error.getCause()));
                }
            }}; 
        // MARequest reads method, URL, caching and timeout from param at construction, so later
        // changes to those settings do not affect this request, while the params map itself is
        // read again when Volley builds the body.
        MARequest request = new MARequest(param, success, fail);
        HttpRequestManager.addRequest(request, tag);
    }
    
    /**
     * Package-private and abstract, so a concrete subclass must be declared in this package; both
     * senders call it with a message and a null throwable.
     */
    abstract void showLog(String msg, Throwable e);
    
    /**
     * Protected, unlike the other paths, so only subclasses and classes in this package can use
     * it, even though TO_GRAY_IMAGE under the same qnUpload module is public.
     */
    protected static final String GET_QN_TOKEN = "qnUpload/getToken.action";
    public static final String TO_GRAY_IMAGE = "qnUpload/toGrayImage.action";
    //account
    public static final String LOGIN = "account/login.action";
    public static final String LOGIN_THIRD_PARTY = "account/updateThirdPartyLogin.action";
    public static final String LOIGN_BIND_DEVICE = "account/deviceRegister.action";
    public static final String LOGIN_VISITOR = "account/visitorLogin.action";
    public static final String REGISTER = "account/register.action";
    public static final String REGISTER_MEMBER = "account/registermember.action";
    public static final String FORGET_PWD = "account/findPassword.action";
    public static final String LOGOUT = "account/logout.action";
    
    //device
    public final static String DEVICE_CHECK = "device/checkDeviceV2.action";
    public final static String DEVICE_REGISTER = "device/registerDevice.action";
    public final static String DEVICE_FIND_STEPS = "device/findSteps.action"; 
    public final static String DEVICE_FIND_DROP_STATUS = "device/findFallDownStatus.action";
    public final static String DEVICE_UPDATE_DROP_STATUS = "device/updateFallDownStatus.action";
    public final static String DEVICE_FIND_LOCATION_STATUS = "device/findDeviceStatus.action";
    public final static String DEVICE_FIND_POS_STATUS = "device/findPositionStatus.action";
    
    //easemob
    public final static String EASEMOB_ADD_GROUP_USER = "easemob/addEasemobGroupUser.action";
    public final static String EASEMOB_DEL_GROUP_USER = "easemob/delEasemobGroupUser.action";
    public final static String EASEMOB_FIND_GROUPS = "easemob/findEasemobGroups.action";
    public final static String EASEMOB_FIND_USERS = "easemob/findEasemobUsers.action";
    
    //user
    public final static String USER_FIND_INFO = "user/findUserInfoV2.action";
    public final static String USER_MODIFY_INFO = "user/modifyUserInfo.action";
    public final static String USER_SET_INVISIBLE = "user/setInvisible.action";
    public final static String USER_CHANGE_LOGIN_NAME = "user/changeLoginName.action";
    public final static String USER_CHANGE_PWD = "user/changePassword.action";
    public final static String USER_CHECK_CONTACTS = "user/checkContacts.action";
    public final static String USER_HEALTH_INFO = "user/findHealthInfo.action";
    
    //messages
    public final static String MESSAGE_FIND_PAGE_LIST = "message/findMessagePageList.action";
    public final static String MESSAGE_DELETE = "message/deleteMessage.action";
    public final static String MESSAGE_ADAPT_URL = "message/adapturl.action";
    public final static String MESSAGE_FIND_SIGN_IN_LIST = "message/findSighInHistory.action";
    public final static String MESSAGE_FIND_CATEGORY = "message/findMessageCategory.action";
    public final static String MESSAGE_UPDATE_READ_STATE = "message/updateReadState.action";
    
    //feedback
    public final static String FEED_BACK_SEND = "feedback/sendFeedback.action";
    
    //clock
    public final static String CLOCK_FIND_INFO = "clock/findInfosV2.action";
    public final static String CLOCK_SAVE = "clock/saveClockV2.action";
    public final static String CLOCK_DELETE = "clock/delete.action"; 
    
    //gazetteer
    public final static String GAZETTEER = "gazetteer/findGazetteerList.action";
    
    //track
    public final static String TRACK_UPLOAD_CLIENT_POSITION = "track/uploadClientPositioning.action";
    public final static String TRACK_UPLOAD_DEVICE_POS = "track/uploadDevicePositioning.action";
    public final static String TRACK_FIND_HISTORY_LIST = "track/findHistoryTrackList.action";
    public final static String TRACK_FIND_HISTORY_POS = "track/findHistoryTrack.action";
    public final static String TRACK_FIND_ALARM_INFO = "track/findAlarmInfo.action";
    public final static String TRACK_FIND_MARK = "track/findTrackMark.action";
    public final static String TRACK_FIND_ACTIVE_LIST = "track/findActiveTrackList.action";
    
    //silence
    public final static String SILENCE_FIND = "silence/findInfos.action"; //查询设置-勿扰模式
    public final static String SILENCE_SAVE = "silence/saveSilence.action";
    
    //whitelist
    public final static String WHITELIST_DETAIL = "whitelist/findWhiteListById.action"; //查询设置-白名单
    public final static String WHITELIST_SAVE = "whitelist/saveWhiteLists.action";
    
  //loveTels
    public final static String LOVE_TELS_FIND = "loveTels/findInfos.action"; //查询设置-亲情电话
    public final static String LOVE_TELS_SAVE = "loveTels/saveLoveTels.action";
    
  //vibrate
    public final static String VIBRATE_FIND = "vibrate/findInfos.action"; //查询设置-振动设置
    public final static String VIBRATE_SAVE = "vibrate/saveVibrate.action";
  
    public static final String GET_SYSTEM_KEY_VALUE = "systemConfig/findSystemValueByKey.action";
    public static final String GET_AD_IMGS = "adInfo/getAdInfo.action";//广告信息
    public static final String GET_TRAIT_TYPE_LIST = "traitType/findTraitTypeList.action";//获取星标人物类型数组
    public static final String GET_DEV_ABILITIES = "appAbility/findAppAbilitysV2.action";
    public static final String GET_SERVER_ADDR_CONFIG = "serverConfig/findConfigByParam.action";
    
  //virtual friend start
    public static final String FRIEND_FIND_LIST = "friendship/findfriendsListV2.action";
    public static final String FRIEND_MODIFY_NICKNAME = "friendship/modifyNickname.action";
    public static final String FRIEND_DELETE = "friendship/deleteFriend.action";
    public static final String FRIEND_UPDATE_OWNER = "friendship/updateDeviceOwner.action";
    public static final String FRIEND_SHARE = "friendship/userShare.action";
    public static final String FRIEND_INVITE = "friendship/sendFriendRequest.action";
    public static final String FRIEND_ADD = "friendship/addFriend.action";
    /**
     * Listed among the friend paths but served under the friendgroup module prefix, like the group
     * constants that follow.
     */
    public static final String GROUP_ADD_SHARE = "friendgroup/addShareGroup.action";
    //virtual friend end
    
    //group start
    public static final String GROUP_LIST = "friendgroup/getGroupList.action";
    public static final String GROUP_SHARE = "friendgroup/groupShare.action";
    public static final String GROUP_DETAIL = "friendgroup/getGroup.action";
    public static final String GROUP_CREATE = "friendgroup/addGroup.action";
    public static final String GROUP_DELETE = "friendgroup/deleteGroup.action";
    /**
     * The version suffix such as V2 or V3 is part of the path string itself, so changing it
     * addresses a different server action rather than a variant of the same one.
     */
    public static final String GROUP_FIND_MEMBER_LIST = "friendgroup/findgroupMemberListV3.action";
    public static final String GROUP_ADD_MEMBER = "friendgroup/addGroupMember.action";
    public static final String GROUP_DELETE_MEMBER = "friendgroup/deleteMember.action";
    public static final String GROUP_UPDATE_NICKNAME = "friendgroup/modifyGroupNickname.action";
    public static final String GROUP_UPDATE_INFO = "friendgroup/updateGroupInfo.action";
    public static final String GROUP_DELETE_TAG = "friendgroup/deleteTarget.action";
    public static final String GROUP_UPDATE_RESCUE_TYPE = "friendgroup/updateRescueType.action";
    //group end
    
    //parameter start
    public static final String CMD_IMAGE = "image/sendImageToDevice.action";
    public static final String CMD_VOICE = "voice/sendVoiceToDevice.action";
    public static final String CMD_SHUTDOWN = "cmds/shutdown.action";
    public static final String CMD_VIBRATE = "cmds/vibrate.action";
    public static final String CMD_LISTEN = "cmds/listen.action";
    public static final String CMD_UPLOAD_STATE_CMD = "cmds/uploadStateCmd.action";
    public static final String CMD_CUSTOMER_CMD = "cmds/customerCmds.action";
    public final static String HEALTH_CMD_HR_THRESHOLD = "healthCmd/sendHeartRate.action";
    public final static String HEALTH_CMD_BP_THRESHOLD = "healthCmd/sendBloodPressure.action";
    //parameter end
    
    public static final String SPORT_FOOTPRINT_DATA = "sportsHealth/getFootprint.action";
    /**
     * Sports, sleep, heart-rate and blood-pressure data follow the same getFootprint and
     * getStatisticsData naming per module; among them only the bloodPressure statistics path
     * carries a V2 suffix.
     */
    public static final String SPORT_STAT_DATA = "sportsHealth/getStatisticsData.action";
    public static final String SPORT_STAT_HOUR_DATA = "sportsHealth/getStatisticsDataHourChart.action";
    public static final String SLEEP_FOOTPRINT_DATA = "sleep/getFootprint.action";
    public static final String SLEEP_STAT_DATA = "sleep/getStatisticsData.action";
    public final static String HEART_RATE_STATISTICS_DATA = "heartRate/getStatisticsData.action";
    public final static String HEART_RATE_FOOT_PRINT = "heartRate/getFootprint.action";
    public final static String HEART_RATE_LAST_DATA = "heartRate/getLatestData.action";

    public final static String BLOOD_PRE_FOOT_PRINT = "bloodPressure/getFootprint.action";
    public final static String BLOOD_PRE_LAST_DATA = "bloodPressure/getLatestData.action";
    public static final String BLOOD_PRE_STATISTICS_DATA = "bloodPressure/getStatisticsDataV2.action";
    
    public static final String PRODUCT_LIST = "product/productList.action";
    public static final String PRODUCT_SECOND_LIST = "product/secondProductList.action";
    
    public static final String MODEL_GET_SMS_CODE = "model/getSMSCode.action";
    public static final String MODEL_UPDATE = "model/updateModel.action";
    
    public static final String VERIFY_GET_CODE = "verify/getVerifyCode.action";
    
    public static final String MICROPOWER_COUNT = "microPower/findMicroPowerCount.action";
    public static final String MICROPOWER_UPDATE_INFO = "microPower/updateMicroPower.action";
    public static final String MICROPOWER_NEED_HELP = "microPower/needHelp.action";
    public static final String MICROPOWER_SEEK_HELP = "microPower/seekHelp.action";
    public static final String MICROPOWER_HELP_HISTORY = "microPower/findHelpHistory.action";
    public static final String MICROPOWER_HELP_DETAIL = "microPower/findHelpDetailsById.action";
    public static final String MICROPOWER_CANCEL_HELP = "microPower/cancelHelp.action";
    public static final String MICROPOWER_LISTENER_HELP = "microPower/seekHelpListener.action";
    public static final String MICROPOWER_ACCEPT_HELP = "microPower/acceptHelp.action";
    public static final String MICROPOWER_TOP_LIST_HELPER = "microPower/findTopListOfHelp.action";
    public static final String MICROPOWER_COMMENT = "microPower/updateForEvaluation.action";
    public static final String MICROPOWER_COMPLAINT = "microPower/updateForComplaint.action";
    
    /**
     * The only path under the pay module.
     */
    public static final String PAY_CREATE_ORDER = "pay/createOrderToPay.action";
    
    /**
     * All three QR code paths carry the V2 suffix.
     */
    public static final String QRCODE_GROUP = "qr/getGroupQrCodeV2.action";
    public static final String QRCODE_MINE = "qr/getMyQrCodeV2.action";
    public static final String QRCODE_DEVICE = "qr/getDeviceQrCodeV2.action";
    
    public static final String FENCE_FIND_LIST = "fence/findFenceList.action";
    public static final String FENCE_CREATE = "fence/createUserFence.action";
    public static final String FENCE_UPDATE = "fence/updateUserFence.action";
    public static final String FENCE_FIND_DETAIL_BY_ID = "fence/findDetailFenceById.action";
    public static final String FENCE_FIND_HISTORY = "fence/findHistoryFence.action";
    public static final String FENCE_DELETE = "fence/deleteUserFence.action";
    public static final String FENCE_MODIFY_NAME = "fence/modifyFenceName.action";
    
}
