/*
 * Shows one tracked member's device details, location, feature shortcuts and profile, and lets the
 * member's owner edit and save them. initView reads the device id and starts the map. Each
 * onResume runs a Bolts chain that loads the member (server first, local store as fallback),
 * merges the newest track point, rebuilds the pickers and loads the friend list. That chain then
 * calls refreshView, which fills the widgets and decides edit rights. The shared fields userInfo,
 * gender and userAvatar hold the loaded baseline that isSaveable and attemptEditUserInfo compare
 * against the widgets. Saving goes through the banner's right button or the back prompt, and a new
 * avatar passes through gallery, crop and upload.
 */
package com.lorroren.safetycloud.ui.device;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.Friend;
import com.lorroren.safetycloud.domain.FunctionVO;
import com.lorroren.safetycloud.domain.TrackActiveVO;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FileOSHelper;
import com.lorroren.safetycloud.domain.db.FriendDao;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.domain.param.ChangeUserInfoReq;
import com.lorroren.safetycloud.domain.param.DeviceStatusReq;
import com.lorroren.safetycloud.domain.param.FriendOptReq;
import com.lorroren.safetycloud.domain.param.ShareTokenResp;
import com.lorroren.safetycloud.domain.param.UserInfoReq;
import com.lorroren.safetycloud.event.SystemEvent;
import com.lorroren.safetycloud.ui.adapter.FuncButtonAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.function.SportAndSleepDataActivity;
import com.lorroren.safetycloud.ui.image.ImageCropActivity;
import com.lorroren.safetycloud.ui.image.ImageGalleryActivity;
import com.lorroren.safetycloud.ui.image.ImageViewActivity;
import com.lorroren.safetycloud.ui.popup.WheelSelectDataPopup;
import com.lorroren.safetycloud.ui.popup.WheelSelectDatePopup;
import com.lorroren.safetycloud.ui.popup.WheelSelectListener;
import com.lorroren.safetycloud.ui.qrcode.UserQRCodeActivity;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.transformations.BorderedCircleTransform;
import com.lorroren.safetycloud.widget.MAAlertDialog;
import com.lorroren.safetycloud.widget.NoScrollGridView;
import com.lorroren.safetycloud.widget.map.MapCamera;
import com.lorroren.safetycloud.widget.map.OnMapReadyCallBack;
import com.lorroren.safetycloud.widget.map.SCMapView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备详情
 */
public class DeviceDetailActivity extends BaseActivity implements OnMapReadyCallBack {
    /**
     * Request code for the gallery pick; onActivityResult turns its result into a crop request.
     */
    private static final int GET_IMAGE = 0;
    /**
     * Request code for the crop step; the cropped file path it returns is uploaded as the new
     * avatar.
     */
    private static final int IMAGE_CROP = 5;
    /**
     * The view fields are not private because the binder class in the same package assigns them
     * directly. They are null until setContentLayout binds them.
     */
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    @Bind(R.id.sc_map_view)
    protected SCMapView scMapView;
    @Bind(R.id.iv_user_avatar)
    protected ImageView ivUserAvatar;
    @Bind(R.id.rl_steps)
    RelativeLayout rlSteps;
    @Bind(R.id.tv_steps)
    TextView tvSteps;
    @Bind(R.id.tv_location_addr)
    TextView tvLocationAddress;
    @Bind(R.id.tv_location_time)
    TextView tvLocationTime;
    @Bind(R.id.gv_recent_funs)
    NoScrollGridView gvRecentFuns;
    @Bind(R.id.rl_setting)
    RelativeLayout rlSetting;
    @Bind(R.id.rl_share)
    RelativeLayout rlShare;
    @Bind(R.id.rl_device_qrcode)
    RelativeLayout rlDeviceQRCode;
    @Bind(R.id.rl_device_group)
    RelativeLayout rlDeviceGroup;
    @Bind(R.id.rl_sim_service_valid)
    RelativeLayout rlSimService;
    @Bind(R.id.tv_sim_service_valid_title)
    TextView tvSimServiceTitle;
    @Bind(R.id.tv_sim_service_valid)
    TextView tvSimService;
    @Bind(R.id.tv_guardian_name)
    TextView txtContactName;
    @Bind(R.id.tv_guardian_contact_phone)
    TextView tvGuardianNum;
    @Bind(R.id.iv_guardian_dial)
    ImageView ivGuardianDial;
    @Bind(R.id.iv_detail_switch)
    ImageView ivDetailSwitch;
    @Bind(R.id.txt_detail_switch)
    TextView txtDetailSwitch;
    @Bind(R.id.ll_detail_more)
    LinearLayout llDetailMore;
    @Bind(R.id.edt_user_name)
    EditText edtUserName;
    @Bind(R.id.rl_gender)
    RelativeLayout rlGender;
    @Bind(R.id.tv_user_gender)
    TextView tvUserGender;
    @Bind(R.id.rl_user_birthday)
    RelativeLayout rlUserBirthday;
    @Bind(R.id.tv_user_birthday)
    TextView tvUserBirthday;
    @Bind(R.id.rl_user_blood_type)
    RelativeLayout rlUserBloodType;
    @Bind(R.id.tv_user_blood_type)
    TextView tvUserBloodType;
    @Bind(R.id.rl_user_medical_history)
    RelativeLayout rlUserMedicalHistory;
    @Bind(R.id.edt_user_medical_history)
    EditText edtUserMedicalHistory;
    @Bind(R.id.edt_detail_address)
    EditText edtDetailAddress;
    @Bind(R.id.tv_user_type)
    TextView tvUserType;
    @Bind(R.id.tv_device_type)
    TextView tvDeviceType;
    @Bind(R.id.tv_device_serial_num)
    TextView tvDeviceSerialNum;
    @Bind(R.id.edt_device_phone_num)
    EditText edtDevicePhone;
    @Bind(R.id.tv_device_version_num)
    TextView tvDeviceVerNum;
    @Bind(R.id.tv_device_battery)
    TextView tvDeviceBattery;
    @Bind(R.id.img_valid_arrow)
    ImageView imgValidArrow;
    @Bind(R.id.iv_loc_func)
    ImageView imgLoc;
    @Bind(R.id.iv_media_func)
    ImageView imgMedia;
    @Bind(R.id.iv_ble_func)
    ImageView imgBle;
    @Bind(R.id.iv_health_func)
    ImageView imgHealth;
    @Bind(R.id.iv_sport_func)
    ImageView imgSport;
    @Bind(R.id.iv_env_func)
    ImageView imgEnv;
    @Bind(R.id.tv_device_opt)
    TextView tvDeviceOpt;

    /**
     * Member being shown; null until the first onResume chain assigns it. isSaveable, moveCamera,
     * onClickUserAvatar and onLocationReceived check for null, while the other click handlers
     * assume it is loaded.
     */
    private UserInfo userInfo;
    /**
     * Id from the "ed_device_id" extra, used as the key for the member, track, invite and save
     * requests.
     */
    private String deviceId;

    /**
     * Set once the map reports ready. The camera moves when the later of the two events arrives:
     * onMapReady calls moveCamera, and the load chain calls it only when this flag is already
     * true.
     */
    private boolean isMapLoaded;

    // 血型
    private WheelSelectDataPopup wheelSelectBloodPopup = null;
    // 性别
    private WheelSelectDataPopup wheelSelectGenderPopup = null;
    // 生日
    private WheelSelectDatePopup wheelDatePopup = null;

