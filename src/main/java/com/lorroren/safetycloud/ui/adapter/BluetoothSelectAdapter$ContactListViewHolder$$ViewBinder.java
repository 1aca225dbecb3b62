/*
 * Binds the txt_device_md5 view of a device row into a ContactListViewHolder's mTxtMd5 field, and
 * clears that field on unbind. findRequiredView fails when the row lacks that id.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class BluetoothSelectAdapter$ContactListViewHolder$$ViewBinder<T extends BluetoothSelectAdapter.ContactListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_device_md5, "field 'mTxtMd5'");
    target.mTxtMd5 = finder.castView(view, R.id.txt_device_md5, "field 'mTxtMd5'");
  }

  @Override public void unbind(T target) {
    target.mTxtMd5 = null;
  }
}
