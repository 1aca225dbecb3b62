/*
 * Fills the target activity's lvFuncs field on bind from the required list view in its layout,
 * then sets it back to null on unbind.
 */
package com.lorroren.safetycloud.ui.device;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class FuncListActivity$$ViewBinder<T extends FuncListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_funcs, "field 'lvFuncs'");
    target.lvFuncs = (ListView) finder.castView(view, R.id.lv_funcs, "field 'lvFuncs'");
  }

  @Override public void unbind(T target) {
    target.lvFuncs = null;
  }
}
