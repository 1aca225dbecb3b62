/*
 * Binds the alarm clock screen's views to the activity's fields and routes clicks on the three
 * setting rows to the activity's handlers. bind looks up each view by id in source, stores it on
 * target, and attaches a click listener for rows that have a handler; unbind clears the same seven
 * fields.
 */
package com.lorroren.safetycloud.ui.function;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

public class AlarmClockActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.function.AlarmClockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the layout lacks this id, so
    // every bound view must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tb_alarm_clock, "field 'tbAlarmClock'");
    target.tbAlarmClock = finder.castView(view, R.id.tb_alarm_clock, "field 'tbAlarmClock'");
    view = finder.findRequiredView(source, R.id.rl_alarm_time, "field 'rlAlarmTime' and method 'onClickAlarmTime'");
    target.rlAlarmTime = finder.castView(view, R.id.rl_alarm_time, "field 'rlAlarmTime'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap opens one popup instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAlarmTime();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_alarm_time, "field 'tvAlarmTime'");
    target.tvAlarmTime = finder.castView(view, R.id.tv_alarm_time, "field 'tvAlarmTime'");
    view = finder.findRequiredView(source, R.id.rl_alarm_mode, "field 'rlAlarmMode' and method 'onClickAlarmMode'");
    target.rlAlarmMode = finder.castView(view, R.id.rl_alarm_mode, "field 'rlAlarmMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAlarmMode();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_alarm_mode, "field 'tvAlarmMode'");
    target.tvAlarmMode = finder.castView(view, R.id.tv_alarm_mode, "field 'tvAlarmMode'");
    view = finder.findRequiredView(source, R.id.rl_frequency, "field 'rlFrequency' and method 'onClickFrequency'");
    target.rlFrequency = finder.castView(view, R.id.rl_frequency, "field 'rlFrequency'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickFrequency();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_frequency, "field 'tvFrequency'");
    target.tvFrequency = finder.castView(view, R.id.tv_frequency, "field 'tvFrequency'");
  }

  /**
   * Only the fields are nulled here; the click listeners set in bind stay on the views, so any
   * view still attached keeps calling into target.
   */
  @Override public void unbind(T target) {
    target.tbAlarmClock = null;
    target.rlAlarmTime = null;
    target.tvAlarmTime = null;
    target.rlAlarmMode = null;
    target.tvAlarmMode = null;
    target.rlFrequency = null;
    target.tvFrequency = null;
  }
}
