/*
 * Binds the gallery's grid view, gv_images, to the target's gvImages field, failing with the
 * field's name when it is missing; unbind clears it.
 */
package com.lorroren.safetycloud.ui.image;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class ImageGalleryActivity$$ViewBinder<T extends ImageGalleryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_images, "field 'gvImages'");
    target.gvImages = finder.castView(view, R.id.gv_images, "field 'gvImages'");
  }

  @Override public void unbind(T target) {
    target.gvImages = null;
  }
}
