/*
 * Finds the type icon, name text and choose icon of a group row by id, assigns them to the holder,
 * and nulls all three on unbind. A layout missing any of these ids fails at bind time.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class PopupGroupListAdapter$GroupListViewHolder$$ViewBinder<T extends PopupGroupListAdapter.GroupListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // iv_group_type goes into imgGroupType and iv_choose into imgSelected. Each lookup is cast to
    // its field's declared type.
    view = finder.findRequiredView(source, R.id.iv_group_type, "field 'imgGroupType'");
    target.imgGroupType = finder.castView(view, R.id.iv_group_type, "field 'imgGroupType'");
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'txtGroupName'");
    target.txtGroupName = finder.castView(view, R.id.tv_group_name, "field 'txtGroupName'");
    view = finder.findRequiredView(source, R.id.iv_choose, "field 'imgSelected'");
    target.imgSelected = finder.castView(view, R.id.iv_choose, "field 'imgSelected'");
  }

  @Override public void unbind(T target) {
    target.imgGroupType = null;
    target.txtGroupName = null;
    target.imgSelected = null;
  }
}
