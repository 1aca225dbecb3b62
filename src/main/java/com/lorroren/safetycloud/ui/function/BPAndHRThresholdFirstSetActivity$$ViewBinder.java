/*
 * Connects BPAndHRThresholdFirstSetActivity's view fields and two click handlers to its inflated
 * layout for ButterKnife. bind finds each required view by id in source, casts it to the field's
 * type and stores it on target. The prev and next views also get debounced click listeners that
 * call onClickPrev and onClickNext. unbind clears the same eight fields so the activity no longer
 * holds those views.
 */
package com.lorroren.safetycloud.ui.function;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.lorroren.safetycloud.R;

/**
 * The type parameter lets one binder fill any subclass of the activity, since it only touches
 * fields and methods declared there.
 */
public class BPAndHRThresholdFirstSetActivity$$ViewBinder<T extends BPAndHRThresholdFirstSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so a layout missing any of these views stops binding here instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.tv_desc_content, "field 'mTvDescContent'");
    target.mTvDescContent = finder.castView(view, R.id.tv_desc_content, "field 'mTvDescContent'");
    view = finder.findRequiredView(source, R.id.tv_threshold_split, "field 'mTvSplitChar'");
    target.mTvSplitChar = finder.castView(view, R.id.tv_threshold_split, "field 'mTvSplitChar'");
    view = finder.findRequiredView(source, R.id.wcp_min_hr_section, "field 'wcpMinHrSection'");
    target.wcpMinHrSection = finder.castView(view, R.id.wcp_min_hr_section, "field 'wcpMinHrSection'");
    view = finder.findRequiredView(source, R.id.wcp_max_hr_section, "field 'wcpMaxHrSection'");
    target.wcpMaxHrSection = finder.castView(view, R.id.wcp_max_hr_section, "field 'wcpMaxHrSection'");
    view = finder.findRequiredView(source, R.id.wcp_min_bp_section, "field 'wcpMinBpSection'");
    target.wcpMinBpSection = finder.castView(view, R.id.wcp_min_bp_section, "field 'wcpMinBpSection'");
    view = finder.findRequiredView(source, R.id.wcp_max_bp_section, "field 'wcpMaxBpSection'");
    target.wcpMaxBpSection = finder.castView(view, R.id.wcp_max_bp_section, "field 'wcpMaxBpSection'");
    // One lookup serves both the field and the click listener, so the description names both uses.
    view = finder.findRequiredView(source, R.id.tv_prev, "field 'mTvPrevBtn' and method 'onClickPrev'");
    target.mTvPrevBtn = finder.castView(view, R.id.tv_prev, "field 'mTvPrevBtn'");
    // DebouncingOnClickListener drops taps that follow too closely on an earlier one, so a quick
    // double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrev();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "field 'mTvNextBtn' and method 'onClickNext'");
    target.mTvNextBtn = finder.castView(view, R.id.tv_next, "field 'mTvNextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners set in bind stay on the views; only the fields are cleared.
    target.mTvDescContent = null;
    target.mTvSplitChar = null;
    target.wcpMinHrSection = null;
    target.wcpMaxHrSection = null;
    target.wcpMinBpSection = null;
    target.wcpMaxBpSection = null;
    target.mTvPrevBtn = null;
    target.mTvNextBtn = null;
  }
}
