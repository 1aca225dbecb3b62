/*
 * Binds the crop screen's image view, iv_crop, to the target's ivCrop field, failing with the
 * field's name if the layout lacks it; unbind clears the field.
 */
package com.lorroren.safetycloud.ui.image;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class ImageCropActivity$$ViewBinder<T extends ImageCropActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_crop, "field 'ivCrop'");
    target.ivCrop = finder.castView(view, R.id.iv_crop, "field 'ivCrop'");
  }

  @Override public void unbind(T target) {
    target.ivCrop = null;
  }
}
