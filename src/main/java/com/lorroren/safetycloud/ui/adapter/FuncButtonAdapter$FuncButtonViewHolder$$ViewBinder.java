/*
 * Binds three views of a function-button row into a FuncButtonViewHolder: the icon into mImgBtn,
 * the title into mTxtTitle, and the divider into line as a plain View with no cast. Each view is
 * required, so a row layout that lacks any of these ids fails at bind time. unbind nulls all three
 * fields.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class FuncButtonAdapter$FuncButtonViewHolder$$ViewBinder<T extends FuncButtonAdapter.FuncButtonViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_btn, "field 'mImgBtn'");
    target.mImgBtn = finder.castView(view, R.id.img_btn, "field 'mImgBtn'");
    view = finder.findRequiredView(source, R.id.txt_btn, "field 'mTxtTitle'");
    target.mTxtTitle = finder.castView(view, R.id.txt_btn, "field 'mTxtTitle'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  @Override public void unbind(T target) {
    target.mImgBtn = null;
    target.mTxtTitle = null;
    target.line = null;
  }
}
