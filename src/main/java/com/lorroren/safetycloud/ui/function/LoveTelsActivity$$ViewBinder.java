/*
 * Binds the swipe-menu contact list and the empty-state layout into the activity's lvLoveTels and
 * rlNoData fields, failing if either view is missing, and sets both back to null on unbind.
 */
package com.lorroren.safetycloud.ui.function;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuListView;

public class LoveTelsActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.function.LoveTelsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_white_num, "field 'lvLoveTels'");
    target.lvLoveTels = finder.castView(view, R.id.lv_white_num, "field 'lvLoveTels'");
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'rlNoData'");
    target.rlNoData = finder.castView(view, R.id.rl_no_data, "field 'rlNoData'");
  }

  @Override public void unbind(T target) {
    target.lvLoveTels = null;
    target.rlNoData = null;
  }
}
