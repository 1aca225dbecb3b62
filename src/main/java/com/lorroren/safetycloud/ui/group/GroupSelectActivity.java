/*
 * Lets the user pick any number of stored groups to add a device to; the device id arrives as an
 * intent extra. Tapping a row toggles its selection and recomputes isAnyGroupSelected, which
 * switches the right banner between neglect and ok. The right banner then either closes the screen
 * or sends one add-member request with the chosen group ids joined by "|". On success it shows the
 * server text, posts "refresh_group_member" and closes.
 */
package com.lorroren.safetycloud.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.GroupDetail;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FriendGroupDao;
import com.lorroren.safetycloud.domain.param.GroupAddMemberReq;
import com.lorroren.safetycloud.domain.vo.GroupListItem;
import com.lorroren.safetycloud.event.SystemEvent;
import com.lorroren.safetycloud.ui.adapter.GroupSelectAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupSelectActivity extends BaseActivity {

    /**
     * Intent key whose value names the device to add; a blank value ends the activity in initView.
     */
    public static final String EXTRA_DEVICE_ID = "extra_device_id";
    @Bind(R.id.lv_group)
    SwipeMenuListView listView;

    private GroupSelectAdapter adapter;
    /**
     * One entry per stored group, in store order, so list positions map directly onto it.
     */
    private List<GroupListItem> groupList = new ArrayList<>();
    /**
     * True while at least one entry is selected; it decides whether the right banner sends a
     * request or just closes.
     */
    private boolean isAnyGroupSelected = false;
    private String deviceId;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_group_select);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        if (StringUtils.isBlank(deviceId)) {
            Logger.d("param is error, deviceId is can't blank!!");
            finish();
        }
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupSelectActivity.this.finish();
            }
        });

        // Starts as neglect because nothing is selected yet.
        setRightTitle(R.string.neglect,R.color.white);
        setRightBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the button only closes the screen and sends no request.
                if(isAnyGroupSelected){
                    addGroupMember();
                }else{
                    finish();
                }
            }
        });

    }

    @Override
    protected void initData() {
        List<GroupDetail> groups = FriendGroupDao.getInst().getAll();
        // Copies only the name and id into a selectable item, and each item starts unselected.
        for (GroupDetail item : groups) {
            GroupListItem gItem = new GroupListItem();
            gItem.setIsSelected(false);
            gItem.setGroupName(item.getGroupName());
            gItem.setId(item.getGroupId());
            groupList.add(gItem);
        }
        adapter = new GroupSelectAdapter(this, groupList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                groupList.get(position).setIsSelected(!groupList.get(position).isSelected());
                // The whole list is rescanned after each toggle, so deselecting works too:
                // selecting A and B and then clearing A still finds B and keeps the flag true.
                isAnyGroupSelected = false;
                for (GroupListItem item : groupList) {
                    if (item.isSelected()) {
                        isAnyGroupSelected = true;
                        break;
                    }
                }
                setRightTitle(isAnyGroupSelected?R.string.ok:R.string.neglect,R.color.white);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void addGroupMember() {
        // The separator goes before every id except the first, counted by index; for example,
        // selected ids 3 and 7 give "3|7".
        StringBuilder groupId = new StringBuilder();
        int index = 0;
        for (GroupListItem item : groupList) {
            if (item.isSelected()) {
                if(index>0){
                    groupId.append("|");
                }
                groupId.append(item.getId());
                index++;
            }
        }
        // The progress popup stays up until either callback hides it.
        showProgressPopup();
        GroupAddMemberReq req = new GroupAddMemberReq(groupId.toString(),deviceId);
        HttpLoader.getInstance().groupAddMember(TAG,req, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                hideProgressPopup();
                SCApplication.toast(data);
                SystemEvent se = new SystemEvent("refresh_group_member");
                EventBus.getDefault().post(se);
                // The screen closes only on success; on failure the selection is kept so the user
                // can try again.
                finish();
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
            }
        });


    }

}
