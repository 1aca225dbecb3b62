/*
 * Binds the five views of an avatar row to HlvAvatarAdapter.AvatarListViewHolder; each is looked
 * up by id in source and cast to its field's type, and unbind clears the same five fields.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class HlvAvatarAdapter$AvatarListViewHolder$$ViewBinder<T extends HlvAvatarAdapter.AvatarListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws, naming the quoted field, when its id is absent, so the row
   * layout must contain all five ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txtMemberName'");
    target.txtMemberName = finder.castView(view, R.id.txt_name, "field 'txtMemberName'");
    view = finder.findRequiredView(source, R.id.img_device_indicator, "field 'imgIndicator'");
    target.imgIndicator = finder.castView(view, R.id.img_device_indicator, "field 'imgIndicator'");
    view = finder.findRequiredView(source, R.id.img_alarm, "field 'imgAlarm'");
    target.imgAlarm = finder.castView(view, R.id.img_alarm, "field 'imgAlarm'");
    view = finder.findRequiredView(source, R.id.img_group_host, "field 'imgGroupHost'");
    target.imgGroupHost = finder.castView(view, R.id.img_group_host, "field 'imgGroupHost'");
  }

  /**
   * Sets all five fields back to null so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.imgAvatar = null;
    target.txtMemberName = null;
    target.imgIndicator = null;
    target.imgAlarm = null;
    target.imgGroupHost = null;
  }
}
