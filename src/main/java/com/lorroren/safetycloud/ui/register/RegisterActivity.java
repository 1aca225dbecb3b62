/*
 * Handles phone-number registration, and also completing a visitor account, chosen by an int extra
 * that only changes the banner title. A tap on get-code checks the phone number and asks the
 * presenter to send an SMS code. On success a countdown starts that keeps the label disabled; an
 * SMS receiver can also fill the code field automatically. A tap on register disables the button
 * and runs annotation-driven validation. Success builds a request for the presenter, and failure
 * shows the first field error.
 */
package com.lorroren.safetycloud.ui.register;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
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
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.LoginResp;
import com.lorroren.safetycloud.domain.param.RegisterReq;
import com.lorroren.safetycloud.domain.param.VerifyCodeReq;
import com.lorroren.safetycloud.receiver.SmsReceiver;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.main.MainActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

public class RegisterActivity extends BaseActivity implements Validator.ValidationListener {

    /**
     * An absent extra means plain registration; a value other than the two constants leaves the
     * banner title unset, since the switch has no default.
     */
    public static final String EXTRA_REG_TYPE = "reg_type";
    public static final int TYPE_REG = 0;
    public static final int TYPE_VISITOR_COMPLETE = 1;

    /**
     * Counts code requests sent from this screen, failed ones included, because it is incremented
     * before the request goes out. Its value picks the countdown length from INTERVAL.
     */
    private int getCodeTime = 0;
    /**
     * Countdown lengths in minutes, one per request: entry n is used for request n+1. With every
     * entry at 2, each countdown runs 120 seconds.
     */
    private static int[] INTERVAL = new int[]{2, 2, 2, 2, 2, 2};

    private int regType;
    private Validator validator;
    private RegisterPresenter presenter;
    private SmsReceiver smsReceiver;
    /**
     * Holds the timer started by the latest successful code request, so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Order fixes the sequence in which Saripaar reports errors: phone, code, name, password, then
     * confirmation.
     */
    @Order(1)
    @NotEmpty(trim = true, messageResId = R.string.pls_input_cell_phone_num)
    @Bind(R.id.edt_user_phone)
    EditText mEdtUserPhone;

    @Order(2)
    @NotEmpty(trim = true, messageResId = R.string.input_verify)
    @Bind(R.id.edt_user_verify)
    EditText mEdtVerifyCode;

    @Order(3)
    @NotEmpty(trim = true, messageResId = R.string.pls_input_name)
    @Bind(R.id.edt_user_name)
    EditText mEdtUserName;

    /**
     * The sequence values rank the rules on this field: emptiness is checked first, then the
     * password rule, then the 4 to 16 character length range.
     */
    @Order(4)
    @NotEmpty(trim = true, sequence = 1, messageResId = R.string.input_pwd)
    @Password(min = 4, sequence = 2, messageResId = R.string.input_pwd)
    @Length(min = 4, max = 16, sequence = 3, messageResId = R.string.pwd_should_not_less_than_4_letters)
    @Bind(R.id.edt_pwd)
    EditText mEdtPwd;

    /**
     * ConfirmPassword checks this box against the Password-annotated box above.
     */
    @Order(5)
    @NotEmpty(trim = true, sequence = 1, messageResId = R.string.input_pwd_again)
    @ConfirmPassword(sequence = 2, messageResId = R.string.pwd_not_match)
    @Length(min = 4, max = 16, sequence = 3, messageResId = R.string.pwd_should_not_less_than_4_letters)
    @Bind(R.id.edt_pwd2)
    EditText mEdtPwdCheck;

    @Bind(R.id.tv_get_code)
    TextView mTvGetCode;
    @Bind(R.id.btn_register)
    Button mBtnRegister;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        regType = getIntent().getIntExtra(EXTRA_REG_TYPE, TYPE_REG);
        switch (regType) {
            case TYPE_VISITOR_COMPLETE:
                setBannerTitle(R.string.title_activity_visitor_complete);
                break;
            case TYPE_REG:
                setBannerTitle(R.string.title_activity_regist);
                break;
        }

