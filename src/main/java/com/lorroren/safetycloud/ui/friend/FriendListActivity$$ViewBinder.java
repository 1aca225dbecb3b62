/*
 * Attaches FriendListActivity's view fields to the views found by id in the given source and wires
 * the clear-search icon to the activity's click handler. bind must run before the activity reads
 * any of these fields, and unbind clears them afterwards. Each lookup goes through
 * findRequiredView, so a layout without one of the ids makes binding fail instead of leaving a
 * field null.
 */
package com.lorroren.safetycloud.ui.friend;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.easeui.widget.EaseSidebar;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuListView;

public class FriendListActivity$$ViewBinder<T extends FriendListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = (EditText) finder.castView(view, R.id.et_search, "field 'etSearch'");
    // One lookup serves both the field and the click method, so the description names both for the
    // error message a missing view would produce.
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'ivSearchClear' and method 'onClickSearchClear'");
    target.ivSearchClear = (ImageView) finder.castView(view, R.id.iv_search_clear, "field 'ivSearchClear'");
    // The debouncing listener drops extra clicks that arrive before the first one has been
    // handled, so a quick double tap calls onClickSearchClear once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchClear();
      }
    });
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = (SwipeMenuListView) finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'easeSidebar'");
    target.easeSidebar = (EaseSidebar) finder.castView(view, R.id.sidebar, "field 'easeSidebar'");
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'rlNoData'");
    target.rlNoData = (RelativeLayout) finder.castView(view, R.id.rl_no_data, "field 'rlNoData'");
    view = finder.findRequiredView(source, R.id.rl_other_methods, "field 'rlOtherMethods'");
    target.rlOtherMethods = (RelativeLayout) finder.castView(view, R.id.rl_other_methods, "field 'rlOtherMethods'");
    view = finder.findRequiredView(source, R.id.tv_other_methods, "field 'tvOtherMethods'");
    target.tvOtherMethods = (TextView) finder.castView(view, R.id.tv_other_methods, "field 'tvOtherMethods'");
  }

  /**
   * Only the field references are cleared; the click listener set during bind stays on the clear
   * icon.
   */
  @Override
  public void unbind(T target) {
    target.etSearch = null;
    target.ivSearchClear = null;
    target.mListView = null;
    target.easeSidebar = null;
    target.rlNoData = null;
    target.rlOtherMethods = null;
    target.tvOtherMethods = null;
  }
}
