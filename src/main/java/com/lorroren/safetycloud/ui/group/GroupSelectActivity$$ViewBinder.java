/*
 * Finds the lv_group list in the source and stores it in the listView field of a
 * GroupSelectActivity; unbind sets it back to null. The lookup is required, so a layout without
 * lv_group makes bind fail.
 */
package com.lorroren.safetycloud.ui.group;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuListView;

public class GroupSelectActivity$$ViewBinder<T extends GroupSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_group, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_group, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
