/*
 * ButterKnife binder for UpgradeActivity. bind finds the progress bar, the status text and the
 * install button by id and casts them into the activity's fields, failing with the quoted field
 * name if any view is missing.
 */
package com.lorroren.safetycloud.ui.upgrade;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class UpgradeActivity$$ViewBinder<T extends UpgradeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'prog_download'");
    target.prog_download = finder.castView(view, R.id.progress, "field 'prog_download'");
    view = finder.findRequiredView(source, R.id.txt_download_status, "field 'txtStatus'");
    target.txtStatus = finder.castView(view, R.id.txt_download_status, "field 'txtStatus'");
    view = finder.findRequiredView(source, R.id.btn_install, "field 'btnInstall'");
    target.btnInstall = finder.castView(view, R.id.btn_install, "field 'btnInstall'");
  }

  /**
   * Clears all three view references so the activity no longer holds them.
   */
  @Override public void unbind(T target) {
    target.prog_download = null;
    target.txtStatus = null;
    target.btnInstall = null;
  }
}