    /**
     * Favourite shortcut entries; cleared and refilled on each refresh, so repeated resumes do not
     * duplicate them.
     */
    private List<FunctionVO> mDefaultFuncButtons = new ArrayList<>();
    private FuncButtonAdapter adapter;
    /**
     * Working gender value. It is reset from userInfo on each load and set to 1 or 0 by the gender
     * picker's keys. It is compared with the stored gender to detect an unsaved change.
     */
    private int gender;
    /**
     * Avatar key used as the save baseline; refreshView copies it from userInfo and uploadImg
     * replaces it after a successful upload.
     */
    private String userAvatar;
    /**
     * Per-feature flags indexed by FeatureDevice.value(). refreshView computes them from the
     * sensor code, and gotoFuncList passes the whole array on to FuncListActivity.
     */
    private boolean[] mFuncBtnEnable;
    /**
     * Per-category flags indexed by the FeatureDevice.MODE_* constants, sized to Mode.length;
     * gotoFuncList reads them to open a category or refuse it.
     */
    private boolean[] funcEnable = new boolean[FeatureDevice.Mode.length];
    /**
     * modifyWatcher drives the save button; blankWatcher is the inert one that read-only fields
     * receive instead.
     */
    private TextWatcher modifyWatcher = null;
    private TextWatcher blankWatcher = null;
    /**
     * Avatar edge in pixels, used both in the image URL request and to resize the loaded bitmap.
     */
    private int avatarSize;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_device_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        deviceId = getIntent().getStringExtra("ed_device_id");
        avatarSize = getResources().getDimensionPixelSize(R.dimen.device_detail_avatar_size);

        // This popup is hidden by the UI step of the onResume chain once the track request
        // completes.
        showProgressPopup();

        // Hands the saved state to the map so it can restore itself; resume, pause, destroy and
        // save-state are forwarded to the map further down.
        initAMap(savedInstanceState);
        tvLocationAddress.requestFocus();
        // The SIM service row starts visible; refreshView hides it when the SIM number can be
        // changed. The share row starts hidden.
        rlSimService.setVisibility(View.VISIBLE);
        rlShare.setVisibility(View.GONE);

        modifyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checks the whole form on every text change. If any field differs from the
                // loaded member, save turns white and clickable; otherwise it turns grey and
                // disabled. For example, editing the address so it no longer matches the stored
                // one makes isSaveable true and enables save.
                if (isSaveable()) {
                    setRightTitle(R.string.save, R.color.bg_white);
                    setRightClickable(true);
                } else {
                    setRightTitle(R.string.save, R.color.text_grey);
                    setRightClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Does nothing; setEditable attaches it to read-only fields so that text set there never
        // re-enables save.
        blankWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * Back arrow in the banner. With unsaved changes it asks first: confirming saves (closing only
     * on success), and declining closes without saving. Without changes it just closes, the same
     * as the back key in onKeyUp.
     */
    @Override
    public void addListener() {
        // 返回
        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSaveable()) {
                    hideInput();
                    showInfoPopup(getString(R.string.you_have_modified_info_not_saved), true, new MAAlertDialog.AlertDialogListener() {
                        @Override
                        public void onResult(boolean confirmed) {
                            if (!confirmed) {
                                finish();
                            } else {
                                // When FriendDao.isMineDevice is true the full profile request is
                                // sent, otherwise only the nickname request. This test differs
                                // from the isMyDevice value that refreshView uses for the save
                                // button.
                                if (FriendDao.getInst().isMineDevice(userInfo.getUserId())) {
                                    attemptEditUserInfo();
                                } else {
                                    attemptEditNickName();
                                }
                            }
                        }
                    });
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * 初始化滚轮
     */
    private void initWheels() {
        // 血型
        List<Pair<String, String>> blooths = new ArrayList<>();
        // Rebuilds all three pickers on every load, so they follow the current regType and gender.
        // Blood-type pairs use the same string as key and label, so confirming writes that label
        // into tvUserBloodType. The "none specified" entry is therefore stored as ordinary text
        // and counts as a value when saving.
        blooths.add(new Pair<String, String>(getString(R.string.none_specified), getString(R.string.none_specified)));
        blooths.add(new Pair<String, String>(getString(R.string.blood_a), getString(R.string.blood_a)));
        blooths.add(new Pair<String, String>(getString(R.string.blood_b), getString(R.string.blood_b)));
        blooths.add(new Pair<String, String>(getString(R.string.blood_ab), getString(R.string.blood_ab)));
        blooths.add(new Pair<String, String>(getString(R.string.blood_o), getString(R.string.blood_o)));
        wheelSelectBloodPopup = new WheelSelectDataPopup(mContext, blooths, new WheelSelectListener() {
            @Override
            public void onConfirmListener(Pair pair) {
                tvUserBloodType.setText((String) pair.first);
            }

            @Override
            public void onCancel() {

            }
        });

        // 性别
        List<Pair<String, String>> geners = new ArrayList<>();
        // Gender keys are "1" and "0"; regType 3 only swaps the labels to the pet wording.
        geners.add(new Pair<String, String>("1", getString(userInfo.getRegType() == 3 ? R.string.pet_male : R.string.male)));
        geners.add(new Pair<String, String>("0", getString(userInfo.getRegType() == 3 ? R.string.pet_female : R.string.female)));
        wheelSelectGenderPopup = new WheelSelectDataPopup(mContext, geners, new WheelSelectListener() {
            @Override
            public void onConfirmListener(Pair pair) {
                // Parses the key back to an int, so picking the second row sets gender 0 and shows
                // its label. tvUserGender has no text watcher, so this change alone leaves the
                // save button as it was; the back prompt still detects it through isSaveable.
                gender = Integer.parseInt(String.valueOf(pair.first));
                tvUserGender.setText((String) pair.second);
            }

            @Override
            public void onCancel() {

            }
        });
        // Preselects the row that matches the loaded gender: 1 selects row 0, any other value
        // selects row 1.
        wheelSelectGenderPopup.selectedItem(gender == 1 ? 0 : 1);

        // 生日
        wheelDatePopup = new WheelSelectDatePopup(mContext, new WheelSelectListener() {
            @Override
            public void onConfirmListener(Pair pair) {
                // The date picker delivers the formatted date in pair.second. Writing it to
                // tvUserBirthday fires modifyWatcher, which setEditable always attaches to that
                // field.
                String selectedDate = (String) pair.second;
                tvUserBirthday.setText(selectedDate);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Map-ready callback; see isMapLoaded for how it pairs with the load chain.
     */
    @Override
    public void onMapReady() {
        isMapLoaded = true;
        moveCamera();
    }

    private void moveCamera() {
        // A coordinate of exactly 0 on either axis counts as no fix and leaves the camera in
        // place; otherwise the camera centres on the member at zoom 18.
        if (null == userInfo || 0 == userInfo.getCurLat() || 0 == userInfo.getCurLon()) {
            return;
        }
        scMapView.moveCamera(new MapCamera(new SCLatLng(userInfo.getCurLat(), userInfo.getCurLon()), 18.0F));
    }

    @Override
    protected void onResume() {
        super.onResume();
        scMapView.onResume();

        // Each resume reloads in five chained Bolts steps. The member request and then the track
        // request run on background threads, a UI step merges the first track point, a background
        // step fetches the friend list, and a final UI step calls refreshView. Every step runs
        // even if the one before failed, because a faulted task yields a null result that the null
        // checks turn into fallbacks.
        showProgressPopup();

        // 更新成员信息, 先拉成员信息, 再拉坐标信息
        HttpLoader.getInstance().userFindInfoOfAsync(TAG, new UserInfoReq(deviceId + ",0", 1)).continueWith(new Continuation<List<UserInfo>, UserInfo>() {
            @Override
            public UserInfo then(Task<List<UserInfo>> task) throws Exception {
                // Takes the first server result; if the request failed or returned an empty list,
                // it falls back to the locally stored member for this id.
                if (null != task && null != task.getResult() && task.getResult().size() > 0) {
                    userInfo = task.getResult().get(0);
                } else {
                    userInfo = UserInfoDao.getInst().get(deviceId);
                }
                return userInfo;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWithTask(new Continuation<UserInfo, Task<List<TrackActiveVO>>>() {
            @Override
            public Task<List<TrackActiveVO>> then(Task<UserInfo> task) throws Exception {
                // The previous result is not used here; the track request only needs deviceId.
                return HttpLoader.getInstance().trackActiveListOfAsync(TAG, deviceId);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<TrackActiveVO>, Void>() {
            @Override
            public Void then(Task<List<TrackActiveVO>> task) throws Exception {
                // Runs on the UI thread because it touches views and the map. The progress popup
                // is hidden here whether or not any track came back.
                hideProgressPopup();
                if (null != task && null != task.getResult() && task.getResult().size() > 0) {
                    TrackActiveVO trackActiveVO = task.getResult().get(0);
                    userInfo.setCurLat(trackActiveVO.getLat());
                    userInfo.setCurLon(trackActiveVO.getLon());
                    userInfo.setRcvTime(trackActiveVO.getRecvTime());
                    userInfo.setGpsFlag(trackActiveVO.getGpsFlag());
                    userInfo.setDeviceBattery(trackActiveVO.getBattery());

                    // Only the first track point is merged. The road text uses the English form
                    // with the local one as its default, unless ToolUtils.getLanguageType returns
                    // 1, in which case the local form is used. The updated member is then stored
                    // locally.
                    String curRoad = trackActiveVO.getRoad();
                    String curRoadEn = trackActiveVO.getRoadEn();
                    // 保存地址
                    userInfo.setCurRoad(ToolUtils.getLanguageType(mContext) != 1
                            ? StringUtils.defaultString(curRoadEn, curRoad) :
                            curRoad);
                    UserInfoDao.getInst().save(userInfo);
                }
                if (isMapLoaded) {
                    moveCamera();
                }
                // Resets the working gender from the loaded member before the pickers are built,
                // which discards an unsaved gender change.
                gender = userInfo.getGender();
                initWheels();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWithTask(new Continuation<Void, Task<List<Friend>>>() {
            @Override
            public Task<List<Friend>> then(Task<Void> task) throws Exception {
                // Runs after the UI step completes and sends an empty FriendOptReq.
                return HttpLoader.getInstance().friendListOfAsync(TAG, new FriendOptReq());
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<Friend>, Void>() {
            @Override
            public Void then(Task<List<Friend>> task) throws Exception {
                Friend friend = null;
                if (null != task && null != task.getResult() && task.getResult().size() > 0) {
                    List<Friend> friends = task.getResult();
                    // An entry matches when its friendId equals the member's userId. The first
                    // match is stamped with the current user's id and stored locally, and the loop
                    // stops. With no match, friend stays null and refreshView offers "add friend".
                    for (Friend f : friends) {
                        // 找到好友, 只要friendId和userId相同, 就代表好友
                        if (StringUtils.equals(userInfo.getUserId(), f.getFriendId())) {
                            friend = f;
                            friend.setUserId(AppCache.getInstance().getUserId());
                            FriendDao.getInst().save(friend);
                            break;
                        }
                    }
                }
                refreshView(friend);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Fills every widget from userInfo and decides edit rights, and must run on the UI thread
     * after userInfo is set. isMyDevice is true when the member's guardian is the current user or
     * the friend's relationship is 1. It controls field editing, the save action and the text of
     * the operation button.
     */
    private void refreshView(Friend friend) {

        final boolean isMyDevice = StringUtils.equals(userInfo.getGuardianId(), AppCache.getInstance().getUserId()) || (null != friend && friend.getRelationship() == 1);
        setBannerTitle(StringUtils.defaultString(userInfo.getUserName(), getString(R.string.detail)));
        int defaultAvatar = ToolUtils.deviceDefaultAvatar(userInfo.getRegType());
        // A blank avatar key shows the member type's default image; otherwise the server URL sized
        // to avatarSize is loaded. Both are drawn as a bordered circle.
        if (StringUtils.isBlank(userInfo.getAvatar())) {
            Picasso.with(mContext).load(defaultAvatar)
                    .transform(new BorderedCircleTransform())
                    .into(ivUserAvatar);
        } else {
            Picasso.with(mContext).load(HttpLoader.getInstance().getImgFullUrl(userInfo.getAvatar(), avatarSize, avatarSize))
                    .transform(new BorderedCircleTransform())
                    .noFade()
                    .into(ivUserAvatar);
        }

        // 通过sensorcode计算各种功能是否可用
        mFuncBtnEnable = FeatureDevice.functionUsable(userInfo.getSensorCode());

        // The step row appears only when the step feature is on. Its count comes from a separate
        // request and shows "0" when that request fails.
        if (mFuncBtnEnable[FeatureDevice.STEP_STATISTICS.value()]) {
            rlSteps.setVisibility(View.VISIBLE);
            // 设备当前步数
            DeviceStatusReq req = new DeviceStatusReq(userInfo.getUserId());
            HttpLoader.getInstance().deviceFindSteps(TAG, req, new CallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    tvSteps.setText(data);
                }

                @Override
                public void onFail(MAException e) {
                    tvSteps.setText("0");
                }
            });
        } else {
            rlSteps.setVisibility(View.GONE);
        }

        // 位置
        setLocationInfo();

        // 收藏功能
        initFavoriteFuns();

        // 各个功能的颜色显示
        for (int i = 0; i < FeatureDevice.LocMode().length; i++) {
            // Each of the six category blocks sets its MODE_* flag when any feature listed for
            // that category is on, and greys the category icon when none is. For example, if a
            // category lists two features and only the second is enabled, the loop stops there
            // with the flag true and the icon keeps its colour.
            if (mFuncBtnEnable[FeatureDevice.LocMode()[i]]) {
                funcEnable[FeatureDevice.MODE_LOC] = true;
                break;
            }
        }
        if (!funcEnable[FeatureDevice.MODE_LOC]) {
            imgLoc.setImageBitmap(ToolUtils.getGrayBitmap(mContext, R.drawable.icon_loc_enable));
        }

        for (int j = 0; j < FeatureDevice.MediaMode().length; j++) {
            if (mFuncBtnEnable[FeatureDevice.MediaMode()[j]]) {
                funcEnable[FeatureDevice.MODE_MEDIA] = true;
                break;
            }
        }
        if (!funcEnable[FeatureDevice.MODE_MEDIA]) {
            imgMedia.setImageBitmap(ToolUtils.getGrayBitmap(mContext, R.drawable.icon_media_enable));
        }

        for (int k = 0; k < FeatureDevice.BluetoothMode().length; k++) {
            if (mFuncBtnEnable[FeatureDevice.BluetoothMode()[k]]) {
                funcEnable[FeatureDevice.MODE_BLUETOOTH] = true;
                break;
            }
        }
        if (!funcEnable[FeatureDevice.MODE_BLUETOOTH]) {
            imgBle.setImageBitmap(ToolUtils.getGrayBitmap(mContext, R.drawable.icon_ble_enable));
        }

        for (int m = 0; m < FeatureDevice.HealthMode().length; m++) {
            if (mFuncBtnEnable[FeatureDevice.HealthMode()[m]]) {
                funcEnable[FeatureDevice.MODE_HEATH] = true;
                break;
            }
        }
        if (!funcEnable[FeatureDevice.MODE_HEATH]) {
            imgHealth.setImageBitmap(ToolUtils.getGrayBitmap(mContext, R.drawable.icon_health_enable));
        }

        for (int n = 0; n < FeatureDevice.SportMode().length; n++) {
            if (mFuncBtnEnable[FeatureDevice.SportMode()[n]]) {
                funcEnable[FeatureDevice.MODE_SPORT] = true;
                break;
            }
        }
        if (!funcEnable[FeatureDevice.MODE_SPORT]) {
            imgSport.setImageBitmap(ToolUtils.getGrayBitmap(mContext, R.drawable.icon_sport_enable));
        }

        for (int p = 0; p < FeatureDevice.EnvMode().length; p++) {
            if (mFuncBtnEnable[FeatureDevice.EnvMode()[p]]) {
                funcEnable[FeatureDevice.MODE_ENV] = true;
                break;
            }
        }
        if (!funcEnable[FeatureDevice.MODE_ENV]) {
            imgEnv.setImageBitmap(ToolUtils.getGrayBitmap(mContext, R.drawable.icon_env_enable));
        }

        // Settings does not depend on any feature, so once a refresh has run its category always
        // opens.
        funcEnable[FeatureDevice.MODE_SETTING] = true;


        // 手机及服务有效期
        boolean simCanChange = userInfo.getSimChange() == 2 ? true : false;
        // simChange == 2 means the SIM can be changed. The phone field is then editable only on
        // the user's own device and the service row is hidden; otherwise the phone is read-only
        // and the service row shows. The phone text colour follows simChange alone.
        edtDevicePhone.setEnabled(simCanChange && isMyDevice);
        edtDevicePhone.setTextColor(getResources().getColor(simCanChange ? R.color.text_black : R.color.text_grey));
        rlSimService.setVisibility(simCanChange ? View.GONE : View.VISIBLE);
        // 判断SIM是否开通
        if (StringUtils.equals(userInfo.getSimState(), "0")) {
            // A SIM state of "0" raises an informational alert naming the member, with the friend
            // nickname given first to StringUtils.defaultString.
            String name = StringUtils.defaultString(userInfo.getFriendNickname(), userInfo.getUserName());
            String body = getString(R.string.device) + name + getString(R.string.wrong_sim_alert);
            showInfoPopup(body, null);
        }
        // Baseline that isSaveable and attemptEditUserInfo compare the avatar against.
        userAvatar = userInfo.getAvatar();

        // 获取联系人
        UserInfo cGuardianUser = UserInfoDao.getInst().get(userInfo.getGuardianId());
        // Guardian contact details come from the local store only; if no guardian is stored, both
        // contact fields keep their earlier text.
        if (null != cGuardianUser) {
            txtContactName.setText(StringUtils.defaultString(cGuardianUser.getUserName()));
            tvGuardianNum.setText(StringUtils.defaultString(cGuardianUser.getTel()));
        }
        tvSimService.setText(StringUtils.defaultString(userInfo.getSimValidity()));
        edtUserName.setText(StringUtils.defaultString(userInfo.getUserName(), ""));
        edtDetailAddress.setText(StringUtils.defaultString(userInfo.getDetailAddress()));
        // 设备信息
        int regType = userInfo.getRegType();
        // regType 1, 2 and 3 map to the elder, child and pet labels; any other value shows the car
        // label.
        String userType = getString(regType == 1 ? R.string.elder : (regType == 2 ? R.string.child : (regType == 3 ? R.string.pet : R.string.car)));
        tvUserType.setText(userType);
        tvDeviceType.setText(StringUtils.defaultString(userInfo.getDeviceModel()));
        tvDeviceSerialNum.setText(StringUtils.defaultString(userInfo.getDeviceMd5()));
        edtDevicePhone.setText(StringUtils.defaultString(userInfo.getTel()));
        tvDeviceVerNum.setText(StringUtils.defaultString(userInfo.getDeviceVer()));

        // 用户信息
        switch (userInfo.getRegType()) {
            // Types 1 and 2 fill all personal fields. Type 3 shows gender in pet wording and hides
            // birthday, blood type and history. Type 4 hides gender as well. Any other value
            // leaves these rows as they are.
            case 1:
            case 2:
                tvUserGender.setText(userInfo.getGender() == 1 ? R.string.male : R.string.female);
                tvUserBirthday.setText(StringUtils.defaultString(userInfo.getBirthday()));
                tvUserBloodType.setText(StringUtils.defaultString(userInfo.getBloodType()));
                edtUserMedicalHistory.setText(StringUtils.defaultString(userInfo.getMedicalHistory()));
                break;
            case 3:
                tvUserGender.setText(userInfo.getGender() == 1 ? R.string.pet_male : R.string.pet_female);
                rlUserBloodType.setVisibility(View.GONE);
                rlUserMedicalHistory.setVisibility(View.GONE);
                rlUserBirthday.setVisibility(View.GONE);
                break;
            case 4:
                rlGender.setVisibility(View.GONE);
                rlUserBloodType.setVisibility(View.GONE);
                rlUserMedicalHistory.setVisibility(View.GONE);
                rlUserBirthday.setVisibility(View.GONE);
                break;
        }

        // The button text decides what onClickDelDevice does. With a friend entry, the user's own
        // device gets the visible unbind text, while any other device gets the delete text with
        // the button hidden. Without a friend entry, the text becomes add_friend and the
        // visibility is left unchanged.
        if (null != friend) {
            if (isMyDevice) {
                tvDeviceOpt.setText(R.string.unbind_device);
                tvDeviceOpt.setVisibility(View.VISIBLE);
            } else {
                tvDeviceOpt.setText(R.string.del_device);
                tvDeviceOpt.setVisibility(View.GONE);
            }
        } else {
            tvDeviceOpt.setText(R.string.add_friend);
        }

        // Save starts disabled on each refresh and modifyWatcher enables it. After confirmation
        // the button is disabled before the request, so a second tap cannot resend it while it is
        // in flight. The owner's device sends the full profile, any other sends only the nickname.
        setRightClickable(false);
        setRightBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                showInfoPopup(getString(R.string.pls_confirm_modify_device_detail), true, new MAAlertDialog.AlertDialogListener() {
                    @Override
                    public void onResult(boolean confirmed) {
                        if (confirmed) {
                            setRightClickable(false);
                            if (isMyDevice) {
                                attemptEditUserInfo();
                            } else {
                                attemptEditNickName();
                            }
                        }
                    }
                });
            }
        });

        // Called after the fields are filled, so on the first refresh those setText calls run
        // before any watcher is attached.
        setEditable(isMyDevice);
    }

    /**
     * 初始化收藏功能
     */
    private void initFavoriteFuns() {

        // Builds the shortcut grid from FeatureDevice.getFavoriteFunc for this member, passing 3
        // as given. Each entry stores the feature's value as its index so a tap can map back to
        // the feature. Anti-lost gets its own label instead of the feature title.
        mDefaultFuncButtons.clear();
        List<FeatureDevice> fds = FeatureDevice.getFavoriteFunc(userInfo.getUserId(), userInfo.getSensorCode(), userInfo.getDefaultSensor(), 3);
        for (FeatureDevice fd : fds) {
            FunctionVO toAdd = new FunctionVO();
            toAdd.setIndex(fd.value());
            toAdd.setResId(fd.drawable());
            if (fd.value() == FeatureDevice.BLUETOOTH_ANTI_LOST.value()) {
                toAdd.setText(R.string.anti_lost);
            } else {
                toAdd.setText(fd.title());
            }
            mDefaultFuncButtons.add(toAdd);
        }
        // A new adapter is created on each refresh rather than updating the old one.
        adapter = new FuncButtonAdapter(mContext, mDefaultFuncButtons);
        gvRecentFuns.setAdapter(adapter);
        gvRecentFuns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resolves the tapped entry back to its FeatureDevice and runs the click listener
                // that DeviceFeatureOnClick builds for that feature. A value with no matching
                // feature does nothing.
                if (null != parent.getAdapter().getItem(position)) {
                    FunctionVO item = (FunctionVO) parent.getAdapter().getItem(position);
                    FeatureDevice fd = FeatureDevice.getByValue(item.getIndex());
                    if (null != fd) {
                        View.OnClickListener clickListener = DeviceFeatureOnClick(userInfo, fd);
                        clickListener.onClick(view);
                    }
                }
            }
        });
    }


    /**
     * Live location update. It is applied only when userInfo is loaded and the first entry belongs
     * to this member with a non-empty receive time. Unlike the onResume merge, the road text comes
     * from ToolUtils.getLocation, and the member is not stored locally.
     */
    @Override
    protected void onLocationReceived(List<TrackActiveVO> locationInfo) {
        super.onLocationReceived(locationInfo);

        if (null != userInfo && locationInfo.size() > 0) {
            TrackActiveVO item = locationInfo.get(0);
            if (StringUtils.equals(item.getUserId(), userInfo.getUserId()) && !TextUtils.isEmpty(item.getRecvTime())) {
                userInfo.setCurLon(item.getLon());
                userInfo.setCurLat(item.getLat());
                userInfo.setDeviceBattery(item.getBattery());
                String loc = ToolUtils.getLocation(item.getRoad(), new SCLatLng(item.getLat(), item.getLon()));
                userInfo.setCurRoad(loc);
                userInfo.setRcvTime(item.getRecvTime());
                // 显示地址
                setLocationInfo();
            }
        }
    }

    /**
     * 添加好友
     */
    private void addFriendDirectly() {
        // Sends a friend invite for this member, passing 1 as given, and toasts the server's
        // message on both success and failure.
        showProgressPopup();
        FriendOptReq req = new FriendOptReq(deviceId, 1);
        HttpLoader.getInstance().friendInvite(TAG, req, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                setRightClickable(true);
                hideProgressPopup();
                SCApplication.toast(data);
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
                setRightClickable(true);
            }
        });
    }

    /**
     * The map view needs each lifecycle call forwarded; pause, destroy and save-state here mirror
     * the resume forwarding in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        scMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map write its own state into outState; initAMap hands that bundle back when the
        // activity is recreated.
        scMapView.onSaveInstanceState(outState);
    }

    private void initAMap(Bundle savedInstanceState) {
        scMapView.onCreate(savedInstanceState, this);
    }

    /**
     * Redraws the location block from userInfo. The time is converted to the default zone and the
     * battery is shown as a percentage, so 85 becomes "85%". The address comes from the road text
     * and coordinates, and the camera is centred there at zoom 18.
     */
    private void setLocationInfo() {
        tvLocationTime.setText(StringUtils.defaultString(DateTimeUtils.transformToDefaultZone(userInfo.getRcvTime())));
        tvDeviceBattery.setText(userInfo.getDeviceBattery() + "%");
        final SCLatLng gcjLatLng = new SCLatLng(userInfo.getCurLat(), userInfo.getCurLon());
        String loc = ToolUtils.getLocation(userInfo.getCurRoad(), gcjLatLng);
        tvLocationAddress.setText(loc);
        scMapView.moveCamera(new MapCamera(gcjLatLng, 18.0F));
    }

    /**
     * 按钮是否可以编辑
     *
     * @param isEditable 是否可编辑
     */
    private void setEditable(boolean isEditable) {

        // The group, settings and QR rows appear only in edit mode. The dial icon depends on
        // emergency contact 1 being set, not on edit rights, and the guardian number field is
        // never enabled. Editable fields get modifyWatcher and read-only ones get blankWatcher,
        // except the birthday, which always gets modifyWatcher.
        rlDeviceGroup.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        rlSetting.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        rlDeviceQRCode.setVisibility(isEditable ? View.VISIBLE : View.GONE);

        // Clearing clickable here blocks onClickSimService in read-only mode; this runs after
        // binding, which had made the row clickable by attaching its listener.
        rlSimService.setClickable(isEditable);
        tvSimServiceTitle.setTextColor(getResources().getColor(isEditable ? R.color.text_orange : R.color.text_black));
        tvSimService.setTextColor(getResources().getColor(isEditable ? R.color.text_orange : R.color.text_grey));
        ivGuardianDial.setVisibility(StringUtils.isNotBlank(userInfo.getEmergencyContactTel1()) ? View.VISIBLE : View.GONE);
        tvGuardianNum.setEnabled(false);
        tvGuardianNum.setHint("");
        edtUserName.setEnabled(isEditable);
        edtUserName.setHint(isEditable ? getString(R.string.pls_input_name) : "");
        edtUserName.addTextChangedListener(isEditable ? modifyWatcher : blankWatcher);
        edtUserName.setTextColor(getResources().getColor(isEditable ? R.color.text_black : R.color.text_grey));
        tvUserBirthday.setClickable(isEditable);
        tvUserBirthday.addTextChangedListener(modifyWatcher);
        tvUserBirthday.setTextColor(getResources().getColor(isEditable ? R.color.text_black : R.color.text_grey));
        tvUserBirthday.setHint(isEditable ? getString(R.string.pls_select) : "");
        tvUserBloodType.setClickable(isEditable);
        tvUserBloodType.addTextChangedListener(isEditable ? modifyWatcher : blankWatcher);
        tvUserBloodType.setTextColor(getResources().getColor(isEditable ? R.color.text_black : R.color.text_grey));
        tvUserBloodType.setHint(isEditable ? getString(R.string.pls_select) : "");
        edtUserMedicalHistory.setClickable(isEditable);
        edtUserMedicalHistory.addTextChangedListener(isEditable ? modifyWatcher : blankWatcher);
        edtUserMedicalHistory.setTextColor(getResources().getColor(isEditable ? R.color.text_black : R.color.text_grey));
        edtUserMedicalHistory.setHint(isEditable ? getString(R.string.none) : "");
        edtDetailAddress.setClickable(isEditable);
        edtDetailAddress.addTextChangedListener(isEditable ? modifyWatcher : blankWatcher);
        edtDetailAddress.setTextColor(getResources().getColor(isEditable ? R.color.text_black : R.color.text_grey));
        edtDetailAddress.setHint(isEditable ? getString(R.string.pls_input_addr) : "");
        // The contact name, guardian number and device phone get watchers only in edit mode; the
        // contact name is disabled in both modes.
        if (isEditable) {
            txtContactName.setEnabled(false);
            txtContactName.addTextChangedListener(modifyWatcher);
            tvGuardianNum.addTextChangedListener(modifyWatcher);
            edtDevicePhone.addTextChangedListener(modifyWatcher);
            imgValidArrow.setVisibility(View.VISIBLE);
        } else {
            txtContactName.setEnabled(false);
            txtContactName.setHint("");
            imgValidArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true at the first difference between the loaded member and the form, and false while
     * no member is loaded. Checks run in order: gender, avatar, address, phone, then fields by
     * regType. regType 1 adds name, birthday, blood type and history, regType 2 adds name and
     * birthday, and other types add nothing.
     */
    private boolean isSaveable() {
        boolean saveable = false;
        if (null == userInfo) {
            return saveable;
        }
        // For example, with a stored gender of 1 and the picker set to 0, this returns true
        // without comparing any other field.
        if (gender != userInfo.getGender()) {
            saveable = true;
        } else if (StringUtils.notEqualsIgnoreBlank(userAvatar, userInfo.getAvatar())) {
            saveable = true;
        } else if (StringUtils.notEqualsIgnoreBlank(userInfo.getDetailAddress(), ToolUtils.getEditTextValue(edtDetailAddress))) {
            saveable = true;
        } else if (StringUtils.notEqualsIgnoreBlank(userInfo.getTel(), ToolUtils.getEditTextValue(edtDevicePhone))) {
            saveable = true;
        } else {
            if (userInfo.getRegType() == 1) { // 老人
                if (StringUtils.notEqualsIgnoreBlank(userInfo.getUserName(), ToolUtils.getEditTextValue(edtUserName))) {
                    saveable = true;
                } else if (StringUtils.notEqualsIgnoreBlank(userInfo.getBirthday(), ToolUtils.getEditTextValue(tvUserBirthday))) {
                    saveable = true;
                } else if (StringUtils.notEqualsIgnoreBlank(userInfo.getBloodType(), ToolUtils.getEditTextValue(tvUserBloodType))) {
                    saveable = true;
                } else if (StringUtils.notEqualsIgnoreBlank(userInfo.getMedicalHistory(), ToolUtils.getEditTextValue(edtUserMedicalHistory))) {
                    saveable = true;
                }
            } else if (userInfo.getRegType() == 2) { // 儿童
                if (StringUtils.notEqualsIgnoreBlank(userInfo.getUserName(), ToolUtils.getEditTextValue(edtUserName))) {
                    saveable = true;
                } else if (StringUtils.notEqualsIgnoreBlank(userInfo.getBirthday(), ToolUtils.getEditTextValue(tvUserBirthday))) {
                    saveable = true;
                }
            }
        }
        return saveable;
    }


    /**
     * When FriendDao.isMineDevice is true, opens the gallery to choose a new avatar under
     * GET_IMAGE. Otherwise it opens a full-screen viewer and passes the avatar path only when one
     * is set. Nothing happens before the member is loaded.
     */
    @OnClick(R.id.iv_user_avatar)
    protected void onClickUserAvatar() {
        if (null != userInfo) {
            if (FriendDao.getInst().isMineDevice(userInfo.getUserId())) {
                startActivityForResult(new Intent(mContext, ImageGalleryActivity.class), GET_IMAGE);
            } else {
                Intent startImageView = new Intent(mContext, ImageViewActivity.class);
                if (StringUtils.isNotBlank(userInfo.getAvatar())) {
                    startImageView.putExtra("extra_image_path", userInfo.getAvatar());
                }
                startActivity(startImageView);
                overridePendingTransition(R.anim.image_activity_open, R.anim.image_activity_close);
            }
        }
    }

    /**
     * 点击签到历史
     */
    @OnClick(R.id.rl_sign_history)
    protected void onClickSignHistory() {
        // Opens the sign-in history for this member's id.
        startActivity(new Intent(mContext, SignHistoryActivity.class)
                .putExtra("deviceId", deviceId));
    }


    /**
     * 分享
     */
    @OnClick(R.id.rl_share)
    protected void onClickShare() {
        // The row is disabled while the share-token request runs and re-enabled on both outcomes.
        // On success the token, avatar, title and body go to showShareMenu.
        rlShare.setClickable(false);
        showProgressPopup();
        FriendOptReq req = new FriendOptReq();
        req.setUserId(deviceId);
        // 获取分享口令
        HttpLoader.getInstance().friendShare(TAG, req, new CallBack<ShareTokenResp>() {
            @Override
            public void onSuccess(ShareTokenResp data) {
                hideProgressPopup();
                rlShare.setClickable(true);
                // 生成分享菜单
                String title = getString(R.string.device) + StringUtils.defaultString(userInfo.getUserName());
                String body = getString(R.string.person_share_content, userInfo.getUserName());
                showShareMenu(data.getTokenId(), userInfo.getAvatar(), title, body);
            }

            @Override
            public void onFail(MAException e) {
                SCApplication.toast(e.getMessage());
                hideProgressPopup();
                rlShare.setClickable(true);
            }
        });
    }

    /**
     * 血型选择
     */
    @OnClick(R.id.tv_user_blood_type)
    protected void onClickBloodType() {
        // The pickers exist only after the first load has run initWheels; this handler and the
        // gender and birthday handlers depend on that.
        wheelSelectBloodPopup.showAtLocation(mRootView);
    }

    /**
     * 性别选择
     */
    @OnClick(R.id.tv_user_gender)
    protected void onClickGender() {
        wheelSelectGenderPopup.showAtLocation(mRootView);
    }

    /**
     * 展开、收起
     */
    @OnClick(R.id.rl_detail_switch)
    protected void onClickDetailSwitch() {
        // Reads the visibility before toggling to choose the arrow: GONE now gives the up arrow.
        // It then toggles the section and sets the label from the new state.
        ivDetailSwitch.setImageResource(llDetailMore.getVisibility() == View.GONE ? R.drawable.arrow_up : R.drawable.arrow_down);
        llDetailMore.setVisibility(llDetailMore.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        txtDetailSwitch.setText(llDetailMore.getVisibility() == View.GONE ? R.string.zhankai : R.string.shouqi);
        if (llDetailMore.getVisibility() == View.VISIBLE) {
            // The scroll is posted so it runs after layout, when llDetailMore's top position
            // reflects the newly shown section.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.scrollTo(0, llDetailMore.getTop());
                }
            });
        }
    }

    /**
     * 显示二维码
     */
    @OnClick(R.id.rl_device_qrcode)
    protected void onClickDeviceQRCode() {
        // Passes avatar, name, sex, regType and a device QR URL built from the member id to the QR
        // screen, with its own open and close animation.
        Intent intent = new Intent(mContext, UserQRCodeActivity.class);
        intent.putExtra("extra_user_avatar", userInfo.getAvatar())
                .putExtra("extra_user_name", userInfo.getUserName())
                .putExtra("extra_user_sex", userInfo.getGender())
                .putExtra("extra_reg_type", userInfo.getRegType())
                .putExtra("extra_qrcode_url", HttpLoader.getInstance().qrCodeDeviceUrl(userInfo.getUserId()));
        startActivity(intent);
        overridePendingTransition(R.anim.qrcode_activity_open, R.anim.qrcode_activity_close);
    }

    /**
     * 生日选择
     */
    @OnClick(R.id.tv_user_birthday)
    protected void onClickBirthday() {
        // Future dates are refused before the picker opens.
        wheelDatePopup.setCanGreaterThanCurTime(false);
        wheelDatePopup.showAtLocation(mRootView);
    }

    /**
     * 点击续费标签
     */
    @OnClick(R.id.rl_sim_service_valid)
    protected void onClickSimService() {
        // Opens recharge with the member id and current validity; the row only receives taps while
        // setEditable leaves it clickable.
        Intent recharge = new Intent(mContext, DeviceRechargeActivity.class);
        recharge.putExtra("id", userInfo.getUserId());
        recharge.putExtra("valid", userInfo.getSimValidity());

        startActivity(recharge);
    }

    /**
     * 点击设备分组
     */
    @OnClick(R.id.rl_device_group)
    protected void onClickDeviceGroup() {
        // The group list is keyed by the member's id.
        Intent deviceGroup = new Intent(mContext, DeviceGroupListActivity.class);
        deviceGroup.putExtra("extra_device_id", userInfo.getUserId());
        startActivity(deviceGroup);
    }

    /**
     * 添加好友、解绑设备或者删除好友
     */
    @OnClick(R.id.tv_device_opt)
    protected void onClickDelDevice() {
        // 添加好友
        if (StringUtils.equals(ToolUtils.getEditTextValue(tvDeviceOpt), getString(R.string.add_friend))) {
            // Chooses the action from the button's current text: add_friend sends an invite
            // directly, and any other text asks for confirmation. The prompt uses the unbind
            // wording when FriendDao.isMineDevice is true and the delete-friend wording otherwise;
            // both lead to the same delete request keyed on the member's user id.
            addFriendDirectly();
        } else {
            String name = StringUtils.defaultString(userInfo.getFriendNickname(), userInfo.getUserName());
            // 非管理员
            String hint = getString(R.string.pls_confirm_delete_friend);
            // 如果是管理员则提示解绑设备
            if (FriendDao.getInst().isMineDevice(userInfo.getUserId())) {
                hint = getString(R.string.pls_confirm_unbind_your_device);
            }
            showInfoPopup(hint + name, true, new MAAlertDialog.AlertDialogListener() {
                @Override
                public void onResult(boolean confirmed) {
                    if (confirmed) {
                        FriendOptReq req = new FriendOptReq(userInfo.getUserId());
                        showProgressPopup();
                        HttpLoader.getInstance().friendDel(TAG, req,
                                new CallBack<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        hideProgressPopup();
                                        // 删除成员
                                        FriendDao.getInst().deleteById(userInfo.getUserId());
                                        // After a successful delete, the local friend entry is
                                        // removed and a "friend_change" event is posted before the
                                        // screen closes.
                                        EventBus.getDefault().post(new SystemEvent("friend_change"));
                                        finish();
                                    }

                                    @Override
                                    public void onFail(MAException e) {
                                        hideProgressPopup();
                                        SCApplication.toast(e.getMessage());
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * 拨打联系人电话
     */
    @OnClick(R.id.iv_guardian_dial)
    protected void onClickGuardianDial() {
        // The number is read from the displayed guardian field, and the call starts only after
        // confirmation; a blank field shows a toast instead.
        if (StringUtils.isNotBlank(ToolUtils.getEditTextValue(tvGuardianNum))) {
            showInfoPopup(getString(R.string.pls_confirm_call), true, new MAAlertDialog.AlertDialogListener() {
                @Override
                public void onResult(boolean confirmed) {
                    if (confirmed) {
                        doCallPhone(ToolUtils.getEditTextValue(tvGuardianNum));
                    }
                }
            });
        } else {
            SCApplication.toast(R.string.null_tel);
        }
    }

    /**
     * Opens one feature category. Sport goes to its own screen along with the sleep flag, and
     * every other category goes to FuncListActivity with the category id and the full feature
     * flags. A category whose flag is off only shows a toast.
     */
    private void gotoFuncList(int funcType) {
        // Returns early for a negative id or one greater than Mode.length, before funcEnable is
        // indexed.
        if (funcType < 0 || funcType > FeatureDevice.Mode.length) {
            return;
        }
        if (!funcEnable[funcType]) {
            SCApplication.toast(R.string.you_not_have_func);
        } else {
            Intent intent;
            // 运动
            if (FeatureDevice.MODE_SPORT == funcType) {
                intent = new Intent(mContext, SportAndSleepDataActivity.class);
                intent.putExtra("ed_device_id", deviceId);
                intent.putExtra("extra_have_sleep", mFuncBtnEnable[FeatureDevice.SLEEP.value()]);
            } else {
                intent = new Intent(mContext, FuncListActivity.class);
                intent.putExtra("func_type", funcType);
                intent.putExtra("func_enable", mFuncBtnEnable);
                intent.putExtra("device_id", deviceId);
            }
            startActivity(intent);
        }
    }

    // 定位
    @OnClick(R.id.ll_loc_func)
    protected void onClickLocation() {
        // Each category tile maps to its MODE_* constant; gotoFuncList performs all the checks.
        gotoFuncList(FeatureDevice.MODE_LOC);
    }

    // 多媒体
    @OnClick(R.id.ll_media_func)
    protected void onClickMedia() {
        gotoFuncList(FeatureDevice.MODE_MEDIA);
    }

    // 蓝牙
    @OnClick(R.id.ll_ble_func)
    protected void onClickBluetooth() {
        gotoFuncList(FeatureDevice.MODE_BLUETOOTH);
    }

    // 健康
    @OnClick(R.id.ll_health_func)
    protected void onClickHealth() {
        gotoFuncList(FeatureDevice.MODE_HEATH);
    }

    // 运动
    @OnClick(R.id.ll_sport_func)
    protected void onClickSport() {
        gotoFuncList(FeatureDevice.MODE_SPORT);
    }

    // 环境
    @OnClick(R.id.ll_env_func)
    protected void onClickEnv() {
        gotoFuncList(FeatureDevice.MODE_ENV);
    }

    // 设置
    @OnClick(R.id.rl_setting)
    protected void onClickSetting() {
        // refreshView always sets the settings flag, so once a refresh has run this opens the
        // list.
        gotoFuncList(FeatureDevice.MODE_SETTING);
    }

    /**
     * Sends a nickname request with only the friend id set here. On success it toasts, reloads the
     * local record asynchronously and closes the screen; on failure it toasts and re-enables save.
     */
    private void attemptEditNickName() {

        FriendOptReq req = new FriendOptReq();
        req.setFriendId(deviceId);

        HttpLoader.getInstance().friendModifyNickname(TAG, req, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                SCApplication.toast(data);
                UserInfoDao.getInst().asyncData(deviceId, null);
                setBannerTitle(StringUtils.defaultString(userInfo.getUserName(), getString(R.string.detail)));
                finish();
            }

            @Override
            public void onFail(MAException e) {
                SCApplication.toast(e.getMessage());
                setRightClickable(true);
            }
        });
    }

    /**
     * Collects only the changed values into one request and saves nothing when there are none.
     * Blank fields are never sent, so clearing a field cannot erase a stored value.
     */
    private void attemptEditUserInfo() {
        boolean isChange = false;
        ChangeUserInfoReq req = new ChangeUserInfoReq();
        if (userInfo.getGender() != gender) {
            req.setGuaGender(gender);
            isChange = true;
        }
        // Contact name and phone are compared with the locally stored guardian, and are sent only
        // when that guardian exists and the new text is not blank.
        UserInfo cGuardianUser = UserInfoDao.getInst().get(userInfo.getGuardianId());
        String tmp = ToolUtils.getEditTextValue(txtContactName);
        if (null != cGuardianUser && StringUtils.isNotBlank(tmp) && StringUtils.notEqualsIgnoreBlank(cGuardianUser.getUserName(), tmp)) {
            req.setFirstConName(tmp);
            isChange = true;
        }
        tmp = ToolUtils.getEditTextValue(tvGuardianNum);
        if (null != cGuardianUser && StringUtils.isNotBlank(tmp) && StringUtils.notEqualsIgnoreBlank(cGuardianUser.getTel(), tmp)) {
            req.setFirstConTel(tmp);
            isChange = true;
        }

        // A different, non-blank avatar key is added to the request, but this alone does not set
        // isChange.
        if (StringUtils.isNotBlank(userAvatar) && StringUtils.notEqualsIgnoreBlank(userAvatar, userInfo.getAvatar())) {
            req.setAvatar(userAvatar);
        }

        // For regType 1 and 2 a blank name stops the save with a prompt and re-enables the button,
        // so the user can correct it and retry.
        if (userInfo.getRegType() == 1 || userInfo.getRegType() == 2) {
            // 姓名
            tmp = ToolUtils.getEditTextValue(edtUserName);
            if (StringUtils.isBlank(tmp)) {
                showInfoPopup(getString(R.string.pls_input_elder_name), null);
                setRightClickable(true);
                return;
            } else {
                if (StringUtils.isNotBlank(tmp) && StringUtils.notEqualsIgnoreBlank(userInfo.getUserName(), tmp)) {
                    req.setName(tmp);
                    isChange = true;
                }
                // 生日
                tmp = ToolUtils.getEditTextValue(tvUserBirthday);
                if (StringUtils.isNotBlank(tmp) && StringUtils.notEqualsIgnoreBlank(userInfo.getBirthday(), tmp)) {
                    req.setBirthday(tmp);
                    isChange = true;
                }
                // Blood type and medical history are only sent for regType 1.
                if (userInfo.getRegType() == 1) {
                    // 血型
                    tmp = ToolUtils.getEditTextValue(tvUserBloodType);
                    if (StringUtils.isNotBlank(tmp) && StringUtils.notEqualsIgnoreBlank(userInfo.getBloodType(), tmp)) {
                        req.setBloodType(tmp);
                        isChange = true;
                    }
                    // 病历信息
                    tmp = ToolUtils.getEditTextValue(edtUserMedicalHistory);
                    if (StringUtils.isNotBlank(tmp) && StringUtils.notEqualsIgnoreBlank(userInfo.getMedicalHistory(), tmp)) {
                        req.setMedicalHistory(tmp);
                        isChange = true;
                    }
                }
                // 性别
                if (gender != userInfo.getGender()) {
                    // Gender is checked here a second time, so it gets the same value it may
                    // already have received above.
                    req.setGuaGender(gender);
                    isChange = true;
                }
            }
        }

        // 地址
        tmp = ToolUtils.getEditTextValue(edtDetailAddress);
        if (StringUtils.isNotBlank(tmp) && StringUtils.notEqualsIgnoreBlank(userInfo.getDetailAddress(), tmp)) {
            req.setAddress(tmp);
            isChange = true;
        }
        // 手机
        tmp = ToolUtils.getEditTextValue(edtDevicePhone);
        if (StringUtils.isNotBlank(tmp) && StringUtils.notEqualsIgnoreBlank(userInfo.getTel(), tmp)) {
            req.setTel(tmp);
            isChange = true;
        }

        // With nothing changed, a notice is shown and save stays disabled and grey.
        if (!isChange) {
            showInfoPopup(getString(R.string.device_detail_has_not_changed), null);
            setRightClickable(false);
            setRightTitle(R.string.save, R.color.text_grey);
        } else {
            // The request is keyed by deviceId. Success toasts the server message, reloads the
            // local record asynchronously and closes the screen; failure re-enables save.
            req.setUserId(deviceId);
            HttpLoader.getInstance().userModifyInfo(TAG, req, new CallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    SCApplication.toast(data);
                    // 成员资料更改
                    UserInfoDao.getInst().asyncData(deviceId, null);
                    setBannerTitle(StringUtils.defaultString(userInfo.getUserName(), getString(R.string.detail)));
                    finish();
                }

                @Override
                public void onFail(MAException e) {
                    SCApplication.toast(e.getMessage());
                    setRightClickable(true);
                }
            });
        }
    }

    /**
     * 按键抬起时触发
     *
     * @param keyCode 按键
     * @param event   事件
     * @return 是否已处理
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back behaves like the banner's back arrow: it prompts when isSaveable is true and closes
        // otherwise. Menu is consumed with no action, and every other key goes to the superclass.
        boolean handled = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isSaveable()) {
                    showInfoPopup(getString(R.string.you_have_modified_info_not_saved), true, new MAAlertDialog.AlertDialogListener() {
                        @Override
                        public void onResult(boolean confirmed) {
                            if (!confirmed) {
                                finish();
                            } else {
                                if (FriendDao.getInst().isMineDevice(userInfo.getUserId())) {
                                    attemptEditUserInfo();
                                } else {
                                    attemptEditNickName();
                                }
                            }
                        }
                    });
                } else {
                    finish();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry extras are handled. A gallery pick is forwarded to
        // cropping with its path and rotation (0 if absent), and a crop result with a non-blank
        // path is uploaded.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case GET_IMAGE:
                    String cameraPic = bundle.getString("extra_image_path");
                    int degree = bundle.getInt("extra_degree", 0);
                    Intent imageCropIntent = new Intent(mContext, ImageCropActivity.class);
                    imageCropIntent.putExtra("extra_image_path", cameraPic);
                    imageCropIntent.putExtra("extra_degree", degree);
                    startActivityForResult(imageCropIntent, IMAGE_CROP);
                    break;
                case IMAGE_CROP:
                    String filePath = bundle.getString("extra_image_path");
                    if (!StringUtils.isBlank(filePath)) {
                        uploadImg(Uri.fromFile(new File(filePath)));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Avatar change runs in this order: upload the file, request the gray variant, set the
     * uploaded key as the member's avatar, then reload the record. A missing file ends with
     * nothing shown, and a failed upload shows its error.
     */
    private void uploadImg(Uri fileUri) {
        if (null != fileUri) {
            String filePath = fileUri.getPath();
            File file = new File(filePath);
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                // The string returned by the upload is used directly as the new avatar value in
                // the profile request.
                FileOSHelper.UploadFileToQiniu(uri, new CallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The grey-variant request is given no callback, so its outcome does not
                        // hold up the avatar update.
                        HttpLoader.getInstance().createGrayImage(data, null);
                        ChangeUserInfoReq req = new ChangeUserInfoReq();
                        req.setUserId(deviceId);
                        req.setAvatar(data);
                        HttpLoader.getInstance().userModifyInfo(TAG, req, new CallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // Reloads the member, passing false as given. A null result keeps
                                // the old userInfo, but the change event is still posted and the
                                // avatar is redrawn from it.
                                UserInfoDao.getInst().asyncData(deviceId, false, new CallBack<UserInfo>() {
                                    @Override
                                    public void onSuccess(UserInfo data) {
                                        if (null != data) {
                                            userInfo = data;
                                            userAvatar = userInfo.getAvatar();
                                        }
                                        // 通知用户信息已更改
                                        SystemEvent changeEvent = new SystemEvent("user_info_change");
                                        changeEvent.setUserId(deviceId);
                                        EventBus.getDefault().post(changeEvent);

                                        // Placeholder and error both use the member type's default
                                        // image, so a failed fetch still leaves an avatar on
                                        // screen.
                                        int defaultAvatar = ToolUtils.deviceDefaultAvatar(userInfo.getRegType());
                                        Picasso.with(mContext)
                                                .load(HttpLoader.getInstance().getImgFullUrl(userInfo.getAvatar(), avatarSize, avatarSize))
                                                .resize(avatarSize, avatarSize)
                                                .transform(new BorderedCircleTransform())
                                                .placeholder(defaultAvatar)
                                                .error(defaultAvatar)
                                                .noFade()
                                                .into(ivUserAvatar);
                                    }

                                    @Override
                                    public void onFail(MAException e) {

                                    }
                                });
                            }

                            @Override
                            public void onFail(MAException e) {
                                SCApplication.toast(e.getMessage());
                                setRightClickable(true);
                            }
                        });
                    }

                    @Override
                    public void onFail(MAException e) {
                        SCApplication.toast(e.getMessage());
                    }
                });

            }
        }
    }
}
