package com.lorroren.safetycloud.ui.popup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

/**
 * Binds the group list as a field and the add-group row to its handler. The debouncing listener
 * drops a rapid second tap, so one tap opens the add screen once.
 */
public class GroupListPopup$$ViewBinder<T extends GroupListPopup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_group, "field 'lvGroup'");
    target.lvGroup = finder.castView(view, R.id.lv_group, "field 'lvGroup'");
    view = finder.findRequiredView(source, R.id.rl_add_group, "method 'onClickAddGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAddGroup();
      }
    });
  }

  /**
   * Only the field is cleared; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.lvGroup = null;
  }
}
