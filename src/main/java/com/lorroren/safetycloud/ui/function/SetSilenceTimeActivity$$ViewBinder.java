/*
 * Connects SetSilenceTimeActivity to its layout. bind looks up seven views by id and stores each
 * in its field after a cast. It also attaches debounced click listeners to the start-time,
 * end-time and frequency rows, which call onClickStartTime, onClickEndTime and onClickFrequency.
 * unbind sets all seven fields back to null.
 */
package com.lorroren.safetycloud.ui.function;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

public class SetSilenceTimeActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.function.SetSilenceTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_silence_state, "field 'tbSilenceState'");
    target.tbSilenceState = (ToggleButton) finder.castView(view, R.id.tb_silence_state, "field 'tbSilenceState'");
    // This row view serves twice, once as the stored field and once as the owner of the click
    // listener, so a single lookup covers both.
    view = finder.findRequiredView(source, R.id.rl_start_time, "field 'rlStartTime' and method 'onClickStartTime'");
    target.rlStartTime = (RelativeLayout) finder.castView(view, R.id.rl_start_time, "field 'rlStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickStartTime();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_end_time, "field 'rlEndTime' and method 'onClickEndTime'");
    target.rlEndTime = (RelativeLayout) finder.castView(view, R.id.rl_end_time, "field 'rlEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickEndTime();
      }
    });
    // The two time labels and the frequency label are plain fields with no listeners. The activity
    // writes the chosen values into them and reads them back when saving.
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
    target.tvStartTime = (TextView) finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = (TextView) finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.tv_frequency, "field 'tvFrequency'");
    target.tvFrequency = (TextView) finder.castView(view, R.id.tv_frequency, "field 'tvFrequency'");
    view = finder.findRequiredView(source, R.id.rl_frequency, "field 'rlFrequency' and method 'onClickFrequency'");
    target.rlFrequency = (RelativeLayout) finder.castView(view, R.id.rl_frequency, "field 'rlFrequency'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickFrequency();
      }
    });
  }

  /**
   * Only the fields are cleared. The listeners stay attached to the row views themselves.
   */
  @Override
  public void unbind(T target) {
    target.tbSilenceState = null;
    target.rlStartTime = null;
    target.rlEndTime = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvFrequency = null;
    target.rlFrequency = null;
  }
}
