/*
 * Wires the views of ForgetPasswordActivity into its fields and click handlers. bind looks up each
 * required view by resource id in source and casts it into the matching target field. For three
 * ids it also attaches a debouncing listener that forwards the click to a target method. unbind
 * later clears the six fields. bind must run before the activity touches these fields, and the ids
 * here must match the activity's @Bind and @OnClick annotations.
 */
package com.lorroren.safetycloud.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so a
    // renamed id shows up as an error naming both the field and the method.
    view = finder.findRequiredView(source, R.id.tv_count_down, "field 'mTvGetCode' and method 'onClickGetCode'");
    target.mTvGetCode = (TextView) finder.castView(view, R.id.tv_count_down, "field 'mTvGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGetCode();
      }
    });
    view = finder.findRequiredView(source, R.id.edt_user_phone, "field 'mEdtUserPhone'");
    target.mEdtUserPhone = (EditText) finder.castView(view, R.id.edt_user_phone, "field 'mEdtUserPhone'");
    view = finder.findRequiredView(source, R.id.edt_user_verify, "field 'mEdtCode'");
    target.mEdtCode = (EditText) finder.castView(view, R.id.edt_user_verify, "field 'mEdtCode'");
    view = finder.findRequiredView(source, R.id.edt_pwd, "field 'mEdtPwd'");
    target.mEdtPwd = (EditText) finder.castView(view, R.id.edt_pwd, "field 'mEdtPwd'");
    view = finder.findRequiredView(source, R.id.edt_pwd2, "field 'mEdtPwdCheck'");
    target.mEdtPwdCheck = (EditText) finder.castView(view, R.id.edt_pwd2, "field 'mEdtPwdCheck'");
    view = finder.findRequiredView(source, R.id.btn_reset_pwd, "field 'btnRestPwd' and method 'onClickResetPwd'");
    target.btnRestPwd = (Button) finder.castView(view, R.id.btn_reset_pwd, "field 'btnRestPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickResetPwd();
      }
    });
    // This id has a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_contact_service, "method 'onClickContactService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickContactService();
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTvGetCode = null;
    target.mEdtUserPhone = null;
    target.mEdtCode = null;
    target.mEdtPwd = null;
    target.mEdtPwdCheck = null;
    target.btnRestPwd = null;
  }
}
