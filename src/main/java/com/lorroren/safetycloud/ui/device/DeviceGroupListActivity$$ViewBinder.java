/*
 * Binds the group list activity's swipe list and empty-state layout from the inflated views by
 * resource id, and clears both fields on unbind.
 */
package com.lorroren.safetycloud.ui.device;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuListView;

public class DeviceGroupListActivity$$ViewBinder<T extends DeviceGroupListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id, so the
    // layout and the field must stay in step.
    view = finder.findRequiredView(source, R.id.lv_group, "field 'lvGroup'");
    target.lvGroup = finder.<SwipeMenuListView>castView(view, R.id.lv_group, "field 'lvGroup'");
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'rlNoData'");
    target.rlNoData = finder.<RelativeLayout>castView(view, R.id.rl_no_data, "field 'rlNoData'");
  }

  @Override
  public void unbind(T target) {
    target.lvGroup = null;
    target.rlNoData = null;
  }
}
