/*
 * Binds the name text, bond icon and anti-lost icon of a device row into
 * BluetoothMyDeviceAdapter.ContactListViewHolder. unbind sets the three fields back to null so the
 * holder no longer points at the row's views.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

public class BluetoothMyDeviceAdapter$ContactListViewHolder$$ViewBinder<T extends BluetoothMyDeviceAdapter.ContactListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in the row and be of the declared type; otherwise findRequiredView or
    // castView reports an error naming the field.
    view = (View) finder.findRequiredView(source, R.id.txt_device_md5, "field 'mTxtMd5'");
    target.mTxtMd5 = finder.castView(view, R.id.txt_device_md5, "field 'mTxtMd5'");
    view = (View) finder.findRequiredView(source, R.id.img_bond, "field 'imgBond'");
    target.imgBond = finder.castView(view, R.id.img_bond, "field 'imgBond'");
    view = (View) finder.findRequiredView(source, R.id.img_lost, "field 'imgLost'");
    target.imgLost = finder.castView(view, R.id.img_lost, "field 'imgLost'");
  }

  @Override public void unbind(T target) {
    target.mTxtMd5 = null;
    target.imgBond = null;
    target.imgLost = null;
  }
}
