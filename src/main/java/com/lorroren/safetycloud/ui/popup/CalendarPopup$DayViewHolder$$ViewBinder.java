package com.lorroren.safetycloud.ui.popup;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

/**
 * Fills the day text and the data mark of one calendar cell. A missing id fails at bind time, and
 * the error names the field.
 */
public class CalendarPopup$DayViewHolder$$ViewBinder<T extends CalendarPopup.DayViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'");
    target.tvDay = finder.castView(view, R.id.tv_day, "field 'tvDay'");
    view = finder.findRequiredView(source, R.id.v_day_mark, "field 'vMark'");
    target.vMark = view;
  }

  /**
   * Releases both view references so the holder stops keeping the views.
   */
  @Override public void unbind(T target) {
    target.tvDay = null;
    target.vMark = null;
  }
}
