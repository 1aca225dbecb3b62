/*
 * Writes the eight view fields of a FriendListViewHolder from one friend row, pairing
 * findRequiredView for each id with castView to the field's declared type. ButterKnife runs it
 * when the holder's constructor calls ButterKnife.bind(this, view), and finds it by the holder's
 * class name plus $$ViewBinder. The local view is reused for every lookup. In each pair, the id
 * and the quoted name must match the field being assigned, since the name is what a failure
 * reports.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

/**
 * Binds the eight row views of a friend. All are required, so a layout missing any of these ids
 * fails at bind and the error names the field.
 */
public class FriendListAdapter$FriendListViewHolder$$ViewBinder<T extends FriendListAdapter.FriendListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_first_letter, "field 'mTvFirstLetter'");
    target.mTvFirstLetter = finder.castView(view, R.id.tv_first_letter, "field 'mTvFirstLetter'");
    // mRlFriendItem is the row area that FriendListAdapter gives a click listener in checkbox
    // mode.
    view = finder.findRequiredView(source, R.id.rl_friend_item, "field 'mRlFriendItem'");
    target.mRlFriendItem = finder.castView(view, R.id.rl_friend_item, "field 'mRlFriendItem'");
    view = finder.findRequiredView(source, R.id.img_contact_avatar, "field 'mImgAvatar'");
    target.mImgAvatar = finder.castView(view, R.id.img_contact_avatar, "field 'mImgAvatar'");
    view = finder.findRequiredView(source, R.id.txt_contact_name, "field 'mTvContactName'");
    target.mTvContactName = finder.castView(view, R.id.txt_contact_name, "field 'mTvContactName'");
    view = finder.findRequiredView(source, R.id.img_device_indicator, "field 'imgDeviceIndicator'");
    target.imgDeviceIndicator = finder.castView(view, R.id.img_device_indicator, "field 'imgDeviceIndicator'");
    view = finder.findRequiredView(source, R.id.img_alarm, "field 'imgAlarm'");
    target.imgAlarm = finder.castView(view, R.id.img_alarm, "field 'imgAlarm'");
    view = finder.findRequiredView(source, R.id.tv_mine_device, "field 'mTvMineDevice'");
    target.mTvMineDevice = finder.castView(view, R.id.tv_mine_device, "field 'mTvMineDevice'");
    // cbSelected is cast to CheckBox; FriendListAdapter sets its visibility, enabled state and
    // checked state on each row.
    view = finder.findRequiredView(source, R.id.cb_selected, "field 'cbSelected'");
    target.cbSelected = finder.castView(view, R.id.cb_selected, "field 'cbSelected'");
  }

  /**
   * Clears all eight references set in bind, so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.mTvFirstLetter = null;
    target.mRlFriendItem = null;
    target.mImgAvatar = null;
    target.mTvContactName = null;
    target.imgDeviceIndicator = null;
    target.imgAlarm = null;
    target.mTvMineDevice = null;
    target.cbSelected = null;
  }
}
