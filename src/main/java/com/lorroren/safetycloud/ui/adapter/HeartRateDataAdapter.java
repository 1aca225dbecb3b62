/*
 * Shows heart rate readings, one row per HeartRateItem, with its time text and its value formatted
 * by ToolUtils.formatFloat with 0 as the second argument. getView inflates or reuses a row through
 * the holder stored in its tag, and setContentView fills it. A divider is drawn under every row
 * except the last.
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
import com.lorroren.safetycloud.domain.vo.HeartRateItem;
import com.lorroren.safetycloud.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class HeartRateDataAdapter extends ArrayAdapter<HeartRateItem> {
    private List<HeartRateItem> datas = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public HeartRateDataAdapter(Context context, int resource, List<HeartRateItem> objects) {
        super(context, resource, objects);
        // Keeps the same list the ArrayAdapter counts, so indexing it here matches the positions
        // getView is asked for; the initial empty ArrayList is discarded.
        datas = objects;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.item_heart_rate_list,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setContentView(viewHolder,position);
        return convertView;
    }

    private void setContentView(ViewHolder viewHolder,int position) {
        // An empty or null list leaves the row as it was and sets nothing.
        if(null == datas || datas.size() == 0) return;
        HeartRateItem item = datas.get(position);
        viewHolder.mTvTime.setText(item.getTime());
        viewHolder.mTvValue.setText(ToolUtils.formatFloat(item.getValue(),0));
        // Hides the divider only on the last row. With three items, positions 0 and 1 show it, and
        // position 2 (2 >= 3 - 1) hides it.
        viewHolder.mIvLine.setVisibility(position >= datas.size() - 1 ? View.GONE : View.VISIBLE);
    }

    public class ViewHolder {

        @Bind(R.id.tv_item_time)
        TextView mTvTime;
        @Bind(R.id.tv_item_value)
        TextView mTvValue;
        @Bind(R.id.v_line)
        View mIvLine;

        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
