/*
 * Lists the user's own Bluetooth devices from BTDeviceSearchResult entries and lets each row
 * switch anti-lost monitoring on or off. getView reuses or inflates a row, and setContentView
 * fills it: the label comes from the entry's user info, the bond icon is always hidden, and the
 * anti-lost icon shows only when the device's sensor code supports that feature. Tapping the icon
 * flips the entry's flag, adds or removes the device address in SCApplication, and redraws, so the
 * icon and its handler swap on the next bind.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.FeatureDevice;
import com.lorroren.safetycloud.domain.vo.BTDeviceSearchResult;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.List;

public class BluetoothMyDeviceAdapter extends BaseAdapter {

    private Context mContext;

    private List<BTDeviceSearchResult> mInformationList;

    private LayoutInflater mLayoutInflater;

    public BluetoothMyDeviceAdapter(Context context, List<BTDeviceSearchResult> informationList) {
        mContext = context;
        mInformationList = informationList;

        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return mInformationList != null ? mInformationList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mInformationList != null ? mInformationList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactListViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_device_bt_search_list, null);
            viewHolder = new ContactListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactListViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(final ContactListViewHolder viewHolder, final int position) {
        if (mInformationList == null || mInformationList.size() <= 0) {
            return;
        } else {
            final BTDeviceSearchResult item = mInformationList.get(position);
            // The friend nickname is passed with the user name as its fallback argument.
            viewHolder.mTxtMd5.setText(StringUtils.defaultString(item.getUserInfo().getFriendNickname(),item.getUserInfo().getUserName()) );
            viewHolder.imgBond.setVisibility(View.INVISIBLE);
            // The icon is visible only when FeatureDevice reports the anti-lost feature usable for
            // this device's sensor code. The image and listener below are set in both cases.
            if (FeatureDevice.isUsable(FeatureDevice.BLUETOOTH_ANTI_LOST, mInformationList.get(position).getUserInfo().getSensorCode())) {
                viewHolder.imgLost.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgLost.setVisibility(View.INVISIBLE);
            }

            // The flag picks both the image and what a tap does: the enabled icon means a tap
            // stops monitoring, and the disabled icon means a tap starts it.
            if (item.isMonitorLost()) {
                viewHolder.imgLost.setImageResource(R.drawable.icon_lost_enable);
                viewHolder.imgLost.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                    @Override
                    public void onClick(View view) {
                        // The flag change, the monitor removal and the redraw all use the item
                        // captured at bind time. The entry changed is therefore the one the row
                        // showed when it was bound.
                        item.setIsMonitorLost(false);
                        SCApplication.delLostMonitor(item.getDevice().getAddress());
                        notifyDataSetChanged();
                    }
                });
            } else {
                viewHolder.imgLost.setImageResource(R.drawable.icon_lost_disable);
                viewHolder.imgLost.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                    @Override
                    public void onClick(View view) {
                        item.setIsMonitorLost(true);
                        SCApplication.addLostMonitor(item.getDevice().getAddress());
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    public class ContactListViewHolder {

        @Bind(R.id.txt_device_md5)
        TextView mTxtMd5;
        @Bind(R.id.img_bond)
        ImageView imgBond;
        @Bind(R.id.img_lost)
        ImageView imgLost;

        public ContactListViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
