/*
 * Connects MenuActivity's bound view fields and click handlers to the views found in source, and
 * clears those fields again. bind looks up each required view by id, casts three of them into
 * target's fields, and gives seven others a debouncing click listener that forwards to the
 * matching handler on target. unbind nulls only the three fields, so the click listeners stay
 * attached to their views.
 */
package com.lorroren.safetycloud.ui.menu;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

public class MenuActivity$$ViewBinder<T extends MenuActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, so the layout must hold all ten ids
   * before bind runs; the quoted text names the field or method that needed it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each assignment replaces the previous view.
    View view;
    view = finder.findRequiredView(source, R.id.img_user_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.img_user_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.txt_user_name, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txt_user_name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.tv_sc_code, "field 'tvScCode'");
    target.tvScCode = finder.castView(view, R.id.tv_sc_code, "field 'tvScCode'");
    view = finder.findRequiredView(source, R.id.rl_avatar, "method 'onClickAvatar'");
    // DebouncingOnClickListener collapses rapid repeat taps, so one burst of taps calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.img_qrcode, "method 'onClickQrcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickQrcode();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_device, "method 'onClickMydevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMydevice();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_shop, "method 'onClickShop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShop();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sos, "method 'onClickSoS'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSoS();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bt, "method 'onClickBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBt();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_set, "method 'onClickSet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSet();
      }
    });
  }

  /**
   * Only the view fields are cleared, so target no longer holds the views after unbind.
   */
  @Override public void unbind(T target) {
    target.imgAvatar = null;
    target.txtName = null;
    target.tvScCode = null;
  }
}
