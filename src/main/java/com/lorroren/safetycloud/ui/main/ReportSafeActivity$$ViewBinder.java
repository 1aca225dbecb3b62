/*
 * Attaches the report screen's three bound views: bind looks each one up by id in the source,
 * casts it and stores it in the target's field, and Butter Knife raises an error if a required
 * view is missing; unbind clears the same fields so the activity stops holding its views.
 */
package com.lorroren.safetycloud.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.widget.map.SCMapView;

public class ReportSafeActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.main.ReportSafeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field description appears in the error raised when a view is missing or cannot be
   * cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_address, "field 'edtAddress'");
    target.edtAddress = finder.castView(view, R.id.edt_address, "field 'edtAddress'");
    view = finder.findRequiredView(source, R.id.txt_check_in, "field 'txtCheckIn'");
    target.txtCheckIn = finder.castView(view, R.id.txt_check_in, "field 'txtCheckIn'");
    view = finder.findRequiredView(source, R.id.sc_map_view, "field 'scMapView'");
    target.scMapView = finder.castView(view, R.id.sc_map_view, "field 'scMapView'");
  }

  /**
   * Must null exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.edtAddress = null;
    target.txtCheckIn = null;
    target.scMapView = null;
  }
}
