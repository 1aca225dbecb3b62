package com.lorroren.safetycloud.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

/**
 * Fills the row root, the day name and the check box. A missing id fails at bind time, and the
 * error names the field.
 */
public class WeekdayAdapter$WeekdayViewHolder$$ViewBinder<T extends WeekdayAdapter.WeekdayViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_item_root, "field 'itemRoot'");
    target.itemRoot = view;
    view = finder.findRequiredView(source, R.id.tv_weekday_name, "field 'txtWeekdayName'");
    target.txtWeekdayName = finder.castView(view, R.id.tv_weekday_name, "field 'txtWeekdayName'");
    view = finder.findRequiredView(source, R.id.cb_selected, "field 'cbSelected'");
    target.cbSelected = finder.castView(view, R.id.cb_selected, "field 'cbSelected'");
  }

  /**
   * Clears every reference so the holder no longer holds the row's views.
   */
  @Override public void unbind(T target) {
    target.itemRoot = null;
    target.txtWeekdayName = null;
    target.cbSelected = null;
  }
}
