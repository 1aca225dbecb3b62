/*
 * Wires the views of the friend profile screen into the fields of a FriendConfirmActivity, and
 * clears them again. bind looks up each id in the source, casts the view to the field's type and
 * stores it on the target. unbind nulls the same seven fields so that the activity no longer holds
 * its views. The description string names the field, so a missing or wrongly typed view can be
 * traced back to it.
 */
package com.lorroren.safetycloud.ui.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class FriendConfirmActivity$$ViewBinder<T extends FriendConfirmActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_friend_avatar, "field 'mImgFriendAvatar'");
    target.mImgFriendAvatar = finder.castView(view, R.id.iv_friend_avatar, "field 'mImgFriendAvatar'");
    view = finder.findRequiredView(source, R.id.tv_mobile_title, "field 'mTxtMobileTitle'");
    target.mTxtMobileTitle = finder.castView(view, R.id.tv_mobile_title, "field 'mTxtMobileTitle'");
    view = finder.findRequiredView(source, R.id.tv_mobile_num, "field 'mTxtMobileNum'");
    target.mTxtMobileNum = finder.castView(view, R.id.tv_mobile_num, "field 'mTxtMobileNum'");
    view = finder.findRequiredView(source, R.id.tv_province_city, "field 'mTxtProvinceCity'");
    target.mTxtProvinceCity = finder.castView(view, R.id.tv_province_city, "field 'mTxtProvinceCity'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'mTxtGender'");
    target.mTxtGender = finder.castView(view, R.id.tv_gender, "field 'mTxtGender'");
    view = finder.findRequiredView(source, R.id.tv_friend_name, "field 'mTxtFriendName'");
    target.mTxtFriendName = finder.castView(view, R.id.tv_friend_name, "field 'mTxtFriendName'");
    view = finder.findRequiredView(source, R.id.rl_clear_chat, "field 'rlClearChat'");
    target.rlClearChat = finder.castView(view, R.id.rl_clear_chat, "field 'rlClearChat'");
  }

  @Override
  public void unbind(T target) {
    target.mImgFriendAvatar = null;
    target.mTxtMobileTitle = null;
    target.mTxtMobileNum = null;
    target.mTxtProvinceCity = null;
    target.mTxtGender = null;
    target.mTxtFriendName = null;
    target.rlClearChat = null;
  }
}
