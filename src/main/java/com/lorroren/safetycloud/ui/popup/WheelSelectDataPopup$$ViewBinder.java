/*
 * Binds the cancel and confirm texts of a WheelSelectDataPopup, with debounced click listeners
 * that call onClickCancel and onClickConfirm. It also binds the description text and the wheel
 * picker. All four are required views found in the source. unbind nulls the same four fields.
 */
package com.lorroren.safetycloud.ui.popup;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aigestudio.wheelpicker.view.WheelCrossPicker;
import com.lorroren.safetycloud.R;

public class WheelSelectDataPopup$$ViewBinder<T extends WheelSelectDataPopup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field and method in ButterKnife's error if the view is missing or
    // of another type.
    view = finder.findRequiredView(source, 2131559334, "field 'tvPopCancel' and method 'onClickCancel'");
    target.tvPopCancel = (TextView) finder.castView(view, 2131559334, "field 'tvPopCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = finder.findRequiredView(source, 2131559335, "field 'tvPopConfirm' and method 'onClickConfirm'");
    target.tvPopConfirm = (TextView) finder.castView(view, 2131559335, "field 'tvPopConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    // These two views only get their fields set; no listener is attached to them.
    view = finder.findRequiredView(source, R.id.tv_desc_content, "field 'tvDescContent'");
    target.tvDescContent = (TextView) finder.castView(view, R.id.tv_desc_content, "field 'tvDescContent'");
    view = finder.findRequiredView(source, R.id.main_wheel_curved, "field 'curvedPicker'");
    target.curvedPicker = (WheelCrossPicker) finder.castView(view, R.id.main_wheel_curved, "field 'curvedPicker'");
  }

  /**
   * Clears the four view references set in bind, in the same order.
   */
  @Override public void unbind(T target) {
    target.tvPopCancel = null;
    target.tvPopConfirm = null;
    target.tvDescContent = null;
    target.curvedPicker = null;
  }
}
