/*
 * Shows ProductDetailVO recharge options as grid cells, each a TextView holding the item's name.
 * Its background is one drawable when the item is checked and another when it is not. getView
 * reuses a recycled cell when one is passed in, reading the holder from the view's tag. Otherwise
 * it inflates item_recharge_list and stores a new holder in the tag. setContentView then fills
 * that holder from the item at the position. The list is kept by reference, not copied, so a
 * changed checked flag shows on the next getView for that position.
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
import com.lorroren.safetycloud.domain.ProductDetailVO;

import java.util.List;

/**
 * 充值选项表格adapter
 * 
 */
public class RechargeGridAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<ProductDetailVO> data;
	private Context context;

	public RechargeGridAdapter(Context context, List<ProductDetailVO> data) {
		this.context = context;
		this.data = data;
		// Fields of a new object start as null, so this test is always true here and the inflater
		// always comes from the context's system service.
		if (mLayoutInflater == null)
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// data must be non-null here, since its size is read directly.
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RechargeViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_recharge_list,
					null);
			viewHolder = new RechargeViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (RechargeViewHolder) convertView.getTag();
		setContentView(viewHolder, position);
		return convertView;
	}

	/**
	 * 显示数据
	 * 
	 * @param viewHolder
	 * @param position
	 */
	private void setContentView(RechargeViewHolder viewHolder, int position) {
		// An empty or null list leaves the holder untouched.
		if (data == null || data.size() <= 0)
			return;
		ProductDetailVO productDetailVO = data.get(position);
		viewHolder.txtContent.setText(productDetailVO.getCName());
		// Both branches set a background, because a recycled cell would otherwise keep the
		// background of the item it showed before.
		if(productDetailVO.isChecked()){
			viewHolder.txtContent.setBackgroundResource(R.drawable.btn_recharge_selected);
		}else{
			viewHolder.txtContent.setBackgroundResource(R.drawable.btn_recharge_idle);
		}
	}

	public class RechargeViewHolder {
		@Bind(R.id.txt_content)
		TextView txtContent;

		public RechargeViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
