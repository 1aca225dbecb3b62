/*
 * Wires the group QR code screen's layout into its activity. Each bind call looks up four views by
 * id and casts them into the activity's fields, then routes a tap on the root container to the
 * activity's close handler. unbind later clears those four fields, so the activity must not touch
 * them after unbinding.
 */
package com.lorroren.safetycloud.ui.qrcode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

@SuppressWarnings("ALL")
public class GroupQRCodeActivity$$ViewBinder<T extends GroupQRCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // renaming a field or an id means updating the layout, the annotation and this string
    // together.
    view = finder.findRequiredView(source, R.id.iv_group_avatar, "field 'ivGroupAvatar'");
    target.ivGroupAvatar = finder.castView(view, R.id.iv_group_avatar, "field 'ivGroupAvatar'");
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'tvGroupName'");
    target.tvGroupName = finder.castView(view, R.id.tv_group_name, "field 'tvGroupName'");
    view = finder.findRequiredView(source, R.id.tv_group_type, "field 'tvGroupType'");
    target.tvGroupType = finder.castView(view, R.id.tv_group_type, "field 'tvGroupType'");
    view = finder.findRequiredView(source, R.id.iv_group_qrcode, "field 'ivGroupQRCode'");
    target.ivGroupQRCode = finder.castView(view, R.id.iv_group_qrcode, "field 'ivGroupQRCode'");
    view = finder.findRequiredView(source, R.id.root_content, "method 'onClickRoot'");
    // The debouncing listener ignores repeat taps until the first one has been handled, so a quick
    // double tap calls onClickRoot only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickRoot();
      }
    });
  }

  /**
   * Only the view fields are cleared; the root click listener set in bind stays on its view.
   */
  @Override public void unbind(T target) {
    target.ivGroupAvatar = null;
    target.tvGroupName = null;
    target.tvGroupType = null;
    target.ivGroupQRCode = null;
  }
}
