/*
 * Connects VoiceClockActivity's layout to its fields and click handlers. bind looks up each view
 * by id in the source, casts it into the matching field of the target, and attaches debounced
 * click listeners that call the target's handler methods; unbind clears the same view fields
 * again. The quoted field and method names only label the error raised when a view is missing or
 * has the wrong type. bind must run before the target uses any of these fields, and after unbind
 * they are null.
 */
package com.lorroren.safetycloud.ui.function;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

public class VoiceClockActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.function.VoiceClockActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws instead of returning null when an id is absent, so a layout
   * lacking any of these thirteen ids stops the bind at that point, and only the fields assigned
   * before it stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_clock_time, "field 'tvClockTime'");
    target.tvClockTime = finder.castView(view, R.id.tv_clock_time, "field 'tvClockTime'");
    view = finder.findRequiredView(source, R.id.tv_week, "field 'tvWeek'");
    target.tvWeek = finder.castView(view, R.id.tv_week, "field 'tvWeek'");
    view = finder.findRequiredView(source, R.id.edt_remark, "field 'edtRemark'");
    target.edtRemark = finder.castView(view, R.id.edt_remark, "field 'edtRemark'");
    view = finder.findRequiredView(source, R.id.tv_alarm_mode, "field 'tvAlarmMode'");
    target.tvAlarmMode = finder.castView(view, R.id.tv_alarm_mode, "field 'tvAlarmMode'");
    view = finder.findRequiredView(source, R.id.tb_voice, "field 'tbVoice'");
    target.tbVoice = finder.castView(view, R.id.tb_voice, "field 'tbVoice'");
    view = finder.findRequiredView(source, R.id.ll_voice_area, "field 'llVoiceArea'");
    target.llVoiceArea = finder.castView(view, R.id.ll_voice_area, "field 'llVoiceArea'");
    view = finder.findRequiredView(source, R.id.iv_record_voice, "field 'ivRecordVoice'");
    target.ivRecordVoice = finder.castView(view, R.id.iv_record_voice, "field 'ivRecordVoice'");
    view = finder.findRequiredView(source, R.id.tv_record_length, "field 'tvRecordLength'");
    target.tvRecordLength = finder.castView(view, R.id.tv_record_length, "field 'tvRecordLength'");
    view = finder.findRequiredView(source, R.id.iv_play_voice, "field 'ivPlayVoice'");
    target.ivPlayVoice = finder.castView(view, R.id.iv_play_voice, "field 'ivPlayVoice'");
    // The delete view serves twice: it is stored in btnDelClock and wired to onClickDelClock, so
    // one lookup covers both the field and the handler; the listener reads target, which is why
    // the parameter is final.
    view = finder.findRequiredView(source, R.id.tv_del_clock, "field 'btnDelClock' and method 'onClickDelClock'");
    target.btnDelClock = finder.castView(view, R.id.tv_del_clock, "field 'btnDelClock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDelClock();
      }
    });
    // The three row containers from here on are not kept as fields; only their click listeners are
    // set, each forwarding to a handler on the target that takes no arguments.
    view = finder.findRequiredView(source, R.id.rl_clock_time, "method 'onClickSelectTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSelectTime();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_week, "method 'onClickAlarmFreq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAlarmFreq();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_alarm_mode, "method 'onClickAlarmMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAlarmMode();
      }
    });
  }

  /**
   * Only the ten view fields are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.tvClockTime = null;
    target.tvWeek = null;
    target.edtRemark = null;
    target.tvAlarmMode = null;
    target.tbVoice = null;
    target.llVoiceArea = null;
    target.ivRecordVoice = null;
    target.tvRecordLength = null;
    target.ivPlayVoice = null;
    target.btnDelClock = null;
  }
}
