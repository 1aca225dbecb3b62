/*
 * Changes the user's password: three text fields are checked by Saripaar rules, then the old and
 * new passwords are sent to the server. The Save banner only calls validator.validate(), and the
 * Validator reports back to this activity through onValidationSucceeded or onValidationFailed.
 * After validation passes, a new password holding any character other than a letter, digit or
 * underscore gets an info popup instead of a request. Otherwise HttpLoader sends it behind a
 * progress popup, and a server success stores the new password in AppCache and closes the screen
 * once the reply dialog is answered.
 */
package com.lorroren.safetycloud.ui.personinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.UserModifyPwdReq;
import com.lorroren.safetycloud.ui.base.BaseActivity;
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

public class ModifyPwdActivity extends BaseActivity implements Validator.ValidationListener {
    @NotEmpty(trim = true, messageResId = R.string.old_pwd_can_not_empty)
    @Bind(R.id.edt_old_pwd)
    @Order(1)
    EditText edtOldPwd;

    /**
     * Rules run in the given sequence: not empty after trimming, then Saripaar's password check
     * with at least 4 characters, then a length of 4 to 16.
     */
    @NotEmpty(trim = true, messageResId = R.string.input_pwd, sequence = 1)
    @Password(messageResId =R.string.input_pwd, sequence = 2, min = 4)
    @Length(min = 4, max = 16, messageResId = R.string.pwd_length_should_bigger_than_four, sequence = 3)
    @Bind(R.id.edt_pwd)
    @Order(2)
    EditText edtNewPwd;

    @NotEmpty(trim = true, messageResId = R.string.input_pwd_again, sequence = 1)
    @ConfirmPassword(sequence = 2, messageResId = R.string.pwd_not_match)
    @Length(min = 4, max = 16, messageResId = R.string.pwd_length_should_bigger_than_four, sequence = 3)
    @Bind(R.id.edt_pwd2)
    @Order(3)
    EditText edtConfirmNewPwd;

    /**
     * Created in initData; the Save click reads it, so initData must have run before that click.
     */
    private Validator validator;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {}

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ModifyPwdActivity.this.finish();
            }
        });
        setRightTitle(R.string.save, R.color.bg_white);
        setRightBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                validator.validate();
            }
        });
    }

    @Override
    protected void initData() {
        validator =new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void onValidationSucceeded() {
        // The confirm field is not read here; its match with the new password was already enforced
        // by validation.
        final String oldPwd = ToolUtils.getEditTextValue(edtOldPwd);
        final String newPwd = ToolUtils.getEditTextValue(edtNewPwd);
        if (hasSpecialChar(newPwd)) {
            showInfoPopup(getString(R.string.has_special_char), null);
        } else {
            UserModifyPwdReq req = new UserModifyPwdReq(oldPwd, newPwd);
            showProgressPopup();
            HttpLoader.getInstance().userModifyPwd(TAG, req, new CallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    hideProgressPopup();
                    // The new password is cached locally only after the server accepts it, so a
                    // failed request leaves the stored one unchanged.
                    AppCache.getInstance().saveLoginPwd(newPwd);
                    showInfoPopup(data, false, new MAAlertDialog.AlertDialogListener() {
                        @Override
                        public void onResult(boolean confirm) {
                            ModifyPwdActivity.this.finish();
                        }
                    });
                }

                @Override
                public void onFail(MAException e) {
                    SCApplication.toast(e.getMessage());
                    hideProgressPopup();
                }
            });
        }

    }

    /**
     * Scans left to right and stops at the first character that is neither a letter or digit nor
     * an underscore: "ab_12" gives false, "ab-12" gives true at the '-', and an empty string gives
     * false.
     */
    public static boolean hasSpecialChar(String str){
        boolean hasSpecial = false;
        for (int i = 0; i < str.length(); i++) {
            if(!Character.isLetterOrDigit(str.charAt(i)) && str.charAt(i) != '_'){
                hasSpecial = true;
                break;
            }
        }
        return hasSpecial;
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            // Only errors on the three password fields are shown; an error on any other view id is
            // skipped and the loop moves on.
            switch(view.getId()) {
                case R.id.edt_old_pwd:
                case R.id.edt_pwd:
                case R.id.edt_pwd2:
                {
                    // only the first matching error is shown
                    SCApplication.toast(message);
                    view.requestFocus();
                    return;
                }
            }
        }
    }
}
