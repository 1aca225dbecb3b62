/*
 * Connects the txt_content text view of a vibrate option row to the holder's tvInterval field on
 * bind and clears it on unbind.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class VibrateAdapter$VibrateViewHolder$$ViewBinder<T extends com.lorroren.safetycloud.ui.adapter.VibrateAdapter.VibrateViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_content, "field 'tvInterval'");
    target.tvInterval = finder.castView(view, R.id.txt_content, "field 'tvInterval'");
  }

  @Override public void unbind(T target) {
    target.tvInterval = null;
  }
}
