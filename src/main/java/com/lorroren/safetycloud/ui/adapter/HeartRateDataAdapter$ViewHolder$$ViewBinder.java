/*
 * Binds the time, value and divider views of a heart rate row to HeartRateDataAdapter.ViewHolder,
 * and unbinds them by setting those fields to null.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class HeartRateDataAdapter$ViewHolder$$ViewBinder<T extends HeartRateDataAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_item_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_item_value, "field 'mTvValue'");
    target.mTvValue = finder.castView(view, R.id.tv_item_value, "field 'mTvValue'");
    // The divider field is a plain View, so the found view is assigned without a cast; the id is
    // still required.
    view = finder.findRequiredView(source, R.id.v_line, "field 'mIvLine'");
    target.mIvLine = view;
  }

  /**
   * Drops all three references; the holder must be bound again before reuse.
   */
  @Override public void unbind(T target) {
    target.mTvTime = null;
    target.mTvValue = null;
    target.mIvLine = null;
  }
}
