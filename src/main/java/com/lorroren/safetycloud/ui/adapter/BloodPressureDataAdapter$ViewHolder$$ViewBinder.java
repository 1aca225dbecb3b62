/*
 * Binds the time text, value text and divider view of a blood pressure row into
 * BloodPressureDataAdapter.ViewHolder, and unbind sets all three back to null.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class BloodPressureDataAdapter$ViewHolder$$ViewBinder<T extends BloodPressureDataAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_item_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_item_time, "field 'mTvTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_value, "field 'mTvValue'");
    target.mTvValue = finder.castView(view, R.id.tv_item_value, "field 'mTvValue'");
    // The divider is kept as a plain View because only its visibility is changed, so it skips the
    // castView check.
    view = (View) finder.findRequiredView(source, R.id.v_line, "field 'mIvLine'");
    target.mIvLine = view;
  }

  @Override public void unbind(T target) {
    target.mTvTime = null;
    target.mTvValue = null;
    target.mIvLine = null;
  }
}
