/*
 * Lists nearby Bluetooth devices and offers anti-lost monitoring and a server check for each.
 * getView reuses or inflates a row, then setContentView labels it with the advertised device name.
 * The anti-lost icon toggles the entry's flag and adds or removes the device address in
 * SCApplication. The bond icon appears only for names starting with ":", and tapping it sends the
 * name without that prefix to the server's device check.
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
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpHandler;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.http.MAResponse;
import com.lorroren.safetycloud.domain.param.DeviceCheckReq;
import com.lorroren.safetycloud.domain.vo.BTDeviceSearchResult;

import java.util.List;

public class BluetoothOtherDeviceAdapter extends BaseAdapter {

    /**
     * Simple class name, passed as the tag of the device check request.
     */
    private static final String TAG = BluetoothOtherDeviceAdapter.class.getSimpleName();
    private Context mContext;

    private List<BTDeviceSearchResult> mInformationList;

    private LayoutInflater mLayoutInflater;

    public BluetoothOtherDeviceAdapter(Context context, List<BTDeviceSearchResult> informationList) {
        mContext = context;
        mInformationList = informationList;

        mLayoutInflater = LayoutInflater.from(mContext);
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

            // Entry for this position; the list view asks only for positions below getCount, which
            // is the list size.
            final BTDeviceSearchResult information = mInformationList.get(position);
            // A device may advertise no name, so a missing name is treated as empty.
            String sensor = information.getDevice().getName();
            if (sensor == null) {
                sensor = "";
            }
            // A leading ":" is cut off for display, so a name ":A1B2" is shown as "A1B2", while
            // other names are shown unchanged.
            if(sensor.startsWith(":")){
                viewHolder.mTxtMd5.setText(information.getDevice().getName().substring(":".length()));
            }else{
                viewHolder.mTxtMd5.setText(information.getDevice().getName());
            }

            // The monitoring flag chooses both the icon and the action: the enabled icon means a
            // tap stops monitoring, and the disabled icon means a tap starts it.
            if (information.isMonitorLost()) {
                viewHolder.imgLost.setImageResource(R.drawable.icon_lost_enable);
                viewHolder.imgLost.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                    @Override
                    public void onClick(View view) {
                        // The entry flag is flipped first, so the redraw requested next already
                        // picks the other icon and listener. The address is then removed from
                        // SCApplication's monitoring.
                        information.setIsMonitorLost(false);
                        notifyDataSetChanged();
                        SCApplication.delLostMonitor(information.getDevice().getAddress());
                    }
                });
            } else {
                viewHolder.imgLost.setImageResource(R.drawable.icon_lost_disable);
                viewHolder.imgLost.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                    @Override
                    public void onClick(View view) {
                        information.setIsMonitorLost(true);
                        notifyDataSetChanged();
                        SCApplication.addLostMonitor(information.getDevice().getAddress());
                    }
                });
            }

            // Names with the ":" prefix get a visible bond icon with a check handler; any other
            // name leaves the icon invisible.
            if (sensor.startsWith(":")) {
                viewHolder.imgBond.setVisibility(View.VISIBLE);

                viewHolder.imgBond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request carries the name with the ":" prefix removed, the same text
                        // shown in the row, so ":A1B2" sends "A1B2".
                        DeviceCheckReq deviceCheckReq = new DeviceCheckReq(information.getDevice().getName().substring(":".length()));
                        HttpLoader.getInstance().deviceCheck(TAG, deviceCheckReq, new HttpHandler() {
                            @Override
                            public void success(MAResponse response) {
                            }

                            @Override
                            public void fail(MAException ex) {
                                SCApplication.toast(ex.getMessage());
                            }
                        });
                    }
                });
            } else {
                viewHolder.imgBond.setVisibility(View.INVISIBLE);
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

        /**
         * ButterKnife fills the three fields from this row, so every row layout used here needs
         * those ids.
         */
        public ContactListViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
