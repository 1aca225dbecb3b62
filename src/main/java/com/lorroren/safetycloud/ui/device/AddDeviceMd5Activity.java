/*
 * Collects a device serial, typed or filled in from another screen, and checks with the server
 * whether it is already bound before handing it to AddDeviceInfoActivity. The text watcher enables
 * Next only at exactly DEVICE_MD5_LENGTH characters. The Next handler uppercases the value and
 * calls checkDeviceMd5. Its result either closes this screen with the server message or forwards
 * the serial and the phone-input flag. The scan row opens ScanActivity for a result, which
 * onActivityResult handles.
 */
package com.lorroren.safetycloud.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.DeviceCheckResp;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.scan.ScanActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;

public class AddDeviceMd5Activity extends BaseActivity implements View.OnClickListener {

    public static String EXTRA_DEVICE_ID = "DEVICE_ID";

    @Bind(R.id.edt_device_num)
    EditText mEdtDeviceNum;
    @Bind(R.id.ll_scan)
    LinearLayout mScan;
    @Bind(R.id.ll_blue_tooth)
    LinearLayout mBlueTooth;
    @Bind(R.id.txt_md5_hint)
    TextView txtMd5Hint;

    /**
     * Next is enabled only when the trimmed text is exactly this long: 15 or 17 characters leave
     * it grey, while 16 turn it white.
     */
    private static final int DEVICE_MD5_LENGTH = 16;
    private static final int ADD_DEVICE_REQUEST = 88;
    private static final int REQUEST_BLUETOOTH_DEVICE = 1;
    private static final int REQUEST_SCAN_DEVICE = 2;


    private int bindType;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_device_md5);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Defaults to 3 when the extra is absent. The value 3 sets the bind-device title here and
        // later adds EXTRA_NEED_TO_SELECT_GROUP to the forwarded intent.
        bindType = getIntent().getIntExtra("ed_bind_type", 3);

        switch (bindType) {
            case 3:
                setBannerTitle(R.string.icon_menu_bind_device);
                break;
            default:
                break;
        }
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AddDeviceMd5Activity.this.finish();
            }
        });
        setRightTitle(R.string.next_step, R.color.text_grey);
        setRightBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String deviceNum = ToolUtils.getEditTextValue(mEdtDeviceNum);
                if (StringUtils.isBlank(deviceNum)) {
                    showInfoPopup(getString(R.string.pls_input_serial_num), null);
                    // A blank value disables Next and shows a prompt. A non-blank value also
                    // disables it until the check returns, and onFail enables it again.
                    setRightClickable(false);
                    return;
                }

                // The serial is uppercased, so a lowercase entry reaches the server and the next
                // screen the same way as an uppercase one.
                final String md5 = deviceNum.toUpperCase();
                setRightClickable(false);
                checkDeviceMd5(md5, new CallBack<DeviceCheckResp>() {
                    @Override
                    public void onSuccess(DeviceCheckResp data) {
                        if (data.isHaveBound()) {
                            SCApplication.toast(data.getMessage());
                            AddDeviceMd5Activity.this.finish();
                        } else {
                            Intent intent = new Intent(mContext, AddDeviceInfoActivity.class);
                            intent.putExtra(AddDeviceInfoActivity.EXTRA_DEVICE_MD5, md5);
                            // The next screen shows the phone input only when getChangeSim()
                            // returns 2.
                            intent.putExtra(AddDeviceInfoActivity.EXTRA_SHOW_TEL_INPUT, data.getChangeSim() == 2);
                            if (bindType == 3)
                                intent.putExtra(AddDeviceInfoActivity.EXTRA_NEED_TO_SELECT_GROUP, true);
                            startActivity(intent);
                            AddDeviceMd5Activity.this.finish();
                        }
                    }

                    @Override
                    public void onFail(MAException e) {
                        SCApplication.toast(e.getMessage());
                        setRightClickable(true);
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {

        SpannableStringBuilder spannable = new SpannableStringBuilder(getString(R.string.pls_input_target_device_num));
        // Colours characters 3 to 5 of the hint, since the end index 6 is exclusive. The flag 33
        // is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not grow at either edge.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_66)), 3, 6, 33);
        txtMd5Hint.setHint(spannable);
        // The watcher is added before the deviceId extra is written in, so a prefilled
        // 16-character id already enables Next.
        mEdtDeviceNum.addTextChangedListener(tw);
        String deviceId = getIntent().getStringExtra("deviceId");
        if (!TextUtils.isEmpty(deviceId)) {
            mEdtDeviceNum.setText(deviceId);
        }
    }

    TextWatcher tw = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (mEdtDeviceNum.getText().toString().trim().length() == DEVICE_MD5_LENGTH) {
                setRightClickable(true);
                setRightTitle(R.string.next_step, R.color.bg_white);
            } else {
                setRightClickable(false);
                setRightTitle(R.string.next_step, R.color.text_grey);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @OnClick(R.id.ll_scan)
    public void OnClickScan() {
        Intent intent = new Intent(mContext, ScanActivity.class);
        intent.putExtra("ed_operate_type", 2);
        startActivityForResult(intent, REQUEST_SCAN_DEVICE);
    }

    @OnClick(R.id.ll_blue_tooth)
    public void onClickBluetooth() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A returned deviceMd5 is written into the field, which runs the watcher just as
            // typing would.
            case REQUEST_BLUETOOTH_DEVICE:
                if (resultCode == RESULT_OK) {
                    String deviceNum = data.getStringExtra("deviceMd5");
                    mEdtDeviceNum.setText(deviceNum);
                }
                break;
            case REQUEST_SCAN_DEVICE:
                // A successful scan closes this screen without reading any returned data.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
