/*
 * Binds the add-app screen's views and clicks. The user-number field and the clear icon are stored
 * in the target's fields. The clear icon, scan and contact views each get a debouncing listener
 * that calls the matching target method. unbind nulls only the two fields, so the click listeners
 * stay attached to the views.
 */
package com.lorroren.safetycloud.ui.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

public class AddAppActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.group.AddAppActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_user_num, "field 'mEdtUserNum'");
    target.mEdtUserNum = finder.castView(view, R.id.edt_user_num, "field 'mEdtUserNum'");
    view = finder.findRequiredView(source, R.id.iv_user_num_clear, "field 'mIvClearUserNum' and method 'onClickUserNumClear'");
    target.mIvClearUserNum = finder.castView(view, R.id.iv_user_num_clear, "field 'mIvClearUserNum'");
    // The same view found for the clear-icon field also receives its click listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickUserNumClear();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_scan, "method 'onClickScan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickScan();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_contact, "method 'onClickContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickContact();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEdtUserNum = null;
    target.mIvClearUserNum = null;
  }
}
