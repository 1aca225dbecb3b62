/*
 * Finds the name and detail-address text views of a POI row by id, assigns them to the holder, and
 * nulls both fields on unbind. A missing id makes binding fail instead of leaving a field null.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class POIListViewAdapter$POIListViewHolder$$ViewBinder<T extends POIListViewAdapter.POIListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup is cast to the TextView type of its field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_poi_name, "field 'mTextName'");
    target.mTextName = finder.castView(view, R.id.txt_poi_name, "field 'mTextName'");
    view = finder.findRequiredView(source, R.id.txt_poi_detail_addr, "field 'mTextDetailAddr'");
    target.mTextDetailAddr = finder.castView(view, R.id.txt_poi_detail_addr, "field 'mTextDetailAddr'");
  }

  @Override public void unbind(T target) {
    target.mTextName = null;
    target.mTextDetailAddr = null;
  }
}
