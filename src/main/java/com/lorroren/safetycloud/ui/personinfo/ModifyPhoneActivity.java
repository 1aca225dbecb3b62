/*
 * Screen for changing the account's login phone number. The user enters a new number and requests
 * a verification code through onClickCountDown, which also runs a countdown on the code button.
 * The user then fills in the code and password and taps confirm. Saripaar validates the three
 * fields in @Order. On success, userModifyLoginName is sent, and the new number is saved to
 * AppCache and returned to the caller under EXTRA_NEW_PHONE with RESULT_OK. Each button is made
 * unclickable while its request runs and clickable again when it ends.
 */
package com.lorroren.safetycloud.ui.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.UserModifyLoginNameReq;
import com.lorroren.safetycloud.domain.param.VerifyCodeReq;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

public class ModifyPhoneActivity extends BaseActivity implements Validator.ValidationListener {

    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;
    @Bind(R.id.tv_count_down)
    TextView tvGetCode;
    @Bind(R.id.edt_user_phone)
    @Order(1)
    @NotEmpty(messageResId = R.string.pls_input_phone_num, trim = true)
    EditText mEdtUserPhone;
    @Bind(R.id.edt_user_verify)
    @Order(2)
    @NotEmpty(messageResId = R.string.input_verify, trim = true)
    EditText mEditUserVerify;
    /**
     * Checked in sequence: not empty after trimming, then Saripaar's password rule with at least 4
     * characters, then a length of 4 to 16. For example, "abc" passes the first check and fails
     * the second.
     */
    @Bind(R.id.edt_pwd)
    @Order(3)
    @NotEmpty(trim = true, messageResId = R.string.input_pwd, sequence = 1)
    @Password(min = 4, messageResId = R.string.input_pwd, sequence = 2)
    @Length(min = 4, max = 16, messageResId = R.string.pwd_should_not_less_than_4_letters, sequence = 3)
    EditText mEdtPwd;

    /**
     * Intent extra key that carries the new login phone number back to the caller.
     */
    public static final String EXTRA_NEW_PHONE="new_phone";

    private String newPhone;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_modify_phone);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    /**
     * Set only after the server accepts the change; the left banner then returns the new number
     * instead of finishing without a result.
     */
    private boolean isSucceed=false;

    @Override
    public void addListener() {
        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSucceed){
                    Intent data=new Intent();
                    data.putExtra(EXTRA_NEW_PHONE,newPhone);
                    setResult(RESULT_OK,data);
                }
                finish();
            }
        });

        mEdtUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = ToolUtils.getEditTextValue(mEdtUserPhone);
                // While a countdown runs, edits to the number must not re-enable the code button.
                if (isCounting) {
                    return;
                }
                // Only an exact 11-character value unlocks the code button; 10 or 12 digits leave
                // it grey and unclickable.
                if (!StringUtils.isBlank(phone) && phone.length() == 11) {
                    tvGetCode.setClickable(true);
                    tvGetCode.setBackgroundResource(R.drawable.btn_orange_bg);
                } else {
                    tvGetCode.setClickable(false);
                    tvGetCode.setBackgroundResource(R.drawable.btn_grey_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private Validator validator;

    @Override
    protected void initData() {
        // The Validator scans this activity's annotated fields, and results come back to
        // onValidationSucceeded or onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);
        // time selects the countdown length as INTERVAL[time - 1]. It also gates onClickCountDown,
        // which runs only while time is at most INTERVAL.length - 1, which is 5.
        time = 1;
    }

    @OnClick(R.id.btn_confirm)
    public void onClickConfirm() {
        // Locked before validating; onValidationFailed or the request callbacks unlock it.
        mBtnConfirm.setClickable(false);
        validator.validate();
    }

    /**
     * Countdown lengths in minutes, indexed by time - 1.
     */
    private static int INTERVAL[] = {2, 2, 2, 2, 2, 2};

    private int time;

    private boolean isCounting;

    private CountDownTimer countDownTimer;

    @OnClick(R.id.tv_count_down)
    public void onClickCountDown() {
        if (time <= INTERVAL.length - 1) {
            final String phoneNum = ToolUtils.getEditTextValue(mEdtUserPhone);
            if (StringUtils.isBlank(phoneNum)) {
                SCApplication.toast(R.string.pls_input_phone_num);
                return;
            }
            // Locked while the request is in flight. onFail unlocks it, and after success the
            // countdown's onFinish does.
            tvGetCode.setClickable(false);
            // The duration is INTERVAL[time - 1] minutes in milliseconds. With time 1 this is 2 *
            // 60 * 1000 = 120000 ms, ticking once a second.
            final CountDownTimer cdt = new CountDownTimer(INTERVAL[time - 1] * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String msg = getString(R.string.second);
                    // Shows whole seconds left; for example, 119500 ms left displays 119 followed
                    // by the second string.
                    tvGetCode.setText(millisUntilFinished / 1000 + msg);
                }

                @Override
                public void onFinish() {
                    tvGetCode.setText(R.string.get_verify_code);
                    isCounting = false;
                    tvGetCode.setClickable(true);
                }
            };
            // Recorded before the request, so onDestroy can cancel it and a later tap can replace
            // it.
            countDownTimer = cdt;
            VerifyCodeReq req = new VerifyCodeReq(phoneNum, 1, 3);
            HttpLoader.getInstance().obtainVerifyCode(TAG, req, new CallBack<String>() {
                @Override
                public void onSuccess(String str) {
                    SCApplication.toast(str);
                    // Starts only if no later tap has replaced countDownTimer, so a stale response
                    // cannot start an older timer.
                    if (countDownTimer == cdt) {
                        isCounting = true;
                        cdt.start();
                    }
                }

                @Override
                public void onFail(MAException e) {
                    SCApplication.toast(e.getMessage());
                    tvGetCode.setClickable(true);
                }
            });
        }
    }

    @Override
    public void onValidationSucceeded() {
        // isSucceed is reset so that a failed attempt leaves the left banner returning no result.
        mBtnConfirm.setClickable(false);
        isSucceed=false;
        newPhone=ToolUtils.getEditTextValue(mEdtUserPhone);
        UserModifyLoginNameReq req = new UserModifyLoginNameReq();
        req.setLoginName(newPhone);
        req.setLoginType(1);
        req.setVerifyCode(ToolUtils.getEditTextValue(mEditUserVerify));
        req.setPassword(ToolUtils.getEditTextValue(mEdtPwd));
        showProgressPopup();
        HttpLoader.getInstance().userModifyLoginName(TAG, req, new CallBack<String>() {
            @Override
            public void onSuccess(String str) {
                hideProgressPopup();
                mBtnConfirm.setClickable(true);
                // The number is saved locally only after the server reports success; it is then
                // returned to the caller and the screen closes.
                AppCache.getInstance().saveLoginName(newPhone);
                isSucceed=true;
                showInfoPopup(str);
                Intent data=new Intent();
                data.putExtra(EXTRA_NEW_PHONE,newPhone);
                setResult(RESULT_OK,data);
                finish();
            }

            @Override
            public void onFail(MAException e) {
                SCApplication.toast(e.getMessage());
                mBtnConfirm.setClickable(true);
                hideProgressPopup();
            }
        });

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Reports only the first error on one of the three fields: it toasts the collated message,
        // focuses that field and unlocks confirm.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            switch (view.getId()) {
                case R.id.edt_user_phone:
                case R.id.edt_user_verify:
                case R.id.edt_pwd:
                    SCApplication.toast(message);
                    view.requestFocus();
                    mBtnConfirm.setClickable(true);
                    return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so onTick and onFinish no longer touch the views after the
        // activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

}
