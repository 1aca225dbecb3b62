/*
 * Vertical LinearLayout that shows every adapter item as a child view, so it can sit inside a
 * ScrollView without list scrolling. notifyDataSetChanged throws away all children and rebuilds
 * them from the adapter without view reuse. When a divider drawable is set, an ImageView divider
 * follows each item. Item clicks go to an AdapterView.OnItemClickListener with the item's
 * position. setAdapter must come before any notifyDataSetChanged call.
 */
package com.lorroren.safetycloud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ListViewInScrollView extends LinearLayout {

    private BaseAdapter adapter = null;
    /**
     * Sentinel for "no divider"; any other value is used as a drawable resource id.
     */
    private int defaultDividerId = -9999;
    private int dividerDrawableId = defaultDividerId;
    /**
     * Number of item rows, dividers excluded, after the last rebuild.
     */
    private int preChildCount = 0;

    private AdapterView.OnItemClickListener mOnItemClickListener = null;

    public ListViewInScrollView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    // listview中每行的分割线
    public void setDividerDrawableId(int dividerDrawableId) {
        // Takes effect only at the next notifyDataSetChanged.
        this.dividerDrawableId = dividerDrawableId;
    }

    public void notifyDataSetChanged() {
        if(adapter == null) {
            throw new RuntimeException("请先调用setAdapter方法，设置适配器！");
        }
        // 若已有子view,则移除所有的子view,全部重新创建
        if(this.getChildCount() > 0) {
            // 移除所有cell
            removeAllViews();
        }

        // All children were just removed, so childCount always comes out 0 and the loop below
        // starts at the first item.
        int childCount;
        if(dividerDrawableId == defaultDividerId) {
            childCount = this.getChildCount();
        }else {
            // 因为其中一半是分割线，所以需要取其中的一半
            childCount = this.getChildCount() / 2;
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // 添加新的cell
        for(int i = childCount; i < adapter.getCount(); i++ ) {

            // Final copy captured by the click listener so each row reports its own position.
            final int childIndex = i;

            // convertView is null, so every row is built fresh; large adapters cost one view per
            // item.
            View v = adapter.getView(i, null, this);
            v.setLayoutParams(params);

            // 有分割线时，每个cell后面跟一条分割线
            int viewIndex = dividerDrawableId == defaultDividerId ? i : i * 2;
            this.addView(v, viewIndex);

            // A listener set after the rebuild is not attached until notifyDataSetChanged runs
            // again.
            if(mOnItemClickListener != null ) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at click time because the listener can later be set to
                        // null.
                        if(mOnItemClickListener != null) {
                            // The parent is passed as null, and the id is the row view's own id,
                            // not adapter.getItemId.
                            mOnItemClickListener.onItemClick(null, v, childIndex, v.getId());
                        }
                    }
                });

            }

            if(dividerDrawableId != defaultDividerId) {
                // 添加分割线
                ImageView imgDivider = new ImageView(getContext());
                imgDivider.setBackgroundResource(dividerDrawableId);
                imgDivider.setLayoutParams(params);
                this.addView(imgDivider, viewIndex + 1);


            }
        }

        // record the current count
        preChildCount = dividerDrawableId == defaultDividerId ? this.getChildCount() : this.getChildCount() / 2 ;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adpater) {
        this.adapter = adpater;
        // Builds the rows at once; a null adapter makes notifyDataSetChanged throw.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
