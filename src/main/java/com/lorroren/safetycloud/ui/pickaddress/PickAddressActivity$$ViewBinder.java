/*
 * Connects PickAddressActivity's five view fields and two click handlers: bind looks up each
 * required view by id, casts and assigns it, and wraps the clear-icon and confirm-button clicks in
 * debouncing listeners that call onClickSearchClear and onClickConfirm. unbind nulls only the
 * fields, so the click listeners stay attached to their views.
 */
package com.lorroren.safetycloud.ui.pickaddress;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class PickAddressActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.pickaddress.PickAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    // This one lookup serves both the field and the click handler, so its description names both.
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'ivSearchClear' and method 'onClickSearchClear'");
    target.ivSearchClear = finder.castView(view, R.id.iv_search_clear, "field 'ivSearchClear'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClickSearchClear(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.edt_address_detail, "field 'edtAddressDetail'");
    target.edtAddressDetail = finder.castView(view, R.id.edt_address_detail, "field 'edtAddressDetail'");
    view = finder.findRequiredView(source, R.id.sc_map_view, "field 'scMapView'");
    target.scMapView = finder.castView(view, R.id.sc_map_view, "field 'scMapView'");
    view = finder.findRequiredView(source, R.id.lv_search, "field 'mLvPoiResult'");
    target.mLvPoiResult = finder.castView(view, R.id.lv_search, "field 'mLvPoiResult'");
    // The confirm button has no field, so it is looked up only to attach the listener, and unbind
    // does not touch it.
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClickConfirm'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClickConfirm(
          );
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.etSearch = null;
    target.ivSearchClear = null;
    target.edtAddressDetail = null;
    target.scMapView = null;
    target.mLvPoiResult = null;
  }
}
