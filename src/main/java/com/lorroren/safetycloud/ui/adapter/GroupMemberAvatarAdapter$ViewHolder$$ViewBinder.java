/*
 * Binds the six views of a group member row to the fields of GroupMemberAvatarAdapter.ViewHolder,
 * and unbinds them by setting the same six fields to null.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class GroupMemberAvatarAdapter$ViewHolder$$ViewBinder<T extends GroupMemberAvatarAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws, naming the quoted field, if source lacks that id, and
   * castView converts the found view to the field's declared type. Any layout used with this
   * holder must contain all six ids, with views of matching types.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_member_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.iv_member_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.tv_member_name, "field 'txtMemberName'");
    target.txtMemberName = finder.castView(view, R.id.tv_member_name, "field 'txtMemberName'");
    view = finder.findRequiredView(source, R.id.iv_device_indicator, "field 'imgIndicator'");
    target.imgIndicator = finder.castView(view, R.id.iv_device_indicator, "field 'imgIndicator'");
    view = finder.findRequiredView(source, R.id.iv_alarm, "field 'imgAlarm'");
    target.imgAlarm = finder.castView(view, R.id.iv_alarm, "field 'imgAlarm'");
    view = finder.findRequiredView(source, R.id.iv_group_host, "field 'imgGroupHost'");
    target.imgGroupHost = finder.castView(view, R.id.iv_group_host, "field 'imgGroupHost'");
    view = finder.findRequiredView(source, R.id.iv_del, "field 'imgDel'");
    target.imgDel = finder.castView(view, R.id.iv_del, "field 'imgDel'");
  }

  /**
   * After this runs the holder no longer keeps the row's views, so it must be bound again before
   * any field is used.
   */
  @Override public void unbind(T target) {
    target.imgAvatar = null;
    target.txtMemberName = null;
    target.imgIndicator = null;
    target.imgAlarm = null;
    target.imgGroupHost = null;
    target.imgDel = null;
  }
}
