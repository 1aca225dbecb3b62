package com.lorroren.safetycloud.ui.popup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

/**
 * Binds the input field, and cancel and confirm to their handlers. The debouncing listener drops a
 * click that arrives right after another, so each tap reports once.
 */
public class InputEditTextPopup$$ViewBinder<T extends InputEditTextPopup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.et_input, "field 'etInput'");
    view = finder.findRequiredView(source, R.id.tv_pop_cancel, "method 'onClickCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pop_confirm, "method 'onClickConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  /**
   * Only the field is cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.etInput = null;
  }
}
