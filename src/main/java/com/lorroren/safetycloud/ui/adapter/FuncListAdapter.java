/*
 * Shows a device's function list, one row per FunctionVO with an icon, a name and a status image.
 * Most rows show a plain arrow. The TUMBLE_WARN row instead asks the server for the device's
 * fall-down setting and, on the UI thread, draws an on or off toggle whose click sends the
 * opposite state. A successful update flips the item's enable flag and calls notifyDataSetChanged,
 * and the redraw fetches the state again. getItemViewType gives TUMBLE_WARN its own view type.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.FeatureDevice;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.FunctionVO;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.DeviceStatusReq;
import com.lorroren.safetycloud.ui.device.DeviceDetailActivity;

import java.util.List;

/**
 * 设备功能列表适配器
 */
public class FuncListAdapter extends BaseAdapter {
    private static final String TAG = FuncListAdapter.class.getSimpleName() ;
    /**
     * The device whose fall-down status is read and updated, fixed at construction.
     */
    private String deviceId;
    private List<FunctionVO> mFunctions;

    private LayoutInflater   mLayoutInflater;

    private boolean bHideImg;

    public FuncListAdapter(Context context, List<FunctionVO> funs, String deviceId) {
        this.mFunctions = funs;
        mLayoutInflater = LayoutInflater.from(context);
        this.deviceId = deviceId;
    }


    @Override
    public int getCount() {
        // Reads the size under the same DeviceDetailActivity.class monitor that FuncButtonAdapter
        // uses.
        synchronized (DeviceDetailActivity.class) {
            return mFunctions != null ? mFunctions.size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mFunctions != null ? mFunctions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_func_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setContentView(viewHolder,position);
        return convertView;
    }


    @Override
    public int getItemViewType(int position) {
        FunctionVO item = mFunctions.get(position);
        // Type 1 is the TUMBLE_WARN row and type 0 is every other row, matching the count of two
        // below. Recycled rows are kept per type, so a row that carries the toggle listener is
        // reused only for TUMBLE_WARN.
        return item.getIndex() == FeatureDevice.TUMBLE_WARN.value() ? 1:0;
    }

    @Override
    public int getViewTypeCount() {
        return  2;
    }

    private void setContentView(final ViewHolder viewHolder, final int position) {
        if(mFunctions != null && mFunctions.size() > 0) {
            final FunctionVO item = mFunctions.get(position);
            if(bHideImg) {
                viewHolder.mIvFuncImage.setVisibility(View.GONE);
            } else {
                viewHolder.mIvFuncImage.setVisibility(View.VISIBLE);
                viewHolder.mIvFuncImage.setImageResource(item.getResId());
            }

            if(item.getIndex() == FeatureDevice.TUMBLE_WARN.value()) {
                // The continuation runs on Task.UI_THREAD_EXECUTOR, so the views below are touched
                // only on the main thread. Until the request completes, a recycled row keeps the
                // status image it last showed.
                HttpLoader.getInstance().deviceFindFallDownStatusOfAsync(TAG,deviceId).continueWith(new Continuation<Boolean, Void>() {
                    @Override
                    public Void then(Task<Boolean> task) throws Exception {
                        // A failed fetch only shows a toast, and leaves the status image and click
                        // listener as they were.
                        if (task.isFaulted()) {
                            SCApplication.toast(R.string.network_failed);
                            return null;
                        }
                        final boolean isEnable = task.getResult();
                        viewHolder.mIvStatus.setImageResource(isEnable ? R.drawable.toggle_on : R.drawable.toggle_off);
                        viewHolder.mIvStatus.setClickable(true);
                        viewHolder.mIvStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeviceStatusReq req = new DeviceStatusReq();
                                req.setDeviceId(deviceId);
                                // Sends the opposite of the state just fetched: 2 when it is
                                // enabled, 1 when it is not.
                                req.setStatus(isEnable ? 2 : 1);
                                HttpLoader.getInstance().deviceUpdateFallDownStatus(TAG, req, new CallBack<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean data) {
                                        // On true, the item's flag is inverted from
                                        // item.isEnable() and the list is redrawn, which fetches
                                        // the toggle state again. On false nothing changes.
                                        if (data) {
                                            mFunctions.get(position).setIsEnable(!item.isEnable());
                                            notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFail(MAException e) {
                                        SCApplication.toast(e.getMessage());
                                    }
                                });
                            }
                        });
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

            } else {
                // Rows other than the toggle show an arrow and are made non-clickable, so the list
                // row itself handles the touch.
                viewHolder.mIvStatus.setImageResource(R.drawable.arrow_normal);
                viewHolder.mIvStatus.setClickable(false);
            }


            viewHolder.mTvFuncName.setText(item.getTextId());
        }
    }


    protected class ViewHolder {


        @Bind(R.id.iv_func_image) protected ImageView mIvFuncImage;
        @Bind(R.id.tv_func_name) protected TextView mTvFuncName;
        @Bind(R.id.iv_status) protected ImageView mIvStatus;

        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
