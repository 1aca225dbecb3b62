/*
 * Turns a list of FenceVO items into item_fence_list rows for a ListView. getView inflates a row
 * only when no recycled view is offered, keeps a FenceListViewHolder in the view's tag, and then
 * setContentView writes the item's name and address and, depending on iAuto, the radius. The list
 * is held by reference, so a caller who changes it and then notifies the adapter sees the new
 * rows. setItemViewType sets a single value that is reported for every row at once.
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
import com.lorroren.safetycloud.domain.FenceVO;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.List;

/**
 * 电子围栏列表，每行显示围栏名称、地址，手动设置的圆形围栏再显示半径。
 */
public class FenceListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    /**
     * Held as passed in and may be null; getCount then reports 0 and getItem returns null.
     */
    private List<FenceVO> mFences;
    private Context mContext;
    /**
     * Reported as the view type of every row: 1 for the user's own fences (or an own device's),
     * 0 for someone else's.
     */
    private int itemViewType = 0;

    public FenceListAdapter(Context context, List<FenceVO> fences) {
        this.mContext = context;
        this.mFences = fences;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setItemViewType(int viewType) {
        this.itemViewType = viewType;
    }

    @Override
    public int getCount() {
        return mFences != null ? mFences.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mFences != null ? mFences.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so the same fence gets a new id when rows before it
        // are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return itemViewType;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values setItemViewType is given, 0 and 1.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FenceListViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_fence_list, null);
            viewHolder = new FenceListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FenceListViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(FenceListViewHolder viewHolder, int position) {
        if (mFences == null || mFences.size() == 0) {
            return;
        }
        FenceVO item = mFences.get(position);
        // setText is called on every bind, so a recycled row never keeps the previous fence's
        // text.
        viewHolder.txtFenceName.setText(StringUtils.defaultString(item.getCName(), ""));
        viewHolder.txtFenceAddress.setText(StringUtils.defaultString(item.getAddress(), ""));
        // iAuto 1 is a polygon fence drawn from its points, so it has no radius to show.
        if (item.getIAuto() == 1) {
            viewHolder.txtFenceRadius.setVisibility(View.GONE);
        } else {
            // VISIBLE is set again because a recycled row may come from a fence whose radius was
            // hidden.
            viewHolder.txtFenceRadius.setVisibility(View.VISIBLE);
            // The radius is shown through the radius_meter format string, with getIRadius as its
            // argument.
            viewHolder.txtFenceRadius.setText(mContext.getString(R.string.radius_meter, item.getIRadius()));
        }
    }

    public class FenceListViewHolder {

        @Bind(R.id.tv_fence_name)
        TextView txtFenceName;
        @Bind(R.id.tv_fence_address)
        TextView txtFenceAddress;
        @Bind(R.id.tv_fence_radius)
        TextView txtFenceRadius;

        public FenceListViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
