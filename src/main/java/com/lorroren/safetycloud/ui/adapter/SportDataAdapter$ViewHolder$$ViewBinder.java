/*
 * Writes the five view fields of a SportDataAdapter.ViewHolder from an item_sport_data_list row
 * when the holder's constructor calls ButterKnife.bind(this, view). ButterKnife finds it by the
 * holder's class name plus $$ViewBinder.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

/**
 * Fills the time, step, distance, calorie and divider fields. A missing id fails with the quoted
 * field name.
 */
public class SportDataAdapter$ViewHolder$$ViewBinder<T extends SportDataAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each of the four text fields goes through findRequiredView and then castView to TextView.
    view = finder.findRequiredView(source, R.id.tv_item_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_item_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_item_step, "field 'mTvStep'");
    target.mTvStep = finder.castView(view, R.id.tv_item_step, "field 'mTvStep'");
    view = finder.findRequiredView(source, R.id.tv_item_meter, "field 'mTvMeter'");
    target.mTvMeter = finder.castView(view, R.id.tv_item_meter, "field 'mTvMeter'");
    view = finder.findRequiredView(source, R.id.tv_item_calorie, "field 'mTvCalorie'");
    target.mTvCalorie = finder.castView(view, R.id.tv_item_calorie, "field 'mTvCalorie'");
    view = finder.findRequiredView(source, R.id.v_line, "field 'mIvLine'");
    // mIvLine is declared as View, so the found view is assigned without castView.
    target.mIvLine = view;
  }

  /**
   * Clears all five view references.
   */
  @Override public void unbind(T target) {
    target.mTvTime = null;
    target.mTvStep = null;
    target.mTvMeter = null;
    target.mTvCalorie = null;
    target.mIvLine = null;
  }
}
