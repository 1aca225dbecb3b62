/*
 * Binds the registration form. It stores the phone, verify code, name and two password fields,
 * plus the get-code label and the register button, in the activity. It also attaches three click
 * handlers: one requests a code, one submits the form and one opens the service terms. The
 * get-code label and the register button are both fields and click sources, so a single lookup
 * feeds each use. unbind clears the seven stored fields but leaves the listeners attached.
 */
package com.lorroren.safetycloud.ui.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

@SuppressWarnings("ALL")
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing view is reported against
    // both uses.
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClickGetCode'");
    target.mTvGetCode = finder.castView(view, R.id.tv_get_code, "field 'mTvGetCode'");
    // The listener must be attached before the shared local view is reassigned by the next lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickGetCode();
      }
    });
    view = finder.findRequiredView(source, R.id.edt_user_phone, "field 'mEdtUserPhone'");
    target.mEdtUserPhone = finder.castView(view, R.id.edt_user_phone, "field 'mEdtUserPhone'");
    view = finder.findRequiredView(source, R.id.edt_user_verify, "field 'mEdtVerifyCode'");
    target.mEdtVerifyCode = finder.castView(view, R.id.edt_user_verify, "field 'mEdtVerifyCode'");
    view = finder.findRequiredView(source, R.id.edt_user_name, "field 'mEdtUserName'");
    target.mEdtUserName = finder.castView(view, R.id.edt_user_name, "field 'mEdtUserName'");
    view = finder.findRequiredView(source, R.id.edt_pwd, "field 'mEdtPwd'");
    target.mEdtPwd = finder.castView(view, R.id.edt_pwd, "field 'mEdtPwd'");
    view = finder.findRequiredView(source, R.id.edt_pwd2, "field 'mEdtPwdCheck'");
    target.mEdtPwdCheck = finder.castView(view, R.id.edt_pwd2, "field 'mEdtPwdCheck'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onClickRegister'");
    target.mBtnRegister = finder.castView(view, R.id.btn_register, "field 'mBtnRegister'");
    // Debouncing stops a rapid double tap from calling onClickRegister twice. The activity's own
    // setClickable(false) covers the longer wait for validation and the network.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickRegister();
      }
    });
    // The terms link is only a click source, so no field is stored for it and unbind has nothing
    // to clear.
    view = finder.findRequiredView(source, R.id.tv_service_terms, "method 'onClickServiceTerms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickServiceTerms();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvGetCode = null;
    target.mEdtUserPhone = null;
    target.mEdtVerifyCode = null;
    target.mEdtUserName = null;
    target.mEdtPwd = null;
    target.mEdtPwdCheck = null;
    target.mBtnRegister = null;
  }
}
