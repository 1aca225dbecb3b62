package com.lorroren.safetycloud.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

/**
 * Fills txtGroupName and cbSelected from the row's views. A missing id fails at bind time, and the
 * error names the field.
 */
public class GroupSelectAdapter$GroupSelectViewHolder$$ViewBinder<T extends GroupSelectAdapter.GroupSelectViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'txtGroupName'");
    target.txtGroupName = finder.castView(view, R.id.tv_group_name, "field 'txtGroupName'");
    view = finder.findRequiredView(source, R.id.cb_selected, "field 'cbSelected'");
    target.cbSelected = finder.castView(view, R.id.cb_selected, "field 'cbSelected'");
  }

  /**
   * Releases both view references so the holder stops keeping the views.
   */
  @Override public void unbind(T target) {
    target.txtGroupName = null;
    target.cbSelected = null;
  }
}
