/*
 * Provides the shared base class for the app's screens. onCreate runs a fixed setup sequence: a
 * pre-content hook, registration with SCActivityManager, content layout, top-banner lookup, view
 * and data initialisation, listeners and EventBus registration. onStop and onDestroy undo these
 * registrations and cancel HTTP requests tagged with the class's simple name. Subclasses also get
 * helpers for the top banner, web, phone and SMS intents, alert and popup windows, and chat-server
 * login. Two listener factories turn a user or device feature into navigation or a remote command.
 * When the server answers a command with a command string, that string is passed to the device by
 * SMS.
 */
package com.lorroren.safetycloud.ui.base;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.alibaba.fastjson.JSON;
import com.lorroren.easeui.EaseHelper;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCActivityManager;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.FeatureDevice;
import com.lorroren.safetycloud.base.FeatureUser;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpHandler;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.http.HttpRequestManager;
import com.lorroren.safetycloud.base.http.MAResponse;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.FeatureFrequency;
import com.lorroren.safetycloud.domain.TrackActiveVO;
import com.lorroren.safetycloud.domain.TrackAlarmInfoVO;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FeatureFrequencyDao;
import com.lorroren.safetycloud.domain.db.FriendDao;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.domain.param.ChangeUserInfoReq;
import com.lorroren.safetycloud.domain.param.CmdReq;
import com.lorroren.safetycloud.domain.param.CmdResp;
import com.lorroren.safetycloud.domain.param.DeviceCheckReq;
import com.lorroren.safetycloud.domain.param.DeviceCheckResp;
import com.lorroren.safetycloud.domain.param.DeviceStatusPositionResp;
import com.lorroren.safetycloud.domain.param.DeviceStatusReq;
import com.lorroren.safetycloud.domain.param.EasemobUserAccountResp;
import com.lorroren.safetycloud.domain.param.ModelSmsReq;
import com.lorroren.safetycloud.domain.param.TrackActiveReq;
import com.lorroren.safetycloud.domain.param.UploadClientPositionReq;
import com.lorroren.safetycloud.domain.vo.PositionStatus;
import com.lorroren.safetycloud.event.SystemEvent;
import com.lorroren.safetycloud.service.LocationService;
import com.lorroren.safetycloud.ui.conversation.ChatActivity;
import com.lorroren.safetycloud.ui.conversation.ChatDeviceActivity;
import com.lorroren.safetycloud.ui.friend.FriendConfirmActivity;
import com.lorroren.safetycloud.ui.friend.FriendListActivity;
import com.lorroren.safetycloud.ui.function.AlarmClockListActivity;
import com.lorroren.safetycloud.ui.function.BPAndHRActivity;
import com.lorroren.safetycloud.ui.function.ChooseLocatingFrequentActivity;
import com.lorroren.safetycloud.ui.function.LostAudioActivity;
import com.lorroren.safetycloud.ui.function.LoveTelsActivity;
import com.lorroren.safetycloud.ui.function.RemoteVibrateActivity;
import com.lorroren.safetycloud.ui.function.SetSilenceTimeActivity;
import com.lorroren.safetycloud.ui.function.WhiteListActivity;
import com.lorroren.safetycloud.ui.login.LoginActivity;
import com.lorroren.safetycloud.ui.map.TrackMapActivity;
import com.lorroren.safetycloud.ui.navigation.NavigationActivity;
import com.lorroren.safetycloud.ui.popup.OneKeySharePopup;
import com.lorroren.safetycloud.ui.popup.WheelSelectDataPopup;
import com.lorroren.safetycloud.ui.popup.WheelSelectListener;
import com.lorroren.safetycloud.ui.register.RegisterActivity;
import com.lorroren.safetycloud.ui.smartfence.SmartFenceListActivity;
import com.lorroren.safetycloud.ui.webview.WebViewActivity;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.widget.MAAlertDialog;
import com.lorroren.safetycloud.widget.MATopBanner;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must supply initData. The remaining lifecycle steps are overridable hooks or have
 * defaults. The activity listens for clicks but does nothing with them unless onClick is
 * overridden.
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseView, View.OnClickListener {
    /**
     * Pattern with a four-digit year and a 24-hour clock. It is used to stamp the current time
     * into the "extra_date" extra when the track map is opened.
     */
    protected static final String DEFALUT_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Set per instance from the runtime subclass name. It serves as the Logger tag, as the
     * analytics page name and as the HTTP request tag. As a result,
     * HttpRequestManager.cancelAll(TAG) in onStop and onDestroy drops every request that the
     * helpers below started for this screen.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Local-broadcast action that RefreshReceiver listens for. The broadcast's "userId" extra
     * names the user whose alarm and position data are fetched.
     */
    public static final String EMERGENCY = "emergency";

    /**
     * Assigned to this in onCreate before setContentLayout, so it is usable in every later init
     * hook but null in beforeAddingContent.
     */
    protected Context mContext;
    /**
     * Stays null when the layout has no MATopBanner with id sc_top_banner. Every banner helper
     * checks for null and quietly does nothing in that case.
     */
    protected MATopBanner topBanner;
    /**
     * Found by id root_content. showProgressPopup, showShareMenu and the LIMIT_CALL wheel use it
     * directly, so any layout that calls them must contain a view with that id.
     */
    protected View mRootView;

    /**
     * Called once from onCreate, after initView and before addListener, so views already exist
     * when data is loaded.
     */
    protected abstract void initData();

    /**
     * Fetched only after initData and addListener have run, so it is still null inside those
     * hooks.
     */
    protected NotificationManager notificationManager;
    /**
     * A new instance is created and registered in each onStart and unregistered in onStop, so the
     * field always holds the instance currently registered.
     */
    private RefreshReceiver receiver;
    /**
     * Static, so one value is shared by every activity in the process. It is written to and read
     * back from saved instance state so that it survives process recreation.
     */
    private static boolean isVisitor = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so a subclass can change the theme or window before AppCompat
        // installs its content, which must happen before any view is set.
        beforeAddingContent();
        super.onCreate(savedInstanceState);
        // Registration lets SCActivityManager decide which activity is topmost for onEventSystem
        // and close every screen on reLogin. onDestroy removes the entry again.
        SCActivityManager.getInstance().addActivity(this);
        Logger.init(TAG);
        mContext = this;
        // The content view must be in place before initTopBanner and initView look up views by id;
        // otherwise those lookups would return null.
        setContentLayout();
        initTopBanner();
        initView(savedInstanceState);
        initData();
        addListener();
        // Registration works because the class declares the @Subscribe method onEventSystem.
        // onDestroy unregisters, and that call must stay paired with this one.
        EventBus.getDefault().register(this);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onDestroy() {
        // Removed first so the manager no longer counts this screen as the last element while it
        // is being torn down.
        SCActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels any requests still tagged with TAG, including ones started after the last
        // onStop.
        HttpRequestManager.cancelAll(TAG);
    }

    @Override
    protected void onResume() {
        // Portrait orientation is requested again on every resume, before super.onResume, so a
        // screen that switched orientation earlier returns to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
        //特殊处理,设置横屏竖屏切换后的朝向

        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page that onResume started under the same TAG; the two calls must stay paired
        // for the analytics durations.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Dismisses the soft keyboard whenever the screen loses focus, so it does not stay open
        // over the next activity.
        hideInput();
    }

    /**
     * No-op by default. Subclasses that register this activity as a click listener override it to
     * dispatch on the view id.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Empty hook. It is the only step that runs before super.onCreate and before mContext is set.
     */
    protected void beforeAddingContent() {}

    /**
     * The instanceof test already rejects null. The banner stays null if the id is missing or
     * belongs to another view type, while mRootView is looked up either way.
     */
    protected void initTopBanner() {
        View view = findViewById(R.id.sc_top_banner);
        if (view != null && view instanceof MATopBanner) {
            topBanner = (MATopBanner) view;
        }
        mRootView = findViewById(R.id.root_content);
    }

    /**
     * Content Functions
     */
    public void setLeftBannerClick(View.OnClickListener click) {
        // Only replaces the left listener. Unlike setLeftBanner, a null listener leaves the
        // current clickable state untouched.
        if (topBanner != null && click != null) {
            topBanner.setLeftLayoutClickListener(click);
        }
    }

    public void setLeftBanner(int imgResId, View.OnClickListener clickListener) {
        // Image-only variant: a null title hides the left title.
        setLeftBanner(imgResId, null, clickListener);
    }

    /**
     * Each part is hidden when it is not supplied. An id of 0 or less hides the image, a blank
     * title hides the text, and a null listener makes the left area unclickable. For example,
     * setLeftBanner(0, "Back", l) shows only the text "Back", and tapping it calls l.
     */
    public void setLeftBanner(int imgResId, String leftTitle, View.OnClickListener clickListener) {
        if (topBanner != null) {
            //image
            if (imgResId > 0) {
                topBanner.setLeftImageResource(imgResId);
            }
            else {
                topBanner.setLeftImageVisibility(false);
            }

            //title
            if (StringUtils.isNotBlank(leftTitle)) {
                topBanner.setLeftTitle(leftTitle);
            }
            else {
                topBanner.setLeftTitleVisibility(false);
            }

            //click listen
            if (clickListener != null) {
                topBanner.setLeftLayoutClickListener(clickListener);
            }
            else {
                topBanner.setLeftLayoutClickable(false);
            }
        }
    }

    public void setBannerTitle(String title) {
        // A blank title is ignored, so the banner keeps whatever title it already showed.
        if (StringUtils.isNotBlank(title) && topBanner != null) {
            topBanner.setTitle(title);
        }
    }

    public void setBannerTitle(int titleResId) {
        // Ids of 0 or less are skipped before getString, since valid resource ids are positive.
        if (titleResId > 0) {
            setBannerTitle(getString(titleResId));
        }
    }

    public void setBannerCenterClick(View.OnClickListener clickListener) {
        // The listener is passed through as is, including null.
        if (topBanner != null) {
            topBanner.setCenterClickListener(clickListener);
        }
    }

    public void setBannerCenterIcon(int resId) {
        if (topBanner != null && resId > 0) {
            topBanner.setCenterIcon(resId);
        }
    }

    /**
     * Mirrors setLeftBanner for the right side. A blank title hides the right title, and a null
     * listener disables clicks on the right area.
     */
    public void setRightTitleBanner(String rightTitle, View.OnClickListener clickListener) {
        if (topBanner != null) {
            if (StringUtils.isNotBlank(rightTitle)) {
                topBanner.setRightTitle(rightTitle);
            }
            else {
                topBanner.setRightTitleVisibility(false);
            }

            if (clickListener != null) {
                topBanner.setRightLayoutClickListener(clickListener);
            }
            else {
                topBanner.setRightLayoutClickable(false);
            }
        }
    }

    public void setRightTitle(int titleId, int colorId) {
        // The title resource is resolved here without the id check that setBannerTitle(int)
        // performs.
        setRightTitle(getString(titleId), colorId);
    }

    /**
     * Unlike setRightTitleBanner, a blank title leaves the current text and visibility alone.
     * colorId is a color resource, resolved through getResources().getColor only when it is
     * positive.
     */
    public void setRightTitle(String title, int colorId) {
        if (topBanner != null) {
            if (StringUtils.isNotBlank(title)) {
                topBanner.setRightTitle(title);
            }
            if (colorId > 0) {
                topBanner.setRightTitleColor(getResources().getColor(colorId));
            }
        }
    }

    public void setRightImage(int resId) {
        if (topBanner != null && resId > 0) {
            topBanner.setRightImageResource(resId);
        }
    }

    public void setRightBannerClick(View.OnClickListener click) {
        if (topBanner != null && click != null) {
            topBanner.setRightLayoutClickListener(click);
        }
    }

    public void setRightBannerVisibility(boolean isShow) {
        if (topBanner != null) {
            // INVISIBLE rather than GONE, so the right area keeps its layout space when hidden.
            topBanner.setRightLayoutVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setRightClickable(boolean clickable) {
        if (topBanner != null) {
            topBanner.setRightLayoutClickable(clickable);
        }
    }

    /**
     * interval is in seconds. Any earlier alarm on the same PendingIntent is cancelled first so
     * that only one repeating alarm exists. The first trigger is now, then every interval * 1000
     * ms; for example, 60 gives a period of 60000 ms. LocationService is started with the same
     * interval in its "interval" extra.
     */
    protected void startAlarm(int interval) {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(SCApplication.getInstance().getCollectSender());

        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval * 1000, SCApplication.getInstance().getCollectSender());

        startService(new Intent(mContext, LocationService.class).putExtra("interval", interval));
    }

    /**
     * Opens the fixed registration-protocol page in WebViewActivity with a localized title. It
     * uses the same extra keys as gotoWebView but without any share extras.
     */
    protected void gotoServiceTerms() {
        Intent webIntent = new Intent(mContext, WebViewActivity.class);
        webIntent.putExtra("extra_load_url", "http://app.company.example/app/reg_protocol.html");
        webIntent.putExtra("extra_title", getString(R.string.title_activity_protocol_web));

        startActivity(webIntent);
    }

    protected void gotoWebView(String url, String title) {
        // Shorthand with sharing turned off; the share arguments are null and are never written.
        gotoWebView(url, title, false, null, null, null);
    }

    protected void gotoWebView(String url, String title, boolean share,
                               String shareUrl, String shareTitle, String shareBody) {
        Intent webIntent = new Intent(mContext, WebViewActivity.class);
        webIntent.putExtra("extra_load_url", url);
        webIntent.putExtra("extra_title", title);
        // extra_share is always written. The three share extras are added only when share is true,
        // so WebViewActivity sees them only in that case.
        webIntent.putExtra("extra_share", share);
        if (share) {
            webIntent.putExtra("extra_share_url", shareUrl);
            webIntent.putExtra("extra_share_title", shareTitle);
            webIntent.putExtra("extra_share_body", shareBody);
        }

        startActivity(webIntent);
    }

    /**
     * A blank number is ignored silently. ACTION_CALL dials straight away without showing the
     * dialer, so it needs the CALL_PHONE runtime permission. When that permission is not granted,
     * a toast is shown and no permission request is made here.
     */
    protected void doCallPhone(String phoneNum) {
        if (!StringUtils.isBlank(phoneNum)) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                startActivity(intent);
            }
            else {
                SCApplication.toast(R.string.pls_confirm_call_permission);
            }
        }
    }

    protected void doSendSMS(String phoneNum, String data) {
        // Both the number and the text must be non-blank, or nothing happens. The message is sent
        // directly with no sent or delivery PendingIntents, so callers are never told whether it
        // went out.
        if (StringUtils.isNoneBlank(phoneNum, data)) {
            SmsManager sms = SmsManager.getDefault();
            sms.sendTextMessage(phoneNum, null, data, null, null);
        }
    }


    /*//发送短信*/
    protected void shareSms(String tel, String nickname) {
        String s = StringUtils.blankToDefaultValue(nickname, "");

        Uri uri = Uri.parse("smsto:" + tel);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        sendIntent.putExtra("sms_body",
                getString(R.string.invite_message, s, HttpLoader.getInstance().getAppVersionCheckUrl()));
        startActivity(sendIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //注册本地广播
        IntentFilter intentFilter = new IntentFilter();
        // Only the EMERGENCY action is received.
        intentFilter.addAction(EMERGENCY);
        receiver = new RefreshReceiver();
        // Local broadcasts stay inside this process, and delivery happens only between onStart and
        // onStop, so stopped screens miss emergency updates.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the static visitor flag so that a recreated process can restore it in
        // onRestoreInstanceState.
        outState.putBoolean("isVisitor", isVisitor);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring overwrites the static flag for every activity, not only this one.
            isVisitor = savedInstanceState.getBoolean("isVisitor");
        }
    }

    /**
     * Default for screens without a list. Subclasses that own a ListView return it by overriding.
     */
    public ListView getListView() {
        return null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        //注销本地广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Requests are cancelled on stop as well, so a screen sent to the background loses
        // in-flight responses even if it later resumes.
        HttpRequestManager.cancelAll(TAG);
    }

    /**
     * EMERGENCY: a pushed system message about a user (EaseHelper); that user's alarm info and
     * latest position are fetched and handed to onAlarmReceived and onLocationReceived.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // userId comes straight from the broadcast extra and may be null; it is passed on
            // unchanged to both requests.
            String userId = intent.getStringExtra("userId");
            // The two requests run independently, so onAlarmReceived and onLocationReceived may
            // arrive in either order. A failure in either one is ignored without notice.
            HttpLoader.getInstance().trackAlarmInfoList(TAG, userId, new CallBack<List<TrackAlarmInfoVO>>() {
                @Override
                public void onSuccess(List<TrackAlarmInfoVO> data) {
                    onAlarmReceived(data);
                }

                @Override
                public void onFail(MAException e) {
                }
            });
            HttpLoader.getInstance().trackActiveList(TAG, new TrackActiveReq(userId), new CallBack<List<TrackActiveVO>>() {
                @Override
                public void onSuccess(List<TrackActiveVO> data) {
                    onLocationReceived(data);
                }

                @Override
                public void onFail(MAException e) {
                }
            });
        }
    }

    /**
     * Delivered on the main thread to every registered activity. Only the one that
     * SCActivityManager reports as the last element reacts, so a single dialog appears per event
     * rather than one per open screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSystem(SystemEvent se) {
        if (se != null && StringUtils.equals(se.eventType, "user_have_login_other")) {
            boolean isForce = SCActivityManager.getInstance().isLastElement(this);

            if (isForce) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener ignores confirmed: whichever button is pressed, the session
                        // is reset through reLogin, the login screen opens and this activity
                        // finishes.
                        new MAAlertDialog(mContext, R.string.connect_conflict, false, new MAAlertDialog.AlertDialogListener() {
                            @Override
                            public void onResult(boolean confirmed) {
                                SCActivityManager.getInstance().reLogin();
                                startActivity(new Intent(mContext, LoginActivity.class));
                                finish();
                            }
                        }).show();
                    }
                });
            }
        }
    }

    /**
     * Popup Dialog
     */
    protected void showInfoPopup(String msg) {
        // Message-only dialog built with mContext; the dialog's default buttons apply.
        new MAAlertDialog(mContext, msg).show();
    }

    protected void showInfoPopup(String msg, String title) {
        new MAAlertDialog(mContext, title, msg).show();
    }

    protected void showInfoPopup(String msg, boolean showCancel, MAAlertDialog.AlertDialogListener listener) {
        // Delegates with a null title.
        showInfoPopup(msg, null, showCancel, listener);
    }

    protected void showInfoPopup(String msg, String title, boolean showCancel, MAAlertDialog.AlertDialogListener listener) {
        // showCancel decides whether a cancel choice is offered; listener receives the user's
        // answer as a boolean.
        new MAAlertDialog(mContext, title, msg, showCancel, listener).show();
    }

    /**
     * Writes the process-wide flag that onSaveInstanceState persists.
     */
    public static void setIsVisitor(boolean isvisitor) {
        isVisitor = isvisitor;
    }

    public static boolean isVisitor() {
        return isVisitor;
    }

    /**
     * Hook that RefreshReceiver calls with the alarm list for the broadcast user; it does nothing
     * unless overridden.
     */
    protected void onAlarmReceived(List<TrackAlarmInfoVO> alarmInfo) {}

    /**
     * Hook for the active-track list fetched alongside the alarms; it does nothing unless
     * overridden.
     */
    protected void onLocationReceived(List<TrackActiveVO> locationInfo) {}

    /**
     * Created on the first showGuidePopup and reused afterwards; only its content view is replaced
     * on each show.
     */
    private PopupWindow mpopupGuideWindow;

    public void showGuidePopup(final int drawable) {
        // Posted to root_content so it runs after the view is attached and has a window token;
        // showing it synchronously in onCreate would have no anchor.
        findViewById(R.id.root_content).post(new Runnable() {
            @Override
            public void run() {
                View view = View.inflate(mContext, R.layout.popup_guide_image, null);
                ((ImageView)view.findViewById(R.id.img_guide)).setImageResource(drawable);
                view.findViewById(R.id.img_guide).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the guide image is the only way to dismiss it, since the window
                        // is neither focusable nor outside-touchable.
                        hideGuidePopup();
                    }
                });
                if (mpopupGuideWindow == null) {
                    mpopupGuideWindow = new PopupWindow(mContext);
                    mpopupGuideWindow.setAnimationStyle(R.style.FadeInOut);
                    mpopupGuideWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                    mpopupGuideWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                    // Half-transparent black fill, which dims the screen behind the guide image.
                    mpopupGuideWindow.setBackgroundDrawable(new PaintDrawable(0x80000000));
                    mpopupGuideWindow.setFocusable(false);
                    mpopupGuideWindow.setOutsideTouchable(false);
                }

                mpopupGuideWindow.setContentView(view);
                // Showing a popup on a finishing activity can fail with a bad window token, so it
                // is skipped.
                if (!isFinishing()) {
                    mpopupGuideWindow.showAtLocation(findViewById(R.id.root_content), Gravity.CENTER_VERTICAL, 0, 0);
                    mpopupGuideWindow.update();
                }
            }
        });
    }

    /**
     * Posted to the same view as the show, so a hide issued right after a show runs after it in
     * queue order.
     */
    public void hideGuidePopup() {
        findViewById(R.id.root_content).post(new Runnable() {
            @Override
            public void run() {
                if (mpopupGuideWindow != null && mpopupGuideWindow.isShowing()) {
                    mpopupGuideWindow.dismiss();
                }
            }
        });
    }

    /**
     * Shared by every request helper in this class. Each callback calls hideProgressPopup, so one
     * visible popup covers one request at a time.
     */
    private PopupWindow mpopupProgressWindow;
    public void showProgressPopup() {
        // Posted to mRootView while hideProgressPopup posts to findViewById(root_content). Both
        // are the same view and share one message queue, so show and hide run in call order.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                View view = View.inflate(mContext, R.layout.popup_gif_progressbar, null);
                if (mpopupProgressWindow == null) {
                    // Built with the application context. The window is still anchored to
                    // root_content through showAtLocation.
                    mpopupProgressWindow = new PopupWindow(mContext.getApplicationContext());
                    mpopupProgressWindow.setAnimationStyle(R.style.FadeInOut);
                    mpopupProgressWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                    mpopupProgressWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                    // Fully transparent background, so only the inflated progress layout is
                    // visible.
                    mpopupProgressWindow.setBackgroundDrawable(new PaintDrawable(0x00000000));
                    mpopupProgressWindow.setFocusable(false);
                    mpopupProgressWindow.setOutsideTouchable(false);
                }

                if (!isFinishing()) {
                    mpopupProgressWindow.setContentView(view);
                    // If root_content is not yet attached there is no window token. The content is
                    // set but the popup is not shown for this call.
                    if (findViewById(R.id.root_content).getWindowToken() != null){
                        mpopupProgressWindow.showAtLocation(findViewById(R.id.root_content), Gravity.CENTER_VERTICAL, 0, 0);
                        mpopupProgressWindow.update();
                    }
                }
            }
        });
    }

    public void hideProgressPopup() {
        findViewById(R.id.root_content).post(new Runnable() {
            @Override
            public void run() {
                if (mpopupProgressWindow != null && mpopupProgressWindow.isShowing()) {
                    mpopupProgressWindow.dismiss();
                }
            }
        });
    }

    /**
     * s is resolved to a user through UserInfoDao.asyncData. On success, FriendConfirmActivity
     * opens in direct-add mode for that user's id; on failure, a "user doesn't exist" popup
     * appears.
     */
    public void addApp(String s) {
        UserInfoDao.getInst().asyncData(s, new CallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                Intent intent = new Intent(mContext, FriendConfirmActivity.class);
                intent.putExtra("opt_id", data.getUserId());
                intent.putExtra("opt_type", FriendConfirmActivity.TYPE_ADD_DIRECTLY);
                startActivity(intent);
            }

            @Override
            public void onFail(MAException e) {
                showInfoPopup(getString(R.string.search_user_doesnt_exist), null);
            }
        });
    }

    /**
     * Sends the device's current language type for the logged-in user. This assumes the cached
     * current user is not null. The server's reply text is shown in a popup on success, and the
     * error message on failure.
     */
    public void modifyLanguage() {
        ChangeUserInfoReq req = new ChangeUserInfoReq();
        req.setUserId(AppCache.getInstance().getCurUserInfo().getUserId());
        req.setLanguageType(ToolUtils.getLanguageType(mContext));
        HttpLoader.getInstance().userModifyInfo(TAG, req, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                showInfoPopup(data, null);
            }

            @Override
            public void onFail(MAException e) {
                showInfoPopup(e.getMessage());
            }
        });
    }

    public void hideInput() {
        // Delegates to ToolUtils with this activity, so the focused window's keyboard is the one
        // hidden.
        ToolUtils.hideInput(this);
    }

    public void showInput(View view) {
        ToolUtils.showInput(view, this);
    }

    /**
     * The account lookup continues on Bolts' background executor. callBack therefore runs off the
     * main thread, and only the login-failure toast is moved to the UI thread. Every outcome is
     * reported through callBack.onSuccess: true after a successful login, false otherwise. onFail
     * is never called.
     */
    protected void loginChatServer(final CallBack<Boolean> callBack) {
        final String userId = AppCache.getInstance().getUserId();

        HttpLoader.getInstance().easemobFindUsersOfAsync(TAG, userId).continueWithTask(new Continuation<List<EasemobUserAccountResp>, Task<Void>>() {
            @Override
            public Task<Void> then(Task<List<EasemobUserAccountResp>> task) throws Exception {
                List<EasemobUserAccountResp> easemobUsers = task.getResult();

                // Only the first account is used. If the lookup fails or yields nothing, callBack
                // gets onSuccess(false).
                if (easemobUsers != null && easemobUsers.size() != 0) {
                    EasemobUserAccountResp resp = easemobUsers.get(0);
                    EMClient.getInstance().login(resp.getEasemobId(), resp.getEasemobPwd(), new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            // Groups and conversations are loaded before isChatEnable is set, so
                            // code that checks the flag finds them already in memory.
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            UserInfo userInfo = AppCache.getInstance().getCurUserInfo();
                            if (userInfo != null) {
                                // The chat nickname is refreshed from the cached user's name only
                                // when that user is present.
                                EMClient.getInstance().updateCurrentUserNick(userInfo.getUserName());
                            }
                            EaseHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                            SCApplication.isChatEnable = true;
                            Logger.d("easemob login success!");

                            if (callBack != null) {
                                callBack.onSuccess(true);
                            }
                        }

                        @Override
                        public void onError(int i, final String message) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
                                }
                            });
                            Logger.d("asemob login fail %s", message);
                            if (callBack != null) {
                                callBack.onSuccess(false);
                            }
                        }

                        @Override
                        public void onProgress(int i, String s) {
                            Logger.d("easemob logining " + i + ", msg:" + s);
                        }
                    });
                }
                else if (callBack != null) {
                    callBack.onSuccess(false);
                }
                // The continuation's value is not used; the login result reaches the caller only
                // through callBack.
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);

    }

    protected void showShareMenu(String shareToken, String avatar, String title, String body) {
        // The share link is the share web base URL followed by "share/index.html?token=" and the
        // token as given. For example, token abc gives base + "share/index.html?token=abc".
        String url = HttpLoader.getInstance().getShareWebUrl() + "share/index.html?token=" + shareToken;
        new OneKeySharePopup(mContext, url, title, body, avatar).showAtLocation(mRootView);
    }

    /**
     * Feature
     * */
    protected View.OnClickListener AppFeatureOnClick(final UserInfo userInfo, final FeatureUser.UserFuns uf) {
        // Returns null when userInfo or uf is null, so callers that set the result as a listener
        // leave the view without one. uf values with no case below only have their visit counted.
        View.OnClickListener o;
        if (userInfo != null && uf != null) {
            final String userId = userInfo.getUserId();

            o = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Visit counting runs on its own thread; user features pass FEATURE_APP as the
                    // category, device features FEATURE_DEVICE.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FeatureFrequencyDao.getInst().increaseVisit(userId, FeatureFrequency.FEATURE_APP, uf.value());
                        }
                    }).start();

                    switch (uf) {
                        case TRACK_LOOK:
                        {
                            Intent intent = new Intent(mContext, TrackMapActivity.class);
                            intent.putExtra("extra_user_id", userId);
                            // Passes the friend nickname to the map screen, falling back to the
                            // user name.
                            intent.putExtra("extra_user_name", StringUtils.defaultString(userInfo.getFriendNickname(), userInfo.getUserName()));
                            // The map opens at the current time, formatted with
                            // DEFALUT_TIME_FORMAT.
                            intent.putExtra("extra_date", DateTimeUtils.currentDateTime(DEFALUT_TIME_FORMAT));
                            startActivity(intent);
                        }
                        break;
                        case SMART_FENCE:
                        {
                            // viewType is 1 when the feature is opened on the logged-in user's own
                            // account and 0 for anyone else.
                            int viewType = StringUtils.equals(AppCache.getInstance().getUserId(), userId) ? 1 : 0;
                            Intent intent = new Intent(mContext, SmartFenceListActivity.class);
                            intent.putExtra("user_id", userId);
                            intent.putExtra("viewType", viewType);
                            startActivity(intent);
                        }
                        break;
                        case CHAT:
                        {
                            Intent intent = new Intent(mContext, ChatActivity.class);
                            // The chat target id is derived from the user id through
                            // ToolUtils.toEasemobId, with chat type 1.
                            intent.putExtra("ed_easemob_id", ToolUtils.toEasemobId(userInfo.getUserId()));
                            intent.putExtra("ed_chat_type", 1);
                            startActivity(intent);
                        }
                        break;
                        case CALL:
                        {
                            // A confirmation dialog appears only when a phone number is on file;
                            // doCallPhone then handles the permission check.
                            if (StringUtils.isNotBlank(userInfo.getTel())) {
                                showInfoPopup(getString(R.string.pls_confirm_call), true, new MAAlertDialog.AlertDialogListener() {
                                    @Override
                                    public void onResult(boolean confirmed) {
                                        if (confirmed) {
                                            doCallPhone(userInfo.getTel());
                                        }
                                    }
                                });
                            }
                            else {
                                SCApplication.toast(R.string.null_tel);
                            }
                        }
                        break;
                        case NAVIGATE:
                        {
                            Intent intent = new Intent(mContext, NavigationActivity.class);
                            // The destination is the user's cached current latitude and longitude
                            // from UserInfo.
                            intent.putExtra("extra_dest_lat", userInfo.getCurLat());
                            intent.putExtra("extra_dest_lng", userInfo.getCurLon());
                            startActivity(intent);
                        }
                        break;
                    }
                }
            };
        }
        else {
            o = null;
        }
        return o;
    }

    protected View.OnClickListener DeviceFeatureOnClick(final UserInfo userInfo, final FeatureDevice fd) {
        // Counts the visit by default.
        return DeviceFeatureOnClick(userInfo, fd, true);
    }

    /**
     * With inc false, no visit is recorded. Otherwise the count is written on a separate thread
     * before the switch runs, and fd values with no case below are only counted.
     */
    protected View.OnClickListener DeviceFeatureOnClick(final UserInfo userInfo, final FeatureDevice fd, final boolean inc) {
        View.OnClickListener o;
        if (userInfo != null && fd != null) {
            final String deviceId = userInfo.getUserId();
            o = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inc) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (fd != FeatureDevice.LIMIT_CALL && fd != FeatureDevice.RENEW_LEAVE_FACTORY_SET) { //排除限制主叫 和 一键恢复出厂设置
                                    if (fd == FeatureDevice.HEALTH_RATE || fd == FeatureDevice.BLOOD_PRESSURE) { //血压心率算作一个功能
                                        // A tap on HEALTH_RATE therefore increases the
                                        // BLOOD_PRESSURE counter, so the two features share a
                                        // single frequency entry.
                                        FeatureFrequencyDao.getInst().increaseVisit(deviceId, FeatureFrequency.FEATURE_DEVICE, FeatureDevice.BLOOD_PRESSURE.value());
                                    } else {
                                        FeatureFrequencyDao.getInst().increaseVisit(deviceId, FeatureFrequency.FEATURE_DEVICE, fd.value());
                                    }
                                }
                            }
                        }).start();
                    }

                    switch (fd) {
                        case TRACK_LOOK:
                        {
                            Intent intent = new Intent(mContext, TrackMapActivity.class);
                            intent.putExtra("extra_user_id", deviceId);
                            intent.putExtra("extra_user_name", StringUtils.defaultString(userInfo.getFriendNickname(), userInfo.getUserName()));
                            intent.putExtra("extra_date", DateTimeUtils.currentDateTime(DEFALUT_TIME_FORMAT));
                            startActivity(intent);
                        }
                        break;
                        case SMART_FENCE:
                        {
                            // Unlike the user case, ownership comes from FriendDao.isMineDevice: 1
                            // for the user's own device and 0 for a shared one.
                            int viewType = FriendDao.getInst().isMineDevice(userInfo.getUserId()) ? 1 : 0;
                            Intent intent = new Intent(mContext, SmartFenceListActivity.class);
                            intent.putExtra("user_id", deviceId);
                            intent.putExtra("viewType", viewType);
                            startActivity(intent);
                        }
                        break;

                        case FREQUENCY_LOC:
                        {
                            Intent intent = new Intent(mContext, ChooseLocatingFrequentActivity.class);
                            intent.putExtra("device_id", deviceId);
                            // The device phone number travels with the id, so the frequency screen
                            // can send SMS commands.
                            intent.putExtra("device_tel", userInfo.getTel());
                            startActivity(intent);
                        }
                        break;

                        case ACCURATE_LOC:
                        {
                            // The progress popup is shown before the request, and both callbacks
                            // hide it.
                            showProgressPopup();
                            DeviceStatusReq req = new DeviceStatusReq();
                            req.setDeviceId(deviceId);
                            req.setLocationType(1); //精确定位

                            HttpLoader.getInstance().deviceFindPositionStatus(TAG, req, new CallBack<DeviceStatusPositionResp>() {
                                @Override
                                public void onSuccess(DeviceStatusPositionResp data) {
                                    hideProgressPopup();
                                    // values is parsed as a JSON array of PositionStatus. When it
                                    // is blank, no wheel appears and only the progress popup is
                                    // hidden.
                                    if (StringUtils.isNotBlank(data.getValues())) {
                                        List<PositionStatus> list = JSON.parseArray(data.getValues(), PositionStatus.class);
                                        showFreqWheel(list, deviceId, userInfo.getTel());
                                    }
                                }

                                @Override
                                public void onFail(MAException e) {
                                    hideProgressPopup();
                                    SCApplication.toast(e.getMessage());
                                }
                            });
                        }
                        break;

                        // All three features open the same device chat screen, keyed by the
                        // device's user id.
                        case VOICE_TALK:
                        case REMOTE_CAMERA:
                        case REMOTE_VOICE:
                        {
                            Intent intent = new Intent(mContext, ChatDeviceActivity.class);
                            intent.putExtra("extra_user_id", userInfo.getUserId());
                            startActivity(intent);
                        }
                        break;

                        case NAVIGATE:
                        {
                            Intent intent = new Intent(mContext, NavigationActivity.class);
                            intent.putExtra("extra_dest_lat", userInfo.getCurLat());
                            intent.putExtra("extra_dest_lng", userInfo.getCurLon());
                            startActivity(intent);
                        }
                        break;

                        case REMOTE_LISTEN:
                        {
                            // Remote listening runs only after the user confirms; doRemoteListen
                            // then asks the server for the command.
                            showInfoPopup(getString(R.string.pop_remote_listen), true, new MAAlertDialog.AlertDialogListener() {
                                @Override
                                public void onResult(boolean confirmed) {
                                    if (confirmed) {
                                        doRemoteListen(deviceId, userInfo.getTel());
                                    }
                                }
                            });
                        }
                        break;

                        case SILENCE_TIME:
                        {
                            Intent intent = new Intent(mContext, SetSilenceTimeActivity.class);
                            intent.putExtra("ed_device_id", deviceId);
                            intent.putExtra("device_tel", userInfo.getTel());
                            startActivity(intent);
                        }
                        break;
                        case LOVE_TELS:
                        {
                            Intent intent = new Intent(mContext, LoveTelsActivity.class);
                            intent.putExtra("device_id", deviceId);
                            intent.putExtra("device_tel", userInfo.getTel());
                            startActivity(intent);
                        }
                        break;
                        case WHITE_LIST:
                        {
                            Intent intent = new Intent(mContext, WhiteListActivity.class);
                            intent.putExtra("device_id", deviceId);
                            intent.putExtra("device_tel", userInfo.getTel());
                            startActivity(intent);
                        }
                        break;
                        case TRANSFER_DEVICE:
                        {
                            Intent intent = new Intent(mContext, FriendListActivity.class);
                            // Opens the friend list in operate type 1, carrying the device id for
                            // the transfer.
                            intent.putExtra("ed_operate_type", 1);
                            intent.putExtra("ed_device_id", deviceId);
                            startActivity(intent);
                        }
                        break;
                        case VOICE_CALL:
                        {
                            if (StringUtils.isNotBlank(userInfo.getTel())) {
                                showInfoPopup(getString(R.string.pls_confirm_call), true, new MAAlertDialog.AlertDialogListener() {
                                    @Override
                                    public void onResult(boolean confirmed) {
                                        if (confirmed) {
                                            doCallPhone(userInfo.getTel());
                                        }
                                    }
                                });
                            }
                            else {
                                SCApplication.toast(R.string.null_tel);
                            }
                        }
                        break;
                        case REMOTE_SHUTDOWN:
                        {
                            showInfoPopup(getString(R.string.pop_shutdown), true, new MAAlertDialog.AlertDialogListener() {
                                @Override
                                public void onResult(boolean confirmed) {
                                    if (confirmed) {
                                        doRemoteShutdown(deviceId, userInfo.getTel());
                                    }
                                }
                            });
                        }
                        break;
                        case REMOTE_VIBRATE:
                        {
                            // The device owner gets the vibrate settings screen. Other users can
                            // only send a single vibrate command after confirming.
                            if (FriendDao.getInst().isMineDevice(userInfo.getUserId())) {
                                Intent intent = new Intent(mContext, RemoteVibrateActivity.class);
                                intent.putExtra("device_id", deviceId);
                                intent.putExtra("device_tel", userInfo.getTel());
                                startActivity(intent);
                            }
                            else {
                                showInfoPopup(getString(R.string.pop_remote_vibrate), true, new MAAlertDialog.AlertDialogListener() {
                                    @Override
                                    public void onResult(boolean confirmed) {
                                        if (confirmed) {
                                            doRemoteVibrate(deviceId, userInfo.getTel());
                                        }
                                    }
                                });
                            }
                        }
                        break;
                        case ALARM_CLOCK:
                        {
                            Intent intent = new Intent(mContext, AlarmClockListActivity.class);
                            intent.putExtra("ed_device_id", deviceId);
                            intent.putExtra("ed_tel_val", userInfo.getTel());
                            startActivity(intent);
                        }
                        break;
                        case BLUETOOTH_ANTI_LOST:
                            startActivity(new Intent(mContext, LostAudioActivity.class));
                            break;
                        case HEALTH_RATE:
                        case BLOOD_PRESSURE:
                        {
                            Intent intent = new Intent(mContext, BPAndHRActivity.class);
                            intent.putExtra("extra_device_id", userInfo.getUserId());
                            startActivity(intent);
                        }
                        break;
                        case LIMIT_CALL:
                        {
                            // Each pair holds a stored value, "0" or "1", and its label; the wheel
                            // shows the labels.
                            List<Pair<String, String>> datas = new ArrayList<Pair<String, String>>();
                            datas.add(new Pair<String, String>("0", getString(R.string.limit_call_no)));
                            datas.add(new Pair<String, String>("1", getString(R.string.limit_call_yes)));

                            /** 都是获取本地值给默认显示 */
                            WheelSelectDataPopup popup = new WheelSelectDataPopup(mContext, datas, new WheelSelectListener() {
                                @Override
                                public void onConfirmListener(Pair pair) {
                                    // The selected pair's first element is parsed back to 0 or 1.
                                    final int value = Integer.valueOf(String.valueOf(pair.first));
                                    // The chosen value selects one of two command strings sent as
                                    // the custom command.
                                    doSendCustomCmd(deviceId, value == 0 ? "*call#0#" : "*call#1#", new CallBack<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean data) {
                                            // The value is cached only after the command succeeds,
                                            // under "limit_call_key_" plus the device id, so a
                                            // failed command leaves the previous choice.
                                            AppCache.getInstance().saveL2Value("limit_call_key_" + deviceId, value);
                                        }
                                        @Override
                                        public void onFail(MAException e) {
                                        }
                                    });
                                }
                                @Override
                                public void onCancel() {
                                }
                            });
                            // Row 1 is preselected only when the cached value equals "1". Any
                            // other value, or no cached value, selects row 0.
                            popup.selectedItem(StringUtils.equals(AppCache.getInstance().getL2Value("limit_call_key_" + deviceId), "1") ? 1 : 0);
                            popup.showAtLocation(mRootView);
                        }
                        break;
                        case RENEW_LEAVE_FACTORY_SET:
                        {
                            showInfoPopup(getString(R.string.ask_renew_leave_factory_set), true, new MAAlertDialog.AlertDialogListener() {
                                @Override
                                public void onResult(boolean confirmed) {
                                    if (confirmed) {
                                        // Sent with no callback; doSendCustomCmd checks callBack
                                        // for null before using it.
                                        doSendCustomCmd(deviceId, "*default#", null);
                                    }
                                }
                            });
                        }
                        break;
                    }
                }
            };
        }
        else {
            o = null;
        }
        return o;
    }

    /**
     * The server returns a command for the device. When both that command and tel are non-blank,
     * it is sent to the device number by SMS and operate_success is shown; otherwise only
     * modify_succeed is shown.
     */
    protected void doRemoteListen(final String deviceId, final String tel) {
        showProgressPopup();
        CmdReq req = new CmdReq();
        req.setDeviceId(deviceId);
        HttpLoader.getInstance().cmdListen(TAG, req, new CallBack<CmdResp>() {
            @Override
            public void onSuccess(CmdResp data) {
                hideProgressPopup();
                if (StringUtils.isNoneBlank(data.getCmd(), tel)) {
                    doSendSMS(tel, data.getCmd());
                    SCApplication.toast(getString(R.string.operate_success));
                }
                else {
                    SCApplication.toast(R.string.modify_succeed);
                }
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
            }
        });
    }

    /**
     * Same flow as doRemoteListen. When the command or tel is blank, however, no toast is shown at
     * all.
     */
    protected void doRemoteShutdown(final String deviceId, final String tel) {
        showProgressPopup();
        CmdReq req = new CmdReq();
        req.setDeviceId(deviceId);
        HttpLoader.getInstance().cmdShutDown(TAG, req, new CallBack<CmdResp>() {
            @Override
            public void onSuccess(CmdResp data) {
                hideProgressPopup();
                if (StringUtils.isNoneBlank(data.getCmd(), tel)) {
                    doSendSMS(tel, data.getCmd());
                    SCApplication.toast(getString(R.string.operate_success));
                }
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
            }
        });
    }

    /**
     * Same flow as doRemoteListen, using the vibrate endpoint; it is reached only for devices the
     * user does not own.
     */
    private void doRemoteVibrate(final String deviceId, final String tel) {
        showProgressPopup();
        CmdReq req = new CmdReq();
        req.setDeviceId(deviceId);
        HttpLoader.getInstance().cmdVibrate(TAG, req, new CallBack<CmdResp>() {
            @Override
            public void onSuccess(CmdResp data) {
                hideProgressPopup();
                if (StringUtils.isNoneBlank(data.getCmd(), tel)) {
                    doSendSMS(tel, data.getCmd());
                    SCApplication.toast(getString(R.string.operate_success));
                }
                else {
                    SCApplication.toast(R.string.modify_succeed);
                }
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
            }
        });
    }

    /**
     * Sends the given string as the request's custom command; no SMS is involved. Both callbacks
     * are moved to the UI thread before the progress popup is hidden and callBack, if any, is
     * notified.
     */
    private void doSendCustomCmd(final String deviceId, final String customCmdStr, final CallBack<Boolean> callBack) {
        showProgressPopup();
        CmdReq req = new CmdReq();
        req.setDeviceId(deviceId);
        req.setCustomCmd(customCmdStr);
        HttpLoader.getInstance().cmdCustomerCmd(TAG, req, new CallBack<CmdResp>() {
            @Override
            public void onSuccess(final CmdResp data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressPopup();
                        SCApplication.toast(R.string.succeed_title);
                        if (callBack != null) {
                            callBack.onSuccess(true);
                        }
                    }
                });
            }
            @Override
            public void onFail(final MAException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressPopup();
                        SCApplication.toast(e.getMessage());
                        if (callBack != null) {
                            // The server error is shown as a toast and also passed on, so callers
                            // must not show it again.
                            callBack.onFail(e);
                        }
                    }
                });
            }
        });
    }

    private void showFreqWheel(List<PositionStatus> list, final String deviceId, final String tel) {
        // Each option becomes a pair of the numeric value as a string and the display name. For
        // example, value 30 with name n gives ("30", n).
        List<Pair<String, String>> freqs = new ArrayList<Pair<String, String>>();
        for (PositionStatus ps : list) {
            freqs.add(new Pair<String, String>("" + ps.getValue(), ps.getName()));
        }

        WheelSelectDataPopup freqWheel = new WheelSelectDataPopup(mContext, freqs, new WheelSelectListener() {
            @Override
            public void onConfirmListener(Pair pair) {
                showProgressPopup();

                // The cast holds because every pair above was built with a String first element.
                final int value = Integer.parseInt((String) pair.first);
                ModelSmsReq req = new ModelSmsReq(deviceId, 1);
                req.setTime(value);
                // The flow has two steps. The server first returns the SMS text for the chosen
                // time, which is sent to the device; the same settings are then saved with
                // modelUpdate.
                HttpLoader.getInstance().modelSmsCode(TAG, req, new CallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        hideProgressPopup();
                        // A blank SMS text ends the flow with no message and no update.
                        if (StringUtils.isBlank(data)) {
                            hideProgressPopup();
                        }
                        else {
                            doSendSMS(tel, data);

                            // A fresh request with the same device id, mode and time is built for
                            // the update call.
                            ModelSmsReq req = new ModelSmsReq(deviceId, 1);
                            req.setTime(value);

                            HttpLoader.getInstance().modelUpdate(TAG, req, new CallBack<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    hideProgressPopup();
                                    // On a successful update the current activity closes, and the
                                    // server's reply is shown as a toast.
                                    finish();
                                    SCApplication.toast(data);
                                }

                                @Override
                                public void onFail(MAException e) {
                                    hideProgressPopup();
                                    SCApplication.toast(e.getMessage());
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(MAException e) {
                        hideProgressPopup();
                        SCApplication.toast(e.getMessage());
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        // An explanatory text about accurate location is shown above the wheel.
        freqWheel.setDescContent(getString(R.string.desc_of_accurate_location));
        freqWheel.showAtLocation(mRootView);
    }

    /**
     * Uses the last location cached in AppCache. When there is none, the user is asked to wait for
     * an address and no request is sent. The upload marks the position with the BLE SOS type and
     * the device id as optId.
     */
    private void bluetoothSignIn(String deviceId) {
        if (AppCache.getInstance().getMyLastLocation() != null) {
            showProgressPopup();
            SCLatLng gcjLatLng = AppCache.getInstance().getMyLastLocation();
            UploadClientPositionReq req = new UploadClientPositionReq();
            req.setLon(gcjLatLng.getLng());
            req.setLat(gcjLatLng.getLat());
            req.setSos(SCApplication.SOS_TYPE_BLE);
            req.setOptId(deviceId);

            HttpLoader.getInstance().trackUploadClientPosition(TAG, req, new CallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    hideProgressPopup();
                    SCApplication.toast(R.string.sign_in_succeed);
                }

                @Override
                public void onFail(MAException e) {
                    // Failure only hides the progress popup; no message is shown.
                    hideProgressPopup();
                }
            });
        }
        else {
            showInfoPopup(getString(R.string.pls_wait_get_address), null);
        }
    }

    protected void askCompleteVisitorInfo() {
        // Offers visitors the chance to complete registration. Confirming opens RegisterActivity
        // in visitor-complete mode, and declining does nothing.
        showInfoPopup(getString(R.string.visitor_regist_hint), true, new MAAlertDialog.AlertDialogListener() {
            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    startActivity(new Intent(mContext, RegisterActivity.class).putExtra("reg_type", RegisterActivity.TYPE_VISITOR_COMPLETE));
                }
            }
        });
    }

    /**
     * Sizes a ListView to show all its rows, as needed when it sits inside another scrolling
     * container. A null adapter leaves the height unchanged.
     */
    protected static void setListViewHeightBasedOnChildren(ListView listView) {
        //获取listview的适配器
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            //获取listview的每一个item
            View listItem = listAdapter.getView(i, null, listView);
            // A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
            // height without width constraints.
            listItem.measure(0,0);
            totalHeight += listItem.getMeasuredHeight(); //获取item的高度

        }
        //设置listview的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows are summed, plus a divider between each pair: three rows of 100 px with a 2 px
        // divider give 300 + 2 * 2 = 304. With an empty adapter the height comes out as 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * The result JSON is parsed into DeviceCheckResp, and the server message is copied into it.
     * callBack must not be null, since every path calls it.
     */
    protected void checkDeviceMd5(String md5, final CallBack<DeviceCheckResp> callBack) {
        HttpLoader.getInstance().deviceCheck(TAG, new DeviceCheckReq(md5), new HttpHandler() {
            @Override
            public void success(MAResponse response) {
                if (StringUtils.isNotBlank(response.getResult())) {
                    DeviceCheckResp info = JSON.parseObject(response.getResult(), DeviceCheckResp.class);
                    info.setMessage(response.getMessage());
                    // A state of 0 means not bound; any other state marks the device as already
                    // bound.
                    info.setHaveBound(response.getState() == 0 ? false : true);
                    callBack.onSuccess(info);
                } else {
                    // A blank result is reported as a failure carrying the server's message, even
                    // though the HTTP call itself succeeded.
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
