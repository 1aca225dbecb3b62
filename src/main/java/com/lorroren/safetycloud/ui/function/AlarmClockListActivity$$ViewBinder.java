/*
 * Connects the clock list screen's list view and its empty-state view to the activity's fields and
 * clears them again on unbind.
 */
package com.lorroren.safetycloud.ui.function;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class AlarmClockListActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.function.AlarmClockListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_alarm_clock_list, "field 'mLvClocks'");
    target.mLvClocks = finder.castView(view, R.id.lv_alarm_clock_list, "field 'mLvClocks'");
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'mNoData'");
    // No cast is needed because the field is a plain View.
    target.mNoData = view;
  }

  @Override public void unbind(T target) {
    target.mLvClocks = null;
    target.mNoData = null;
  }
}
