/*
 * Shows a list of PositionStatus entries, one row per entry. getView inflates item_freq_list or
 * reuses a recycled row's FreqListViewHolder from its tag, then setContentView fills the row. Each
 * row shows a selection marker, an image fetched by Picasso from a URL that HttpLoader builds at
 * the avatar size, and a title and description. getCount reads data directly, so the list must be
 * non-null when the adapter is asked for its count.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.vo.PositionStatus;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LocationFreqAdapter extends BaseAdapter {
    private Context mContext;
    private List<PositionStatus> data;
    private int avatarSize;

    public LocationFreqAdapter(Context mContext,List<PositionStatus> data) {
        this.mContext = mContext;
        this.data = data;
        // The avatar dimension is read once in pixels and passed as both width and height when the
        // image URL is built.
        avatarSize = mContext.getResources().getDimensionPixelSize(R.dimen.item_avatar_size);
    }

    @Override
    public int getCount() {
        return  data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FreqListViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_freq_list,null);
            viewHolder = new FreqListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FreqListViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(FreqListViewHolder viewHolder, final int position) {
        // Leaves the row's views untouched when there is nothing to show.
        if (data == null || data.size() == 0) {
            return;
        }
        PositionStatus item = data.get(position);
        // INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether or not
        // an item is selected.
        viewHolder.mImgChoose.setVisibility(item.isbSelected() ? View.VISIBLE : View.INVISIBLE);
        // Because rows are recycled, each call starts a fresh load into the same ImageView, and
        // the bitmap is decoded in ARGB_8888.
        Picasso.with(mContext).load(HttpLoader.getInstance().getImgFullUrl(item.getImgUrl(), avatarSize, avatarSize)).config(Bitmap.Config.ARGB_8888).into(viewHolder.mImgFreq);
        viewHolder.mTvMode.setText(item.getTitle());
        viewHolder.mTvDesc.setText(item.getDesc());
    }

    public class FreqListViewHolder {
        @Bind(R.id.img_freq)
        ImageView mImgFreq;
        @Bind(R.id.tv_freq_mode)
        TextView mTvMode;
        @Bind(R.id.tv_desc)
        TextView mTvDesc;
        @Bind(R.id.img_choose_btn)
        ImageView mImgChoose;

        public FreqListViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
