package com.lorroren.safetycloud.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

/**
 * Fills the five row views of a contact. A missing id fails at bind time, and the error names the
 * field.
 */
public class ContactListAdapter$ContactListViewHolder$$ViewBinder<T extends ContactListAdapter.ContactListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_first_letter, "field 'mTvFirstLetter'");
    target.mTvFirstLetter = finder.castView(view, R.id.tv_first_letter, "field 'mTvFirstLetter'");
    view = finder.findRequiredView(source, R.id.img_contact_avatar, "field 'mImgAvatar'");
    target.mImgAvatar = finder.castView(view, R.id.img_contact_avatar, "field 'mImgAvatar'");
    view = finder.findRequiredView(source, R.id.txt_contact_name, "field 'mTvContactName'");
    target.mTvContactName = finder.castView(view, R.id.txt_contact_name, "field 'mTvContactName'");
    view = finder.findRequiredView(source, R.id.txt_contact_tel, "field 'mTvContactTel'");
    target.mTvContactTel = finder.castView(view, R.id.txt_contact_tel, "field 'mTvContactTel'");
    view = finder.findRequiredView(source, R.id.tv_operate, "field 'mTvOperate'");
    target.mTvOperate = finder.castView(view, R.id.tv_operate, "field 'mTvOperate'");
  }

  /**
   * Clears every reference so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.mTvFirstLetter = null;
    target.mImgAvatar = null;
    target.mTvContactName = null;
    target.mTvContactTel = null;
    target.mTvOperate = null;
  }
}
