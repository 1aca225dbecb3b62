/*
 * Connects the telephone and name text views edt_tel and edt_name of a whitelist entry row to the
 * ViewHolder fields on bind. Unbind sets both to null.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class WhiteListAdapter$ViewHolder$$ViewBinder<T extends com.lorroren.safetycloud.ui.adapter.WhiteListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The holder declares both fields as TextView, so castView accepts any TextView at these ids.
    view = finder.findRequiredView(source, R.id.edt_tel, "field 'edtTel'");
    target.edtTel = finder.castView(view, R.id.edt_tel, "field 'edtTel'");
    view = finder.findRequiredView(source, R.id.edt_name, "field 'edtName'");
    target.edtName = finder.castView(view, R.id.edt_name, "field 'edtName'");
  }

  @Override public void unbind(T target) {
    target.edtTel = null;
    target.edtName = null;
  }
}
