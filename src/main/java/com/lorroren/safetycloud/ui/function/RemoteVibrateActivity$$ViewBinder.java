/*
 * Connects RemoteVibrateActivity to its layout. bind looks up the grid by id, casts it and stores
 * it in gvVibrate, and sends debounced clicks on the vibrate button to onClickDoVibrate. unbind
 * clears that one field again.
 */
package com.lorroren.safetycloud.ui.function;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.widget.NoScrollGridView;

public class RemoteVibrateActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.function.RemoteVibrateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_vibrate, "field 'gvVibrate'");
    target.gvVibrate = (NoScrollGridView) finder.castView(view, R.id.gv_vibrate, "field 'gvVibrate'");
    // The button is looked up only to attach the listener, and no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_do_vibrate, "method 'onClickDoVibrate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickDoVibrate();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.gvVibrate = null;
  }
}
