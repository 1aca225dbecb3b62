/*
 * Connects PersonalInfoActivity to its inflated layout: bind looks up each view by resource id,
 * casts it into the matching package-private field of the activity, and for clickable views
 * installs a debouncing listener that forwards to an activity method. unbind clears only the
 * stored fields. Fourteen views are stored as fields and twelve get click listeners; four of those
 * twelve are also stored, and the other eight are looked up only to receive a listener. bind must
 * run before any of the activity's view fields or click handlers are used.
 */
package com.lorroren.safetycloud.ui.personinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

/**
 * The type bound T lets the field and method access below be checked against PersonalInfoActivity
 * while still accepting any subclass of it.
 */
public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder hides how views are found inside source, so the same binding code works whether
   * source is an activity or a view; every lookup is required, so a layout missing any of these
   * ids makes the whole bind fail instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string only describes the field in the error raised when the id is absent or the
    // view has the wrong type; it does not affect which view is found.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'ivUserAvatar' and method 'onClickUserAvatar'");
    target.ivUserAvatar = finder.castView(view, R.id.iv_user_avatar, "field 'ivUserAvatar'");
    // The listener captures the final target rather than the reused view variable, so later
    // reassignments of view do not change which method a click calls; the debouncing base class
    // drops a further click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickUserAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_safecloud_code, "field 'tvSafetyCloudCode'");
    target.tvSafetyCloudCode = finder.castView(view, R.id.tv_safecloud_code, "field 'tvSafetyCloudCode'");
    view = finder.findRequiredView(source, R.id.edt_user_name, "field 'edtUserName'");
    target.edtUserName = finder.castView(view, R.id.edt_user_name, "field 'edtUserName'");
    view = finder.findRequiredView(source, R.id.tb_hide, "field 'tbHide'");
    target.tbHide = finder.castView(view, R.id.tb_hide, "field 'tbHide'");
    view = finder.findRequiredView(source, R.id.tv_user_tel, "field 'tvUserTel' and method 'onClickUserTel'");
    target.tvUserTel = finder.castView(view, R.id.tv_user_tel, "field 'tvUserTel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickUserTel();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_gender, "field 'tvUserGender' and method 'onClickUserGender'");
    target.tvUserGender = finder.castView(view, R.id.tv_user_gender, "field 'tvUserGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickUserGender();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_birthday, "field 'tvUserBirthday' and method 'onClickUserBirthday'");
    target.tvUserBirthday = finder.castView(view, R.id.tv_user_birthday, "field 'tvUserBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickUserBirthday();
      }
    });
    view = finder.findRequiredView(source, R.id.edt_detail_addr, "field 'edtDetailAddress'");
    target.edtDetailAddress = finder.castView(view, R.id.edt_detail_addr, "field 'edtDetailAddress'");
    view = finder.findRequiredView(source, R.id.edt_contact_name, "field 'edtContactName'");
    target.edtContactName = finder.castView(view, R.id.edt_contact_name, "field 'edtContactName'");
    view = finder.findRequiredView(source, R.id.edt_contact_num, "field 'edtContactNum'");
    target.edtContactNum = finder.castView(view, R.id.edt_contact_num, "field 'edtContactNum'");
    view = finder.findRequiredView(source, R.id.iv_detail_switch, "field 'ivDetailSwitch'");
    target.ivDetailSwitch = finder.castView(view, R.id.iv_detail_switch, "field 'ivDetailSwitch'");
    view = finder.findRequiredView(source, R.id.tv_detail_switch, "field 'tvDetailSwitch'");
    target.tvDetailSwitch = finder.castView(view, R.id.tv_detail_switch, "field 'tvDetailSwitch'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'llDetail'");
    target.llDetail = finder.castView(view, R.id.ll_detail, "field 'llDetail'");
    // From here on the views are looked up only to hang a listener on them and are never kept, so
    // unbind has nothing of theirs to clear; the rl_avatar row calls onClickGetCode.
    view = finder.findRequiredView(source, R.id.rl_avatar, "method 'onClickGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickGetCode();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_qrcode, "method 'onClickMyQRCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickMyQRCode();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_modify_pwd, "method 'onClickModifyPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickModifyPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_query_track, "method 'onClickQueryTrack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickQueryTrack();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_smart_fence, "method 'onClickSmartFence'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickSmartFence();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_detail_switch, "method 'onClickDetailSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickDetailSwitch();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_ble_sign, "method 'onClickBleSing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickBleSing();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sign_history, "method 'onClickSignHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickSignHistory();
      }
    });
  }

  /**
   * Nulls only the fourteen stored fields; the click listeners stay attached to their views and
   * keep their reference to target until those views are released.
   */
  @Override public void unbind(T target) {
    target.scrollView = null;
    target.ivUserAvatar = null;
    target.tvSafetyCloudCode = null;
    target.edtUserName = null;
    target.tbHide = null;
    target.tvUserTel = null;
    target.tvUserGender = null;
    target.tvUserBirthday = null;
    target.edtDetailAddress = null;
    target.edtContactName = null;
    target.edtContactNum = null;
    target.ivDetailSwitch = null;
    target.tvDetailSwitch = null;
    target.llDetail = null;
  }
}
