/*
 * Connects SmartFenceListActivity to its layout. bind looks up the fence list and the empty-state
 * layout by id in the source, fails if either one is missing, and stores both in the activity's
 * fields. unbind clears those two fields again.
 */
package com.lorroren.safetycloud.ui.smartfence;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

/**
 * Generated for Butter Knife. Do not modify this file.
 */
public class SmartFenceListActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.smartfence.SmartFenceListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_fence, "field 'lvFence'");
    target.lvFence = finder.castView(view, R.id.lv_fence, "field 'lvFence'");
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'imgNull'");
    target.imgNull = finder.castView(view, R.id.rl_no_data, "field 'imgNull'");
  }

  @Override public void unbind(T target) {
    target.lvFence = null;
    target.imgNull = null;
  }
}
