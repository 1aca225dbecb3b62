/*
 * Backs a list of AMap offline-map cities. Each row shows the city name with its formatted file
 * size, a status line and an operation icon. The status line and the icon are chosen from the
 * city's numeric state. getView reuses a recycled row's holder from its tag, and setContentView
 * fills the holder for the item at that position. Icon clicks are not handled here: they are
 * passed, together with the row's city, to the OfflineItemClick callback given to the constructor,
 * which may be null.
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

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapAdapter extends ArrayAdapter<OfflineMapCity> {
	
	/**
	 * Callback for the per-row operation icon. It receives the clicked view and the city that was
	 * bound to that row when the listener was set.
	 */
	public interface OfflineItemClick{
		public void OnClick(View v, OfflineMapCity amapCity);
	}
	

	private Context mContext;
	/**
	 * The constructor replaces the initial empty list with the same list it hands to ArrayAdapter.
	 */
	private List<OfflineMapCity> citys=new ArrayList<>();
	private OfflineItemClick itemClick;
	private LayoutInflater mLayoutInflater;
	
	/**
	 * resource is passed only to ArrayAdapter. Rows are always inflated from
	 * item_offline_localmap_list in getView.
	 */
	public OfflineMapAdapter(Context context,
			int resource, List<OfflineMapCity> objects,OfflineItemClick itemClick) {
		super(context, resource, objects);
		mContext = context;
		citys = objects;
		this.itemClick=itemClick;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its holder is kept in the tag. A recycled row already carries
		// a holder, so its views are not looked up again.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_offline_localmap_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Runs for new and recycled rows alike, so a view keeps the previous item's value until a
		// branch below overwrites it.
		setContentView(viewHolder, position);
		return convertView;
	}

	private void setContentView(final ViewHolder viewHolder, int position) {
		
		// Only guards a null or empty list. Otherwise the position is assumed to index the list.
		if(citys==null || citys.size() == 0)
			return;
		final OfflineMapCity cityInfo = citys.get(position);

		long fileSize = cityInfo.getSize();
		// offline_map_name is a format pattern that takes the city name and then the size text
		// from ToolUtils.volumeToStr, in that order.
		String city = String.format(
				mContext.getString(R.string.offline_map_name), cityInfo.getCity(),
				ToolUtils.volumeToStr(fileSize));
		viewHolder.mTvCityName.setText(city);
		// Values follow the AMap offline map download states
		switch (cityInfo.getState()) {
		// State -1: hides the status text, shows the download icon and forwards icon clicks to the
		// callback.
		case -1:
			viewHolder.mTvDownloadStatus.setVisibility(View.GONE);
			viewHolder.mIvOperation.setVisibility(View.VISIBLE);
			viewHolder.mIvOperation.setImageResource(R.drawable.icon_download);
			// Captures the city of this bind. Binding the row again in a clickable state replaces
			// the listener.
			viewHolder.mIvOperation.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(itemClick != null)
						itemClick.OnClick(v, cityInfo);
				}
			});
			break;
		// State 0: the status is the is_downloading text followed by the completion code and a
		// percent sign. For example, a code of 42 gives that text followed by "42%". The icon
		// switches to pause and stays clickable.
		case 0:
			viewHolder.mTvDownloadStatus.setVisibility(View.VISIBLE);
			viewHolder.mIvOperation.setVisibility(View.VISIBLE);
			viewHolder.mIvOperation.setImageResource(R.drawable.icon_pause);
			viewHolder.mTvDownloadStatus.setText(mContext.getString(R.string.is_downloading)
					+ cityInfo.getcompleteCode() + "%");
			viewHolder.mIvOperation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(itemClick != null)
						itemClick.OnClick(v, cityInfo);
				}
			});
			break;
		// State 1: the status shows the is_unzipping text with the percentage, and the icon is
		// hidden, so the row offers no operation.
		case 1:
			viewHolder.mTvDownloadStatus.setVisibility(View.VISIBLE);
			viewHolder.mTvDownloadStatus.setText(mContext.getString(R.string.is_unzipping)
					+ cityInfo.getcompleteCode() + "%");
			viewHolder.mIvOperation.setVisibility(View.GONE);
			break;
		// State 2: shows the have_downloaded percentage and a clickable icon.
		case 2:
			viewHolder.mTvDownloadStatus.setVisibility(View.VISIBLE);
			viewHolder.mTvDownloadStatus
					.setText(mContext.getString(R.string.have_downloaded)
							+ cityInfo.getcompleteCode() + "%");
			viewHolder.mIvOperation.setVisibility(View.VISIBLE);
			viewHolder.mIvOperation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(itemClick != null)
						itemClick.OnClick(v, cityInfo);
				}
			});
			break;
		// States 3 and 5 look the same: the have_downloaded percentage plus a clickable download
		// icon.
		case 3:
			viewHolder.mTvDownloadStatus.setVisibility(View.VISIBLE);
			viewHolder.mTvDownloadStatus
					.setText(mContext.getString(R.string.have_downloaded)
							+ cityInfo.getcompleteCode() + "%");
			viewHolder.mIvOperation.setVisibility(View.VISIBLE);
			viewHolder.mIvOperation.setImageResource(R.drawable.icon_download);
			viewHolder.mIvOperation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(itemClick != null)
						itemClick.OnClick(v, cityInfo);
				}
			});
			break;
		// State 4: fixed installation_complete text and no operation icon.
		case 4:
			viewHolder.mTvDownloadStatus.setVisibility(View.VISIBLE);
			viewHolder.mTvDownloadStatus
					.setText(R.string.installation_complete);
			viewHolder.mIvOperation.setVisibility(View.GONE);
			break;
		case 5:
			viewHolder.mTvDownloadStatus.setVisibility(View.VISIBLE);
			viewHolder.mTvDownloadStatus
					.setText(mContext.getString(R.string.have_downloaded)
							+ cityInfo.getcompleteCode() + "%");
			viewHolder.mIvOperation.setVisibility(View.VISIBLE);
			viewHolder.mIvOperation.setImageResource(R.drawable.icon_download);
			viewHolder.mIvOperation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(itemClick != null)
						itemClick.OnClick(v, cityInfo);
				}
			});
			break;
		// State 6: fixed un_install text with a clickable download icon.
		case 6:
			viewHolder.mTvDownloadStatus.setVisibility(View.VISIBLE);
			viewHolder.mTvDownloadStatus
					.setText(R.string.un_install);
			viewHolder.mIvOperation.setVisibility(View.VISIBLE);
			viewHolder.mIvOperation.setImageResource(R.drawable.icon_download);
			viewHolder.mIvOperation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(itemClick != null)
						itemClick.OnClick(v, cityInfo);
				}
			});
			break;
		// Any other state changes neither the status line nor the icon.
		default:
			break;
		}
	}

	/**
	 * Holds one row's views. The constructor fills the annotated fields through ButterKnife.bind.
	 */
	public static class ViewHolder {
		@Bind(R.id.tv_city_name)
		protected TextView mTvCityName;

		@Bind(R.id.tv_download_status)
		protected TextView mTvDownloadStatus;

		@Bind(R.id.iv_operation)
		protected ImageView mIvOperation;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	
}
