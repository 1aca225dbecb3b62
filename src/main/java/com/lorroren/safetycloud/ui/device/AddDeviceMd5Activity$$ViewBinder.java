/*
 * Binds the serial input, the scan and Bluetooth rows and the hint text of the md5 screen to an
 * AddDeviceMd5Activity. It routes the two rows' clicks to the activity's methods through
 * debouncing listeners.
 */
package com.lorroren.safetycloud.ui.device;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

public class AddDeviceMd5Activity$$ViewBinder<T extends AddDeviceMd5Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_device_num, "field 'mEdtDeviceNum'");
    target.mEdtDeviceNum = finder.castView(view, R.id.edt_device_num, "field 'mEdtDeviceNum'");
    // The scan and Bluetooth rows are each kept in a field and also given a click handler from the
    // same lookup, so a missing id fails with a description naming both.
    view = finder.findRequiredView(source, R.id.ll_scan, "field 'mScan' and method 'OnClickScan'");
    target.mScan = finder.castView(view, R.id.ll_scan, "field 'mScan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClickScan();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_blue_tooth, "field 'mBlueTooth' and method 'onClickBluetooth'");
    target.mBlueTooth = finder.castView(view, R.id.ll_blue_tooth, "field 'mBlueTooth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickBluetooth();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_md5_hint, "field 'txtMd5Hint'");
    target.txtMd5Hint = finder.castView(view, R.id.txt_md5_hint, "field 'txtMd5Hint'");
  }

  /**
   * Clears the four fields; the click listeners remain on their views.
   */
  @Override public void unbind(T target) {
    target.mEdtDeviceNum = null;
    target.mScan = null;
    target.mBlueTooth = null;
    target.txtMd5Hint = null;
  }
}
