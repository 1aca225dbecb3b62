/*
 * Fills and clears MonToSunActivity's lvWeekday field: bind finds the required view with id
 * lv_weekday in the source and casts it into the field, and unbind sets the field back to null.
 */
package com.lorroren.safetycloud.ui.base;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class MonToSunActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.base.MonToSunActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_weekday, "field 'lvWeekday'");
    target.lvWeekday = finder.castView(view, R.id.lv_weekday, "field 'lvWeekday'");
  }

  @Override public void unbind(T target) {
    target.lvWeekday = null;
  }
}
