/*
 * Wires an AppDetailActivity's layout views to its fields and click handlers. bind looks up each
 * id in source, casts the view to the field's declared type and stores it on the target. For seven
 * views it also attaches a DebouncingOnClickListener that calls a no-argument method on the
 * target. unbind sets the 21 view fields back to null. bind has to run after the layout is
 * inflated and before the activity reads any of these fields.
 */
package com.lorroren.safetycloud.ui.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.widget.NoScrollGridView;
import com.lorroren.safetycloud.widget.map.SCMapView;

/**
 * The bound T is AppDetailActivity or a subclass, so the package-visible view fields and the
 * onClick methods can be reached directly.
 */
public class AppDetailActivity$$ViewBinder<T extends AppDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if the id is absent from source, and the quoted description names
   * the field or method in that error, so a layout without one of these ids fails here rather than
   * later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener is attached right after its lookup,
    // before the variable is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    // castView converts the found View to the field's type; a layout whose view has a different
    // class fails here with the same description.
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.sc_map_view, "field 'scMapView'");
    target.scMapView = finder.castView(view, R.id.sc_map_view, "field 'scMapView'");
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'ivUserAvatar' and method 'onClickAvatar'");
    target.ivUserAvatar = finder.castView(view, R.id.iv_user_avatar, "field 'ivUserAvatar'");
    // The debouncing listener drops clicks that arrive before a reset it posts to the main thread,
    // so a rapid double tap runs onClickAvatar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // target is a final parameter so the anonymous listener can capture it; the clicked view
        // p0 is ignored because the handlers take no arguments.
        target.onClickAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_location_address, "field 'tvLocationAddress'");
    target.tvLocationAddress = finder.castView(view, R.id.tv_location_address, "field 'tvLocationAddress'");
    view = finder.findRequiredView(source, R.id.tv_location_time, "field 'tvLocationTime'");
    target.tvLocationTime = finder.castView(view, R.id.tv_location_time, "field 'tvLocationTime'");
    view = finder.findRequiredView(source, R.id.gv_often_funcs, "field 'gvOftenFuncs'");
    target.gvOftenFuncs = finder.castView(view, R.id.gv_often_funcs, "field 'gvOftenFuncs'");
    view = finder.findRequiredView(source, R.id.gv_all_funcs, "field 'gvAllFuncs'");
    target.gvAllFuncs = finder.castView(view, R.id.gv_all_funcs, "field 'gvAllFuncs'");
    view = finder.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onClickShare'");
    target.rlShare = finder.castView(view, R.id.rl_share, "field 'rlShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickShare();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_app_contact_num, "field 'tvAppContactNum'");
    target.tvAppContactNum = finder.castView(view, R.id.tv_app_contact_num, "field 'tvAppContactNum'");
    view = finder.findRequiredView(source, R.id.iv_app_contact_dial, "field 'ivAppContactDial' and method 'onClickAppContactDial'");
    target.ivAppContactDial = finder.castView(view, R.id.iv_app_contact_dial, "field 'ivAppContactDial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickAppContactDial();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_contact_name_num, "field 'tvContactNameNum'");
    target.tvContactNameNum = finder.castView(view, R.id.tv_contact_name_num, "field 'tvContactNameNum'");
    view = finder.findRequiredView(source, R.id.iv_contact_dial, "field 'ivContactDial' and method 'onClickContactDial'");
    target.ivContactDial = finder.castView(view, R.id.iv_contact_dial, "field 'ivContactDial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickContactDial();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'llDetail'");
    target.llDetail = finder.castView(view, R.id.ll_detail, "field 'llDetail'");
    view = finder.findRequiredView(source, R.id.iv_detail_switch, "field 'ivDetailSwitch'");
    target.ivDetailSwitch = finder.castView(view, R.id.iv_detail_switch, "field 'ivDetailSwitch'");
    view = finder.findRequiredView(source, R.id.tv_detail_switch, "field 'tvDetailSwitch'");
    target.tvDetailSwitch = finder.castView(view, R.id.tv_detail_switch, "field 'tvDetailSwitch'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_gender, "field 'tvUserGender'");
    target.tvUserGender = finder.castView(view, R.id.tv_user_gender, "field 'tvUserGender'");
    view = finder.findRequiredView(source, R.id.tv_user_birthday, "field 'tvUserBirthday'");
    target.tvUserBirthday = finder.castView(view, R.id.tv_user_birthday, "field 'tvUserBirthday'");
    view = finder.findRequiredView(source, R.id.tv_whole_address, "field 'tvWholeAddress'");
    target.tvWholeAddress = finder.castView(view, R.id.tv_whole_address, "field 'tvWholeAddress'");
    view = finder.findRequiredView(source, R.id.rl_clear_chat, "field 'rlClearChat' and method 'onClickClearChat'");
    target.rlClearChat = finder.castView(view, R.id.rl_clear_chat, "field 'rlClearChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickClearChat();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_friend_op, "field 'tvFriendOp' and method 'onClickTxtFriendOp'");
    target.tvFriendOp = finder.castView(view, R.id.tv_friend_op, "field 'tvFriendOp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickTxtFriendOp();
      }
    });
    // rl_detail_switch has no field, only a click method, so it is looked up just to attach the
    // listener and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_detail_switch, "method 'onClickDetailSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickDetailSwitch();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay on the views and still reference the target
   * until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.scrollView = null;
    target.scMapView = null;
    target.ivUserAvatar = null;
    target.tvLocationAddress = null;
    target.tvLocationTime = null;
    target.gvOftenFuncs = null;
    target.gvAllFuncs = null;
    target.rlShare = null;
    target.tvAppContactNum = null;
    target.ivAppContactDial = null;
    target.tvContactNameNum = null;
    target.ivContactDial = null;
    target.llDetail = null;
    target.ivDetailSwitch = null;
    target.tvDetailSwitch = null;
    target.tvUserName = null;
    target.tvUserGender = null;
    target.tvUserBirthday = null;
    target.tvWholeAddress = null;
    target.rlClearChat = null;
    target.tvFriendOp = null;
  }
}
