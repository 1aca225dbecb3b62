/*
 * Shows a list of Weekday items as item_weekday rows and lets a tap change the stored selection.
 * getView reuses a WeekdayViewHolder held in the row's tag. setContentView copies the name and
 * isSelected into the row and attaches a click listener to itemRoot. That listener flips the
 * item's flag and notifies, which redraws the rows from the changed items. The selection lives
 * only in the Weekday objects, so the screen reads the choice back from the list it passed in.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.domain.vo.Weekday;

import java.util.List;

/**
 * 星期选择列表，每行显示星期名和勾选框；点击一行切换该天的选中状态。
 */
public class WeekdayAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<Weekday> mWeekdays;
    private Context mContext;

    public WeekdayAdapter(Context context, List<Weekday> weekdays) {
        this.mContext = context;
        // Kept as given: the screen fills this list after the adapter is set.
        this.mWeekdays = weekdays;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mWeekdays != null ? mWeekdays.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mWeekdays != null ? mWeekdays.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeekdayViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_weekday, null);
            viewHolder = new WeekdayViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WeekdayViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(WeekdayViewHolder viewHolder, int position) {
        if (mWeekdays == null || mWeekdays.size() == 0) {
            return;
        }
        final Weekday item = mWeekdays.get(position);
        viewHolder.txtWeekdayName.setText(item.getName());
        // setChecked runs on each bind, so the box follows isSelected even in a recycled row.
        viewHolder.cbSelected.setChecked(item.isSelected());
        // Set on every bind, so a recycled row toggles the day it now shows.
        viewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a day with isSelected false becomes true, and notifyDataSetChanged then
                // calls getView again, so its checkbox shows as checked.
                item.setIsSelected(!item.isSelected());
                notifyDataSetChanged();
            }
        });
    }

    public class WeekdayViewHolder {

        @Bind(R.id.ll_item_root)
        View itemRoot;
        @Bind(R.id.tv_weekday_name)
        TextView txtWeekdayName;
        @Bind(R.id.cb_selected)
        CheckBox cbSelected;

        public WeekdayViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
