/*
 * Shows SportDataItem entries as item_sport_data_list rows, each with a time span, a step count, a
 * distance and a calorie figure. ArrayAdapter's count and the rows drawn here both read the one
 * list given to the constructor. getView reuses a ViewHolder kept in the row's tag. setContentView
 * then formats the item's numbers and decides whether the divider shows.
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
import com.lorroren.safetycloud.domain.vo.SportDataItem;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 当天的运动时间段列表，每行显示起止时间、步数、距离和消耗。除最后一行外每行下面有分隔线。
 */
public class SportDataAdapter extends ArrayAdapter<SportDataItem> {
    /**
     * Pattern passed to DateTimeUtils.getHHmm with each begin time and end time.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * This empty list is replaced in the constructor by the caller's list.
     */
    private List<SportDataItem> datas = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public SportDataAdapter(Context context, int resource, List<SportDataItem> objects) {
        super(context, resource, objects);
        // The same list handed to super; the screen clears and refills it in place.
        datas = objects;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.item_sport_data_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(ViewHolder viewHolder, int position) {
        if (null == datas || datas.size() == 0) return;
        SportDataItem item = datas.get(position);
        // "2016-05-03 08:00:00" and "2016-05-03 08:00" both show as "08:00"; other text is shown
        // as it is.
        viewHolder.mTvTime.setText(DateTimeUtils.getHHmm(item.getBeginTime(), TIME_FORMAT)
                + "-" + DateTimeUtils.getHHmm(item.getEndTime(), TIME_FORMAT));
        // Steps, meters and calories each go to ToolUtils.formatFloat with 0 as its second
        // argument. step_num comes before the number with a space, while the meter and calorie
        // strings follow it directly.
        viewHolder.mTvStep.setText(mContext.getString(R.string.step_num) + " " + ToolUtils.formatFloat(item.getSteps(), 0));
        viewHolder.mTvMeter.setText(ToolUtils.formatFloat(item.getMeter(), 0) + mContext.getString(R.string.meter));
        viewHolder.mTvCalorie.setText(ToolUtils.formatFloat(item.getCalorie(), 0) + mContext.getString(R.string.calorie));
        // The divider under a row is hidden only on the last row.
        viewHolder.mIvLine.setVisibility(position >= datas.size() - 1 ? View.GONE : View.VISIBLE);
    }

    public class ViewHolder {

        @Bind(R.id.tv_item_time)
        TextView mTvTime;
        @Bind(R.id.tv_item_step)
        TextView mTvStep;
        @Bind(R.id.tv_item_meter)
        TextView mTvMeter;
        @Bind(R.id.tv_item_calorie)
        TextView mTvCalorie;
        @Bind(R.id.v_line)
        View mIvLine;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
