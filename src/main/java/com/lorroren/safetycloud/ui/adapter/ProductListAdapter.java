/*
 * Shows ProductListVO items as shop rows, each with a remotely loaded image, a name and two price
 * texts. The constructor converts 70 dp to pixels once. Each bind asks HttpLoader for an image URL
 * at that width and height, and Picasso loads it into the row. The current price is drawn with its
 * number in text_red followed by the yuan text. The original price is prefixed by org_price and
 * struck through. Both price views are hidden when the item's opt type is 1.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.ProductListVO;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {

	private Context mContext;

	private List<ProductListVO> mInformationList;

	private LayoutInflater mLayoutInflater;
	/**
	 * Edge length in pixels of the product image, converted once from 70 dp and used as both the
	 * requested width and height.
	 */
	private int productImageSize;
	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param informationList
	 */
	public ProductListAdapter(Context context, List<ProductListVO> informationList) {
		mContext = context;
		productImageSize = ToolUtils.dp2px(mContext,70);
		mInformationList = informationList;
		if (mLayoutInflater == null){      
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);    
        }  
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductListViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_shop_product_list, null);
			viewHolder = new ProductListViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProductListViewHolder) convertView.getTag();
		}
		setContentView(viewHolder, position);
		return convertView;
	}

	private void setContentView(ProductListViewHolder viewHolder, int position) {
		// A null or empty list binds nothing. Otherwise the position must index the list.
		if (mInformationList != null && mInformationList.size() > 0) {
			ProductListVO information = mInformationList.get(position);

			// The URL is built from the item's image path, with productImageSize passed as both
			// width and height.
			Picasso.with(mContext).load(HttpLoader.getInstance().getImgFullUrl(
					information.getCUrl(), productImageSize, productImageSize)).into(viewHolder.imgProduct);
			viewHolder.txtProductName.setText(information.getCName());
			// A blank price clears the text, so a recycled row does not keep the previous item's
			// price.
			if (StringUtils.isNotBlank(information.getIPrice())) {
				SpannableStringBuilder spannable = new SpannableStringBuilder();
				spannable.append(information.getIPrice()).append(mContext.getString(R.string.yuan));
				// Only the price digits are coloured, because the span runs from 0 to the price
				// length and the appended yuan text keeps the default colour. For example, a price
				// of "128" colours the first three characters.
				spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_red)),
						0, information.getIPrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				viewHolder.txtProductPrice.setText(spannable);
			} else {
				viewHolder.txtProductPrice.setText("");
			}
			if (StringUtils.isNotBlank(information.getIPriceOrg())) {

				SpannableStringBuilder spannable = new SpannableStringBuilder();
				spannable.append(mContext.getString(R.string.org_price)).append(information.getIPriceOrg());
				// Unlike the current price, the strikethrough covers the whole text, including the
				// org_price prefix.
				spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.txtProductOrgPrice.setText(spannable);
			} else {
				viewHolder.txtProductOrgPrice.setText("");
			}

			// Opt type 1 hides both price views with INVISIBLE, which keeps their space in the
			// row; any other value shows them. The texts are still set above either way.
			if (information.getIOptType() == 1) {
				viewHolder.txtProductOrgPrice.setVisibility(View.INVISIBLE);
				viewHolder.txtProductPrice.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.txtProductOrgPrice.setVisibility(View.VISIBLE);
				viewHolder.txtProductPrice.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Row holder whose four views are filled by ButterKnife.bind in the constructor.
	 */
	class ProductListViewHolder {
		@Bind(R.id.img_product)
		ImageView imgProduct;
		@Bind(R.id.txt_product_name)
		TextView txtProductName;
		@Bind(R.id.txt_product_price)
		TextView txtProductPrice;
		@Bind(R.id.txt_product_orgprice)
		TextView txtProductOrgPrice;

		public ProductListViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
