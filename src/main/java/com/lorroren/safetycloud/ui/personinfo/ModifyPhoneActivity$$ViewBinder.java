/*
 * Connects ModifyPhoneActivity to its layout. bind finds the phone, verification code and password
 * fields, the code button and the confirm button in source by id. It casts each to its widget type
 * and stores it on the activity. Clicks on the code button go to onClickCountDown, and clicks on
 * the confirm button go to onClickConfirm. unbind nulls all five fields.
 */
package com.lorroren.safetycloud.ui.personinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

public class ModifyPhoneActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.personinfo.ModifyPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the quoted text names the field
    // and method in that error.
    view = (View) finder.findRequiredView(source, R.id.edt_user_phone, "field 'mEdtUserPhone'");
    target.mEdtUserPhone = (EditText) finder.castView(view, R.id.edt_user_phone, "field 'mEdtUserPhone'");
    view = (View) finder.findRequiredView(source, R.id.edt_user_verify, "field 'mEditUserVerify'");
    target.mEditUserVerify = (EditText) finder.castView(view, R.id.edt_user_verify, "field 'mEditUserVerify'");
    view = (View) finder.findRequiredView(source, R.id.edt_pwd, "field 'mEdtPwd'");
    target.mEdtPwd = (EditText) finder.castView(view, R.id.edt_pwd, "field 'mEdtPwd'");
    view = (View) finder.findRequiredView(source, R.id.tv_count_down, "field 'tvGetCode' and method 'onClickCountDown'");
    target.tvGetCode = (TextView) finder.castView(view, R.id.tv_count_down, "field 'tvGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCountDown();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClickConfirm'");
    target.mBtnConfirm = (Button) finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    // Debounced like the code button's listener, so a quick double tap sends one confirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEdtUserPhone = null;
    target.mEditUserVerify = null;
    target.mEdtPwd = null;
    target.tvGetCode = null;
    target.mBtnConfirm = null;
  }
}
