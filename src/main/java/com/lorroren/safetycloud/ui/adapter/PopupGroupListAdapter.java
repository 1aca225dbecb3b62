/*
 * Lists GroupDetail entries for a popup, one row per group, each showing the group name and an
 * icon that marks the selected group. setSelected stores the chosen group id and invalidates the
 * data set so the visible rows rebind. setContentView then compares each row's group id with the
 * stored id using StringUtils.equals to choose between the selected and all-group drawables. Rows
 * reuse their holder through the view tag.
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

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.domain.GroupDetail;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.List;

public class PopupGroupListAdapter extends BaseAdapter{

	private Context mContext;

	private List<GroupDetail> mGroups;
	/**
	 * Id of the highlighted group as last passed to setSelected. It is null until then.
	 */
	private String selectedGroupId;

	private LayoutInflater mLayoutInflater;

	public PopupGroupListAdapter(Context context, List<GroupDetail> informationList) {
		mContext = context;
		mGroups = informationList;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mGroups != null ? mGroups.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mGroups != null ? mGroups.get(position) : null;
	}

	public void setSelected(String groupId){
		selectedGroupId = groupId;
		// Makes attached lists refresh, so every visible row checks its icon against the new id.
		notifyDataSetInvalidated();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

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
		setContentView(viewHolder, position);
		return convertView;
	}

	private void setContentView(GroupListViewHolder viewHolder, int position) {
		if (null==mGroups || mGroups.size() == 0)
			return;

		GroupDetail itemVo = mGroups.get(position);
		viewHolder.txtGroupName.setText(itemVo.getGroupName());

		// iv_choose is set INVISIBLE on every row, which keeps its space in the layout. Selection
		// shows only through the group-type icon.
		viewHolder.imgSelected.setVisibility(View.INVISIBLE);
		// Example: after setSelected("7"), the row whose group id is "7" gets icon_selected_group
		// and every other row gets icon_all_group.
		viewHolder.imgGroupType.setImageResource(
				StringUtils.equals(selectedGroupId, itemVo.getGroupId()) ? R.drawable.icon_selected_group : R.drawable.icon_all_group);
	}

	public class GroupListViewHolder {

		@Bind(R.id.tv_group_name)
		TextView txtGroupName;
		@Bind(R.id.iv_choose)
		ImageView imgSelected;
		@Bind(R.id.iv_group_type)
		ImageView imgGroupType;

		public GroupListViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
