/*
 * Fills the target activity's rlNoData field on bind from the required no-data layout in its view
 * tree, then sets it back to null on unbind.
 */
package com.lorroren.safetycloud.ui.device;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class SignHistoryActivity$$ViewBinder<T extends SignHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'rlNoData'");
    target.rlNoData = (RelativeLayout) finder.castView(view, R.id.rl_no_data, "field 'rlNoData'");
  }

  @Override public void unbind(T target) {
    target.rlNoData = null;
  }
}
