/*
 * Sets the three TextView fields of a FenceListViewHolder from one fence row. ButterKnife runs it
 * when the holder's constructor calls ButterKnife.bind(this, view), and finds it by the holder's
 * class name followed by $$ViewBinder.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

/**
 * Fills the name, address and radius fields. A missing id fails with the quoted field name.
 */
public class FenceListAdapter$FenceListViewHolder$$ViewBinder<T extends FenceListAdapter.FenceListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView looks the view up by id, then castView casts it
   * to the field's TextView type and reuses the same quoted name in its error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_fence_name, "field 'txtFenceName'");
    target.txtFenceName = finder.castView(view, R.id.tv_fence_name, "field 'txtFenceName'");
    view = finder.findRequiredView(source, R.id.tv_fence_address, "field 'txtFenceAddress'");
    target.txtFenceAddress = finder.castView(view, R.id.tv_fence_address, "field 'txtFenceAddress'");
    view = finder.findRequiredView(source, R.id.tv_fence_radius, "field 'txtFenceRadius'");
    target.txtFenceRadius = finder.castView(view, R.id.tv_fence_radius, "field 'txtFenceRadius'");
  }

  /**
   * Clears all three view references.
   */
  @Override public void unbind(T target) {
    target.txtFenceName = null;
    target.txtFenceAddress = null;
    target.txtFenceRadius = null;
  }
}
