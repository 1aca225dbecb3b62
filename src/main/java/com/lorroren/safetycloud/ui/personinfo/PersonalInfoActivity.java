/*
 * Lets the signed-in user view and edit their profile, reading the current UserInfo from AppCache
 * in initData and filling the form from it. Edits live only in the widgets and the gender field
 * until saved; modifyWatcher calls isChange after each edit to enable or grey the save button, and
 * attemptChangeInfo sends only the fields that differ from userInfo, writing every form value back
 * to the cache and finishing on success. Back and the left banner ask before discarding unsaved
 * edits. A new avatar runs through gallery, crop and upload via onActivityResult and is saved at
 * once, apart from the form; the remaining rows open related screens.
 */
package com.lorroren.safetycloud.ui.personinfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FileOSHelper;
import com.lorroren.safetycloud.domain.param.ChangeUserInfoReq;
import com.lorroren.safetycloud.event.SystemEvent;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.device.SignHistoryActivity;
import com.lorroren.safetycloud.ui.image.ImageCropActivity;
import com.lorroren.safetycloud.ui.image.ImageGalleryActivity;
import com.lorroren.safetycloud.ui.image.ImageViewActivity;
import com.lorroren.safetycloud.ui.map.TrackMapActivity;
import com.lorroren.safetycloud.ui.popup.WheelSelectDataPopup;
import com.lorroren.safetycloud.ui.popup.WheelSelectDatePopup;
import com.lorroren.safetycloud.ui.popup.WheelSelectListener;
import com.lorroren.safetycloud.ui.qrcode.UserQRCodeActivity;
import com.lorroren.safetycloud.ui.smartfence.SmartFenceListActivity;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.transformations.BorderedCircleTransform;
import com.lorroren.safetycloud.widget.MAAlertDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings({"Convert2Lambda", "Anonymous2MethodRef"})
public class PersonalInfoActivity extends BaseActivity {

    // Request codes passed to startActivityForResult and matched in onActivityResult; each must
    // stay distinct, since a shared value would route one screen's result into another's branch.
    private static final int GET_IMAGE = 0;

    private static final int MODIFY_PHONE = 2;

    private static final int IMAGE_CROP = 3;

    private static final int REQUEST_ENABLE_BT = 4;

    // Set while the system enable-Bluetooth dialog is open and cleared in onActivityResult
    // whatever the result code, so onClickBleSing never stacks two such dialogs.
    private boolean pendingRequestEnableBt = false;

    // Square avatar edge in pixels, read from dimens in initView; initData and the crop branch of
    // onActivityResult size the image with it, so it must be set before either of them runs.
    @SuppressWarnings("FieldCanBeLocal")
    private int avatarSize;

    // Snapshot of the cached user taken in initData; isChange and attemptChangeInfo compare the
    // form against it, and while it is null isChange returns false and attemptChangeInfo does
    // nothing.
    private UserInfo userInfo;

    // Working copy of the gender, 1 for male and 0 for female as listed in the gender popup; it
    // differs from userInfo's gender only after an unsaved pick.
    private int gender;

    // Avatar key of the user; initData seeds it from userInfo and uploadImg replaces it once the
    // server accepts a new one.
    private String avatar;

    @Bind(R.id.scroll_view)
    ScrollView scrollView;

    @Bind(R.id.iv_user_avatar)
    ImageView ivUserAvatar;

    @Bind(R.id.tv_safecloud_code)
    TextView tvSafetyCloudCode;

    @Bind(R.id.edt_user_name)
    EditText edtUserName;

    @Bind(R.id.tb_hide)
    ToggleButton tbHide;

    @Bind(R.id.tv_user_tel)
    TextView tvUserTel;

    @Bind(R.id.tv_user_gender)
    TextView tvUserGender;

    @Bind(R.id.tv_user_birthday)
    TextView tvUserBirthday;

    @Bind(R.id.edt_detail_addr)
    EditText edtDetailAddress;

    @Bind(R.id.edt_contact_name)
    EditText edtContactName;

    @Bind(R.id.edt_contact_num)
    EditText edtContactNum;

    @Bind(R.id.iv_detail_switch)
    ImageView ivDetailSwitch;

    @Bind(R.id.tv_detail_switch)
    TextView tvDetailSwitch;

