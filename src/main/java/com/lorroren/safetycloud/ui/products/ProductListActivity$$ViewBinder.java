/*
 * Connects ProductListActivity to its layout. It casts the product list into a ListView, keeps the
 * no-data view as a plain View, and clears both references in unbind.
 */
package com.lorroren.safetycloud.ui.products;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class ProductListActivity$$ViewBinder<T extends ProductListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Throws if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.lv_product, "field 'lvProduct'");
    target.lvProduct = finder.castView(view, R.id.lv_product, "field 'lvProduct'");
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'rlNoData'");
    target.rlNoData = view;
  }

  @Override public void unbind(T target) {
    target.lvProduct = null;
    target.rlNoData = null;
  }
}