        // 注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsReceiver = new SmsReceiver();
        smsReceiver.setOnReceivedMessageListener(new SmsReceiver.MessageListener() {
            @Override
            public void OnReceived(String message) {
                mEdtVerifyCode.setText(message);
            }
        });
        // It is unregistered in onDestroy through the same manager; without that, the receiver
        // would keep writing into this activity's code field after the screen is gone.
        LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver, intentFilter);
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter and validator are created here, so the click handlers that use them assume
        // initData has already run.
        presenter = new RegisterPresenter();
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching the label after the screen
        // is destroyed.
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(smsReceiver);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @OnClick(R.id.btn_register)
    public void onClickRegister() {
        // Blocks repeat submissions until a presenter callback or the validation-failure handler
        // turns clicking back on.
        mBtnRegister.setClickable(false);

        /**
         * 1. 验证手机号
         * 2. 验证码验证
         * 3. 昵称验证
         * 4. 密码验证
         */
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        RegisterReq param = new RegisterReq();
        param.setLoginName(ToolUtils.getEditTextValue(mEdtUserPhone));
        param.setVerifyCode(ToolUtils.getEditTextValue(mEdtVerifyCode));
        // The confirmation box is read instead of the first password box; passing ConfirmPassword
        // has already made the two equal.
        param.setPassword(ToolUtils.getEditTextValue(mEdtPwdCheck));
        param.setRegisterType(1);
        param.setLanguageType(ToolUtils.getLanguageType(mContext));
        param.setUserName(ToolUtils.getEditTextValue(mEdtUserName));

        // Both callbacks re-enable the button. On success the app opens the main screen and this
        // activity closes, so pressing back does not return to the form.
        presenter.register(TAG, param, new CallBack<LoginResp>() {
            @Override
            public void onSuccess(LoginResp data) {
                mBtnRegister.setClickable(true);
                // 注册成功跳转到首页
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }

            @Override
            public void onFail(MAException ex) {
                mBtnRegister.setClickable(true);
                showInfoPopup(ex.getMessage());
            }
        });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errorList) {
        for (ValidationError validationError : errorList) {
            View view = validationError.getView();
            String message = validationError.getCollatedErrorMessage(this);
            // Errors are walked in the order Saripaar returns them. The first one on a known field
            // is toasted, gets focus and ends the loop, so each tap shows only one message.
            switch (view.getId()) {
                case R.id.edt_user_phone:
                case R.id.edt_user_verify:
                case R.id.edt_user_name:
                case R.id.edt_pwd:
                case R.id.edt_pwd2:
                    // 显示错误提示信息
                    SCApplication.toast(message);
                    view.requestFocus();

                    mBtnRegister.setClickable(true);

                    return;
            }
        }
    }

    @OnClick(R.id.tv_get_code)
    public void onClickGetCode() {
        // Blank input is checked before phone format, and each case gets its own prompt before
        // anything is sent.
        final String phoneNum = ToolUtils.getEditTextValue(mEdtUserPhone);
        boolean empty = StringUtils.isBlank(phoneNum);
        if (empty || !ToolUtils.isCellPhone(phoneNum)) {
            showInfoPopup(getString(empty ? R.string.pls_input_phone_num : R.string.pls_input_tel), null);
            mEdtUserPhone.requestFocus();

            mTvGetCode.setClickable(true);
            return;
        }

        // Example: the first request gives index min(1,6)-1 = 0, so 60*1000*2 = 120000 ms. A
        // seventh request gives min(7,6)-1 = 5, which still falls inside the table.
        getCodeTime++;
        mTvGetCode.setClickable(false);

        // requests beyond the table keep its last interval
        int intervalIndex = Math.min(getCodeTime, INTERVAL.length) - 1;
        // The timer is built now but started only when the server reports success. Each tick shows
        // the remaining whole seconds, e.g. "119s", and onFinish restores the label text and
        // clicking.
        final CountDownTimer cdt = new CountDownTimer(60 * 1000 * INTERVAL[intervalIndex], 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mTvGetCode.setText(R.string.get_verify_code);
                mTvGetCode.setClickable(true);
            }
        };

        VerifyCodeReq param = new VerifyCodeReq(phoneNum, 1, 1);
        presenter.obtainPhoneCode(TAG, param, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // On success the label stays disabled until the timer finishes. On failure
                // clicking is restored at once and no countdown runs.
                countDownTimer = cdt.start();
                SCApplication.toast(data);
            }

            @Override
            public void onFail(MAException ex) {
                SCApplication.toast(ex.getMessage());
                mTvGetCode.setClickable(true);
            }
        });
    }

    @OnClick(R.id.tv_service_terms)
    public void onClickServiceTerms() {
        gotoServiceTerms();
    }
}
