/*
 * Lets the user pick a device type (elder, child, pet or car), enter a name and optionally a phone
 * number, then registers the device named by the md5 extra. initData reads the extras, selects the
 * elder type and attaches the text watcher that turns the Complete button on or off. The four
 * @OnClick methods move the indicator and set mType. Pressing Complete does one of two things.
 * When the ed_bind_type extra is 1 it sends a bind-and-login request through DevicePresenter.
 * Otherwise it sends a registration over HttpLoader, which then adds the device to a group or
 * opens group selection.
 */
package com.lorroren.safetycloud.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.Friend;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FriendDao;
import com.lorroren.safetycloud.domain.param.GroupAddMemberReq;
import com.lorroren.safetycloud.domain.param.LoginBindDeviceReq;
import com.lorroren.safetycloud.domain.param.LoginResp;
import com.lorroren.safetycloud.domain.param.RegisterDeviceReq;
import com.lorroren.safetycloud.event.SystemEvent;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.group.GroupSelectActivity;
import com.lorroren.safetycloud.ui.main.MainActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;

import org.greenrobot.eventbus.EventBus;

public class AddDeviceInfoActivity extends BaseActivity {


    public static final String EXTRA_DEVICE_MD5 = "device_md5";
    public static final String EXTRA_NEED_TO_SELECT_GROUP = "need_to_select_group";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_SHOW_TEL_INPUT = "show_tel_input";
    @Bind(R.id.iv_elder_indicator)
    protected ImageView mElderIndicator;
    @Bind(R.id.iv_child_indicator)
    protected ImageView mChildIndicator;
    @Bind(R.id.iv_pet_indicator)
    protected ImageView mPetIndicator;
    @Bind(R.id.iv_car_indicator)
    protected ImageView mCarIndicator;
    @Bind(R.id.edt_device_name)
    protected EditText mEdtDeviceName;
    @Bind(R.id.rl_device_tel)
    protected RelativeLayout rlDeviceTel;
    @Bind(R.id.edt_device_tel)
    protected EditText mEdtDeviceTel;
    // 1 elder, 2 child, 3 pet, 4 car
    private int mType = 1;

    private DevicePresenter presenter;
    private String deviceMd5;

    /**
     * Stays -1 when the ed_bind_type extra is absent. Only the value 1 routes Complete to
     * deviceRegister; any other value goes to attemptSaveDevice.
     */
    private int bindType = -1;

    private static final int SCAN_DEVICE = 0;
    private static final int BLUETOOTH_DEVICE = 1;

