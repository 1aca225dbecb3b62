/*
 * Looks up the list and empty-state views of a GroupListActivity inside the given source and
 * writes them into its lvGroup and rlNoData fields, and wires the add-group row to call
 * onClickAddGroup. unbind clears only the two fields; the click listener stays on the row view.
 */
package com.lorroren.safetycloud.ui.group;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuListView;

public class GroupListActivity$$ViewBinder<T extends GroupListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_group, "field 'lvGroup'");
    target.lvGroup = finder.castView(view, R.id.lv_group, "field 'lvGroup'");
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'rlNoData'");
    target.rlNoData = finder.castView(view, R.id.rl_no_data, "field 'rlNoData'");
    // Required lookup, so a layout without rl_add_group makes bind fail instead of quietly leaving
    // the add action unwired.
    view = finder.findRequiredView(source, R.id.rl_add_group, "method 'onClickAddGroup'");
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // handled on the main thread, so a quick double tap reaches onClickAddGroup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAddGroup();
      }
    });
  }

  @Override public void unbind(T target) {
    target.lvGroup = null;
    target.rlNoData = null;
  }
}
