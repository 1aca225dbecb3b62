/*
 * Shows function buttons, each row giving a FunctionVO's icon and title by resource id, with an
 * option to hide every row's divider line. getView reuses a recycled row through a
 * FuncButtonViewHolder kept in the view tag, and setContentView fills that holder for the
 * position. The constructor keeps the caller's list itself, not a copy.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.domain.FunctionVO;
import com.lorroren.safetycloud.ui.device.DeviceDetailActivity;

import java.util.List;

public class FuncButtonAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;


    private List<FunctionVO> mFuns;
    private Context mContext;
    /**
     * Set only by the three-argument constructor, and false otherwise.
     */
    private boolean bHideLine;

    public FuncButtonAdapter(Context context, List<FunctionVO> informationList) {
        this.mContext = context;
        this.mFuns = informationList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public FuncButtonAdapter(Context context, List<FunctionVO> informationList, boolean bHideLine) {
        // Calls the two-argument constructor first, so the list and inflater are set before the
        // flag.
        this(context, informationList);
        this.bHideLine = bHideLine;
    }


    @Override
    public int getCount() {
        // Reads the size while holding the monitor of DeviceDetailActivity.class, so this read
        // cannot overlap other code that locks that same object.
        synchronized (DeviceDetailActivity.class) {
            return mFuns != null ? mFuns.size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mFuns != null ? mFuns.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FuncButtonViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_device_func_btn_list, null);
            viewHolder = new FuncButtonViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FuncButtonViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(FuncButtonViewHolder viewHolder, int position) {
        if (mFuns != null && mFuns.size() > 0) {
            FunctionVO information = mFuns.get(position);
            viewHolder.mImgBtn.setImageResource(information.getResId());
            viewHolder.mTxtTitle.setText(information.getTextId());
            // Only ever hides the divider. Since the flag is fixed for the whole adapter, a
            // recycled row never needs its divider turned back on.
            if(bHideLine) {
                viewHolder.line.setVisibility(View.GONE);
            }

        }
    }

    class FuncButtonViewHolder {

        @Bind(R.id.img_btn)
        ImageView mImgBtn;
        @Bind(R.id.txt_btn)
        TextView mTxtTitle;
        @Bind(R.id.line)
        View line;

        public FuncButtonViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
