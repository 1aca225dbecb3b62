/*
 * Connects the title text txt_msg_title and the date header txt_date of a sign-in row to the
 * ContactListViewHolder fields on bind. Unbind sets both to null.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class SignInListAdapter$ContactListViewHolder$$ViewBinder<T extends com.lorroren.safetycloud.ui.adapter.SignInListAdapter.ContactListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_msg_title, "field 'mTxtMsgTitle'");
    target.mTxtMsgTitle = finder.castView(view, R.id.txt_msg_title, "field 'mTxtMsgTitle'");
    // Both ids are required, so a row layout without txt_date fails at bind even if that row's
    // header would be hidden.
    view = finder.findRequiredView(source, R.id.txt_date, "field 'mTxtDate'");
    target.mTxtDate = finder.castView(view, R.id.txt_date, "field 'mTxtDate'");
  }

  @Override public void unbind(T target) {
    target.mTxtMsgTitle = null;
    target.mTxtDate = null;
  }
}
