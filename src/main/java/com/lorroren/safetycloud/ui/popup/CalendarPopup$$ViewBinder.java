package com.lorroren.safetycloud.ui.popup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

/**
 * Binds the month title and the day grid as fields, and the previous and next arrows to their
 * handlers. The debouncing listener drops a click that arrives right after another, so each tap
 * turns one month.
 */
public class CalendarPopup$$ViewBinder<T extends CalendarPopup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_calendar_month, "field 'tvMonth'");
    target.tvMonth = finder.castView(view, R.id.tv_calendar_month, "field 'tvMonth'");
    view = finder.findRequiredView(source, R.id.gv_calendar_day, "field 'gvDay'");
    target.gvDay = finder.castView(view, R.id.gv_calendar_day, "field 'gvDay'");
    view = finder.findRequiredView(source, R.id.tv_prev_month, "method 'onClickPrevMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPrevMonth();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next_month, "method 'onClickNextMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickNextMonth();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvMonth = null;
    target.gvDay = null;
  }
}
