/*
 * Lists whitelist entries, each with a telephone number and a name, followed by one add row, up to
 * maxWhiteList rows in total. getCount, getItemViewType and getView together decide which
 * positions are entries and which is the add row. Type 0 rows use item_white_list with a holder
 * kept in the tag and filled by setContentView. Type 1 inflates item_add_white_list on every call.
 * getItem returns null for the add position.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.domain.param.WhitelistsResp;

import java.util.List;

/**
 * 白名单adapter
 * 
 */
public class WhiteListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<WhitelistsResp> mInformationList;
	/**
	 * Upper bound on the row count, entries and add row together.
	 */
	private int maxWhiteList;

	public WhiteListAdapter(Context context,
							List<WhitelistsResp> informationList, int maxNum) {
		maxWhiteList = maxNum;
		mInformationList = informationList;
		mLayoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// With maxWhiteList 5, three entries give 4 rows and four entries give 5 rows, the last
		// being the add row. Five entries give 5 rows with no add row, because getItemViewType
		// then returns 0 everywhere.
		if (mInformationList.size() >= maxWhiteList - 1)
			return maxWhiteList;

		return mInformationList != null ? mInformationList.size() + 1 : 1;
	}

	public Object getItem(int position) {
		// Positions at or past the entry count, which is the add row, give null.
		return position < mInformationList.size() && mInformationList != null ? mInformationList
				.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.item_white_list,
						null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			setContentView(viewHolder, position);
		} else {
			// The add row ignores convertView and is inflated anew each time, so it keeps no
			// holder.
			convertView = mLayoutInflater.inflate(R.layout.item_add_white_list,
					null);
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Only a position past the last entry, while entries are fewer than the maximum, is the
		// add row (type 1).
		return mInformationList.size() < maxWhiteList
				&& position >= mInformationList.size() ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		// Entry rows and the add row; kept constant because ListView reads it only when the
		// adapter is set.
		return 2;
	}

	/**
	 * 显示数据
	 * 
	 * @param viewHolder
	 * @param position
	 */
	private void setContentView(ViewHolder viewHolder, int position) {
		// An empty list skips filling, so no entry text is set.
		if (mInformationList == null || mInformationList.size() <= 0)
			return;

		WhitelistsResp information = mInformationList.get(position);
		viewHolder.edtTel.setText(information.getTel());
		viewHolder.edtName.setText(information.getName());
	}

	public class ViewHolder {
		@Bind(R.id.edt_tel)
		public TextView edtTel;
		@Bind(R.id.edt_name)
		public TextView edtName;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
