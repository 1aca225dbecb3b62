/*
 * Shows the groups a device belongs to in a swipe list and lets the user take the device out of a
 * group. The device id arrives as an intent extra in initView. addListener builds the adapter over
 * mDeviceGroupList and a one-item swipe menu, and initData loads the groups asynchronously and
 * refills that same list. Deleting goes through a confirmation dialog and then a server request.
 * Only when that request succeeds is the row removed, the empty-state view updated and a refresh
 * event posted.
 */
package com.lorroren.safetycloud.ui.device;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.GroupDetail;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.GroupDelReq;
import com.lorroren.safetycloud.event.SystemEvent;
import com.lorroren.safetycloud.ui.adapter.DeviceGroupListAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenu;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuCreator;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuItem;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuListView;
import com.lorroren.safetycloud.widget.MAAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description 设备对应的组列表
 */

public class DeviceGroupListActivity extends BaseActivity {

    public static final String EXTRA_DEVICE_ID = "extra_device_id";
    @Bind(R.id.lv_group)
    SwipeMenuListView lvGroup;
    @Bind(R.id.rl_no_data)
    RelativeLayout rlNoData;
    private DeviceGroupListAdapter mGroupAdapter;
    /**
     * Backing list shared with the adapter; it is changed in place (clear, addAll, remove) and
     * never replaced, so the adapter keeps seeing the current rows.
     */
    private List<GroupDetail> mDeviceGroupList = new ArrayList<GroupDetail>();
    private String deviceId;
    /**
     * Set on each menu click. The dialog and request callbacks use the item captured at that click,
     * not this field's value when they run.
     */
    private GroupDetail toDelItem;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_device_group_list);
        ButterKnife.bind(this);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // May be null if the extra is missing; it is passed as-is to both the load request and the
        // delete request.
        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //adapter
        mGroupAdapter = new DeviceGroupListAdapter(mContext, 0, mDeviceGroupList);
        lvGroup.setAdapter(mGroupAdapter);

        lvGroup.setDividerHeight(0);
        //set swipe menu

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Every row gets this single quit action, so the menu click listener only ever
                // sees index 0.
                SwipeMenuItem quitItem = new SwipeMenuItem(
                        getApplicationContext());
                quitItem.setBackground(new ColorDrawable(Color.rgb(0xff,
                        0x66, 0x00)));
                quitItem.setWidth(ToolUtils.dp2px(mContext, 60));
                quitItem.setTitle(getString(R.string.quit));
                quitItem.setTitleSize(18);
                quitItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(quitItem);
            }
        };
        lvGroup.setMenuCreator(creator);
        lvGroup.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes mDeviceGroupList directly, which holds because the adapter is
                // built over that same list.
                final GroupDetail delItem = mDeviceGroupList.get(position);
                toDelItem = delItem;
                switch (index) {
                    case 0:
                        String hint = getString(R.string.pls_confirm_device_quit_group) + toDelItem.getGroupName() + "?";
                        showInfoPopup(
                                hint, false,
                                new MAAlertDialog.AlertDialogListener() {
                                    public void onResult(boolean res) {
                                        // The request names the group by its id and the device by
                                        // the id read from the intent.
                                        GroupDelReq groupDelReq = new GroupDelReq(delItem.getGroupId());
                                        groupDelReq.setDeviceId(deviceId);
                                        HttpLoader.getInstance().groupDel(TAG, groupDelReq, new CallBack<String>() {
                                            @Override
                                            public void onSuccess(String groupId) {
                                                // remove finds the row through GroupDetail equality,
                                                // and the empty-state view is then recomputed;
                                                // removing the only remaining group leaves size 0
                                                // and shows it.
                                                mDeviceGroupList.remove(delItem);
                                                rlNoData.setVisibility(mDeviceGroupList.size() == 0 ? View.VISIBLE : View.GONE);
                                                mGroupAdapter.notifyDataSetChanged();
                                                // Broadcasts a refresh_group_member event so other
                                                // subscribers can reload group membership after the
                                                // change.
                                                EventBus.getDefault().post(new SystemEvent("refresh_group_member"));
                                            }

                                            @Override
                                            public void onFail(MAException e) {

                                            }
                                        });
                                    }
                                });
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The progress popup is hidden as the continuation's first step, whatever the task's
        // outcome.
        showProgressPopup();
        // continueWith on UI_THREAD_EXECUTOR runs the callback on the main thread, which the view
        // and adapter updates below need.
        HttpLoader.getInstance().groupMyselfGroupsOfAsync(TAG, deviceId).continueWith(new Continuation<List<GroupDetail>, Void>() {
            @Override
            public Void then(Task<List<GroupDetail>> task) throws Exception {
                hideProgressPopup();
                // A null result, such as from a failed task, shows the empty-state view and leaves
                // the rows already shown in place.
                List<GroupDetail> deviceGroupList = task.getResult();
                if (deviceGroupList == null) {
                    rlNoData.setVisibility(View.VISIBLE);
                    return null;
                }
                rlNoData.setVisibility(deviceGroupList.size() == 0 ? View.VISIBLE : View.GONE);
                // Clearing and refilling the shared list keeps the adapter's reference valid; a
                // result of 3 groups replaces whatever was shown and hides the empty-state view.
                mDeviceGroupList.clear();
                mDeviceGroupList.addAll(deviceGroupList);
                mGroupAdapter.notifyDataSetChanged();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }


}
