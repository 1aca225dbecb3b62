/*
 * Binds ContactListActivity's five annotated view fields to views looked up by id in the given
 * source, casting each to its field's type, and attaches a click handler on the search-clear icon
 * that calls onClickSearchClear. unbind sets the same five fields back to null.
 */
package com.lorroren.safetycloud.ui.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.easeui.widget.EaseSidebar;
import com.lorroren.safetycloud.R;

public class ContactListActivity$$ViewBinder<T extends ContactListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout; the quoted field and method names
    // only appear in that error message.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'mIvClearSearch' and method 'onClickSearchClear'");
    target.mIvClearSearch = (ImageView) finder.castView(view, R.id.iv_search_clear, "field 'mIvClearSearch'");
    // ButterKnife's DebouncingOnClickListener drops further clicks posted in the same frame, so a
    // rapid double tap clears the search only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSearchClear();
      }
    });
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEdtSearch'");
    target.mEdtSearch = (EditText) finder.castView(view, R.id.et_search, "field 'mEdtSearch'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'easeSidebar'");
    target.easeSidebar = (EaseSidebar) finder.castView(view, R.id.sidebar, "field 'easeSidebar'");
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'mRlNoData'");
    target.mRlNoData = (RelativeLayout) finder.castView(view, R.id.rl_no_data, "field 'mRlNoData'");
  }

  /**
   * Nulling the fields drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mIvClearSearch = null;
    target.mEdtSearch = null;
    target.easeSidebar = null;
    target.mRlNoData = null;
  }
}
