/*
 * Lists blood pressure readings, one row per BloodPressureItem, showing the reading's time and its
 * two pressures. getView inflates a row once and keeps its ViewHolder in the view tag.
 * setContentView then fills that holder from the item at the given position.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.domain.vo.BloodPressureItem;
import com.lorroren.safetycloud.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureDataAdapter extends ArrayAdapter<BloodPressureItem> {
    private List<BloodPressureItem> datas = new ArrayList<>();

    private LayoutInflater mLayoutInflater;

    public BloodPressureDataAdapter(Context context, int resource, List<BloodPressureItem> objects) {
        super(context, resource, objects);
        this.datas = objects;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_blood_pressure_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        setContentView(viewHolder, position);
        return convertView;
    }

    ;

    private void setContentView(ViewHolder viewHolder, int position) {

        // Only a null or empty list is checked here; the position is used exactly as the list view
        // passes it.
        if (datas == null || datas.size() == 0)
            return;
        BloodPressureItem item = datas.get(position);
        viewHolder.mTvTime.setText(item.getTime());
        // The systolic value comes first and the diastolic value second, joined by "/".
        String tmp = ToolUtils.formatFloat(item.getSystolicPressure(),0) +"/"+ToolUtils.formatFloat(item.getDiastolicPressure(),0);
        viewHolder.mTvValue.setText(tmp);
        // The divider under a row is hidden on the last row only. With five readings, position 4
        // meets 4 >= 4 and gets GONE, while positions 0 to 3 show it.
        viewHolder.mIvLine.setVisibility(position >= datas.size() - 1 ? View.GONE : View.VISIBLE);

    }

    public class ViewHolder {

        @Bind(R.id.tv_item_time)
        TextView mTvTime;
        @Bind(R.id.tv_item_value)
        TextView mTvValue;

        @Bind(R.id.v_line)
        View mIvLine;

        /**
         * ButterKnife fills the fields from the row passed in, so the row must contain all three
         * bound ids.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
