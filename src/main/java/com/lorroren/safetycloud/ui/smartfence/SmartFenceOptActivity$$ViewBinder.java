/*
 * Binds the views of SmartFenceOptActivity's layout into its fields and wires two click handlers.
 * bind looks up each id in source, casts the view to the field's type and assigns it. The search
 * clear icon and the radius text also get click listeners that forward to onClickSearchClear and
 * onClickRadius. unbind sets the same nine fields back to null, so the activity must not touch
 * them after unbinding.
 */
package com.lorroren.safetycloud.ui.smartfence;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.widget.map.SCMapView;
import com.lorroren.safetycloud.widget.xlistview.XListView;

public class SmartFenceOptActivity$$ViewBinder<T extends SmartFenceOptActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so a
    // layout that lacks the view is caught at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    // This view is both stored in a field and given a click handler, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'ivSearchClear' and method 'onClickSearchClear'");
    target.ivSearchClear = finder.castView(view, R.id.iv_search_clear, "field 'ivSearchClear'");
    // The anonymous listener captures the final target, so clicks always reach the activity
    // instance passed to bind, and ButterKnife's debouncing drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchClear();
      }
    });
    view = finder.findRequiredView(source, R.id.edt_fence_name, "field 'edtFenceName'");
    target.edtFenceName = finder.castView(view, R.id.edt_fence_name, "field 'edtFenceName'");
    view = finder.findRequiredView(source, R.id.txt_fence_loc, "field 'txtFenceLoc'");
    target.txtFenceLoc = finder.castView(view, R.id.txt_fence_loc, "field 'txtFenceLoc'");
    view = finder.findRequiredView(source, R.id.sc_map_view, "field 'scMapView'");
    target.scMapView = finder.castView(view, R.id.sc_map_view, "field 'scMapView'");
    view = finder.findRequiredView(source, R.id.img_fence, "field 'imgFence'");
    target.imgFence = finder.castView(view, R.id.img_fence, "field 'imgFence'");
    view = finder.findRequiredView(source, R.id.iv_fence_full_map, "field 'ivFenceFullMap'");
    target.ivFenceFullMap = finder.castView(view, R.id.iv_fence_full_map, "field 'ivFenceFullMap'");
    view = finder.findRequiredView(source, R.id.txt_radius, "field 'txtRadius' and method 'onClickRadius'");
    target.txtRadius = finder.castView(view, R.id.txt_radius, "field 'txtRadius'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRadius();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_search, "field 'mLvPoiResult'");
    target.mLvPoiResult = finder.castView(view, R.id.lv_search, "field 'mLvPoiResult'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are released here; the listeners set in bind stay attached to the
    // views themselves.
    target.etSearch = null;
    target.ivSearchClear = null;
    target.edtFenceName = null;
    target.txtFenceLoc = null;
    target.scMapView = null;
    target.imgFence = null;
    target.ivFenceFullMap = null;
    target.txtRadius = null;
    target.mLvPoiResult = null;
  }
}
