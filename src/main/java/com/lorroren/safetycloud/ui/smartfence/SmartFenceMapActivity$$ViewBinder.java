/*
 * Connects SmartFenceMapActivity to its layout. bind finds the two text views, the map view and
 * both zoom buttons by id, fails if any is missing, and stores each in the matching field. It also
 * sets click listeners that forward taps on the zoom buttons to onClickZoomIn and onClickZoomOut.
 * unbind clears the five fields.
 */
package com.lorroren.safetycloud.ui.smartfence;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

/**
 * Generated for Butter Knife. Do not modify this file.
 */
public class SmartFenceMapActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.smartfence.SmartFenceMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view with id txt_fence_name is stored in the field named txtAddress. The activity writes
    // the address text into it.
    view = finder.findRequiredView(source, R.id.txt_fence_name, "field 'txtAddress'");
    target.txtAddress = finder.castView(view, R.id.txt_fence_name, "field 'txtAddress'");
    view = finder.findRequiredView(source, R.id.txt_fence_create_time, "field 'txtFenceCreateTime'");
    target.txtFenceCreateTime = finder.castView(view, R.id.txt_fence_create_time, "field 'txtFenceCreateTime'");
    view = finder.findRequiredView(source, R.id.sc_map_view, "field 'scMapView'");
    target.scMapView = finder.castView(view, R.id.sc_map_view, "field 'scMapView'");
    view = finder.findRequiredView(source, R.id.img_zoom_in, "field 'imgZoomIn' and method 'onClickZoomIn'");
    target.imgZoomIn = finder.castView(view, R.id.img_zoom_in, "field 'imgZoomIn'");
    // Butter Knife's debouncing listener drops repeat clicks that arrive before the previous click
    // has been handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickZoomIn();
        }
      });
    view = finder.findRequiredView(source, R.id.img_zoom_out, "field 'imgZoomOut' and method 'onClickZoomOut'");
    target.imgZoomOut = finder.castView(view, R.id.img_zoom_out, "field 'imgZoomOut'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickZoomOut();
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.txtAddress = null;
    target.txtFenceCreateTime = null;
    target.scMapView = null;
    target.imgZoomIn = null;
    target.imgZoomOut = null;
  }
}
