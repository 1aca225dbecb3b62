/*
 * Looks up the contact name and phone EditText views by id and assigns them to the activity's
 * fields, requiring both to exist, and sets both fields to null on unbind.
 */
package com.lorroren.safetycloud.ui.function;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class ContactTelActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.function.ContactTelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_family_name, "field 'edtFamilyName'");
    target.edtFamilyName = finder.castView(view, R.id.edt_family_name, "field 'edtFamilyName'");
    // The phone field is bound the same way, and binding fails here too if the view is missing.
    view = finder.findRequiredView(source, R.id.edt_family_tel, "field 'edtFamilyTel'");
    target.edtFamilyTel = finder.castView(view, R.id.edt_family_tel, "field 'edtFamilyTel'");
  }

  @Override public void unbind(T target) {
    target.edtFamilyName = null;
    target.edtFamilyTel = null;
  }
}
