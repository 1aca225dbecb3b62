/*
 * Connects WheelSetThresholdPopup to its layout. It looks up each required view by id in the
 * source and casts it into the matching field, and it wires the cancel and confirm buttons to the
 * popup's click methods through debounced listeners. unbind clears the four view fields but leaves
 * the click listeners on the buttons.
 */
package com.lorroren.safetycloud.ui.popup;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.lorroren.safetycloud.R;

public class WheelSetThresholdPopup$$ViewBinder<T extends WheelSetThresholdPopup> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous click listeners capture it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent; the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.tv_desc_content, "field 'mTvDescContent'");
    target.mTvDescContent = finder.castView(view, R.id.tv_desc_content, "field 'mTvDescContent'");
    view = finder.findRequiredView(source, R.id.tv_threshold_split, "field 'mTvSplitChar'");
    target.mTvSplitChar = finder.castView(view, R.id.tv_threshold_split, "field 'mTvSplitChar'");
    view = finder.findRequiredView(source, R.id.wcp_min_section, "field 'wcpMinValue'");
    target.wcpMinValue = finder.castView(view, R.id.wcp_min_section, "field 'wcpMinValue'");
    view = finder.findRequiredView(source, R.id.wcp_max_section, "field 'wcpMaxValue'");
    target.wcpMaxValue = finder.castView(view, R.id.wcp_max_section, "field 'wcpMaxValue'");
    view = finder.findRequiredView(source, R.id.tv_pop_cancel, "method 'onClickCancel'");
    // DebouncingOnClickListener drops a further click that arrives before the pending one is
    // handled, so onClickCancel runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pop_confirm, "method 'onClickConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  /**
   * Only fields are nulled; the button listeners still reference the target.
   */
  @Override public void unbind(T target) {
    target.mTvDescContent = null;
    target.mTvSplitChar = null;
    target.wcpMinValue = null;
    target.wcpMaxValue = null;
  }
}
