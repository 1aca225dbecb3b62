/*
 * Connects a recharge cell's txt_content view to the holder's txtContent field on bind and clears
 * that field on unbind.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class RechargeGridAdapter$RechargeViewHolder$$ViewBinder<T extends com.lorroren.safetycloud.ui.adapter.RechargeGridAdapter.RechargeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a layout without txt_content, using the quoted field name, instead
    // of leaving txtContent null.
    view = finder.findRequiredView(source, R.id.txt_content, "field 'txtContent'");
    target.txtContent = finder.castView(view, R.id.txt_content, "field 'txtContent'");
  }

  @Override public void unbind(T target) {
    target.txtContent = null;
  }
}
