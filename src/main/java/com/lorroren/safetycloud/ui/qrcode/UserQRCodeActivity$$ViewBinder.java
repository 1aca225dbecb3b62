/*
 * Binds the user QR code screen. Four required views are looked up by id and stored in the
 * activity, and a tap on the root container is routed to the activity's close handler. unbind
 * clears the same four fields.
 */
package com.lorroren.safetycloud.ui.qrcode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

@SuppressWarnings("ALL")
public class UserQRCodeActivity$$ViewBinder<T extends UserQRCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'ivUserAvatar'");
    target.ivUserAvatar = finder.castView(view, R.id.iv_user_avatar, "field 'ivUserAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    // The layout id and the field name differ here, so a rename must change the activity's Bind
    // annotation, the layout and this description together.
    view = finder.findRequiredView(source, R.id.iv_sexy, "field 'ivUserSex'");
    target.ivUserSex = finder.castView(view, R.id.iv_sexy, "field 'ivUserSex'");
    view = finder.findRequiredView(source, R.id.iv_user_qrcode, "field 'ivUserQRCode'");
    target.ivUserQRCode = finder.castView(view, R.id.iv_user_qrcode, "field 'ivUserQRCode'");
    view = finder.findRequiredView(source, R.id.root_content, "method 'onClickRoot'");
    // Repeat taps that arrive before the first one is handled are dropped by the debouncing
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickRoot();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivUserAvatar = null;
    target.tvUserName = null;
    target.ivUserSex = null;
    target.ivUserQRCode = null;
  }
}
