/*
 * Feeds a grid of square image thumbnails from a list of path strings. getView reuses each row's
 * ShowImageViewHolder through the view tag. Picasso then loads either the bundled camera drawable,
 * for an entry equal to "camera", or the path itself, resized to imageSize on both sides and
 * center-cropped.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter {
    protected LayoutInflater mInflater;
    private Context mContext;
    private List<String> list;
    private int imageSize;

    public ImageGalleryAdapter(Context ctx, List<String> list) {
        this.list = list;
        this.mContext = ctx;
        this.mInflater = LayoutInflater.from(ctx);
        // Computed once here from the value 100 so that every cell is resized to the same square.
        imageSize = ToolUtils.dp2px(mContext, 100);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String path = list.get(position);
        ShowImageViewHolder viewHolder;
        // A fresh row gets a holder bound by ButterKnife and stored as its tag. A recycled row
        // reads that tag back, so the tag must always be a ShowImageViewHolder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_show_image,
                    null);
            viewHolder = new ShowImageViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShowImageViewHolder) convertView.getTag();
        }
        // The literal "camera" marks a slot that shows the camera icon rather than a file; for
        // example, the list ["camera", "/sdcard/a.jpg"] puts the icon in the first cell.
        if (StringUtils.equals(path, "camera")) {
            Picasso.with(mContext).load(R.drawable.camera).resize(imageSize, imageSize).centerCrop()
                    .into(viewHolder.mImageView);
        } else {
            Picasso.with(mContext).load(path).resize(imageSize, imageSize).centerCrop()
                    .into(viewHolder.mImageView);
        }
        return convertView;
    }

    public class ShowImageViewHolder {
        @Bind(R.id.grid_item_image)
        public ImageView mImageView;

        public ShowImageViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
