/*
 * Binds ChooseLocatingFrequentActivity's lvFreqMode field to the lv_freq_mode list in the inflated
 * layout, failing with a message naming the field if that view is absent; unbind clears the field
 * again.
 */
package com.lorroren.safetycloud.ui.function;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class ChooseLocatingFrequentActivity$$ViewBinder<T extends ChooseLocatingFrequentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_freq_mode, "field 'lvFreqMode'");
    target.lvFreqMode = finder.castView(view, R.id.lv_freq_mode, "field 'lvFreqMode'");
  }

  @Override
  public void unbind(T target) {
    target.lvFreqMode = null;
  }
}
