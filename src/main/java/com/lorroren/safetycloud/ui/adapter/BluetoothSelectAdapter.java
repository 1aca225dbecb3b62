package com.lorroren.safetycloud.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;

import java.util.List;

public class BluetoothSelectAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;


    private List<BluetoothDevice> mInformationList;
    private Context mContext;

    public BluetoothSelectAdapter(Context context, List<BluetoothDevice> informationList) {
        this.mContext = context;
        this.mInformationList = informationList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return mInformationList != null ? mInformationList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mInformationList != null ? mInformationList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot and not the device when the
        // list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactListViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_device_list, null);
            viewHolder = new ContactListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactListViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(ContactListViewHolder viewHolder, int position) {
        if (mInformationList != null && mInformationList.size() > 0) {
            BluetoothDevice information = mInformationList.get(position);
            viewHolder.mTxtMd5.setText(information.getName().substring("backey://".length()));
        }
    }

    public class ContactListViewHolder {

        @Bind(R.id.txt_device_md5)
        TextView mTxtMd5;

        public ContactListViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
