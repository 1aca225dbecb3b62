/*
 * Drives a password-reset screen. Typing in the phone field enables or disables the get-code view.
 * A click on that view requests an SMS verification code and, on success, starts a countdown that
 * keeps the view disabled. The reset button runs Saripaar validation, and its success callback
 * sends the account, code and new password to the server. An SMS receiver registered in
 * addListener fills the code field from incoming messages; onDestroy unregisters it and cancels
 * any countdown. The validator is only created in initData, so reset clicks rely on that having
 * run, and the isCounting flag is shared between the text watcher and the countdown.
 */
package com.lorroren.safetycloud.ui.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.FindPasswordReq;
import com.lorroren.safetycloud.domain.param.VerifyCodeReq;
import com.lorroren.safetycloud.receiver.SmsReceiver;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.widget.MAAlertDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements Validator.ValidationListener {

    @NotEmpty(trim = true, messageResId = R.string.pls_input_cell_phone_num)
    @Order(1)
    @Bind(R.id.edt_user_phone)
    EditText mEdtUserPhone;

    @NotEmpty(trim = true, messageResId = R.string.input_verify)
    @Order(2)
    @Bind(R.id.edt_user_verify)
    EditText mEdtCode;

    /**
     * Within one field, sequence orders the rules, so a blank value fails with the empty message
     * before the password or the 4 to 16 length limits are checked.
     */
    @NotEmpty(sequence = 1, trim = true, messageResId = R.string.input_pwd)
    @Password(sequence = 2, min = 4, messageResId = R.string.input_pwd)
    @Length(sequence = 3, min = 4, max = 16, messageResId = R.string.pwd_should_not_less_than_4_letters)
    @Order(3)
    @Bind(R.id.edt_pwd)
    EditText mEdtPwd;

    @NotEmpty(sequence = 1, trim = true, messageResId = R.string.input_pwd_again)
    @ConfirmPassword(sequence = 2, messageResId = R.string.pwd_not_match)
    @Length(sequence = 3, min = 4, max = 16, messageResId = R.string.pwd_should_not_less_than_4_letters)
    @Order(4)
    @Bind(R.id.edt_pwd2)
    EditText mEdtPwdCheck;

    @Bind(R.id.tv_count_down)
    TextView mTvGetCode;
    private Validator validator;
    private String md5;
    private String userphone;
    /**
     * Counts code requests made on this screen and only ever grows; it picks the countdown length
     * from INTERVAL.
     */
    private int getCodeTime = 0;
    private static int[] INTERVAL = {2, 2, 2, 2, 2, 2};
    private int count;
    private CountDownTimer mCountDownTimer;
    /**
     * True from a successful code request until the countdown finishes; while it is set, the phone
     * watcher leaves the get-code view alone.
     */
    private boolean isCounting;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);



    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }


    private SmsReceiver smsReceiver;

    @Override
    public void addListener() {
        setBannerTitle(getString(R.string.find_pwd));
        setLeftBanner(R.drawable.back, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });


        IntentFilter intentFilter = new IntentFilter();
        // The receiver goes through LocalBroadcastManager, so onDestroy unregisters it with the
        // same manager.
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsReceiver = new SmsReceiver();
        smsReceiver.setOnReceivedMessageListener(new SmsReceiver.MessageListener() {
            @Override
            public void OnReceived(String message) {
                mEdtCode.setText(message);
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver, intentFilter);

        mEdtUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = ToolUtils.getEditTextValue(mEdtUserPhone);
                // Returning early while a countdown runs keeps the view disabled, even if the user
                // edits the number into a valid one.
                if (isCounting) {
                    return;
                }

                if (ToolUtils.isCellPhone(phone)) {
                    mTvGetCode.setClickable(true);
                    mTvGetCode.setBackgroundResource(R.drawable.btn_orange_bg);
                } else {
                    mTvGetCode.setClickable(false);
                    mTvGetCode.setBackgroundResource(R.drawable.btn_grey_bg);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        validator = new Validator(this);
        validator.setValidationListener(this);


    }

    @OnClick(R.id.tv_count_down)
    public void onClickGetCode() {
        String phone = ToolUtils.getEditTextValue(mEdtUserPhone);
        boolean notBlank = !StringUtils.isBlank(phone);
        if (notBlank && ToolUtils.isCellPhone(phone)) {
            getCodeTime++;
            // The view is disabled before the network call so repeated taps cannot send several
            // requests.
            mTvGetCode.setClickable(false);
            mTvGetCode.setBackgroundResource(R.drawable.btn_grey_bg);

            // later requests keep using the last interval
            final CountDownTimer cdt = new CountDownTimer(1000 * 60 * INTERVAL[Math.min(getCodeTime, INTERVAL.length) - 1], 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // For example, 119500 ms remaining shows as 119s, since integer division drops
                    // the fraction.
                    mTvGetCode.setText((millisUntilFinished / 1000) + "s");
                }

                @Override
                public void onFinish() {
                    // 计时完毕时触发
                    mTvGetCode.setText(R.string.get_verify_code);
                    isCounting = false;
                    mTvGetCode.setClickable(true);
                    mTvGetCode.setBackgroundResource(R.drawable.btn_orange_bg);
                }
            };


            mCountDownTimer = cdt;
            VerifyCodeReq req = new VerifyCodeReq(phone, 1, 2);

            HttpLoader.getInstance().obtainVerifyCode(TAG, req, new CallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    // The countdown starts only after the server accepts the request; on failure
                    // the view is made clickable again without any countdown.
                    isCounting = true;
                    cdt.start();// 开始计时
                    SCApplication.toast(data);
                }

                @Override
                public void onFail(MAException e) {
                    SCApplication.toast(e.getMessage());
                    mTvGetCode.setClickable(true);
                }
            });
        } else {
            // A blank number and a non-blank but invalid number get different prompts, and focus
            // returns to the phone field.
            showInfoPopup(getString(notBlank ? R.string.pls_input_tel : R.string.pls_input_phone_num), null);
            mEdtUserPhone.requestFocus();
            mTvGetCode.setClickable(true);
        }
    }


    @Bind(R.id.btn_reset_pwd)
    Button btnRestPwd;

    @OnClick(R.id.btn_reset_pwd)
    public void onClickResetPwd() {
        // The button stays unclickable until validation fails on a checked field or the server
        // call ends, which blocks duplicate submissions.
        btnRestPwd.setClickable(false);
        validator.validate();
    }

    @OnClick(R.id.tv_contact_service)
    public void onClickContactService() {

        showInfoPopup(getString(R.string.pls_confirm_call_400), true, new MAAlertDialog.AlertDialogListener() {
            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in addListener. Cancelling the timer
        // stops onTick and onFinish from touching the views of a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onValidationSucceeded() {

        btnRestPwd.setClickable(false);

        FindPasswordReq req = new FindPasswordReq();
        req.setAccount(ToolUtils.getEditTextValue(mEdtUserPhone));
        req.setAccountType(1);
        req.setVerifyCode(ToolUtils.getEditTextValue(mEdtCode));
        req.setPassword(ToolUtils.getEditTextValue(mEdtPwdCheck));

        HttpLoader.getInstance().accountFindPwd(TAG, req, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {

                // The server's message is shown in a dialog, and the screen closes only after the
                // user dismisses it.
                showInfoPopup(data, false, new MAAlertDialog.AlertDialogListener() {
                    @Override
                    public void onResult(boolean confirmed) {
                        btnRestPwd.setClickable(true);
                        finish();
                    }
                });

            }

            @Override
            public void onFail(MAException e) {
                SCApplication.toast(e.getMessage());
                btnRestPwd.setClickable(true);
            }
        });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only the first error that belongs to one of the four checked fields is shown. Its case
        // breaks out of the switch, and the break after the switch ends the loop; errors on other
        // views continue to the next entry.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages ;)
            switch (view.getId()) {
                case R.id.edt_user_phone:
                case R.id.edt_user_verify:
                case R.id.edt_pwd:
                case R.id.edt_pwd2:
                    SCApplication.toast(message);
                    view.requestFocus();
                    // Re-enabling here undoes the lock set in onClickResetPwd, so the user can
                    // retry after correcting the field.
                    btnRestPwd.setClickable(true);
                    break;
                default:
                    continue;
            }

            break;
        }
    }
}
