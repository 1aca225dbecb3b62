/*
 * Looks up the image, name, price and original-price views of a shop product row by id, assigns
 * them to the holder's four fields, and clears all four on unbind. Because every lookup is
 * required, binding fails for a layout that lacks any of these ids.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class ProductListAdapter$ProductListViewHolder$$ViewBinder<T extends ProductListAdapter.ProductListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * txt_product_orgprice is the view that later gets the struck-through original price. Each
   * lookup is cast to its field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_product, "field 'imgProduct'");
    target.imgProduct = finder.castView(view, R.id.img_product, "field 'imgProduct'");
    view = finder.findRequiredView(source, R.id.txt_product_name, "field 'txtProductName'");
    target.txtProductName = finder.castView(view, R.id.txt_product_name, "field 'txtProductName'");
    view = finder.findRequiredView(source, R.id.txt_product_price, "field 'txtProductPrice'");
    target.txtProductPrice = finder.castView(view, R.id.txt_product_price, "field 'txtProductPrice'");
    view = finder.findRequiredView(source, R.id.txt_product_orgprice, "field 'txtProductOrgPrice'");
    target.txtProductOrgPrice = finder.castView(view, R.id.txt_product_orgprice, "field 'txtProductOrgPrice'");
  }

  /**
   * Clearing the fields lets the holder outlive its row without keeping the views reachable.
   */
  @Override public void unbind(T target) {
    target.imgProduct = null;
    target.txtProductName = null;
    target.txtProductPrice = null;
    target.txtProductOrgPrice = null;
  }
}
