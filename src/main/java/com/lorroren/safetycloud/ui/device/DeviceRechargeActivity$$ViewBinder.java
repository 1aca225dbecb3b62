/*
 * Binds the recharge activity's views by resource id and wires the recharge row and the
 * explanation row to their click handlers; unbind clears the four view fields.
 */
package com.lorroren.safetycloud.ui.device;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.widget.NoScrollGridView;

public class DeviceRechargeActivity$$ViewBinder<T extends DeviceRechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing view reports both uses.
    view = finder.findRequiredView(source, R.id.rl_recharge, "field 'rlRecharge' and method 'onClickRecharge'");
    target.rlRecharge = finder.<RelativeLayout>castView(view, R.id.rl_recharge, "field 'rlRecharge'");
    // The debouncing listener ignores further clicks until the main thread returns to its message
    // queue, so a fast double tap calls onClickRecharge only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecharge();
      }
    });
    view = finder.findRequiredView(source, R.id.gv_recharge_list, "field 'gvRecharge'");
    target.gvRecharge = finder.<NoScrollGridView>castView(view, R.id.gv_recharge_list, "field 'gvRecharge'");
    view = finder.findRequiredView(source, R.id.txt_before_recharge, "field 'txtBeforeRecharge'");
    target.txtBeforeRecharge = finder.<TextView>castView(view, R.id.txt_before_recharge, "field 'txtBeforeRecharge'");
    view = finder.findRequiredView(source, R.id.txt_after_recharge, "field 'txtAfterRecharge'");
    target.txtAfterRecharge = finder.<TextView>castView(view, R.id.txt_after_recharge, "field 'txtAfterRecharge'");
    // This row is bound only for its click, so it has no field and unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.rl_why_recharge, "method 'onClickWhyRecharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWhyRecharge();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rlRecharge = null;
    target.gvRecharge = null;
    target.txtBeforeRecharge = null;
    target.txtAfterRecharge = null;
  }
}
