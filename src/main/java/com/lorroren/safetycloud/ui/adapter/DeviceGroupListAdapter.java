/*
 * Shows each group as a row whose ButterKnife-bound holder is reused through the view tag, and
 * setContentView fills in the name, member count and type icon. mGroups is the same list the
 * superclass holds, so ArrayAdapter's count and the reads here agree as long as that list is
 * changed in place and then notified.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.domain.GroupDetail;

import java.util.List;

/**
 * 设备所在的群组列表，每行显示群组类型图标、群名和成员人数。
 */
public class DeviceGroupListAdapter extends ArrayAdapter<GroupDetail> {

    private List<GroupDetail> mGroups;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public DeviceGroupListAdapter(Context context, int resource, List<GroupDetail> objects) {
        super(context, resource, objects);
        // The same list handed to the superclass; the screen refills it in place.
        this.mGroups = objects;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceGroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_device_group_list, null);
            viewHolder = new DeviceGroupViewHolder(convertView);
            // The holder stays with the view on its tag, so a recycled row skips the view lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DeviceGroupViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(DeviceGroupViewHolder viewHolder, int position) {
        if (mGroups == null || mGroups.size() == 0) {
            return;
        }
        // position comes from the superclass count, which reads this same list.
        GroupDetail item = mGroups.get(position);
        viewHolder.txtGroupName.setText(item.getGroupName());
        // Example: a member count of 5 shows as "5" followed by the of_person text.
        viewHolder.txtMemberNum.setText(item.getMemberNum() + mContext.getString(R.string.of_person));
        // Types 1 to 4 select the family, friend, activity and customize icons; any other type
        // shows the plain group icon, so a recycled row never keeps the previous group's image.
        switch (item.getGroupType()) {
            case 1:
                viewHolder.imgGroupType.setImageResource(R.drawable.icon_family_group);
                break;
            case 2:
                viewHolder.imgGroupType.setImageResource(R.drawable.icon_friend_group);
                break;
            case 3:
                viewHolder.imgGroupType.setImageResource(R.drawable.icon_activity_group);
                break;
            case 4:
                viewHolder.imgGroupType.setImageResource(R.drawable.icon_customize_group);
                break;
            default:
                viewHolder.imgGroupType.setImageResource(R.drawable.icon_all_group);
                break;
        }
    }

    /**
     * Its fields stay package-private so the ViewBinder class can assign the three views directly.
     */
    public class DeviceGroupViewHolder {

        @Bind(R.id.iv_group_type)
        ImageView imgGroupType;
        @Bind(R.id.tv_group_name)
        TextView txtGroupName;
        @Bind(R.id.tv_member_num)
        TextView txtMemberNum;

        public DeviceGroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
