/*
 * Binds the preview SurfaceView to ScanActivity's svPreview field, failing with the field name if
 * the layout lacks that id. unbind clears the reference.
 */
package com.lorroren.safetycloud.ui.scan;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class ScanActivity$$ViewBinder<T extends ScanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sv_preview, "field 'svPreview'");
    target.svPreview = finder.castView(view, R.id.sv_preview, "field 'svPreview'");
  }

  @Override public void unbind(T target) {
    target.svPreview = null;
  }
}
