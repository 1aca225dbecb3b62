/*
 * Binds the three views of a function list row into FuncListAdapter.ViewHolder: the function icon,
 * the name text and the status image at the end of the row. findRequiredView fails when the row
 * layout lacks any of these ids. unbind sets all three fields back to null.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class FuncListAdapter$ViewHolder$$ViewBinder<T extends FuncListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_func_image, "field 'mIvFuncImage'");
    target.mIvFuncImage = finder.castView(view, R.id.iv_func_image, "field 'mIvFuncImage'");
    view = finder.findRequiredView(source, R.id.tv_func_name, "field 'mTvFuncName'");
    target.mTvFuncName = finder.castView(view, R.id.tv_func_name, "field 'mTvFuncName'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'mIvStatus'");
    target.mIvStatus = finder.castView(view, R.id.iv_status, "field 'mIvStatus'");
  }

  @Override public void unbind(T target) {
    target.mIvFuncImage = null;
    target.mTvFuncName = null;
    target.mIvStatus = null;
  }
}
