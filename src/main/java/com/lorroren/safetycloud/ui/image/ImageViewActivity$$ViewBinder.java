/*
 * Binds the image view iv_image to the target's ivImage field and sends debounced clicks on
 * root_content to onClickRoot; unbind clears only ivImage, since the root view is looked up just
 * to attach its listener.
 */
package com.lorroren.safetycloud.ui.image;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

public class ImageViewActivity$$ViewBinder<T extends ImageViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.root_content, "method 'onClickRoot'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickRoot();
        }
      });
  }

  @Override public void unbind(T target) {
    target.ivImage = null;
  }
}
