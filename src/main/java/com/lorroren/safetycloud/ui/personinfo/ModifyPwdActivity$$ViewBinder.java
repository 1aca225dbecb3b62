/*
 * Connects ModifyPwdActivity's three password fields to their views: bind looks up each required
 * view by id, casts it to the field's type and assigns it, and unbind sets the fields back to
 * null.
 */
package com.lorroren.safetycloud.ui.personinfo;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class ModifyPwdActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.personinfo.ModifyPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.edt_old_pwd, "field 'edtOldPwd'");
    target.edtOldPwd = finder.castView(view, R.id.edt_old_pwd, "field 'edtOldPwd'");
    view = finder.findRequiredView(source, R.id.edt_pwd, "field 'edtNewPwd'");
    target.edtNewPwd = finder.castView(view, R.id.edt_pwd, "field 'edtNewPwd'");
    view = finder.findRequiredView(source, R.id.edt_pwd2, "field 'edtConfirmNewPwd'");
    target.edtConfirmNewPwd = finder.castView(view, R.id.edt_pwd2, "field 'edtConfirmNewPwd'");
  }

  @Override
  public void unbind(T target) {
    target.edtOldPwd = null;
    target.edtNewPwd = null;
    target.edtConfirmNewPwd = null;
  }
}
