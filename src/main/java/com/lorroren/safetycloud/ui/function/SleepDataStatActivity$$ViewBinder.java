/*
 * Connects the views of a SleepDataStatActivity to its fields and wires its two month-navigation
 * clicks. bind looks up each required view by id in the source, casts it into the matching target
 * field, and gives the before and after date labels listeners that call the activity's month
 * handlers. unbind nulls the same eleven fields so the activity stops holding the views. bind must
 * run before any code reads those fields.
 */
package com.lorroren.safetycloud.ui.function;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;
import com.github.mikephil.charting.charts.BarChart;

public class SleepDataStatActivity$$ViewBinder<T extends SleepDataStatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is absent, so every id listed here
   * must exist in the layout that the activity inflates. The quoted strings name the field and
   * method for that failure report.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date_before, "field 'mTvDateBefore' and method 'onClickBeforeDate'");
    target.mTvDateBefore = finder.castView(view, R.id.tv_date_before, "field 'mTvDateBefore'");
    // A debouncing listener drops rapid repeat taps, so one burst of taps steps the month and
    // starts a network load only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBeforeDate();
      }
    });
    // The centre date label is bound without a click handler; the activity only writes its text.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.tv_date_after, "field 'mTvDateAfter' and method 'onClickAfterDate'");
    target.mTvDateAfter = finder.castView(view, R.id.tv_date_after, "field 'mTvDateAfter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAfterDate();
      }
    });
    // castView returns the type of the target field, so this id must point to a BarChart in the
    // layout.
    view = finder.findRequiredView(source, R.id.chat_bar_sleep_data, "field 'mChart'");
    target.mChart = finder.castView(view, R.id.chat_bar_sleep_data, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.tv_avg_hour, "field 'mTvAvgSleepHour'");
    target.mTvAvgSleepHour = finder.castView(view, R.id.tv_avg_hour, "field 'mTvAvgSleepHour'");
    view = finder.findRequiredView(source, R.id.tv_avg_minute, "field 'mTvAvgSleepMinute'");
    target.mTvAvgSleepMinute = finder.castView(view, R.id.tv_avg_minute, "field 'mTvAvgSleepMinute'");
    view = finder.findRequiredView(source, R.id.tv_avg_score, "field 'mTvAvgScore'");
    target.mTvAvgScore = finder.castView(view, R.id.tv_avg_score, "field 'mTvAvgScore'");
    view = finder.findRequiredView(source, R.id.tv_gender_fall_sleep_hour, "field 'mTvGenderFallSleepHour'");
    target.mTvGenderFallSleepHour = finder.castView(view, R.id.tv_gender_fall_sleep_hour, "field 'mTvGenderFallSleepHour'");
    view = finder.findRequiredView(source, R.id.tv_gender_fall_sleep_minute, "field 'mTvGenderFallSleepMinute'");
    target.mTvGenderFallSleepMinute = finder.castView(view, R.id.tv_gender_fall_sleep_minute, "field 'mTvGenderFallSleepMinute'");
    view = finder.findRequiredView(source, R.id.tv_gender_get_up_hour, "field 'mTvGenderGetUpHour'");
    target.mTvGenderGetUpHour = finder.castView(view, R.id.tv_gender_get_up_hour, "field 'mTvGenderGetUpHour'");
    view = finder.findRequiredView(source, R.id.tv_gender_get_up_minute, "field 'mTvGenderGetUpMinute'");
    target.mTvGenderGetUpMinute = finder.castView(view, R.id.tv_gender_get_up_minute, "field 'mTvGenderGetUpMinute'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.mTvDateBefore = null;
    target.mTvDate = null;
    target.mTvDateAfter = null;
    target.mChart = null;
    target.mTvAvgSleepHour = null;
    target.mTvAvgSleepMinute = null;
    target.mTvAvgScore = null;
    target.mTvGenderFallSleepHour = null;
    target.mTvGenderFallSleepMinute = null;
    target.mTvGenderGetUpHour = null;
    target.mTvGenderGetUpMinute = null;
  }
}
