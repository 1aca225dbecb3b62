/*
 * Connects the views of a OneKeySharePopup to its fields and click handlers through ButterKnife.
 * bind looks up six required views in the source view, stores each cast view on the target, and
 * attaches a debouncing click listener that calls the matching target method. unbind nulls the
 * same six fields. bind must run after the popup's layout is inflated, because every lookup is
 * required.
 */
package com.lorroren.safetycloud.ui.popup;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

public class OneKeySharePopup$$ViewBinder<T extends OneKeySharePopup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses the same id for the find and the cast. The quoted text only names the field
    // and method in the error ButterKnife reports when a required view is missing or has the wrong
    // type.
    view = finder.findRequiredView(source, 2131559315, "field 'mRlWechatMoments' and method 'onClickWechatMoments'");
    target.mRlWechatMoments = (RelativeLayout) finder.castView(view, 2131559315, "field 'mRlWechatMoments'");
    // DebouncingOnClickListener filters repeated clicks that arrive in quick succession before it
    // calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickWechatMoments();
      }
    });
    view = finder.findRequiredView(source, 2131559318, "field 'mRlWechat' and method 'onClickWechat'");
    target.mRlWechat = (RelativeLayout) finder.castView(view, 2131559318, "field 'mRlWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickWechat();
      }
    });
    view = finder.findRequiredView(source, 2131559321, "field 'mRlSms' and method 'onClickSms'");
    target.mRlSms = (RelativeLayout) finder.castView(view, 2131559321, "field 'mRlSms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSms();
      }
    });
    view = finder.findRequiredView(source, 2131559324, "field 'mRlSinaWeibo' and method 'onClickSinaWeibo'");
    target.mRlSinaWeibo = (RelativeLayout) finder.castView(view, 2131559324, "field 'mRlSinaWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSinaWeibo();
      }
    });
    view = finder.findRequiredView(source, 2131559327, "field 'mRlTencentWeibo' and method 'onClickTencentWeibo'");
    target.mRlTencentWeibo = (RelativeLayout) finder.castView(view, 2131559327, "field 'mRlTencentWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTencentWeibo();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_cancel, "field 'mBtnCancel' and method 'OnClickCancel'");
    target.mBtnCancel = (Button) finder.castView(view, R.id.bt_cancel, "field 'mBtnCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClickCancel();
      }
    });
  }

  /**
   * Clears only the view references; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mRlWechatMoments = null;
    target.mRlWechat = null;
    target.mRlSms = null;
    target.mRlSinaWeibo = null;
    target.mRlTencentWeibo = null;
    target.mBtnCancel = null;
  }
}
