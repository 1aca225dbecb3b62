/*
 * Connects BPAndHRActivity to its layout through ButterKnife's ViewBinder interface. bind looks up
 * each view id in source, casts the view to the field's type, stores it on the target, and
 * attaches debounced click listeners that forward to the target's handler methods. unbind later
 * clears only the stored fields and leaves the listeners in place. The order of lookups has no
 * effect, because every lookup stands alone and reuses the one local view variable.
 */
package com.lorroren.safetycloud.ui.function;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.widget.CircleProgressView;
import com.lorroren.safetycloud.widget.countdownview.CountdownView;

/**
 * The type bound T lets the listeners call the activity's package-visible handlers and set its
 * package-visible fields directly.
 */
public class BPAndHRActivity$$ViewBinder<T extends BPAndHRActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, and finder decides how to search it. The
   * quoted strings are used only to build the error message when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time when the id is absent, so the layout must contain every
    // id used here.
    view = finder.findRequiredView(source, R.id.tv_item_hr, "field 'mTvItemHr' and method 'onClickItemHr'");
    // castView checks that the found view has the field's type and reports the field by name if it
    // does not.
    target.mTvItemHr = finder.<TextView>castView(view, R.id.tv_item_hr, "field 'mTvItemHr'");
    // A new listener is created for each view, and each one captures the final target. A second
    // click arriving before the first is handled is dropped, so a handler does not run twice from
    // one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickItemHr();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_item_bp, "field 'mTvItemBp' and method 'onClickItemBp'");
    target.mTvItemBp = finder.<TextView>castView(view, R.id.tv_item_bp, "field 'mTvItemBp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickItemBp();
      }
    });
    // The two panel containers are kept as plain View objects, so they need no cast; the activity
    // only toggles their visibility.
    view = finder.findRequiredView(source, R.id.rl_blood_pressure, "field 'mRlBloodPressure'");
    target.mRlBloodPressure = view;
    view = finder.findRequiredView(source, R.id.rl_heart_rate, "field 'mRlHeartRate'");
    target.mRlHeartRate = view;
    view = finder.findRequiredView(source, R.id.cpv_bp, "field 'cpvBp'");
    target.cpvBp = finder.<CircleProgressView>castView(view, R.id.cpv_bp, "field 'cpvBp'");
    view = finder.findRequiredView(source, R.id.tv_value_bp, "field 'mTvBp'");
    target.mTvBp = finder.<TextView>castView(view, R.id.tv_value_bp, "field 'mTvBp'");
    view = finder.findRequiredView(source, R.id.cdv_bp, "field 'cdvBp'");
    target.cdvBp = finder.<CountdownView>castView(view, R.id.cdv_bp, "field 'cdvBp'");
    // The start buttons are both stored and made clickable, so the activity can disable them while
    // a measurement runs.
    view = finder.findRequiredView(source, R.id.btn_start_check_bp, "field 'btnStartCheckBp' and method 'onClickStartCheckBp'");
    target.btnStartCheckBp = finder.<Button>castView(view, R.id.btn_start_check_bp, "field 'btnStartCheckBp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickStartCheckBp();
      }
    });
    view = finder.findRequiredView(source, R.id.cpv_hr, "field 'cpvHr'");
    target.cpvHr = finder.<CircleProgressView>castView(view, R.id.cpv_hr, "field 'cpvHr'");
    view = finder.findRequiredView(source, R.id.tv_value_hr, "field 'mTvHr'");
    target.mTvHr = finder.<TextView>castView(view, R.id.tv_value_hr, "field 'mTvHr'");
    view = finder.findRequiredView(source, R.id.cdv_hr, "field 'cdvHr'");
    target.cdvHr = finder.<CountdownView>castView(view, R.id.cdv_hr, "field 'cdvHr'");
    view = finder.findRequiredView(source, R.id.btn_start_check_hr, "field 'btnStartCheckHr' and method 'onClickStartCheckHr'");
    target.btnStartCheckHr = finder.<Button>castView(view, R.id.btn_start_check_hr, "field 'btnStartCheckHr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickStartCheckHr();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_bp_data_list, "field 'mLvBPDataList'");
    target.mLvBPDataList = finder.<ListView>castView(view, R.id.lv_bp_data_list, "field 'mLvBPDataList'");
    view = finder.findRequiredView(source, R.id.lv_hr_data_list, "field 'mLvHRDataList'");
    target.mLvHRDataList = finder.<ListView>castView(view, R.id.lv_hr_data_list, "field 'mLvHRDataList'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvSelectedDate'");
    target.mTvSelectedDate = finder.<TextView>castView(view, R.id.tv_date, "field 'mTvSelectedDate'");
    // These three ids are bound only to methods and get no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.rl_selected_date, "method 'onClickSelectedDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSelectedDate();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_stat, "method 'onClickStatData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickStatData();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_set_threshold, "method 'onClickSetBPThreshold'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSetBPThreshold();
      }
    });
  }

  /**
   * Only fields set in bind are nulled, in the same order. The click listeners stay on the views
   * and still hold the target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.mTvItemHr = null;
    target.mTvItemBp = null;
    target.mRlBloodPressure = null;
    target.mRlHeartRate = null;
    target.cpvBp = null;
    target.mTvBp = null;
    target.cdvBp = null;
    target.btnStartCheckBp = null;
    target.cpvHr = null;
    target.mTvHr = null;
    target.cdvHr = null;
    target.btnStartCheckHr = null;
    target.mLvBPDataList = null;
    target.mLvHRDataList = null;
    target.mTvSelectedDate = null;
  }
}
