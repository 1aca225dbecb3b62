/*
 * Binds the audio toggle button from the layout to the activity's tgAudio field, throwing if the
 * view is absent, and clears the field on unbind.
 */
package com.lorroren.safetycloud.ui.function;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class LostAudioActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.function.LostAudioActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toggle_audio, "field 'tgAudio'");
    target.tgAudio = finder.castView(view, R.id.toggle_audio, "field 'tgAudio'");
  }

  @Override public void unbind(T target) {
    target.tgAudio = null;
  }
}
