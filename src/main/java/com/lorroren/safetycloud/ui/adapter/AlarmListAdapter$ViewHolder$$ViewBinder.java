/*
 * Wires the five views of an alarm row into an AlarmListAdapter.ViewHolder. ButterKnife.bind in
 * the holder's constructor finds this class by its name and calls bind with the row as source.
 * unbind clears the same five fields.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class AlarmListAdapter$ViewHolder$$ViewBinder<T extends AlarmListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the row has no view with this id,
    // so a layout missing any of these ids breaks binding at once. itemRoot is a plain View, so it
    // needs no castView step.
    view = (View) finder.findRequiredView(source, R.id.ll_item_root, "field 'itemRoot'");
    target.itemRoot = view;
    view = (View) finder.findRequiredView(source, R.id.tv_alarm_remark, "field 'tvAlarmRemark'");
    target.tvAlarmRemark = finder.castView(view, R.id.tv_alarm_remark, "field 'tvAlarmRemark'");
    view = (View) finder.findRequiredView(source, R.id.tv_alarm_time, "field 'tvAlarmTime'");
    target.tvAlarmTime = finder.castView(view, R.id.tv_alarm_time, "field 'tvAlarmTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_alarm_freq, "field 'tvAlarmFreq'");
    target.tvAlarmFreq = finder.castView(view, R.id.tv_alarm_freq, "field 'tvAlarmFreq'");
    view = (View) finder.findRequiredView(source, R.id.tb_alarm_switch, "field 'tbAlarmSwitch'");
    target.tbAlarmSwitch = finder.castView(view, R.id.tb_alarm_switch, "field 'tbAlarmSwitch'");
  }

  @Override public void unbind(T target) {
    target.itemRoot = null;
    target.tvAlarmRemark = null;
    target.tvAlarmTime = null;
    target.tvAlarmFreq = null;
    target.tbAlarmSwitch = null;
  }
}
