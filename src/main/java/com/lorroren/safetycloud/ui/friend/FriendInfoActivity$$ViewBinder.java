/*
 * Connects the FriendInfoActivity fields to the views of its layout and routes taps on the confirm
 * button to onClickEnsure. bind looks up each required id, casts the view and stores it on the
 * target, and unbind clears the four fields.
 */
package com.lorroren.safetycloud.ui.friend;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

public class FriendInfoActivity$$ViewBinder<T extends FriendInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.tv_user_name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.tv_user_address, "field 'txtAddr'");
    target.txtAddr = finder.castView(view, R.id.tv_user_address, "field 'txtAddr'");
    // Attaches a DebouncingOnClickListener to btn_ensure that calls target.onClickEnsure, so the
    // button's taps reach the activity without it setting a listener of its own.
    view = finder.findRequiredView(source, R.id.btn_ensure, "field 'btnEnsure' and method 'onClickEnsure'");
    target.btnEnsure = finder.castView(view, R.id.btn_ensure, "field 'btnEnsure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnsure();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_friend_avatar, "field 'imgFriendAva'");
    target.imgFriendAva = finder.castView(view, R.id.iv_friend_avatar, "field 'imgFriendAva'");
  }

  @Override
  public void unbind(T target) {
    target.txtName = null;
    target.txtAddr = null;
    target.btnEnsure = null;
    target.imgFriendAva = null;
  }
}
