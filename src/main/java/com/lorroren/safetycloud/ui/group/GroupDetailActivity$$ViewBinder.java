/*
 * Connects the group detail layout to a GroupDetailActivity: bind looks up each required view by
 * id, stores eleven of them in the activity's fields, and routes eight taps and one long press to
 * its handler methods. bind has to run once the layout exists, because every lookup is for a
 * required view and fails when the id is missing. unbind later drops the stored references. The
 * member list, QR code and tag rows are wired only for events and are not kept in fields.
 */
package com.lorroren.safetycloud.ui.group;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.widget.NoScrollGridView;

public class GroupDetailActivity$$ViewBinder<T extends GroupDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field and handler tied to that id, so a missing or wrongly
   * typed view is reported in terms of the activity's members; one local view variable is reused
   * for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_group_member_size, "field 'tvMaxGroupNum'");
    target.tvMaxGroupNum = finder.castView(view, R.id.tv_group_member_size, "field 'tvMaxGroupNum'");
    view = finder.findRequiredView(source, R.id.rl_group_valid_date, "field 'rlGroupValidDate' and method 'onClickGroupValidDate'");
    target.rlGroupValidDate = finder.castView(view, R.id.rl_group_valid_date, "field 'rlGroupValidDate'");
    // DebouncingOnClickListener ignores repeat taps until the main thread has handled the first,
    // so a fast double tap does not open the date picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGroupValidDate();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_group_emergency_mode, "field 'rlGroupEmergencyMode'");
    target.rlGroupEmergencyMode = finder.castView(view, R.id.rl_group_emergency_mode, "field 'rlGroupEmergencyMode'");
    view = finder.findRequiredView(source, R.id.btn_toggle, "field 'tbEmerState' and method 'onClickToggle'");
    target.tbEmerState = finder.castView(view, R.id.btn_toggle, "field 'tbEmerState'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickToggle();
      }
    });
    view = finder.findRequiredView(source, R.id.grid_avatar, "field 'gridAvatar'");
    target.gridAvatar = finder.castView(view, R.id.grid_avatar, "field 'gridAvatar'");
    view = finder.findRequiredView(source, R.id.txt_group_valid_date, "field 'txtGroupValidDate'");
    target.txtGroupValidDate = finder.castView(view, R.id.txt_group_valid_date, "field 'txtGroupValidDate'");
    view = finder.findRequiredView(source, R.id.txt_tag_addr, "field 'txtTagAddr'");
    target.txtTagAddr = finder.castView(view, R.id.txt_tag_addr, "field 'txtTagAddr'");
    view = finder.findRequiredView(source, R.id.edt_group_name, "field 'edtGroupName'");
    target.edtGroupName = finder.castView(view, R.id.edt_group_name, "field 'edtGroupName'");
    view = finder.findRequiredView(source, R.id.rl_clear_chat, "field 'rlClearChat' and method 'onClickClearChat'");
    target.rlClearChat = finder.castView(view, R.id.rl_clear_chat, "field 'rlClearChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickClearChat();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onClickShare'");
    target.rlShare = finder.castView(view, R.id.rl_share, "field 'rlShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShare();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_group_opt, "field 'txtGroupOp' and method 'onClickGroupOpt'");
    target.txtGroupOp = finder.castView(view, R.id.tv_group_opt, "field 'txtGroupOp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGroupOpt();
      }
    });
    // This row gets only a listener and no field, so unbind has nothing to clear for it, nor for
    // the QR code and tag rows below.
    view = finder.findRequiredView(source, R.id.rl_group_member, "method 'onClickGroupMember'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGroupMember();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_group_qrcode, "method 'onClickGroupQRCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGroupQRCode();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tag, "method 'onClickTag' and method 'onLongClickTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTag();
      }
    });
    // Long presses are not debounced; the handler's boolean is passed back so the platform knows
    // whether the press was consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickTag();
      }
    });
  }

  /**
   * Only the eleven stored fields are cleared; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.tvMaxGroupNum = null;
    target.rlGroupValidDate = null;
    target.rlGroupEmergencyMode = null;
    target.tbEmerState = null;
    target.gridAvatar = null;
    target.txtGroupValidDate = null;
    target.txtTagAddr = null;
    target.edtGroupName = null;
    target.rlClearChat = null;
    target.rlShare = null;
    target.txtGroupOp = null;
  }
}