    @Bind(R.id.ll_detail)
    LinearLayout llDetail;

    // ButterKnife.bind must follow setContentView, because the binder looks every id up in the
    // inflated layout and fails on any it cannot find.
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        avatarSize = getResources().getDimensionPixelSize(R.dimen.my_info_avatar_size);

        // The same watcher sits on every field that isChange compares, so any keystroke
        // re-evaluates the save button; the phone view is not watched, as it changes only through
        // the phone screen's result and isChange does not compare it.
        edtDetailAddress.addTextChangedListener(modifyWatcher);
        edtContactName.addTextChangedListener(modifyWatcher);
        edtContactNum.addTextChangedListener(modifyWatcher);
        edtUserName.addTextChangedListener(modifyWatcher);
        // The birthday TextView is watched as well, so a date picked from the popup updates the
        // save button. Gender has no watcher; its popup re-checks the save button itself.
        tvUserBirthday.addTextChangedListener(modifyWatcher);

        // The visibility toggle bypasses the save flow: each change updates the cached user's show
        // flag and sends its request immediately, with a null callback so the outcome is not
        // reported.
        tbHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 1 = visible, 2 = hidden
                int showFlag = !isChecked ? 1 : 2;
                AppCache.getInstance().getCurUserInfo().setShowFlag(showFlag);
                HttpLoader.getInstance().userSetInvisible(PersonalInfoActivity.this.TAG, showFlag, null);
            }
        });

        // Each pair holds the value first and the shown label second; the confirm handler parses
        // first into gender, so picking the female row sets gender to 0.
        List<Pair<String, String>> datas = new ArrayList<>();
        datas.add(new Pair<String, String>("1", getString(R.string.male)));
        datas.add(new Pair<String, String>("0", getString(R.string.female)));

        genderPopup = new WheelSelectDataPopup(mContext, datas, new WheelSelectListener() {
            @Override
            public void onConfirmListener(Pair dataInfo) {
                tvUserGender.setText(String.valueOf(dataInfo.second));

                // If first is not a number, gender keeps its previous value while the label has
                // already changed.
                try {
                    gender = Integer.parseInt(String.valueOf(dataInfo.first));
                } catch (Exception ignored) {
                }
                // The arguments are dummies: onTextChanged ignores them and only calls isChange.
                modifyWatcher.onTextChanged(null, 0, 0, 0);
            }

            @Override
            public void onCancel() {
            }
        });

        // The selected string is stored as-is in the birthday view, and that exact text is later
        // compared against userInfo and sent as the birthday.
        wheelDatePopup = new WheelSelectDatePopup(mContext, new WheelSelectListener() {
            @Override
            public void onConfirmListener(Pair dataInfo) {
                String selectedDate = (String) dataInfo.second;
                tvUserBirthday.setText(selectedDate);

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void addListener() {
        // Leaving with unsaved edits asks first: answering no discards them and finishes, yes runs
        // attemptChangeInfo, which closes the screen only if the request succeeds.
        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChange()) {
                    hideInput();
                    showInfoPopup(getString(R.string.you_have_modified_info_not_saved), true, new MAAlertDialog.AlertDialogListener() {
                        @Override
                        public void onResult(boolean status) {
                            if (!status) {
                                finish();
                            } else {
                                attemptChangeInfo();
                            }
                        }
                    });
                } else {
                    finish();
                }
            }
        });

        // The save title starts grey; modifyWatcher and the save handlers switch it between grey
        // and white together with clickability, so the colour shows whether save is enabled.
        setRightTitle(R.string.save, R.color.text_grey);
        setRightBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                hideInput();
                showInfoPopup(getString(R.string.pls_confirm_modify_personal_info), true, new MAAlertDialog.AlertDialogListener() {
                    @Override
                    public void onResult(boolean status) {
                        // Save is disabled before the request so a second confirm cannot send a
                        // duplicate; the success path finishes, and the fail and no-change paths
                        // turn it back on.
                        if (status) {
                            setRightClickable(false);
                            setRightTitle(R.string.save, R.color.text_grey);
                            attemptChangeInfo();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        // The watched fields are filled below, so each setText fires modifyWatcher; the last of
        // them, the birthday, runs after every compared field is filled, so the button ends in the
        // state isChange gives for the loaded data.
        userInfo = AppCache.getInstance().getCurUserInfo();
        if (userInfo != null) {
            avatar = userInfo.getAvatar();
            gender = userInfo.getGender();

            // The URL requests an avatarSize square from the server; placeholder and error both
            // show the default avatar, so a failed load still leaves a picture.
            Picasso.with(mContext)
                    .load(HttpLoader.getInstance().getImgFullUrl(avatar, avatarSize, avatarSize))
                    .transform(new BorderedCircleTransform())
                    .placeholder(R.drawable.avatar_default)
                    .error(R.drawable.avatar_default)
                    .noFade()
                    .into(ivUserAvatar);

            tbHide.setChecked(userInfo.getShowFlag() == 2);
            tvSafetyCloudCode.setText(StringUtils.defaultString(userInfo.getPinanCode()));
            edtContactName.setText(StringUtils.defaultString(userInfo.getEmergencyContactName1()));
            edtContactNum.setText(StringUtils.defaultString(userInfo.getEmergencyContactTel1()));
            edtDetailAddress.setText(StringUtils.defaultString(userInfo.getDetailAddress()));
            edtUserName.setText(StringUtils.defaultString(userInfo.getUserName()));
            tvUserTel.setText(StringUtils.defaultString(userInfo.getTel()));
            tvUserGender.setText((userInfo.getGender() == 1) ? R.string.male : R.string.female);
            tvUserBirthday.setText(StringUtils.defaultString(userInfo.getBirthday()));
        }
    }

    // Back and Menu return true without calling super, so the platform's default handling for them
    // does not run; Back repeats the left-banner check for unsaved edits, and every other key goes
    // to the superclass.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                break;
            case KeyEvent.KEYCODE_BACK:
                if (isChange()) {
                    showInfoPopup(getString(R.string.you_have_modified_info_not_saved), true, new MAAlertDialog.AlertDialogListener() {
                        @Override
                        public void onResult(boolean status) {
                            if (!status) {
                                finish();
                            } else {
                                attemptChangeInfo();
                            }
                        }
                    });
                } else {
                    finish();
                }
                break;
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }

        return result;
    }

    // Compares the working values with userInfo field by field and stops at the first difference,
    // in the order gender, contact name, contact number, name, birthday, address; phone and avatar
    // are not compared. Returns false when no user is loaded. Text comparisons go through
    // StringUtils.notEqualsIgnoreBlank.
    private boolean isChange() {
        boolean metaChanged = false;
        if (userInfo != null) {
            if (userInfo.getGender() != gender) {
                metaChanged = true;
            } else {
                String tmp = ToolUtils.getEditTextValue(edtContactName);
                if (StringUtils.notEqualsIgnoreBlank(userInfo.getEmergencyContactName1(), tmp)) {
                    metaChanged = true;
                } else {
                    tmp = ToolUtils.getEditTextValue(edtContactNum);
                    if (StringUtils.notEqualsIgnoreBlank(userInfo.getEmergencyContactTel1(), tmp)) {
                        metaChanged = true;
                    } else {
                        tmp = ToolUtils.getEditTextValue(edtUserName);
                        if (StringUtils.notEqualsIgnoreBlank(userInfo.getUserName(), tmp)) {
                            metaChanged = true;
                        } else {
                            tmp = ToolUtils.getEditTextValue(tvUserBirthday);
                            if (StringUtils.notEqualsIgnoreBlank(userInfo.getBirthday(), tmp)) {
                                metaChanged = true;
                            } else {
                                tmp = ToolUtils.getEditTextValue(edtDetailAddress);
                                if (StringUtils.notEqualsIgnoreBlank(userInfo.getDetailAddress(), tmp)) {
                                    metaChanged = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return metaChanged;
    }

    // Builds a request carrying the user id plus only the fields whose form value differs from
    // userInfo. A blank name stops with a prompt before anything is sent. If nothing differs it
    // says so and re-enables save; otherwise it sends the request and on success copies every form
    // value into userInfo, stores it in AppCache and closes the screen. Example: editing only the
    // contact number gives a request holding the user id and firstConTel.
    private void attemptChangeInfo() {
        if (userInfo != null) {
            boolean isChange = false;
            ChangeUserInfoReq req = new ChangeUserInfoReq();
            req.setUserId(userInfo.getUserId());

            if (userInfo.getGender() != gender) {
                req.setGuaGender(gender);
                isChange = true;
            }
            String tmp = ToolUtils.getEditTextValue(edtContactName);
            if (StringUtils.notEquals(userInfo.getEmergencyContactName1(), tmp)) {
                req.setFirstConName(tmp);
                isChange = true;
            }

            tmp = ToolUtils.getEditTextValue(edtContactNum);
            if (StringUtils.notEquals(userInfo.getEmergencyContactTel1(), tmp)) {
                req.setFirstConTel(tmp);
                isChange = true;
            }

            tmp = ToolUtils.getEditTextValue(edtDetailAddress);
            if (StringUtils.notEquals(userInfo.getDetailAddress(), tmp)) {
                req.setAddress(tmp);
                isChange = true;
            }

            tmp = ToolUtils.getEditTextValue(edtUserName);
            // The name is checked after the contact and address fields but before anything is
            // sent, so a blank name aborts even when other fields changed.
            if (StringUtils.isBlank(tmp)) {
                showInfoPopup(getString(R.string.pls_input_your_name));
                return;
            } else {
                if (StringUtils.notEquals(tmp, userInfo.getUserName())) {
                    req.setName(tmp);
                    isChange = true;
                }
            }

            tmp = ToolUtils.getEditTextValue(tvUserBirthday);
            if (StringUtils.notEquals(tmp, userInfo.getBirthday())) {
                req.setBirthday(tmp);
                isChange = true;
            }

            if (!isChange) {
                showInfoPopup(getString(R.string.device_detail_has_not_changed));
                setRightClickable(true);
                setRightTitle(R.string.save, R.color.bg_white);
            } else {
                HttpLoader.getInstance().userModifyInfo(PersonalInfoActivity.this.TAG, req, new CallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        SCApplication.toast(data);
                        if (userInfo != null) {
                            // All six form values are copied, not only the changed ones, so the
                            // cached user matches the form exactly; avatar and phone are left as
                            // they are.
                            userInfo.setDetailAddress(edtDetailAddress.getText().toString());
                            userInfo.setGender(gender);
                            userInfo.setUserName(edtUserName.getText().toString());
                            userInfo.setEmergencyContactTel1(edtContactNum.getText().toString());
                            userInfo.setEmergencyContactName1(edtContactName.getText().toString());
                            userInfo.setBirthday(tvUserBirthday.getText().toString());
                            AppCache.getInstance().setCurUserInfo(userInfo);
                        }
                        finish();
                    }

                    @Override
                    public void onFail(MAException e) {
                        SCApplication.toast(e.getMessage());
                        setRightClickable(true);
                        setRightTitle(R.string.save, R.color.bg_white);
                    }
                });
            }
        }
    }

    // Declared as a field initializer, so it exists from construction, before initView registers
    // it on the fields and the gender popup calls it; only onTextChanged does work.
    TextWatcher modifyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isChange()) {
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

    // Handles three flows: the gallery result is forwarded straight into the cropper with its path
    // and rotation, the crop result is shown at once and uploaded, and the phone screen's result
    // only replaces the displayed number.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            pendingRequestEnableBt = false;
        }
        // Apart from the enable-Bluetooth flag, cancelled results, or results with no data or no
        // extras, are ignored for every request code.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case GET_IMAGE:
                    //在拍照结束
                    String cameraPic = bundle.getString("extra_image_path");
                    int degree = bundle.getInt("extra_degree", 0);

                    Intent imageCropIntent = new Intent(mContext, ImageCropActivity.class);
                    imageCropIntent.putExtra("extra_image_path", cameraPic);
                    imageCropIntent.putExtra("extra_degree", degree);
                    startActivityForResult(imageCropIntent, IMAGE_CROP);
                    break;

                case IMAGE_CROP:
                    String filePath = bundle.getString("extra_image_path");
                    // A blank path skips both the preview and the upload, leaving the old avatar
                    // shown.
                    if (!StringUtils.isBlank(filePath)) {
                        // Unlike the server URL in initData, which asks for the size in the URL,
                        // the local file is resized by Picasso to avatarSize.
                        Picasso.with(mContext)
                                .load(Uri.fromFile(new File(filePath)))
                                .resize(avatarSize, avatarSize)
                                .transform(new BorderedCircleTransform())
                                .placeholder(R.drawable.avatar_default)
                                .error(R.drawable.avatar_default)
                                .noFade()
                                .into(ivUserAvatar);

                        // The preview is shown before the upload completes and is not reverted if
                        // the upload or the avatar save later fails.
                        uploadImg(filePath);
                    }
                    break;

                case MODIFY_PHONE:
                    // The new number only updates the label; isChange does not compare it and
                    // userInfo is not changed here.
                    String newPhone = bundle.getString("new_phone");
                    tvUserTel.setText(newPhone);
                    break;
            }
        }
    }

    // Opens the gallery for a new avatar; its result arrives as GET_IMAGE and continues in
    // onActivityResult.
    @OnClick(R.id.rl_avatar)
    public void onClickGetCode() {
        startActivityForResult(new Intent(mContext, ImageGalleryActivity.class), GET_IMAGE);
    }

    // The null initializer runs at construction, before initView assigns the popup, so it never
    // overwrites it; onClickUserGender needs initView to have run.
    private WheelSelectDataPopup genderPopup = null;

    @OnClick(R.id.tv_user_gender)
    public void onClickUserGender() {
        genderPopup.showAtLocation(mRootView);

    }

    private WheelSelectDatePopup wheelDatePopup = null;

    @OnClick(R.id.tv_user_birthday)
    public void onClickUserBirthday() {
        wheelDatePopup.setCanGreaterThanCurTime(false);
        wheelDatePopup.showAtLocation(mRootView);

    }

    // Reads the cached user afresh rather than userInfo, so the QR screen gets saved values, not
    // unsaved form edits; with no cached user nothing opens.
    @OnClick(R.id.rl_my_qrcode)
    public void onClickMyQRCode() {
        Intent mySelfQRCode = new Intent(mContext, UserQRCodeActivity.class);
        UserInfo vo = AppCache.getInstance().getCurUserInfo();
        if (vo != null) {
            mySelfQRCode.putExtra("extra_user_name", vo.getUserName());
            mySelfQRCode.putExtra("extra_user_sex", vo.getGender());
            mySelfQRCode.putExtra("extra_user_avatar", vo.getAvatar());
            mySelfQRCode.putExtra("extra_reg_type", vo.getRegType());
            mySelfQRCode.putExtra("extra_qrcode_url", HttpLoader.getInstance().qrCodeMyselfUrl());
            startActivity(mySelfQRCode);
            overridePendingTransition(R.anim.qrcode_activity_open, R.anim.qrcode_activity_close);
        }
    }

    @OnClick(R.id.rl_modify_pwd)
    public void onClickModifyPwd() {
        startActivity(new Intent(mContext, ModifyPwdActivity.class));
    }

    // The phone is changed on its own screen; the new number comes back under MODIFY_PHONE.
    @OnClick(R.id.tv_user_tel)
    public void onClickUserTel() {
        Intent changePhone = new Intent(mContext, ModifyPhoneActivity.class);
        startActivityForResult(changePhone, MODIFY_PHONE);
    }

    // Opens the viewer with the cached avatar key when one is set, otherwise without an image
    // path.
    @OnClick(R.id.iv_user_avatar)
    public void onClickUserAvatar() {
        Intent startImageView = new Intent(mContext, ImageViewActivity.class);
        String avatar = AppCache.getInstance().getCurUserInfo().getAvatar();
        if (StringUtils.isNotBlank(avatar)) {
            startImageView.putExtra("extra_image_path", avatar);
        }
        startActivity(startImageView);
        overridePendingTransition(R.anim.image_activity_open, R.anim.image_activity_close);
    }

    @OnClick(R.id.rl_query_track)
    public void onClickQueryTrack() {
        // The track screen gets the cached user's id and name plus the current time as a formatted
        // string.
        Intent track = new Intent(mContext, TrackMapActivity.class);
        track.putExtra("extra_user_id", AppCache.getInstance().getCurUserInfo().getUserId());
        track.putExtra("extra_user_name", AppCache.getInstance().getCurUserInfo().getUserName());
        track.putExtra("extra_date", DateTimeUtils.currentDateTime("yyyy-MM-dd HH:mm:ss"));
        startActivity(track);
    }

    @OnClick(R.id.rl_smart_fence)
    public void onClickSmartFence() {
        if (AppCache.getInstance().getCurUserInfo() != null) {
            Intent fence = new Intent(mContext, SmartFenceListActivity.class);
            // The id comes from AppCache.getUserId rather than from the user object checked above;
            // viewType is fixed at 1 here.
            fence.putExtra("user_id", AppCache.getInstance().getUserId());
            fence.putExtra("viewType", 1);
            startActivity(fence);
        }
    }

    @OnClick(R.id.rl_detail_switch)
    public void onClickDetailSwitch() {
        // visible is true when the panel is currently hidden, i.e. the state it is about to take;
        // arrow, label and visibility all follow from it.
        boolean visible = llDetail.getVisibility() == View.GONE;

        llDetail.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivDetailSwitch.setImageResource(visible ? R.drawable.arrow_up : R.drawable.arrow_down);
        tvDetailSwitch.setText(visible ? R.string.shouqi : R.string.zhankai);

        if (visible) {
            // The scroll is posted so it runs after the newly shown panel has been laid out;
            // scrolling at once would still use the old, shorter content height.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    @TargetApi(18)
    @OnClick(R.id.rl_ble_sign)
    public void onClickBleSing() {
        // BluetoothManager exists only from API 18, so older systems get a toast instead.
        if (Build.VERSION.SDK_INT >= 18) {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
            // A null adapter means the device has no Bluetooth; either that or a missing BLE
            // feature shows the unsupported toast.
            if (mBluetoothAdapter == null || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                SCApplication.toast(R.string.your_mobile_dont_support_BLE);
            } else {
                // When Bluetooth is already on, this does nothing. The flag blocks a second enable
                // dialog until the result of the first one returns.
                if (!mBluetoothAdapter.isEnabled() && !pendingRequestEnableBt) {
                    pendingRequestEnableBt = true;
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                }
            }
        } else {
            SCApplication.toast(R.string.your_android_dont_support_BLE);
        }

    }

    @OnClick(R.id.rl_sign_history)
    public void onClickSignHistory() {
        startActivity(new Intent(mContext, SignHistoryActivity.class));
    }

    // Uploads the cropped file through FileOSHelper, then saves the returned name as the avatar in
    // a separate request holding only the user id and avatar, independent of the form's save
    // button. Once the server accepts it, a user_info_change SystemEvent is posted on EventBus and
    // the local field, userInfo and the cached user take the new name. A file that does not exist
    // is skipped without any message.
    private void uploadImg(final String filePath) {
        //上传文件到七牛
        File file = new File(filePath);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            FileOSHelper.UploadFileToQiniu(uri, new CallBack<String>() {
                @Override
                public void onSuccess(final String avatarName) {
                    // createGrayImage is sent with a null callback and not awaited; the avatar
                    // request follows right after it.
                    HttpLoader.getInstance().createGrayImage(avatarName, null);
                    ChangeUserInfoReq req = new ChangeUserInfoReq();
                    req.setUserId(userInfo.getUserId());
                    req.setAvatar(avatarName);
                    HttpLoader.getInstance().userModifyInfo(PersonalInfoActivity.this.TAG, req, new CallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            SystemEvent systemEvent = new SystemEvent("user_info_change");
                            systemEvent.setUserId(userInfo.getUserId());
                            EventBus.getDefault().post(systemEvent);
                            // userInfo and the cached user are each updated, which keeps both
                            // current even if the cache holds a different object than the one read
                            // in initData.
                            avatar = avatarName;
                            userInfo.setAvatar(avatarName);
                            AppCache.getInstance().getCurUserInfo().setAvatar(avatarName);
                            SCApplication.toast(data);
                        }

                        @Override
                        public void onFail(MAException e) {
                            // On failure only the save button is re-enabled; the new preview
                            // stays, while avatar and userInfo keep the old name.
                            setRightClickable(true);
                            SCApplication.toast(e.getMessage());
                        }
                    });
                }

                @Override
                public void onFail(MAException e) {
                    // If the upload itself fails, only a toast is shown and no state changes.
                    SCApplication.toast(e.getMessage());
                }
            });
        }
    }
}
