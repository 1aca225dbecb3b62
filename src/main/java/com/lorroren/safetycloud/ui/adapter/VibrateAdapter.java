/*
 * Lists VibrateVO options as rows whose text is the duration followed by a localized seconds word.
 * The background is one drawable for a checked option and another for an unchecked one. getView
 * reuses a recycled row through the holder kept in its tag, or inflates item_vibrate_list.
 * setContentView then fills it from the item at that position. The caller's list is kept by
 * reference, and this adapter never changes the checked flags itself.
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
import com.lorroren.safetycloud.domain.VibrateVO;

import java.util.List;

/**
 * 设置振动频率、时长
 * 
 */
public class VibrateAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<VibrateVO> data;
	private Context context;

	public VibrateAdapter(Context context, List<VibrateVO> data) {
		this.data = data;
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// data must be non-null, since its size is read directly.
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VibrateViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_vibrate_list,
					null);
			viewHolder = new VibrateViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (VibrateViewHolder) convertView.getTag();
		setContentView(viewHolder, position);
		return convertView;
	}

	/**
	 * 显示数据
	 * 
	 * @param viewHolder
	 * @param position
	 */
	private void setContentView(VibrateViewHolder viewHolder, int position) {
		if (data == null || data.size() <= 0)
			return;
		VibrateVO vibrateVO = data.get(position);
		// For example, a duration of 3 renders as 3 followed directly by the seconds string.
		viewHolder.tvInterval.setText(vibrateVO.getDuration()+context.getResources().getString(R.string.second));
		// Both cases set a background, so a recycled row that last showed a checked option is
		// reset.
		viewHolder.tvInterval.setBackgroundResource(vibrateVO.isChecked()?R.drawable.bg_5dp_orange99_solid:R.drawable.bg_cc_stroke_5dp_greyf6_solid);
	}

	public class VibrateViewHolder {
		@Bind(R.id.txt_content)
		TextView tvInterval;

		public VibrateViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
