/*
 * Runs the home screen: a map of where the selected group's members are, a horizontal avatar
 * strip, a group picker in the top banner and an arc-shaped menu of group actions. Data moves
 * through Bolts task chains. The group list is fetched and a current group chosen, then its
 * members are fetched and cached, and then a "refresh_location_info" event triggers the position
 * fetch that adds, moves or removes member markers. listGroups, curGroupInfo, mapUserInfo,
 * listUserInfo and groupMarkers are rebuilt by these chains and read by the click, marker and
 * info-window callbacks. Camera moves for members wait until onMapReady has set isMapLoaded.
 */
package com.lorroren.safetycloud.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.FeatureDevice;
import com.lorroren.safetycloud.base.FeatureUser;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.GroupDetail;
import com.lorroren.safetycloud.domain.GroupMemberResp;
import com.lorroren.safetycloud.domain.MemberSimple;
import com.lorroren.safetycloud.domain.SystemConfigInfo;
import com.lorroren.safetycloud.domain.TrackActiveVO;
import com.lorroren.safetycloud.domain.TrackAlarmInfoVO;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FriendGroupDao;
import com.lorroren.safetycloud.domain.db.GroupMemberDao;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.domain.param.EasemobGroupAccountResp;
import com.lorroren.safetycloud.domain.param.EasemobReq;
import com.lorroren.safetycloud.domain.param.ModelSmsReq;
import com.lorroren.safetycloud.domain.param.ShareTokenResp;
import com.lorroren.safetycloud.domain.param.UserInfoReq;
import com.lorroren.safetycloud.domain.vo.MarkerVO;
import com.lorroren.safetycloud.event.SystemEvent;
import com.lorroren.safetycloud.ui.adapter.HlvAvatarAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.conversation.ChatActivity;
import com.lorroren.safetycloud.ui.conversation.ChatDeviceActivity;
import com.lorroren.safetycloud.ui.conversation.ConversationListActivity;
import com.lorroren.safetycloud.ui.device.DeviceDetailActivity;
import com.lorroren.safetycloud.ui.friend.AppDetailActivity;
import com.lorroren.safetycloud.ui.friend.FriendListActivity;
import com.lorroren.safetycloud.ui.group.AddGroupActivity;
import com.lorroren.safetycloud.ui.group.GroupDetailActivity;
import com.lorroren.safetycloud.ui.menu.MenuActivity;
import com.lorroren.safetycloud.ui.navigation.NavigationActivity;
import com.lorroren.safetycloud.ui.personinfo.PersonalInfoActivity;
import com.lorroren.safetycloud.ui.popup.GroupListPopup;
import com.lorroren.safetycloud.ui.qrcode.GroupQRCodeActivity;
import com.lorroren.safetycloud.ui.scan.ScanActivity;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.transformations.AvatarTransformer;
import com.lorroren.safetycloud.widget.GetMarkerIcon;
import com.lorroren.safetycloud.widget.map.InfoWindowAdapter;
import com.lorroren.safetycloud.widget.map.LocationStyle;
import com.lorroren.safetycloud.widget.map.MapCamera;
import com.lorroren.safetycloud.widget.map.MapLocation;
import com.lorroren.safetycloud.widget.map.MapLocationListener;
import com.lorroren.safetycloud.widget.map.MapTools;
import com.lorroren.safetycloud.widget.map.Marker;
import com.lorroren.safetycloud.widget.map.MarkerOptions;
import com.lorroren.safetycloud.widget.map.OnMapClickListener;
import com.lorroren.safetycloud.widget.map.OnMapReadyCallBack;
import com.lorroren.safetycloud.widget.map.OnMarkerClickListener;
import com.lorroren.safetycloud.widget.map.SCMapView;
import com.capricorn.ArcRayMenu;
import com.hyphenate.chat.EMClient;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements InfoWindowAdapter, OnMapReadyCallBack,
        OnMapClickListener, OnMarkerClickListener, MapLocationListener, ArcRayMenu.FirstClickListener {

    /**
     * Base id for the arc-menu item views. Each item's view id is this value plus its row index,
     * which is how onClick tells items apart; for example 9000 + MENU_GROUP_SCAN gives 9002, which
     * opens the scanner.
     */
    private static final int RAY_MENU_VIEW_ID_BEGIN = 9000;
    /**
     * Row indices into rayMenuItems and also offsets from RAY_MENU_VIEW_ID_BEGIN. They must stay
     * in the same order as the rows of that array.
     */
    private static final int MENU_GROUP_QRCODE = 0;
    private static final int MENU_GROUP_MEMBER = 1;
    private static final int MENU_GROUP_SCAN = 2;
    private static final int MENU_GROUP_CHECKIN = 3;
    private static final int MENU_GROUP_DETAIL = 4;
    private static final int MENU_GROUP_SHARE = 5;

    /**
     * Request codes for startActivityForResult. onActivityResult acts on the member and group
     * codes, and only for OK results.
     */
    private static final int REQUEST_ADD_GROUP_MEMBER = 12;
    private static final int REQUEST_ADD_GROUP = 13;
    private static final int REQUEST_REPORT_SAFE = 14;
    /**
     * Marker kinds stored in each MarkerVO. getInfoWindow draws the member bubble for
     * MARKER_GROUP_MEMBER and the group tag bubble for any other kind.
     */
    private static final int MARKER_GROUP_MEMBER = 1;
    private static final int MARKER_GROUP_TAG = 2;

    /**
     * Filled by ButterKnife.bind in setContentLayout; every one of these fields is null before
     * that call.
     */
    @Bind(R.id.sc_top_banner)
    RelativeLayout rlTopBanner;
    @Bind(R.id.iv_msg_center)
    ImageView ivMsgCenter;
    @Bind(R.id.iv_triangle)
    ImageView ivTriangle;
    @Bind(R.id.tv_banner_title)
    TextView tvBannerTitle;
    @Bind(R.id.iv_arc_ray_menu_bg)
    ImageView ivRayMenuBg;
    @Bind(R.id.arc_menu)
    ArcRayMenu arcRayMenu;
    @Bind(R.id.h_lv_avatar)
    HListView hListView;
    @Bind(R.id.sc_map_view)
    SCMapView scMapView;
    @Bind(R.id.iv_reload_location)
    ImageView mIvReloadLocation;

    /**
     * Each row is {icon drawable, label string}. The row index doubles as the menu index, so rows
     * follow the MENU_GROUP_* order.
     */
    private int[][] rayMenuItems = new int[][]{
            {R.drawable.icon_group_qrcode, R.string.icon_group_qrcode},
            {R.drawable.icon_add_group_member, R.string.icon_add_group_member},
            {R.drawable.icon_menu_scan, R.string.icon_menu_scan},
            {R.drawable.icon_menu_checkin, R.string.icon_menu_checkin},
            {R.drawable.icon_menu_detail, R.string.icon_menu_detail},
    };

    /**
     * Eleven battery icons in steps of ten percent. renderBubble picks one by battery / 10, so 0–9
     * percent maps to index 0 and 100 maps to index 10.
     */
    private int[] batteryRes = new int[]{
            R.drawable.battery_0, R.drawable.battery_10, R.drawable.battery_20,
            R.drawable.battery_30, R.drawable.battery_40, R.drawable.battery_50,
            R.drawable.battery_60, R.drawable.battery_70, R.drawable.battery_80,
            R.drawable.battery_90, R.drawable.battery_100
    };

    /**
     * Passed to groupListPopup at construction. After that it is only cleared and refilled in
     * place, never reassigned.
     */
    private List<GroupDetail> listGroups = new ArrayList<>();
    /**
     * The group whose members are shown. It is null until a list fetch finds at least one group,
     * and each list fetch resets it to null before choosing again.
     */
    private GroupDetail curGroupInfo = null;

    private GroupListPopup groupListPopup;

    /**
     * Created once in initHlvAvatar over listUserInfo. The data chains later call
     * notifyDataSetChanged on it without a null check.
     */
    private HlvAvatarAdapter hlvAvatarAdapter;

    /**
     * Members of the current group, keyed by user id. Its size is the member count used against
     * groupMaxNum, and its keys are the ids sent to the position and alarm services.
     */
    private Map<String, UserInfo> mapUserInfo = new HashMap<String, UserInfo>();
    /**
     * Backing list of the avatar strip. A blank UserInfo at index 0 stands for the group, the
     * sorted members follow, and a trailing blank UserInfo is the add-member tile, present only
     * while the group is below its limit.
     */
    private List<UserInfo> listUserInfo = new ArrayList<>();

    /**
     * Member markers keyed by user id. The current user never gets an entry, because
     * showMarkerOnMapView skips their track.
     */
    private Map<String, Marker> groupMarkers = new HashMap<>();
    // Strong references, keyed by user id, so the image loader's targets are not collected before
    // the avatars arrive.
    private Map<String, GetMarkerIcon> markerIconTargets = new HashMap<>();
    /**
     * Set by onMapReady. showOneMarker and showAllGroupMemberMarker do nothing while it is false.
     */
    private boolean isMapLoaded = false;
    /**
     * Asks the next successful position fetch to frame all members. It is set on map ready and on
     * switching groups, and cleared once the framing has run.
     */
    private boolean isShowAllMarker = false;
    /**
     * Own-location marker. It is created on the first successful fix and only moved after that.
     */
    private Marker mLocationMarker = null;
    /**
     * At most one group tag marker exists. showGroupTitle creates, moves or removes it.
     */
    private Marker groupTagMarker = null;
    /**
     * Member limit. It starts at the default and is replaced by the cached server config value
     * when one exists. It blocks the add action and decides whether the add tile appears.
     */
    private int groupMaxNum = SystemConfigInfo.DEFAULT_GROUP_MAX_NUM;
    /**
     * Owned by the activity so that onDestroy can cancel the delayed reset posted by the
     * reload-location button.
     */
    private Handler mHandler = new Handler();

    /**
     * ButterKnife.bind has to come after setContentView, or the views it looks up do not exist
     * yet.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
    }

    /**
     * The popup and the avatar adapter are created here, and the data chains dereference both
     * without checks, so these calls must run before any data load. The banner starts with the
     * add-group prompt until a group is chosen.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        // The server config may not be cached yet; in that case the default member limit stays.
        SystemConfigInfo sci = AppCache.getInstance().getSysConfig();
        if (sci != null) {
            groupMaxNum = sci.getFriendGroupRange();
        }

        initArcRayMenu();
        initGroupListPopupWindow();
        initHlvAvatar();
        showGroupTitle(getString(R.string.add_group));
        initMapView(savedInstanceState);
    }

    @Override
    public void addListener() {
    }

    /**
     * Fetches the user's groups, then on the UI thread replaces listGroups and picks curGroupInfo.
     * The pick is the group whose id matches the one remembered in AppCache, or else the first
     * group. Example: remembered "g2" with groups [g1, g2] picks g2; a remembered id not in the
     * list picks g1. A null or empty list leaves curGroupInfo null and resets the popup with an
     * empty id.
     */
    private Task<GroupDetail> asyncGroupList() {
        return HttpLoader.getInstance()
                .groupMyselfGroupsOfAsync(TAG).continueWith(new Continuation<List<GroupDetail>, GroupDetail>() {
                    @Override
                    public GroupDetail then(Task<List<GroupDetail>> task) throws Exception {
                        // Runs on the UI executor named below, so the title view and the popup can
                        // be touched directly. If the fetch failed, getResult gives null and the
                        // empty-list path is taken.
                        List<GroupDetail> groups = task.getResult();
                        listGroups.clear();
                        // Reset first, so a group that is no longer in the list cannot stay
                        // selected.
                        curGroupInfo = null;
                        if (groups != null && groups.size() > 0) {
                            String lastSelectedGroupId = AppCache.getInstance().getSelectedGroupId();
                            for (GroupDetail vo : groups) {
                                if (StringUtils.equals(lastSelectedGroupId, vo.getGroupId())) {
                                    curGroupInfo = vo;
                                    break;
                                }
                            }
                            // No remembered match, so fall back to the first group.
                            if (curGroupInfo == null) {
                                curGroupInfo = groups.get(0);
                            }
                            showGroupTitle(curGroupInfo.getGroupName());
                            listGroups.addAll(groups);
                        }
                        // The popup is told which id to mark as selected; an empty string is
                        // passed when there is no group.
                        groupListPopup.resetData(curGroupInfo == null ? "" : curGroupInfo.getGroupId());
                        return curGroupInfo;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<GroupDetail, GroupDetail>() {
                    @Override
                    public GroupDetail then(Task<GroupDetail> task) throws Exception {
                        // Runs whether or not the earlier steps succeeded and ignores their
                        // outcome. The returned task therefore always completes with null, and
                        // callers read curGroupInfo instead.
                        return null;
                    }
                });
    }

    @Override
    protected void initData() {
        // The success callback may arrive off the UI thread, so the view update is posted with
        // runOnUiThread. A failed login is reported as false, and updateUnreadMsgStatus then decides
        // what the message icon shows.
        loginChatServer(new CallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivMsgCenter.setVisibility(View.VISIBLE);
                        updateUnreadMsgStatus();
                    }
                });
            }

            @Override
            public void onFail(MAException e) {
            }
        });
        reloadMyGroups();
    }

    /**
     * Full refresh. It lists the groups, loads the chosen group's members, saves the groups, looks
     * up their chat-server ids and saves those, then posts "refresh_location_info". Each step is
     * chained with continueWith or continueWithTask, so each one runs even when an earlier step
     * failed.
     */
    private void reloadMyGroups() {
        asyncGroupList().continueWithTask(new Continuation<GroupDetail, Task<Void>>() {
            @Override
            public Task<Void> then(Task<GroupDetail> task) throws Exception {
                // Reads curGroupInfo, which the previous step set on the UI thread, because the
                // task result is always null.
                return asyncGroupMemberInfo(curGroupInfo.getGroupId());
            }
        }).continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> task) throws Exception {
                // 保存群组数据
                FriendGroupDao.getInst().saveAll(listGroups);
                // A null task from continueWithTask completes with a null result, so the chain
                // simply moves on.
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWithTask(new Continuation<Void, Task<List<EasemobGroupAccountResp>>>() {
            @Override
            public Task<List<EasemobGroupAccountResp>> then(Task<Void> task) throws Exception {
                Task<List<EasemobGroupAccountResp>> task1 = null;
                // Group ids are joined with "|"; groups g1 and g2 give "g1|g2". With no groups
                // this step returns null and no lookup request is made.
                if (listGroups != null && listGroups.size() > 0) {
                    int index = 0;
                    StringBuilder sb = new StringBuilder();
                    for (GroupDetail gd : listGroups) {
                        if (index > 0) {
                            sb.append("|");
                        }
                        sb.append(gd.getGroupId());
                        index++;
                    }
                    EasemobReq req = new EasemobReq(sb.toString());
                    task1 = HttpLoader.getInstance().easemobFindGroupsOfAsync(TAG, req);
                }
                return task1;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<EasemobGroupAccountResp>, Void>() {
            @Override
            public Void then(Task<List<EasemobGroupAccountResp>> task) throws Exception {
                // Receives null when no request was made or the lookup failed, and passes that
                // null to saveEasemobIds unchanged.
                FriendGroupDao.getInst().saveEasemobIds(task.getResult());
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                // Posted last, so the background subscriber fetches positions for the members that
                // were just loaded.
                EventBus.getDefault().post(new SystemEvent("refresh_location_info"));
                return null;
            }
        });
    }

    /**
     * The map view needs each lifecycle call forwarded. The unread-message state is refreshed
     * every time the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        scMapView.onResume();
        updateUnreadMsgStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        scMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending reload-location reset before the map view is torn down, so that
        // reset cannot run on a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        scMapView.onDestroy();
    }

    @Override
    public void firstClickArcRay() {
    }

    /**
     * Handles clicks from the arc-menu items, which addItem registers with this activity, and
     * dispatches on the item view id. Branches that return early skip super.onClick; every other
     * path, including ids not listed here, reaches it after the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case RAY_MENU_VIEW_ID_BEGIN + MENU_GROUP_QRCODE: {   // 群二维码
                if (curGroupInfo == null) {
                    return;
                }
                Intent intent = new Intent(mContext, GroupQRCodeActivity.class);
                intent.putExtra("group_id", curGroupInfo.getGroupId());
                intent.putExtra("group_name", curGroupInfo.getGroupName());
                startActivity(intent);
                overridePendingTransition(R.anim.qrcode_activity_open, R.anim.qrcode_activity_close);
            }
            break;
            case RAY_MENU_VIEW_ID_BEGIN + MENU_GROUP_MEMBER: {   // 群成员
                if (curGroupInfo == null) {
                    return;
                }
                // The count comes from mapUserInfo, so with a limit of 10 adding is blocked once
                // 10 members are loaded.
                int curSize = mapUserInfo.size();
                if (curSize >= groupMaxNum) {   // 超过群的最大容纳数
                    SCApplication.toast(R.string.group_member_size_is_over);
                    return;
                }
                gotoAddGroupMember();
            }
            break;
            case RAY_MENU_VIEW_ID_BEGIN + MENU_GROUP_SCAN: {  // 扫一扫
                if (curGroupInfo != null) {
                    Intent intent = new Intent(mContext, ScanActivity.class);
                    intent.putExtra("ed_operate_type", 1);
                    intent.putExtra("ed_group_id", curGroupInfo.getGroupId());
                    startActivity(intent);
                } else {
                    return;
                }
            }
            break;
            case RAY_MENU_VIEW_ID_BEGIN + MENU_GROUP_CHECKIN: {   // 安全上报
                if (curGroupInfo == null) {
                    return;
                }

                // The safety report needs a position. Until onLocationChanged has cached a first
                // fix, the user is asked to wait.
                SCLatLng curLatLng = AppCache.getInstance().getMyLastLocation();
                if (curLatLng == null) {
                    SCApplication.toast(R.string.pls_wait_get_address);
                    return;
                }
                Intent intent = new Intent(mContext, ReportSafeActivity.class);
                intent.putExtra("extra_opt_id", curGroupInfo.getGroupId());
                intent.putExtra("extra_opt_name", curGroupInfo.getGroupName());
                intent.putExtra("extra_opt_type", ReportSafeActivity.OPT_TYPE_GROUP);
                intent.putExtra("extra_sos_type", 2);
                intent.putExtra("ed_lat", curLatLng.getLat());
                intent.putExtra("ed_lng", curLatLng.getLng());
                intent.putExtra("extra_address", AppCache.getInstance().getAddress());
                startActivityForResult(intent, REQUEST_REPORT_SAFE);
            }
            break;
            case RAY_MENU_VIEW_ID_BEGIN + MENU_GROUP_DETAIL: { // 群管理
                if (curGroupInfo == null) {
                    return;
                }
                // A visitor is asked to complete their profile instead of opening group
                // management.
                if (isVisitor()) {
                    askCompleteVisitorInfo();
                } else {
                    Intent intent = new Intent(mContext, GroupDetailActivity.class);
                    intent.putExtra("ed_group_id", curGroupInfo.getGroupId());
                    startActivity(intent);
                }
            }
            break;
            case RAY_MENU_VIEW_ID_BEGIN + MENU_GROUP_SHARE: { // 分享群
                if (curGroupInfo == null) {
                    return;
                }
                // A share token is requested from the server and the share menu is built only once
                // it arrives. The progress popup is hidden on both success and failure.
                HttpLoader.getInstance().groupShare(TAG, curGroupInfo.getGroupId(), new CallBack<ShareTokenResp>() {
                    @Override
                    public void onSuccess(ShareTokenResp data) {
                        hideProgressPopup();
                        String title = curGroupInfo.getGroupName();
                        String body = getString(R.string.group_share_content);
                        showShareMenu(data.getTokenId(), null, title, body);
                    }

                    @Override
                    public void onFail(MAException e) {
                        SCApplication.toast(e.getMessage());
                        hideProgressPopup();
                    }
                });
            }
            break;
        }
        // Reached only by branches that did not return early.
        super.onClick(v);
    }

    /**
     * Tapping the dim background switches the menu. The OpenListener makes the background
     * clickable only while the menu is open, so in practice this closes it.
     */
    @OnClick(R.id.iv_arc_ray_menu_bg)
    protected void onClickRayMenuBg() {
        arcRayMenu.animateSwitch();
    }

    /**
     * Opens the system menu screen with no transition animation.
     */
    @OnClick(R.id.iv_system_menu)
    protected void onClickSystemMenu() {
        startActivity(new Intent(mContext, MenuActivity.class));
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.iv_msg_center)
    protected void onClickMsgCenter() {
        Intent intent = new Intent(mContext, ConversationListActivity.class);
        startActivity(intent);
    }

    /**
     * The triangle points up while the group popup is showing. Each popup callback turns it back
     * down.
     */
    @OnClick(R.id.rl_banner_title)
    protected void onClickBannerTitle() {
        showTriangle(true);
        groupListPopup.showAsDropDown(rlTopBanner);
    }

    /**
     * Events arrive on a background thread. View work is posted with runOnUiThread or happens in
     * chain steps that use the UI executor, and events are dispatched by their type string.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    @Override
    public void onEventSystem(SystemEvent se) {
        super.onEventSystem(se);
        if (se != null) {
            switch (se.eventType) {
                case "refresh_location_info": {
                    asyncGroupMemberActiveInfo();
                }
                break;
                case "refresh_alarm_info": {
                    asyncGroupMemberAlarmInfo();
                }
                break;
                // A friend change falls through to the member reload. That reload posts its own
                // location refresh at the end.
                case "friend_change":
                case "refresh_group_member": {
                    if (curGroupInfo != null) {
                        asyncGroupMemberInfo(curGroupInfo.getGroupId());
                    }
                }
                break;
                case "refresh_group_list": {// 重新拉群列表
                    reloadMyGroups();
                }
                break;
                case "have_new_msg": {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 有未读消息
                            updateUnreadMsgStatus();
                        }
                    });
                }
                break;
                case "user_info_change": {
                    // 判断收到的信息，是否是当前群组里的人
                    String userId = se.getUserId();
                    // Reloads only when the changed user is a member of the group on screen.
                    if (StringUtils.isNotBlank(userId) && curGroupInfo != null) {
                        if (mapUserInfo.containsKey(userId)) {
                            asyncGroupMemberInfo(curGroupInfo.getGroupId());
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Opens the friend list with the current member ids joined by "|" and blank ids skipped, so
     * the list can mark who is already in the group. Members u1 and u3 give "u1|u3". The order is
     * the map's iteration order.
     */
    private void gotoAddGroupMember() {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (String userId : mapUserInfo.keySet()) {
            if (!StringUtils.isBlank(userId)) {
                // index counts the ids already appended, so the separator goes only between ids.
                if (index > 0) {
                    sb.append("|");
                }
                sb.append(userId);
                index++;
            }
        }
        Intent intent = new Intent(mContext, FriendListActivity.class);
        intent.putExtra("ed_group_id", curGroupInfo.getGroupId());
        intent.putExtra("extra_group_have_exist", sb.toString());
        intent.putExtra("ed_operate_type", 4);
        startActivityForResult(intent, REQUEST_ADD_GROUP_MEMBER);
    }

    /**
     * Choosing a group remembers its id in AppCache, updates the title and group tag marker, and
     * reloads its members. isShowAllMarker is set so the map frames the members once their
     * positions arrive.
     */
    private void initGroupListPopupWindow() {
        String lastGroupId = AppCache.getInstance().getSelectedGroupId();
        groupListPopup = new GroupListPopup(mContext, listGroups, lastGroupId, new GroupListPopup.ClickListener() {
            @Override
            public void onClickItem(GroupDetail item) {
                showTriangle(false);
                curGroupInfo = item;
                AppCache.getInstance().setSelectedGroupId(curGroupInfo.getGroupId());
                showGroupTitle(curGroupInfo.getGroupName());
                isShowAllMarker = true;
                asyncGroupMemberInfo(curGroupInfo.getGroupId());
            }

            @Override
            public void onClickAddGroup() {
                showTriangle(false);
                // The result comes back through onActivityResult, which reloads the whole group
                // list.
                startActivityForResult(new Intent(mContext, AddGroupActivity.class), REQUEST_ADD_GROUP);
            }

            @Override
            public void onHide() {
                showTriangle(false);
            }
        });
    }

    /**
     * Builds listUserInfo in the same shape asyncGroupMemberInfo later produces: the group tile,
     * then the members with the current user first, then the add tile if the group is below its
     * limit. With a limit of 10 and 3 members the strip has 5 entries.
     */
    private void initHlvAvatar() {
        listUserInfo.clear();
        for (UserInfo userInfo : mapUserInfo.values()) {
            userInfo.setFirstLetter(ToolUtils.getFirstLetter(userInfo.getUserName()));
            listUserInfo.add(userInfo);
        }
        sortGroupMember(listUserInfo);

        // A placeholder with no user id at position 0 is the group tile.
        listUserInfo.add(0, new UserInfo());
        // The trailing placeholder is the add-member tile. It is left out once the group is full.
        if (mapUserInfo.size() < groupMaxNum) {
            listUserInfo.add(new UserInfo());
        }
        // Later refreshes clear and refill listUserInfo in place and then call
        // notifyDataSetChanged, so this list instance must never be replaced.
        hlvAvatarAdapter = new HlvAvatarAdapter(mContext, 0, listUserInfo);

        hListView.setAdapter(hlvAvatarAdapter);
        hListView.setChoiceMode(0);
        hListView.setDividerWidth(0);
        hListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            // A long press opens a chat only when chat is enabled. Position 0 opens the group
            // chat, a member opens a one-to-one or device chat, and the current user opens their
            // own profile. true is returned only when an info popup was shown; every other path
            // reports the press as unhandled.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean handled = false;
                if (SCApplication.isChatEnable && position >= 0 && position <= listUserInfo.size() - 1) {
                    if (position == 0) {    // 第一个是群
                        if (curGroupInfo != null) {
                            // A member count of 0 or 1 means there is nobody to chat with yet, so
                            // a prompt is shown instead.
                            if (curGroupInfo.getMemberNum() == 0) {
                                showInfoPopup(getString(R.string.pls_add_group), null);
                                handled = true;
                            } else if (curGroupInfo.getMemberNum() == 1) {
                                showInfoPopup(getString(R.string.pls_add_group_member_before_chat), null);
                                handled = true;
                            } else {
                                String easemobId = FriendGroupDao.getInst().getEasemobIdByGroupId(curGroupInfo.getGroupId());
                                // With no chat-server id stored for the group, a group list
                                // refresh is started so that a later press may find one.
                                if (StringUtils.isBlank(easemobId)) {
                                    showInfoPopup(getString(R.string.hx_room_not_ready), null);
                                    FriendGroupDao.getInst().asyncRefreshGroupList();
                                    handled = true;
                                } else {
                                    Intent intent = new Intent(mContext, ChatActivity.class);
                                    intent.putExtra("ed_easemob_id", easemobId);
                                    intent.putExtra("ed_chat_type", 2);
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        UserInfo memberInfo = listUserInfo.get(position);
                        // The add tile has a blank id, so it is ignored here.
                        if (memberInfo != null && StringUtils.isNotBlank(memberInfo.getUserId())) {
                            if (StringUtils.equals(memberInfo.getUserId(), AppCache.getInstance().getUserId())) {
                                startActivity(new Intent(mContext, PersonalInfoActivity.class));
                            } else {
                                Intent intent;
                                // regType 5 is the app-user type, as the inline note says. Any
                                // other type opens the device chat screen, keyed by user id.
                                if (memberInfo.getRegType() == 5) { // App类型
                                    intent = new Intent(mContext, ChatActivity.class);
                                    intent.putExtra("ed_chat_type", 1);
                                    intent.putExtra("ed_easemob_id", ToolUtils.toEasemobId(memberInfo.getUserId()));
                                } else {
                                    intent = new Intent(mContext, ChatDeviceActivity.class);
                                    intent.putExtra("extra_user_id", memberInfo.getUserId());
                                }
                                startActivity(intent);
                            }
                        }
                    }
                }
                return handled;
            }
        });
        // A tap on position 0 frames every member. A blank id means the add tile. A member whose
        // SIM state is "0" gets a warning popup. Any other member is focused on the map.
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // 显示所有成员位置
                    showAllGroupMemberMarker();
                } else {
                    UserInfo member = (UserInfo) parent.getAdapter().getItem(position);
                    if (member != null) {
                        if (StringUtils.isBlank(member.getUserId())) {
                            // 去添加群成员
                            gotoAddGroupMember();
                        } else if (StringUtils.equals(member.getSimState(), "0")) {
                            showInfoPopup(getString(R.string.device) + member.getUserName() + getString(R.string.wrong_sim_alert));
                        } else {// 点击头像，显示对应的地图信息
                            showOneMarker(member);
                        }
                    }
                }
            }
        });
    }

    /**
     * Inflates one item view per rayMenuItems row and skips rows whose feature flag is off. Each
     * item's id is RAY_MENU_VIEW_ID_BEGIN plus the row index, so a skipped row leaves a gap in the
     * ids but never shifts the ids of the others.
     */
    private void initArcRayMenu() {
        final int itemCount = rayMenuItems.length;
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The background view is visible and clickable only while the menu is open, so a tap
        // outside the menu can close it.
        arcRayMenu.setOpenListener(new ArcRayMenu.OpenListener() {
            @Override
            public void onClose() {
                arcRayMenu.hideText();
                ivRayMenuBg.setClickable(false);
                ivRayMenuBg.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onOpen() {
                ivRayMenuBg.setVisibility(View.VISIBLE);
                arcRayMenu.showText();
                ivRayMenuBg.setClickable(true);
            }

            // Clicks are turned off at once and the view is hidden 300 ms later, so the background
            // stays briefly visible but cannot be tapped. The delay is posted on a new Handler,
            // not mHandler, so onDestroy does not cancel it.
            @Override
            public void hideBg() {
                ivRayMenuBg.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivRayMenuBg.setVisibility(View.INVISIBLE);
                    }
                }, 300);
            }
        });
        for (int i = 0; i < itemCount; i++) {
            // Check-in is offered only when the user's feature flags allow safety reports.
            if (i == MENU_GROUP_CHECKIN && !FeatureUser.getInstat().isReportSafe()) {
                continue;
            }
            if (i == MENU_GROUP_SHARE && !FeatureUser.getInstat().isShare()) {
                continue;
            }
            View item = inflater.inflate(R.layout.item_arcray_menu, null);
            item.setId(RAY_MENU_VIEW_ID_BEGIN + i);
            final ImageView img = (ImageView) item.findViewById(R.id.img);
            img.setImageResource(rayMenuItems[i][0]);
            final TextView text = (TextView) item.findViewById(R.id.text);
            text.setText(rayMenuItems[i][1]);
            // The activity is the listener for every item, so each click ends up in onClick.
            arcRayMenu.addItem(item, MainActivity.this);
        }
    }

    private void showTriangle(boolean isUp) {
        ivTriangle.setImageResource(isUp ? R.drawable.icon_drawer_triangle_up : R.drawable.icon_drawer_triangle_down);
    }

    /**
     * Besides setting the title, places or moves the single group tag marker when the current
     * group has a location, and removes it otherwise. A latitude or longitude of exactly 0 counts
     * as no location.
     */
    private void showGroupTitle(String groupName) {
        // The title is updated first, whether or not the group has a location.
        tvBannerTitle.setText(groupName);
        if (curGroupInfo != null && curGroupInfo.getLat() != 0 && curGroupInfo.getLon() != 0) {
            // 显示群位置信息
            MarkerVO markerVO = new MarkerVO();
            // MARKER_GROUP_TAG makes getInfoWindow choose the group tag bubble for this marker.
            markerVO.setMarkerType(MARKER_GROUP_TAG);
            markerVO.setUserName(curGroupInfo.getTargetName());
            markerVO.setLat(curGroupInfo.getLat());
            markerVO.setLng(curGroupInfo.getLon());
            markerVO.setUserId(curGroupInfo.getGroupId());

            SCLatLng latLng = new SCLatLng(curGroupInfo.getLat(), curGroupInfo.getLon());
            // One marker is reused across groups: it is moved if it already exists, and added
            // otherwise.
            if (groupTagMarker == null) {
                groupTagMarker = scMapView.addMarker(new MarkerOptions().position(latLng).iconResId(R.drawable.icon_tag_in_map));
            } else {
                groupTagMarker.setPosition(latLng);
            }
            // The MarkerVO keeps the group id in its user-id slot, and the tag bubble's detail
            // button opens that group.
            groupTagMarker.setObject(markerVO);
        } else if (groupTagMarker != null) {
            if (groupTagMarker.isInfoWindowShown()) {
                groupTagMarker.hideInfoWindow();
            }
            groupTagMarker.remove();
            groupTagMarker.destroy();
            groupTagMarker = null;
        }
    }

    /**
     * Reloads one group's members. It fetches the member list and saves it, fetches each member's
     * full info and saves that along with the member count, then rebuilds mapUserInfo and the
     * strip on the UI thread. It drops every member marker and finally posts
     * "refresh_location_info" so that markers are rebuilt from fresh positions.
     */
    private Task<Void> asyncGroupMemberInfo(String groupId) {

        return HttpLoader.getInstance().groupFindMembersOfAsync(TAG, groupId)
                .continueWithTask(new Continuation<GroupMemberResp, Task<List<UserInfo>>>() {
                    @Override
                    public Task<List<UserInfo>> then(Task<GroupMemberResp> task) throws Exception {
                        GroupMemberResp resp = task.getResult();
                        Task<List<UserInfo>> task1 = null;
                        if (resp != null && resp.getResult() != null) {
                            StringBuilder accounts = new StringBuilder(256);
                            int index = 0;
                            List<MemberSimple> vos = resp.getResult();
                            for (MemberSimple vo : vos) {
                                if (index > 0) {
                                    accounts.append("|");
                                }
                                // Each entry is "userId,0" and entries are joined with "|", so
                                // members u1 and u2 give "u1,0|u2,0".
                                accounts.append(vo.getUserId()).append(",").append("0");
                                index++;
                            }
                            // 保存群组成员到数据库
                            GroupMemberDao.getInst().saveAll(vos, groupId);
                            UserInfoReq req = new UserInfoReq(accounts.toString(), 1);
                            task1 = HttpLoader.getInstance().userFindInfoOfAsync(TAG, req);
                        }
                        // null when the member fetch failed or had no result. The later steps then
                        // see a null user list.
                        return task1;
                    }
                }, Task.BACKGROUND_EXECUTOR).continueWithTask(new Continuation<List<UserInfo>, Task<List<UserInfo>>>() {
                    @Override
                    public Task<List<UserInfo>> then(Task<List<UserInfo>> task) throws Exception {
                        List<UserInfo> users = task.getResult();
                        if (users != null && users.size() > 0) {
                            // 保存用户信息到数据库
                            UserInfoDao.getInst().saveInTx(users);
                            // The member count is updated only when users came back. The
                            // long-press chat checks read this count.
                            curGroupInfo.setMemberNum(users.size());
                        }
                        return task;
                    }
                }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<UserInfo>, List<UserInfo>>() {
                    @Override
                    public List<UserInfo> then(Task<List<UserInfo>> task) throws Exception {
                        List<UserInfo> users = task.getResult();
                        // Cleared even when no users came back, so a failed fetch leaves the group
                        // with no members on screen.
                        mapUserInfo.clear();
                        List<UserInfo> tmp = new ArrayList<>();
                        if (users != null && users.size() > 0) {
                            for (UserInfo user : users) {
                                mapUserInfo.put(user.getUserId(), user);
                                user.setFirstLetter(ToolUtils.getFirstLetter(user.getUserName()));
                                tmp.add(user);
                            }
                        }
                        // The current user goes first. The tiles are added in the next step.
                        sortGroupMember(tmp);
                        return tmp;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<List<UserInfo>, Void>() {
                    @Override
                    public Void then(Task<List<UserInfo>> task) throws Exception {
                        List<UserInfo> tmp = task.getResult();
                        // 清除旧的成员Marker，刷新头像列表
                        for (Marker marker : groupMarkers.values()) {
                            if (marker.isInfoWindowShown()) {
                                marker.hideInfoWindow();
                            }
                            marker.remove();
                            marker.destroy();
                        }
                        groupMarkers.clear();
                        if (tmp == null) {
                            tmp = new ArrayList<>();
                        }
                        // Same shape as initHlvAvatar: group tile first, then the add tile while
                        // the group is below groupMaxNum.
                        tmp.add(0, new UserInfo());
                        if (mapUserInfo.size() < groupMaxNum) {
                            tmp.add(new UserInfo());
                        }
                        listUserInfo.clear();
                        listUserInfo.addAll(tmp);
                        // The adapter reads listUserInfo, so the list is refilled before it is
                        // notified.
                        hlvAvatarAdapter.notifyDataSetChanged();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        // 加载位置信息
                        EventBus.getDefault().post(new SystemEvent("refresh_location_info"));
                        return null;
                    }
                });
    }

    /**
     * Moves the current user to the front. All other pairs compare as equal, and Collections.sort
     * is stable, so the others keep their incoming order; [u2, me, u3] becomes [me, u2, u3].
     */
    private void sortGroupMember(List<UserInfo> users) {
        Logger.d("sort users....");
        final String curUserId = AppCache.getInstance().getUserId();
        Collections.sort(users, new Comparator<UserInfo>() {
            @Override
            public int compare(UserInfo lhs, UserInfo rhs) {
                // 当前用户排在最前面
                return StringUtils.equals(lhs.getUserId(), curUserId) ? -1 :
                        StringUtils.equals(rhs.getUserId(), curUserId) ? 1 : 0;
            }
        });
    }

    /**
     * Returns null when there are no members, and otherwise the non-blank ids joined by "|" in map
     * iteration order. Both callers treat null or blank as nothing to fetch.
     */
    private String getGroupMemberIds() {
        if (mapUserInfo == null || mapUserInfo.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(mapUserInfo.size() * 32);
        int index = 0;
        for (String userId : mapUserInfo.keySet()) {
            if (!StringUtils.isBlank(userId)) {
                if (index > 0) {
                    sb.append("|");
                }
                sb.append(userId);
                index++;
            }
        }
        return sb.toString();
    }

    /**
     * Returns null instead of a task when there are no member ids. Positions are first applied to
     * markers on the UI thread, then the pending framing request is handled, and finally the
     * positions are saved on the background executor.
     */
    private Task<Void> asyncGroupMemberActiveInfo() {
        String ids = getGroupMemberIds();
        return StringUtils.isBlank(ids) ? null :
                HttpLoader.getInstance().trackActiveListOfAsync(TAG, ids)
                        .continueWithTask(new Continuation<List<TrackActiveVO>, Task<List<TrackActiveVO>>>() {
                            @Override
                            public Task<List<TrackActiveVO>> then(Task<List<TrackActiveVO>> task) throws Exception {
                                // A failed fetch gives null here, and showMarkerOnMapView then
                                // removes every member marker.
                                showMarkerOnMapView(task.getResult());
                                // Framing waits until the markers for this fetch exist, so the
                                // bounds include them.
                                if (isShowAllMarker) {
                                    // 显示所有成员位置
                                    showAllGroupMemberMarker();
                                    isShowAllMarker = false;
                                }
                                return task;
                            }
                        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<List<TrackActiveVO>, Void>() {
                            @Override
                            public Void then(Task<List<TrackActiveVO>> task) throws Exception {
                                UserInfoDao.getInst().saveActiveInfo(task.getResult());
                                return null;
                            }
                        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Returns null when there are no member ids. Each alarm type is copied onto the member's
     * marker object and onto their UserInfo, with a missing type stored as an empty string, and
     * then the strip is rebuilt. A null or empty result changes nothing.
     */
    private Task<Void> asyncGroupMemberAlarmInfo() {
        String ids = getGroupMemberIds();
        return StringUtils.isBlank(ids) ? null :
                HttpLoader.getInstance().trackAlarmInfoListOfAsync(TAG, ids)
                        .continueWithTask(new Continuation<List<TrackAlarmInfoVO>, Task<Void>>() {
                            @Override
                            public Task<Void> then(Task<List<TrackAlarmInfoVO>> task) throws Exception {
                                List<TrackAlarmInfoVO> trackAlarmInfoVOs = task.getResult();
                                if (trackAlarmInfoVOs != null && trackAlarmInfoVOs.size() != 0) {
                                    for (TrackAlarmInfoVO vo : trackAlarmInfoVOs) {
                                        String tmpUserId = vo.getUserId();
                                        // A member with no marker only has their UserInfo updated;
                                        // a marker with no matching member is left alone.
                                        String alarmType = StringUtils.defaultString(vo.getAlarmType(), "");
                                        if (groupMarkers.get(tmpUserId) != null) {
                                            Marker marker = groupMarkers.get(tmpUserId);
                                            MarkerVO markerVO = marker.getObject();
                                            markerVO.setAlarmType(alarmType);
                                        }
                                        if (mapUserInfo.containsKey(tmpUserId)) {
                                            mapUserInfo.get(tmpUserId).setAlarmType(alarmType);
                                        }
                                    }
                                    // The strip is rebuilt in the same shape as in initHlvAvatar
                                    // so that the avatars pick up the new alarm types.
                                    listUserInfo.clear();
                                    for (UserInfo userInfo : mapUserInfo.values()) {
                                        userInfo.setFirstLetter(ToolUtils.getFirstLetter(userInfo.getUserName()));
                                        listUserInfo.add(userInfo);
                                    }
                                    sortGroupMember(listUserInfo);
                                    listUserInfo.add(0, new UserInfo());
                                    if (mapUserInfo.size() < groupMaxNum) {
                                        listUserInfo.add(new UserInfo());
                                    }
                                    hlvAvatarAdapter.notifyDataSetChanged();
                                }
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Style and listeners are set before onCreate. onCreate receives this activity as the ready
     * callback, which leads to onMapReady.
     */
    private void initMapView(Bundle savedInstanceState) {
        LocationStyle locationStyle = new LocationStyle();
        locationStyle.setLocationIcon(R.drawable.location_marker);
        // The stroke and fill colours are passed as color resource ids.
        locationStyle.setStrokeColor(R.color.stroke_blue);
        locationStyle.setRadiusFillColor(R.color.transparent_blue);
        locationStyle.setStrokeWidth(1);
        scMapView.setMyLocationStyle(locationStyle);
        scMapView.setMapLocationListener(this);
        scMapView.setInfoWindowAdapter(this);
        scMapView.setOnMapClickListener(this);
        scMapView.setOnMarkerClickListener(this);
        // Saved map state from a previous instance is handed back here.
        scMapView.onCreate(savedInstanceState, this);
    }


    /**
     * A fix updates the cached city, position, district, province and address. The safety report,
     * the member framing and the bubble distance read these values. The fix also places or moves
     * the own-location marker.
     */
    @Override
    public void onLocationChanged(MapLocation mapLocation) {
        if (mapLocation != null) {
            // A non-zero error code is only logged; the cache and the marker keep their previous
            // values.
            if (mapLocation.getErrorCode() != 0) {
                //定位失败
                Logger.d("Location fail!!  errorCode:%d, errorInfo:%s", mapLocation.getErrorCode(), mapLocation.getErrorInfo());
            } else {
                SCLatLng lastLatLng = new SCLatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
                AppCache.getInstance().setCity(mapLocation.getCity());
                AppCache.getInstance().setMyLastLocation(lastLatLng);
                AppCache.getInstance().setDistrict(mapLocation.getDistrict());
                AppCache.getInstance().setProvince(mapLocation.getProvince());
                AppCache.getInstance().setAddress(mapLocation.getAddress());
                if (mLocationMarker == null) {
                    mLocationMarker = scMapView.addMarker(new MarkerOptions().position(lastLatLng).iconResId(R.drawable.location_marker));
                } else {
                    mLocationMarker.setPosition(lastLatLng);
                }
            }
        }
    }

    /**
     * Centres on the last cached position at zoom 18 if there is one, and marks the map as usable.
     * It also asks the next position fetch to frame every member, and starts location updates.
     */
    @Override
    public void onMapReady() {
        Logger.d("map have ready...  move map camera.");
        SCLatLng lastLatLng = AppCache.getInstance().getMyLastLocation();
        if (lastLatLng != null) {
            scMapView.moveCamera(new MapCamera(lastLatLng, 18f));
        }
        isMapLoaded = true;
        isShowAllMarker = true;
        scMapView.startLocation();
    }

    /**
     * A tap on empty map closes any open member bubble and the group tag bubble. The own-location
     * marker is not checked.
     */
    @Override
    public void onMapClick(SCLatLng latLng) {
        Logger.d("onMapClick===:LatLng=%s", latLng.toString());
        for (Marker marker : groupMarkers.values()) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            }
        }
        if (groupTagMarker != null) {
            if (groupTagMarker.isInfoWindowShown()) {
                groupTagMarker.hideInfoWindow();
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * The bubble is chosen by the marker's MarkerVO kind. A marker with no MarkerVO, such as the
     * own-location marker, gets null.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View view = null;
        if (marker != null) {
            MarkerVO markerVO = marker.getObject();
            if (markerVO != null) {
                if (markerVO.getMarkerType() == MARKER_GROUP_MEMBER) {
                    view = renderBubble(marker);
                } else {
                    view = renderGroupTagBubble(marker);
                }
            }
        }
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Does nothing until the map is ready. It closes open bubbles and then acts by case. The
     * current user pans to the cached own position. An app user with show flag 2 gets a toast
     * instead of a move. Anyone else pans to their marker, if they have one, and opens its bubble.
     */
    private void showOneMarker(UserInfo userInfo) {
        if(userInfo != null && isMapLoaded){
            String curUserId = AppCache.getInstance().getUserId();
            SCLatLng nowCamera = scMapView.getCameraPosition().target;
            //  先把所有的info window隐藏
            for (Marker marker : groupMarkers.values()) {
                if (marker.isInfoWindowShown()) {
                    // Bubbles that were open drop back to z-index 1; the focused marker is raised
                    // to 2 below.
                    marker.setZIndex(1);
                    marker.hideInfoWindow();
                }
            }
            if(StringUtils.equals(userInfo.getUserId(), curUserId)){
                SCLatLng target = AppCache.getInstance().getMyLastLocation();
                if(target != null){
                    mapAnimateCamera(target, nowCamera);
                }
            } else if(userInfo.getRegType() == 5 && userInfo.getShowFlag() == 2){  // 被偷走了
                // App users with show flag 2 are not moved to; a toast is shown instead.
                SCApplication.toast(R.string.member_steal);
            } else {
                // Members without a position marker are silently ignored.
                Marker memberMarker = groupMarkers.get(userInfo.getUserId());
                if (memberMarker != null) {
                    SCLatLng target = memberMarker.getPosition();
                    // 移动地图
                    mapAnimateCamera(target, nowCamera);
                    memberMarker.setZIndex(2);
                    memberMarker.showInfoWindow();
                }
            }
        }
    }

    /**
     * 显示群全部人的位置信息
     */
    private void showAllGroupMemberMarker() {
        // Frames member markers, the cached own position and the group location in one bounding
        // box. Nothing happens when there are no member markers or before the map is ready.
        Logger.d("=========show all group member marker++++");
        double minLat = Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        // -Double.MAX_VALUE is the most negative double. Double.MIN_VALUE would be the smallest
        // positive value, and it would break the max for negative coordinates.
        double maxLat = -Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        if (groupMarkers.size() == 0 || !isMapLoaded) {
            return;
        }
        for (Marker marker : groupMarkers.values()) {
            SCLatLng tmp = marker.getPosition();
            if (tmp != null) {
                minLat = Math.min(minLat, tmp.getLat());
                minLng = Math.min(minLng, tmp.getLng());
                maxLat = Math.max(maxLat, tmp.getLat());
                maxLng = Math.max(maxLng, tmp.getLng());
            }
        }
        // The user's own position is added to the box, because their marker is not in
        // groupMarkers.
        SCLatLng myCurLatLng = AppCache.getInstance().getMyLastLocation();
        if (myCurLatLng != null) {
            minLat = Math.min(minLat, myCurLatLng.getLat());
            minLng = Math.min(minLng, myCurLatLng.getLng());
            maxLat = Math.max(maxLat, myCurLatLng.getLat());
            maxLng = Math.max(maxLng, myCurLatLng.getLng());
        }
        // 群的位置信息
        if (curGroupInfo != null && curGroupInfo.getLat() != 0 && curGroupInfo.getLon() != 0) {
            double lat = curGroupInfo.getLat();
            double lon = curGroupInfo.getLon();

            minLat = Math.min(minLat, lat);
            minLng = Math.min(minLng, lon);
            maxLat = Math.max(maxLat, lat);
            maxLng = Math.max(maxLng, lon);
        }
        // A single member at (30.0, 120.0), with no own fix and no group location, gives min equal
        // to max on both axes. The single-point call then centres there at zoom 14, since a bounds
        // fit over one point is empty.
        if (Double.compare(minLat, maxLat) == 0 && Double.compare(minLng, maxLng) == 0) {
            scMapView.animateCamera(new SCLatLng(minLat, minLng), 14);
        } else {
            scMapView.animateCamera(new SCLatLng(minLat, minLng), new SCLatLng(maxLat, maxLng), 14);
        }
    }

    /**
     * 在地图上显示对象的位置信息
     */
    private void showMarkerOnMapView(List<TrackActiveVO> tracks) {

        // Reconciles member markers with a list of positions. It skips the current user and anyone
        // not in mapUserInfo, copies each track onto that member's UserInfo, and adds or refreshes
        // their marker. Markers whose user is missing from the list are then removed.
        Logger.d("=========showMarkerOnMapView++++");
        // A null or empty list removes every member marker.
        if (tracks == null || tracks.size() == 0) {
            // 如果定位信息为空，清空地图上所有的Marker
            for (Marker marker : groupMarkers.values()) {
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                }
                marker.remove();
                marker.destroy();
            }
            groupMarkers.clear();
            return;
        }
        String curUserId = AppCache.getInstance().getUserId();
        for (TrackActiveVO track : tracks) {
            String trackUserId = track.getUserId();
            // 不是我自己，信息列表中也包含该用户
            if (!StringUtils.equals(curUserId, trackUserId) && mapUserInfo.containsKey(trackUserId)) {
                // The cached UserInfo is updated first, so the strip and later reads see the
                // latest track.
                UserInfo userInfo = mapUserInfo.get(trackUserId);
                saveActiveInfo(userInfo, track);
                Marker marker = groupMarkers.get(trackUserId);
                MarkerVO markerVO = new MarkerVO(track, MARKER_GROUP_MEMBER);
                int regType = userInfo.getRegType();
                // The group nickname is preferred over the user name when one is set.
                String userName = StringUtils.defaultString(userInfo.getGroupNickname(), userInfo.getUserName());
                markerVO.setUserName(userName);
                markerVO.setAlarmType(StringUtils.defaultString(userInfo.getAlarmType(), ""));
                markerVO.setRegType(regType);
                markerVO.setAvatar(StringUtils.defaultString(userInfo.getAvatar(), ""));
                // The flag is true only for show flag 1. For an app user (regType 5), false makes
                // the marker invisible.
                markerVO.setShowFlag(userInfo.getShowFlag() == 1);
                markerVO.setGpsFlag(userInfo.getGpsFlag());

                // A new user gets a marker; an existing marker is updated in place, so any bubble
                // state stays on the same marker.
                if (marker == null) {
                    addMarkerOnMap(markerVO);
                } else {
                    // 更新已经存在的Marker
                    refreshMarkerOnMap(marker, markerVO);
                }
            }
        }
        // 删除本次定位信息中不存在的marker
        boolean isExist = false;
        // isExist is reset after each key. Keys are collected and removed after the loop, because
        // removing from a HashMap while iterating its keySet would throw
        // ConcurrentModificationException.
        List<String> removeKey = new ArrayList<>();
        for (String key : groupMarkers.keySet()) {
            for (TrackActiveVO track : tracks) {
                if (StringUtils.equals(key, track.getUserId())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                removeKey.add(key);
                // 隐藏对应的info window
                groupMarkers.get(key).hideInfoWindow();
                // The marker is taken off the map and destroyed before its key leaves
                // groupMarkers.
                groupMarkers.get(key).remove();
                groupMarkers.get(key).destroy();
            }
            isExist = false;
        }
        for (String key : removeKey) {
            groupMarkers.remove(key);
        }
    }

    /**
     * Copies position, receive time, road, battery and positioning flag from the track onto the
     * cached member. It does nothing if either argument is null.
     */
    private void saveActiveInfo(UserInfo userInfo, TrackActiveVO track){
        if(userInfo == null || track == null){
            return;
        }
        userInfo.setCurLon(track.getLon());
        userInfo.setCurLat(track.getLat());
        userInfo.setRcvTime(track.getRecvTime());
        userInfo.setCurRoad(track.getRoad());
        userInfo.setDeviceBattery(track.getBattery());
        userInfo.setGpsFlag(track.getGpsFlag());
    }

    /**
     * Updates an existing marker in place: its MarkerVO, position, visibility and icon. Without an
     * avatar, the default drawable for the user type is drawn into a bitmap. With an avatar,
     * Picasso loads the image into a GetMarkerIcon target that carries this marker.
     */
    private void refreshMarkerOnMap(Marker marker, MarkerVO markerVO) {
        marker.setObject(markerVO);
        marker.setPosition(new SCLatLng(markerVO.getLat(), markerVO.getLng()));
        // Hidden only for an app user (regType 5) whose show flag is false; devices always stay
        // visible.
        marker.setVisible(!(markerVO.getRegType() == 5 && !markerVO.isShowFlag()));
        // 重新设置marker的图片信息
        int regType = markerVO.getRegType();
        int drawableId;
        if (regType == 5) {
            drawableId = R.drawable.marker_default_online;
        } else {
            drawableId = R.drawable.marker_device_default_online;
        }

        if (StringUtils.isBlank(markerVO.getAvatar())) {
            Drawable drawable = getResources().getDrawable(drawableId);
            if (drawable != null) {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // The drawable is drawn at its intrinsic size into an ARGB bitmap, because the
                // marker takes a Bitmap icon.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                marker.setIcon(bitmap);
            }
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.marker_red_device);
            if (drawable != null) {
                int size = drawable.getIntrinsicWidth();
                int defaultAvatar = ToolUtils.deviceDefaultAvatar(regType);
                GetMarkerIcon markerIconTarget = new GetMarkerIcon(markerVO.getUserId(), marker);
                // Replaces any earlier target kept for the same user.
                markerIconTargets.put(markerVO.getUserId(), markerIconTarget);
                if (StringUtils.isBlank(markerVO.getAvatar())) {
                    Picasso.with(mContext)
                            .load(defaultAvatar)
                            .transform(new AvatarTransformer(mContext, regType, markerVO.getGpsFlag()))
                            .into(markerIconTarget);
                } else {
                    // The avatar is requested square, at the red marker drawable's width. The
                    // default marker drawable serves as both placeholder and error image.
                    Picasso.with(mContext)
                            .load(HttpLoader.getInstance().getImgFullUrl(markerVO.getAvatar(), size, size))
                            .placeholder(drawableId)
                            .transform(new AvatarTransformer(mContext, regType, markerVO.getGpsFlag()))
                            .error(drawableId)
                            .into(markerIconTarget);
                }
            }
        }
    }

    /**
     * Adds a marker for a new member. It starts with the default drawable for the user type,
     * registers the marker in groupMarkers, and then loads the avatar, or the type's default
     * avatar, through Picasso to replace the icon.
     */
    private void addMarkerOnMap(MarkerVO markerVO) {
        int regType = markerVO.getRegType();
        String userName = markerVO.getUserName();
        Drawable drawable = getResources().getDrawable(regType == 5 ?
                R.drawable.marker_default_online : R.drawable.marker_device_default_online);
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            // The anchor (0.5, 1.0) is the bottom centre, so the tip of the pin sits on the
            // position.
            MarkerOptions markerOptions = new MarkerOptions()
                    .anchor(0.5f, 1.0f)
                    .position(new SCLatLng(markerVO.getLat(), markerVO.getLng()))
                    .title(userName)
                    .icon(bitmap)
                    .draggable(false);
            Marker marker = scMapView.addMarker(markerOptions);
            marker.setObject(markerVO);
            // The marker is registered before its icon loads, so later position updates find and
            // refresh it instead of adding a second one.
            groupMarkers.put(markerVO.getUserId(), marker);
            marker.setVisible(!(markerVO.getRegType() == 5 && !markerVO.isShowFlag()));
            int defaultAvatar = ToolUtils.deviceDefaultAvatar(regType);
            GetMarkerIcon markerIconTarget = new GetMarkerIcon(markerVO.getUserId(), marker);
            markerIconTargets.put(markerVO.getUserId(), markerIconTarget);
            if (StringUtils.isBlank(markerVO.getAvatar())) {
                Picasso.with(mContext)
                        .load(defaultAvatar)
                        .transform(new AvatarTransformer(mContext, regType, markerVO.getGpsFlag()))
                        .into(markerIconTarget);
            } else {
                // The avatar is requested at the drawable's size. The type's default avatar is
                // shown if the load fails.
                Picasso.with(mContext)
                        .load(HttpLoader.getInstance().getImgFullUrl(markerVO.getAvatar(), width, height))
                        .error(defaultAvatar)
                        .transform(new AvatarTransformer(mContext, regType, markerVO.getGpsFlag()))
                        .into(markerIconTarget);
            }
        }
    }

    /**
     * 移动地图
     */
    private void mapAnimateCamera(final SCLatLng target, final SCLatLng nowCamera) {
        // Corners are taken axis by axis, so the box covers both points whichever one lies further
        // north or east.
        SCLatLng southWest = new SCLatLng(Math.min(nowCamera.getLat(), target.getLat()), Math.min(nowCamera.getLng(), target.getLng()));
        SCLatLng northEast = new SCLatLng(Math.max(nowCamera.getLat(), target.getLat()), Math.max(nowCamera.getLng(), target.getLng()));
        // The distance is in metres, the same unit calDistance formats. A member 3 km away first
        // gets a bounds fit over both points, then a centring at that zoom, then a zoom to 20. A
        // member 400 m away skips the bounds fit.
        if (MapTools.calculateLineDistance(target, nowCamera) > 1000) {
            scMapView.animateCamera(southWest, northEast, 100, 600,
                    new SCMapView.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            float zoom = scMapView.getCameraPosition().zoom;
                            scMapView.animateCamera(target, zoom, 300, new SCMapView.CancelableCallback() {
                                @Override
                                public void onFinish() {
                                    scMapView.animateCamera(target, 20, 300, null);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                        }
                    }
            );
        } else {
            // For a near target the current zoom is kept for the pan, and the zoom to 20 follows.
            float zoom = scMapView.getCameraPosition().zoom;
            scMapView.animateCamera(target, zoom, 300, new SCMapView.CancelableCallback() {
                @Override
                public void onFinish() {
                    scMapView.animateCamera(target, 20, 300, null);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * 群标签信息窗口
     */
    private View renderGroupTagBubble(Marker marker) {
        // Uses the member bubble layout but fills only the name, which appears in both the name
        // and address fields. Navigation routes to the group position, and the detail button opens
        // the group whose id sits in the MarkerVO user-id slot.
        View popView = null;
        if (marker != null) {
            final MarkerVO markerVO = marker.getObject();
            if (markerVO != null) {
                popView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_map_marker_popinfo, null);
                TextView tvNickName = (TextView) ButterKnife.findById(popView, R.id.tv_nick_name);
                TextView tvLocAddress = (TextView) ButterKnife.findById(popView, R.id.tv_location_address);
                tvNickName.setText(markerVO.getUserName());
                tvLocAddress.setText(markerVO.getUserName());

                // These listeners act on the MarkerVO captured when the bubble was built, not on
                // the marker's current object.
                View vNavi = ButterKnife.findById(popView, R.id.ll_navi);
                View vDetail = ButterKnife.findById(popView, R.id.ll_detail);
                vNavi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, NavigationActivity.class);
                        i.putExtra("extra_dest_lng", markerVO.getLng());
                        i.putExtra("extra_dest_lat", markerVO.getLat());
                        i.putExtra("extra_destination_name", markerVO.getUserName());
                        startActivity(i);
                    }
                });
                vDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, GroupDetailActivity.class);
                        intent.putExtra("ed_group_id", markerVO.getUserId());
                        startActivity(intent);
                    }
                });
            }
        }
        return popView;
    }

    /**
     * 根据marker渲染布局
     */
    private View renderBubble(Marker marker) {
        // Builds the member bubble. Battery and positioning-source icons appear for devices only.
        // It also shows the name, address, distance from the user, receive time, up to two
        // favourite-function shortcuts and a fixed detail shortcut. It returns null, and so no
        // bubble opens, when the member's info is not stored locally.
        View popView = null;
        if (marker != null) {
            final MarkerVO markerVO = marker.getObject();
            if (markerVO != null) {
                popView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_map_marker_popinfo, null);
                View markerRoot = ButterKnife.findById(popView, R.id.ll_marker);
                TextView tvNickName = (TextView) ButterKnife.findById(popView, R.id.tv_nick_name);
                ImageView ivWarning = (ImageView) ButterKnife.findById(popView, R.id.iv_warning);
                TextView tvBattery = (TextView) ButterKnife.findById(popView, R.id.tv_battery);
                ImageView ivBattery = (ImageView) ButterKnife.findById(popView, R.id.iv_battery);
                ImageView ivGpsFlag = (ImageView) ButterKnife.findById(popView, R.id.iv_gps_flag);
                TextView tvLocAddress = (TextView) ButterKnife.findById(popView, R.id.tv_location_address);
                TextView tvFromMe = (TextView) ButterKnife.findById(popView, R.id.tv_away_from_me);
                TextView tvRecTime = (TextView) ButterKnife.findById(popView, R.id.tv_rcv_time);

                // App users have no battery or positioning source, so those views are hidden.
                if (markerVO.getRegType() == 5) {    // APP 类型
                    ivBattery.setVisibility(View.GONE);
                    tvBattery.setVisibility(View.GONE);
                    ivGpsFlag.setVisibility(View.GONE);
                } else {    // 设备类型
                    int battery = markerVO.getBattery();
                    ivBattery.setVisibility(View.VISIBLE);
                    // battery / 10 picks the icon; 57 gives index 5, the 50 icon, while the text
                    // shows 57%.
                    ivBattery.setImageResource(batteryRes[battery / 10]);
                    tvBattery.setVisibility(View.VISIBLE);
                    tvBattery.setText(battery + "%");

                    ivGpsFlag.setVisibility(View.VISIBLE);
                    // Each known flag letter selects its own icon. Any other value, null included,
                    // falls back to the wifi icon.
                    String gpsFlag = markerVO.getGpsFlag();
                    if (StringUtils.equals(gpsFlag, "A")) {
                        ivGpsFlag.setImageResource(R.drawable.icon_gps);
                    } else if (StringUtils.equals(gpsFlag, "G")) {
                        ivGpsFlag.setImageResource(R.drawable.icon_bts);
                    } else if (StringUtils.equals(gpsFlag, "B")) {
                        ivGpsFlag.setImageResource(R.drawable.icon_bluetooth);
                    } else {
                        ivGpsFlag.setImageResource(R.drawable.icon_wifi);
                    }
                }
                // The name and the shortcut lists come from the locally stored user, not from the
                // MarkerVO.
                final UserInfo userInfo = UserInfoDao.getInst().get(markerVO.getUserId());
                if (userInfo == null) {
                    // 本地没有该用户信息，异步加载，此次不显示信息窗口
                    UserInfoDao.getInst().asyncData(markerVO.getUserId(), null);
                    popView = null;
                } else {
                    SCLatLng myLatLng;
                    // The live map location is preferred, and the cached last fix is the fallback.
                    if (scMapView.getMyLocation() == null) {
                        myLatLng = AppCache.getInstance().getMyLastLocation();
                    } else {
                        myLatLng = new SCLatLng(scMapView.getMyLocation().getLatitude(), scMapView.getMyLocation().getLongitude());
                    }
                    tvNickName.setText(StringUtils.defaultString(userInfo.getUserName(), ""));
                    tvLocAddress.setText(markerVO.getAddress());
                    // The distance is measured to the marker's current position, formatted by
                    // calDistance.
                    tvFromMe.setText(calDistance(myLatLng, marker.getPosition()));
                    tvRecTime.setText(DateTimeUtils.FormatShow(markerVO.getRecvTime(), "MM-dd HH:mm:ss"));

                    // Captured once, so the root, shortcut and detail clicks all choose between
                    // the app and device screens in the same way.
                    final boolean appUser = userInfo.getRegType() == 5;

                    markerRoot.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            Intent intent;
                            if (appUser) {
                                intent = new Intent(mContext, AppDetailActivity.class);
                                intent.putExtra("extra_user_id", userInfo.getUserId());
                            } else {
                                intent = new Intent(mContext, DeviceDetailActivity.class);
                                intent.putExtra("ed_device_id", userInfo.getUserId());
                            }
                            startActivity(intent);
                        }
                    });

                    LinearLayout llFuncFirst = (LinearLayout) ButterKnife.findById(popView, R.id.ll_func_first);
                    ImageView ivFunc1 = (ImageView) ButterKnife.findById(popView, R.id.iv_func_first);
                    TextView tvFunc1 = (TextView) ButterKnife.findById(popView, R.id.tv_func_first);
                    LinearLayout llFuncSecond = (LinearLayout) ButterKnife.findById(popView, R.id.ll_func_second);
                    ImageView ivFunc2 = (ImageView) ButterKnife.findById(popView, R.id.iv_func_second);
                    TextView tvFunc2 = (TextView) ButterKnife.findById(popView, R.id.tv_func_second);
                    LinearLayout llFuncThird = (LinearLayout) ButterKnife.findById(popView, R.id.ll_func_third);
                    ImageView ivFunc3 = (ImageView) ButterKnife.findById(popView, R.id.iv_func_third);
                    TextView tvFunc3 = (TextView) ButterKnife.findById(popView, R.id.tv_func_third);

                    // index counts shortcuts, so the first favourite fills slot one and the second
                    // fills slot two. getFavoriteFunc is asked for two, and any further entry
                    // would match no case.
                    int index = 0;
                    if (appUser) {
                        List<FeatureUser.UserFuns> favoriteFuns = FeatureUser.getInstat().getFavoriteFunc(userInfo.getUserId(), 2);
                        for (FeatureUser.UserFuns uf : favoriteFuns) {
                            switch (index) {
                                case 0: {
                                    ivFunc1.setImageResource(uf.drawable());
                                    tvFunc1.setText(uf.title());
                                    llFuncFirst.setOnClickListener(AppFeatureOnClick(userInfo, uf));
                                }
                                break;
                                case 1: {
                                    ivFunc2.setImageResource(uf.drawable());
                                    tvFunc2.setText(uf.title());
                                    llFuncSecond.setOnClickListener(AppFeatureOnClick(userInfo, uf));
                                }
                                break;
                            }
                            index++;
                        }
                    } else {
                        // Device shortcuts also depend on the device's sensor code and default
                        // sensor.
                        List<FeatureDevice> featureDevices = FeatureDevice.getFavoriteFunc(userInfo.getUserId(), userInfo.getSensorCode(), userInfo.getDefaultSensor(), 2);
                        for (FeatureDevice fd : featureDevices) {
                            switch (index) {
                                case 0: {
                                    ivFunc1.setImageResource(fd.drawable());
                                    tvFunc1.setText(fd.title());
                                    llFuncFirst.setOnClickListener(DeviceFeatureOnClick(userInfo, fd));
                                }
                                break;
                                case 1: {
                                    ivFunc2.setImageResource(fd.drawable());
                                    tvFunc2.setText(fd.title());
                                    llFuncSecond.setOnClickListener(DeviceFeatureOnClick(userInfo, fd));
                                }
                                break;
                            }
                            index++;
                        }
                    }
                    // The third slot always opens the member's detail screen, the same target as
                    // tapping the bubble itself.
                    ivFunc3.setImageResource(R.drawable.detail);
                    tvFunc3.setText(R.string.detail);
                    llFuncThird.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            Intent intent;
                            if (appUser) {
                                intent = new Intent(mContext, AppDetailActivity.class);
                                intent.putExtra("extra_user_id", userInfo.getUserId());
                            } else {
                                intent = new Intent(mContext, DeviceDetailActivity.class);
                                intent.putExtra("ed_device_id", userInfo.getUserId());
                            }
                            startActivity(intent);
                        }
                    });
                }
            }
        }
        return popView;
    }


    /**
     * 计算我距离地图上标记点的距离
     *
     * @param myLatLng     我当前位置
     * @param markerLatLng marker的位置
     */
    private String calDistance(SCLatLng myLatLng, SCLatLng markerLatLng) {
        // The distance is truncated to whole metres first. Under 1000 m it shows metres. Under 20
        // km it shows kilometres with one truncated decimal, so 12345 gives "12.3". From 20 km it
        // shows whole kilometres, so 45678 gives "45".
        int distance = (int) MapTools.calculateLineDistance(myLatLng, markerLatLng);
        String tmp;
        if (distance < 1000) {
            tmp = distance + getString(R.string.meter);
        } else if (distance < 20000) {
            // distance % 1000 / 100 is the first decimal digit: 12345 % 1000 = 345, and 345 / 100
            // = 3.
            tmp = distance / 1000 + "." + (distance % 1000 / 100) + getString(R.string.kilometer);
        } else {
            tmp = distance / 1000 + getString(R.string.kilometer);
        }
        return String.format(getString(R.string.away_from_me_s), tmp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. The safety report request code has no case
        // here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_GROUP_MEMBER:  // 添加群成员后，返回
                    asyncGroupMemberInfo(curGroupInfo.getGroupId());
                    break;
                case REQUEST_ADD_GROUP: // 新建群组后，返回
                    reloadMyGroups();
                    break;
            }
        }
    }

    /**
     * True when the chat client counts at least one unread message.
     */
    private boolean getUnreadMsgState() {
        int unreadMsgsCount = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        return unreadMsgsCount > 0;
    }

    /**
     * Hides the message icon when chat is off. Otherwise it shows the icon, and with unread
     * messages it starts a twinkle animation that restarts itself. With none it clears any running
     * animation.
     */
    private void updateUnreadMsgStatus() {
        if (!SCApplication.isChatEnable) {
            ivMsgCenter.setVisibility(View.GONE);
            return;
        }
        ivMsgCenter.setVisibility(View.VISIBLE);
        if (!getUnreadMsgState()) {
            ivMsgCenter.clearAnimation();
        } else {
            ivMsgCenter.setImageResource(R.drawable.icon_chatroom_idle);
            final Animation twinkle = AnimationUtils.loadAnimation(this, R.anim.twinkle);
            twinkle.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Checked again at each end of the animation, so the blinking stops once the
                    // messages are read.
                    if (getUnreadMsgState()) {
                        ivMsgCenter.startAnimation(twinkle);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ivMsgCenter.startAnimation(twinkle);
        }
    }

    /**
     * Disables the button and spins its icon with no end. A worker thread sends a type-1 request
     * for the device members. After 15 s the spin stops, the button is re-enabled and positions
     * are fetched again.
     */
    @OnClick(R.id.iv_reload_location)
    protected void onClickReloadLocatoin() {
        // 开始旋转
        mIvReloadLocation.setClickable(false);
        mIvReloadLocation.setImageResource(R.drawable.icon_reload_location);
        // A full turn around the icon's centre every 700 ms, repeated with no end until the reset
        // clears it.
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(700);
        mIvReloadLocation.startAnimation(anim);

        // A snapshot is taken so the worker thread does not iterate listUserInfo while UI-thread
        // chains clear and refill it.
        final List<UserInfo> members = new ArrayList<>(listUserInfo);
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    ModelSmsReq req = new ModelSmsReq();
                    req.setType(1);
                    StringBuilder sb = new StringBuilder();
                    int index = 0;
                    for (UserInfo userInfo : members) {
                        // Only device members (not regType 5) with a guardian id are included,
                        // joined with "|".
                        if (!StringUtils.isBlank(userInfo.getGuardianId()) && userInfo.getRegType() != 5) {  // 设备类型
                            if (index > 0) {
                                sb.append("|");
                            }
                            sb.append(userInfo.getUserId());
                            index++;
                        }
                    }
                    String deviceIds = sb.toString();
                    // The request goes out only when at least one device qualifies. No callback is
                    // passed, so its outcome is not observed.
                    if (StringUtils.isNotBlank(deviceIds)) {
                        req.setDeviceId(deviceIds);
                        req.setTime(0);
                        HttpLoader.getInstance().modelSmsCode(TAG, req, null);
                    }
                }
            }
        }).start();
        // Posted on mHandler so that onDestroy cancels the reset if the screen closes first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvReloadLocation.setAnimation(null);
                mIvReloadLocation.setClickable(true);
                asyncGroupMemberActiveInfo();
            }
        }, 15000);
    }
}
