package com.lorroren.safetycloud.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

/**
 * Fills the icon, name and member count from the row's views. A missing id fails at bind time, and
 * the error names the field.
 */
public class DeviceGroupListAdapter$DeviceGroupViewHolder$$ViewBinder<T extends DeviceGroupListAdapter.DeviceGroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_group_type, "field 'imgGroupType'");
    target.imgGroupType = finder.castView(view, R.id.iv_group_type, "field 'imgGroupType'");
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'txtGroupName'");
    target.txtGroupName = finder.castView(view, R.id.tv_group_name, "field 'txtGroupName'");
    view = finder.findRequiredView(source, R.id.tv_member_num, "field 'txtMemberNum'");
    target.txtMemberNum = finder.castView(view, R.id.tv_member_num, "field 'txtMemberNum'");
  }

  /**
   * Releases the three view references so the holder stops keeping the views.
   */
  @Override public void unbind(T target) {
    target.imgGroupType = null;
    target.txtGroupName = null;
    target.txtMemberNum = null;
  }
}
