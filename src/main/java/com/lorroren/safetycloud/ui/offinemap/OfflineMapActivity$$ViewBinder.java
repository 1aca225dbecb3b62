/*
 * Connects OfflineMapActivity to its layout. bind finds the search box, the clear icon and the map
 * list in source by id, casts each to its widget type and stores it in the activity's fields. It
 * also routes clicks on the clear icon to onClickSearchClear. unbind nulls the same three fields
 * so the activity no longer holds the views.
 */
package com.lorroren.safetycloud.ui.offinemap;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroren.safetycloud.R;

public class OfflineMapActivity$$ViewBinder<T extends com.lorroren.safetycloud.ui.offinemap.OfflineMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = (EditText) finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = (View) finder.findRequiredView(source, R.id.iv_search_clear, "field 'ivSearchClear' and method 'onClickSearchClear'");
    target.ivSearchClear = (ImageView) finder.castView(view, R.id.iv_search_clear, "field 'ivSearchClear'");
    // A debounced listener, so a rapid repeat click on the clear icon is dropped rather than
    // clearing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSearchClear();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_local_map_list, "field 'mLlLocalMapList'");
    target.mLlLocalMapList = (ListView) finder.castView(view, R.id.ll_local_map_list, "field 'mLlLocalMapList'");
  }

  @Override public void unbind(T target) {
    target.etSearch = null;
    target.ivSearchClear = null;
    target.mLlLocalMapList = null;
  }
}