    /**
     * Set from EXTRA_SHOW_TEL_INPUT. It decides whether the phone row is shown and whether its
     * text is put into either request.
     */
    private boolean isShowTel;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_device_info);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bindType = getIntent().getIntExtra("ed_bind_type", -1);

    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AddDeviceInfoActivity.this.finish();
            }
        });
        setRightTitle(R.string.complete, R.color.text_grey);
        setRightBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With the car type selected, the click sends nothing and leaves the button as it
                // is. For the other types, an empty name disables the button and shows a prompt. A
                // non-empty name also disables the button, so a second tap cannot submit again
                // while the request runs. The registration and bind failure callbacks turn it back
                // on.
                if (mType != 4) {
                    if (TextUtils.isEmpty(mEdtDeviceName.getText().toString())) {
                        setRightClickable(false);
                        showInfoPopup(getString(R.string.pls_input_device_name), null);
                        return;
                    }
                    setRightClickable(false);
                    if (bindType == 1)
                        deviceRegister();
                    else
                        attemptSaveDevice();
                }
            }
        });

    }

    TextWatcher tw = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Enables Complete when either the name or the phone field is non-blank. For example,
            // an empty name with a typed phone still turns the button white, and the click handler
            // then rejects the empty name.
            if (StringUtils.isNotBlank(ToolUtils.getEditTextValue(mEdtDeviceName)) ||
                    StringUtils.isNotBlank(ToolUtils.getEditTextValue(mEdtDeviceTel))) {
                setRightClickable(true);
                setRightTitle(R.string.complete, R.color.bg_white);
            } else {
                setRightClickable(false);
                setRightTitle(R.string.complete, R.color.text_grey);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    @Override
    protected void initData() {
        presenter = new DevicePresenter();

        deviceMd5 = getIntent().getStringExtra(EXTRA_DEVICE_MD5);
        isShowTel = getIntent().getBooleanExtra(EXTRA_SHOW_TEL_INPUT,false);
        // Elder is the preselected type, matching mType's initial value of 1 and showing only its
        // indicator.
        onClickElderDevice();

        mEdtDeviceName.addTextChangedListener(tw);
        // The hidden phone row uses GONE, so it takes no space, and it only gets the watcher when
        // shown.
        if (isShowTel){
            rlDeviceTel.setVisibility(View.VISIBLE);
            mEdtDeviceTel.addTextChangedListener(tw);
        }
        else
            rlDeviceTel.setVisibility(View.GONE);

    }

    @OnClick(R.id.rl_elder_device)
    protected void onClickElderDevice() {
        // Each of the four type handlers shows exactly one indicator and hides the other three, so
        // the visible indicator matches mType.
        mElderIndicator.setVisibility(View.VISIBLE);
        mChildIndicator.setVisibility(View.GONE);
        mPetIndicator.setVisibility(View.GONE);
        mCarIndicator.setVisibility(View.GONE);
        mType = 1;
    }

    @OnClick(R.id.rl_child_device)
    protected void onClickChildDevice() {
        mElderIndicator.setVisibility(View.GONE);
        mChildIndicator.setVisibility(View.VISIBLE);
        mPetIndicator.setVisibility(View.GONE);
        mCarIndicator.setVisibility(View.GONE);
        mType = 2;
    }

    @OnClick(R.id.rl_pet_device)
    protected void onClickPetDevice() {
        mElderIndicator.setVisibility(View.GONE);
        mChildIndicator.setVisibility(View.GONE);
        mPetIndicator.setVisibility(View.VISIBLE);
        mCarIndicator.setVisibility(View.GONE);
        mType = 3;
    }

    @OnClick(R.id.rl_car_device)
    protected void onClickCarDevice() {
        mElderIndicator.setVisibility(View.GONE);
        mChildIndicator.setVisibility(View.GONE);
        mPetIndicator.setVisibility(View.GONE);
        mCarIndicator.setVisibility(View.VISIBLE);
        mType = 4;
    }


    /**
     * Registers the device through HttpLoader.deviceRegister. The name goes into nickname for pet
     * (3), into name for elder and child (1, 2), and into neither for car. The first contact's
     * name and phone come from the cached current user, and gender is sent as 0. On success the
     * returned string serves as the new device id.
     */
    private void attemptSaveDevice() {
        final String groupId = getIntent().getStringExtra("ed_group_id");
        RegisterDeviceReq req = new RegisterDeviceReq();

        if (mType == 3)
            req.setNickname(ToolUtils.getEditTextValue(mEdtDeviceName));
        else if (mType == 1 || mType == 2)
            req.setName(ToolUtils.getEditTextValue(mEdtDeviceName));
        if (isShowTel)
            req.setDeviceTelephone(ToolUtils.getEditTextValue(mEdtDeviceTel));
        req.setRegType(mType);
        req.setSn(deviceMd5);
        req.setFirstConName(AppCache.getInstance().getCurUserInfo().getUserName());
        req.setFirstConTel(AppCache.getInstance().getCurUserInfo().getTel());
        req.setGuaGender(0);
        showProgressPopup();
        HttpLoader.getInstance().deviceRegister(TAG, req, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {


                // Saved locally before the group step, so the Friend record exists whether or not
                // adding to the group succeeds.
                FriendDao.getInst().save(new Friend(AppCache.getInstance().getUserId(), data, 1));
                if (StringUtils.isNotBlank(groupId)) {

                    // The inner req and data shadow the outer ones; data here is the group call's
                    // result, which is shown as a toast.
                    GroupAddMemberReq req = new GroupAddMemberReq(groupId, data);
                    HttpLoader.getInstance().groupAddMember(TAG, req, new CallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            hideProgressPopup();
                            SCApplication.toast(data);
                            // Posts refresh_group_member on the default EventBus before this
                            // screen closes.
                            SystemEvent se = new SystemEvent("refresh_group_member");
                            EventBus.getDefault().post(se);
                            AddDeviceInfoActivity.this.finish();
                        }

                        @Override
                        public void onFail(MAException e) {
                            // A group failure still closes the screen, because the device is
                            // already registered and saved by this point.
                            hideProgressPopup();
                            SCApplication.toast(e.getMessage());
                            AddDeviceInfoActivity.this.finish();
                        }
                    });
                } else {
                    hideProgressPopup();
                    // Without an ed_group_id extra, the new device id goes to GroupSelectActivity
                    // as extra_device_id.
                    Intent intent = new Intent(mContext, GroupSelectActivity.class);
                    intent.putExtra("extra_device_id", data);
                    startActivity(intent);
                    AddDeviceInfoActivity.this.finish();
                }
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
     * Binds the device and logs in through DevicePresenter.attemptBindDeviceAndLogin. Unlike
     * attemptSaveDevice, it sends the name as name for every type and also as nickname for pet. It
     * attaches the last cached location and adds the language type.
     */
    private void deviceRegister() {
        LoginBindDeviceReq req = new LoginBindDeviceReq();
        req.setRegType(mType);
        req.setMd5(deviceMd5);
        SCLatLng latLng = AppCache.getInstance().getMyLastLocation();
        // When no location is cached, lon and lat are left unset and the request still goes out.
        if (latLng != null) {
            req.setLon(latLng.getLng());
            req.setLat(latLng.getLat());
        }
        req.setName(ToolUtils.getEditTextValue(mEdtDeviceName));
        if (mType == 3)
            req.setNickname(ToolUtils.getEditTextValue(mEdtDeviceName));
        if (isShowTel)
            req.setTel(ToolUtils.getEditTextValue(mEdtDeviceTel));
        req.setLanguageType(ToolUtils.getLanguageType(mContext));
        showProgressPopup();
        presenter.attemptBindDeviceAndLogin(req, new CallBack<LoginResp>() {
            @Override
            public void onSuccess(LoginResp data) {
                hideProgressPopup();
                // On success, MainActivity starts and RESULT_OK goes back to the caller before
                // this screen finishes.
                startActivity(new Intent(mContext, MainActivity.class));
                setResult(RESULT_OK);
                finish();



            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
                setRightClickable(true);
            }
        });
    }
}
