/*
 * Adapts a list of AMap PoiItem results to rows that show each item's title and snippet. getView
 * inflates item_poi_list once per row and reuses the holder stored in the view's tag.
 * setContentView then copies the item at that position into the two text views. getCount and
 * getItem treat a null list as empty.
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

import com.amap.api.services.core.PoiItem;
import com.lorroren.safetycloud.R;

import java.util.List;

public class POIListViewAdapter extends BaseAdapter {

	private Context mContext;

	private List<PoiItem> mInformationList;

	private LayoutInflater mLayoutInflater;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param informationList
	 */
	public POIListViewAdapter(Context context, List<PoiItem> informationList) {
		mContext = context;
		mInformationList = informationList;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list asks for no views.
		return mInformationList != null ? mInformationList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// For a non-null list, the position goes straight to List.get, which throws for a position
		// outside the list.
		return mInformationList != null ? mInformationList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes when the items before it change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		POIListViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_poi_list, null);
			viewHolder = new POIListViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (POIListViewHolder) convertView.getTag();
		}
		setContentView(viewHolder, position);
		return convertView;
	}

	private void setContentView(POIListViewHolder viewHolder, int position) {
		// The size check covers only the empty case. The position comes from getView and must
		// index the list.
		if (mInformationList != null && mInformationList.size() > 0) {
			PoiItem information = mInformationList.get(position);
			viewHolder.mTextName.setText(information.getTitle());
			viewHolder.mTextDetailAddr.setText(information.getSnippet());
		}
	}

	public class POIListViewHolder {

		@Bind(R.id.txt_poi_name)
		protected TextView mTextName;

		@Bind(R.id.txt_poi_detail_addr)
		protected TextView mTextDetailAddr;

		public POIListViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
