/*
 * Looks up each view of the add-device-info layout in the source and stores it in the matching
 * field of an AddDeviceInfoActivity. It then wires the four type rows to the activity's click
 * methods. bind must run before the activity touches any of those fields, and unbind clears the
 * fields afterwards.
 */
package com.lorroren.safetycloud.ui.device;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

public class AddDeviceInfoActivity$$ViewBinder<T extends AddDeviceInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails here, with the
   * quoted description naming the field or method, instead of leaving a null field. castView then
   * casts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_elder_indicator, "field 'mElderIndicator'");
    target.mElderIndicator = finder.castView(view, R.id.iv_elder_indicator, "field 'mElderIndicator'");
    view = finder.findRequiredView(source, R.id.iv_child_indicator, "field 'mChildIndicator'");
    target.mChildIndicator = finder.castView(view, R.id.iv_child_indicator, "field 'mChildIndicator'");
    view = finder.findRequiredView(source, R.id.iv_pet_indicator, "field 'mPetIndicator'");
    target.mPetIndicator = finder.castView(view, R.id.iv_pet_indicator, "field 'mPetIndicator'");
    view = finder.findRequiredView(source, R.id.iv_car_indicator, "field 'mCarIndicator'");
    target.mCarIndicator = finder.castView(view, R.id.iv_car_indicator, "field 'mCarIndicator'");
    view = finder.findRequiredView(source, R.id.rl_device_tel, "field 'rlDeviceTel'");
    target.rlDeviceTel = finder.castView(view, R.id.rl_device_tel, "field 'rlDeviceTel'");
    view = finder.findRequiredView(source, R.id.edt_device_tel, "field 'mEdtDeviceTel'");
    target.mEdtDeviceTel = finder.castView(view, R.id.edt_device_tel, "field 'mEdtDeviceTel'");
    view = finder.findRequiredView(source, R.id.edt_device_name, "field 'mEdtDeviceName'");
    target.mEdtDeviceName = finder.castView(view, R.id.edt_device_name, "field 'mEdtDeviceName'");
    // The four type rows get click handlers only; their views are not kept in fields.
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so one tap calls the activity method once.
    view = finder.findRequiredView(source, R.id.rl_elder_device, "method 'onClickElderDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickElderDevice();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_child_device, "method 'onClickChildDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickChildDevice();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_pet_device, "method 'onClickPetDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickPetDevice();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_car_device, "method 'onClickCarDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickCarDevice();
      }
    });
  }

  /**
   * Only the seven view fields are nulled here. The click listeners set in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.mElderIndicator = null;
    target.mChildIndicator = null;
    target.mPetIndicator = null;
    target.mCarIndicator = null;
    target.rlDeviceTel = null;
    target.mEdtDeviceTel = null;
    target.mEdtDeviceName = null;
  }
}
