/*
 * Binds the white-list screen's two views by resource id. bind looks up each required view in the
 * source and casts it into the target's field. unbind sets both fields back to null.
 */
package com.lorroren.safetycloud.ui.function;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class WhiteListActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.function.WhiteListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_white_num, "field 'lvWhiteList'");
    target.lvWhiteList = finder.castView(view, R.id.lv_white_num, "field 'lvWhiteList'");
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'rlNoData'");
    target.rlNoData = finder.castView(view, R.id.rl_no_data, "field 'rlNoData'");
  }

  @Override public void unbind(T target) {
    target.lvWhiteList = null;
    target.rlNoData = null;
  }
}
