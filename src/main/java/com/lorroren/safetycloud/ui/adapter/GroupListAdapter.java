/*
 * Lists groups, showing each GroupDetail's name and an icon chosen from its group type. getView
 * reuses a recycled row through a GroupListViewHolder stored in the view tag. getItemViewType
 * splits rows into two types by comparing the group's guardian id with the user id in AppCache, so
 * a row of one type is reused only for that type. The constructor keeps the caller's list itself,
 * not a copy.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.domain.GroupDetail;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;


    private List<GroupDetail> mInformationList;
    private Context mContext;

    public GroupListAdapter(Context context, List<GroupDetail> informationList) {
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
        return position;
    }


    private int selectedItem;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupListViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_group_list, null);
            viewHolder = new GroupListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupListViewHolder) convertView.getTag();
        }
        setContentView(viewHolder,  position);
        return convertView;
    }




    @Override
    public int getItemViewType(int position) {
        // Returns type 1 (created) when the current user is the group's guardian and 0 (joined)
        // otherwise, as GroupListActivity's swipe menu reads them. This needs mInformationList to
        // be non-null, unlike getCount.
        if(StringUtils.equals(mInformationList.get(position).getGuardianId(), AppCache.getInstance().getUserId() )) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the 0 and 1 that getItemViewType returns. The adapter contract
        // requires every type value to be below this count.
        return 2;
    }

    private void setContentView(GroupListViewHolder viewHolder, int position) {
        // Does nothing for a null or empty list. getCount reports 0 then, so getView is not
        // normally asked for a row.
        if (mInformationList != null && mInformationList.size() > 0) {
            GroupDetail information = mInformationList.get(position);
            viewHolder.txtGroupName.setText(information.getGroupName());
            // Types 1 to 4 pick the family, friend, activity and customize icons. Any other value
            // sets no icon, so a recycled row keeps the icon of the group it showed before.
            switch (information.getGroupType()){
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
            }

        }
    }

    public class GroupListViewHolder {

        @Bind(R.id.iv_group_type)
        ImageView    imgGroupType;

        @Bind(R.id.tv_group_name)
        TextView txtGroupName;

        public GroupListViewHolder(View view) {
            // Fills the @Bind fields from the row view. This runs once per inflated row, since the
            // holder is then reused through the view tag.
            ButterKnife.bind(this, view);
        }

    }
}
