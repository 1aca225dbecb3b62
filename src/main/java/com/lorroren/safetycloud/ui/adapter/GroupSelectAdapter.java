/*
 * Shows a list of GroupListItem entries as item_group_select rows, each with the group's name and
 * a checkbox that mirrors its isSelected flag. getView inflates a row only when no recycled view
 * is given and keeps a GroupSelectViewHolder in the view's tag. setContentView then copies the
 * item's state into the holder's views. The list is held by reference and may be null, which gives
 * zero rows.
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
import com.lorroren.safetycloud.domain.vo.GroupListItem;

import java.util.List;

/**
 * 选择群组的列表，每行显示群名和是否选中。选中状态由页面在点击时改动，这里只负责显示。
 */
public class GroupSelectAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<GroupListItem> mGroups;
    private Context mContext;

    public GroupSelectAdapter(Context context, List<GroupListItem> groups) {
        this.mContext = context;
        this.mGroups = groups;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mGroups != null ? mGroups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the GroupListItem itself, so a caller can cast it and change isSelected
        // before notifying.
        return mGroups != null ? mGroups.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupSelectViewHolder viewHolder;
        if (convertView == null) {
            // A new row is inflated only when the list has no recycled view to offer; otherwise
            // the holder stored in the tag is reused.
            convertView = mLayoutInflater.inflate(R.layout.item_group_select, null);
            viewHolder = new GroupSelectViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupSelectViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(GroupSelectViewHolder viewHolder, int position) {
        if (mGroups != null && mGroups.size() > 0) {
            GroupListItem item = mGroups.get(position);
            viewHolder.txtGroupName.setText(item.getGroupName());
            // setChecked runs on every bind, so a recycled row's checkbox always matches the group
            // it now shows.
            viewHolder.cbSelected.setChecked(item.isSelected());
        }
    }

    public class GroupSelectViewHolder {

        @Bind(R.id.tv_group_name)
        TextView txtGroupName;
        @Bind(R.id.cb_selected)
        CheckBox cbSelected;

        public GroupSelectViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
