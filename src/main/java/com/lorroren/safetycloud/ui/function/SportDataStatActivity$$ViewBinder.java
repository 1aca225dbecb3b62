/*
 * Connects a SportDataStatActivity instance to its inflated layout. bind looks up each view by
 * resource id, stores it in the matching activity field, and hooks four of those views to the
 * activity's click handlers; unbind clears the same fields. findRequiredView fails with the quoted
 * field description when an id is missing from the layout, so every id listed here must exist in
 * that layout. bind must run before the activity touches its views, and unbind drops the
 * references so the views are not held after teardown.
 */
package com.lorroren.safetycloud.ui.function;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;
import com.github.mikephil.charting.charts.BarChart;

public class SportDataStatActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.function.SportDataStatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup reuses the single view local in the same order: find the view, cast it into the
   * field, and for clickable views attach a listener before moving on to the next id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date_before, "field 'mTvDateBefore' and method 'onClickBeforeDate'");
    target.mTvDateBefore = finder.castView(view, R.id.tv_date_before, "field 'mTvDateBefore'");
    // The debouncing listener forwards a click to onClickBeforeDate, and taps that arrive before
    // the debounce resets are ignored. This keeps one tap from stepping the period and starting
    // its network load more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBeforeDate();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.tv_date_after, "field 'mTvDateAfter' and method 'onClickAfterDate'");
    target.mTvDateAfter = finder.castView(view, R.id.tv_date_after, "field 'mTvDateAfter'");
    // The forward step is wired the same way. The activity may later make this view unclickable
    // once the current period is reached, which blocks this listener from firing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAfterDate();
      }
    });
    // The chart goes through the same castView path as the text views, and the field's declared
    // BarChart type decides the cast target.
    view = finder.findRequiredView(source, R.id.chat_bar_sport_data, "field 'mChart'");
    target.mChart = finder.castView(view, R.id.chat_bar_sport_data, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.tv_avg_step_description, "field 'mTvAvgStepDesc'");
    target.mTvAvgStepDesc = finder.castView(view, R.id.tv_avg_step_description, "field 'mTvAvgStepDesc'");
    view = finder.findRequiredView(source, R.id.tv_avg_steps, "field 'mTvAvgSteps'");
    target.mTvAvgSteps = finder.castView(view, R.id.tv_avg_steps, "field 'mTvAvgSteps'");
    view = finder.findRequiredView(source, R.id.tv_active_description, "field 'mTvActiveDesc'");
    target.mTvActiveDesc = finder.castView(view, R.id.tv_active_description, "field 'mTvActiveDesc'");
    view = finder.findRequiredView(source, R.id.tv_active_time, "field 'mTvActiveTime'");
    target.mTvActiveTime = finder.castView(view, R.id.tv_active_time, "field 'mTvActiveTime'");
    view = finder.findRequiredView(source, R.id.tv_total_meter_description, "field 'mTvTotalMeterDesc'");
    target.mTvTotalMeterDesc = finder.castView(view, R.id.tv_total_meter_description, "field 'mTvTotalMeterDesc'");
    view = finder.findRequiredView(source, R.id.tv_total_meter, "field 'mTvTotalMeter'");
    target.mTvTotalMeter = finder.castView(view, R.id.tv_total_meter, "field 'mTvTotalMeter'");
    view = finder.findRequiredView(source, R.id.tv_total_meter_unit, "field 'mTvTotalMeterUnit'");
    target.mTvTotalMeterUnit = finder.castView(view, R.id.tv_total_meter_unit, "field 'mTvTotalMeterUnit'");
    view = finder.findRequiredView(source, R.id.tv_total_consume_description, "field 'mTvTotalConsumeDesc'");
    target.mTvTotalConsumeDesc = finder.castView(view, R.id.tv_total_consume_description, "field 'mTvTotalConsumeDesc'");
    view = finder.findRequiredView(source, R.id.tv_total_consume, "field 'mTvTotalConsume'");
    target.mTvTotalConsume = finder.castView(view, R.id.tv_total_consume, "field 'mTvTotalConsume'");
    view = finder.findRequiredView(source, R.id.tv_total_consume_unit, "field 'mTvTotalConsumeUnit'");
    target.mTvTotalConsumeUnit = finder.castView(view, R.id.tv_total_consume_unit, "field 'mTvTotalConsumeUnit'");
    view = finder.findRequiredView(source, R.id.tv_stat_day, "field 'mTvStatDay' and method 'onClickStatByDay'");
    target.mTvStatDay = finder.castView(view, R.id.tv_stat_day, "field 'mTvStatDay'");
    // The day and month tabs switch the statistics mode through onClickStatByDay and
    // onClickStatByMonth.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickStatByDay();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_stat_month, "field 'mTvStatMonth' and method 'onClickStatByMonth'");
    target.mTvStatMonth = finder.castView(view, R.id.tv_stat_month, "field 'mTvStatMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickStatByMonth();
      }
    });
  }

  /**
   * Clears exactly the fields that bind assigned. The listeners set in bind stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.mTvDateBefore = null;
    target.mTvDate = null;
    target.mTvDateAfter = null;
    target.mChart = null;
    target.mTvAvgStepDesc = null;
    target.mTvAvgSteps = null;
    target.mTvActiveDesc = null;
    target.mTvActiveTime = null;
    target.mTvTotalMeterDesc = null;
    target.mTvTotalMeter = null;
    target.mTvTotalMeterUnit = null;
    target.mTvTotalConsumeDesc = null;
    target.mTvTotalConsume = null;
    target.mTvTotalConsumeUnit = null;
    target.mTvStatDay = null;
    target.mTvStatMonth = null;
  }
}
