/*
 * Runs the create-group screen: the user enters a name, may pick an end time from a wheel date
 * popup, a tagged location from a picker activity and members from a friend list activity, then
 * submits from the right banner. The member grid shows selectedFriends, which
 * processSelectedFriends keeps in the shape current user, chosen members, then the "add" and, once
 * members exist, "del" placeholder entries. setGroupMemberSize discounts the placeholders when
 * showing the count against groupMaxNum. addGroup turns these inputs into a GroupCreateReq and
 * sends it through HttpLoader, while isCreateGroup and the disabled right banner hold off a second
 * submit.
 */
package com.lorroren.safetycloud.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.SystemConfigInfo;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FriendDao;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.domain.param.GroupCreateReq;
import com.lorroren.safetycloud.event.SystemEvent;
import com.lorroren.safetycloud.ui.adapter.GroupMemberAvatarAdapter;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.device.DeviceDetailActivity;
import com.lorroren.safetycloud.ui.friend.AppDetailActivity;
import com.lorroren.safetycloud.ui.friend.FriendConfirmActivity;
import com.lorroren.safetycloud.ui.friend.FriendListActivity;
import com.lorroren.safetycloud.ui.personinfo.PersonalInfoActivity;
import com.lorroren.safetycloud.ui.pickaddress.PickAddressActivity;
import com.lorroren.safetycloud.ui.popup.WheelSelectDatePopup;
import com.lorroren.safetycloud.ui.popup.WheelSelectListener;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddGroupActivity extends BaseActivity {
    private static final int ADD_GROUP_MEMBER = 0;
    private static final int SELECT_TAG = 1;

    /**
     * Set when a submit starts and cleared when the name is blank or the request fails; the
     * right-banner handler skips addGroup while it is true. It is not cleared on success because
     * the screen then finishes.
     */
    boolean isCreateGroup = false;
    private WheelSelectDatePopup wheelDatePopup;
    @Bind(R.id.edt_group_name)
    EditText edtGroupName;

    @Bind(R.id.txt_time_limit)
    TextView txtTimeLimit;

    @Bind(R.id.txt_tag_addr)
    TextView txtTagAddr;

    @Bind(R.id.grid_avatar)
    NoScrollGridView gridView;

    @Bind(R.id.txt_thirty_person)
    TextView txtGroupMaxPerson;

    private GroupMemberAvatarAdapter mAdapter;
    private List<UserInfo> selectedFriends = new ArrayList<>();

    /**
     * Both are filled only from the SELECT_TAG result, together with the tag label text, so a
     * non-blank label means groupTag is set when addGroup reads it.
     */
    private LatLonPoint groupTag;
    private String targetAddress;

    /**
     * Upper bound shown in the member count; initView replaces it with the configured friend group
     * range when a system config is cached, otherwise the default stays.
     */
    private int groupMaxNum = SystemConfigInfo.DEFAULT_GROUP_MAX_NUM;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_group);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        SystemConfigInfo sci = AppCache.getInstance().getSysConfig();
        if (sci != null) {
            groupMaxNum = sci.getFriendGroupRange();
        }
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        setRightBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (isVisitor()) {
                    askCompleteVisitorInfo();
                    return;
                }
                if (!isCreateGroup) {
                    addGroup();
                }
            }
        });

        // On confirm the second element of the pair is cast to a String and shown as the time
        // limit; addGroup later sends that text as the end time. Cancel leaves the current value.
        wheelDatePopup = new WheelSelectDatePopup(mContext, new WheelSelectListener() {
            @Override
            public void onConfirmListener(Pair pair) {
                String selectedDate = (String) pair.second;
                txtTimeLimit.setText(selectedDate);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void initData() {
        // Shows 1 (the user alone) before the list is built; on the empty list
        // processSelectedFriends only adds the user and the "add" entry, ignoring its argument in
        // that case.
        setGroupMemberSize(1);

        processSelectedFriends(selectedFriends);

        mAdapter = new GroupMemberAvatarAdapter(mContext, selectedFriends);
        gridView.setAdapter(mAdapter);
        mAdapter.setGroupHostId(AppCache.getInstance().getUserId());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes selectedFriends directly, and the branch is chosen
                // by that entry's user id: the "add" or "del" placeholder, the current user, or
                // another member.
                if (parent.getAdapter().getItem(position) != null) {
                    String targetId = selectedFriends.get(position).getUserId();
                    if (StringUtils.equals(targetId, "add")) {
                        Intent intent = new Intent(mContext, FriendListActivity.class);
                        intent.putExtra("ed_operate_type", 4);
                        if(selectedFriends != null) {

                            // Joins every real entry id, including the current user's, with "|".
                            // For ids U, A, add, del this gives "U|A", passed as
                            // extra_group_have_exist.
                            StringBuilder sb = new StringBuilder();
                            int index = 0;
                            for (UserInfo friend : selectedFriends) {
                                if (!StringUtils.equals("add", friend.getUserId()) &&
                                    !StringUtils.equals("del", friend.getUserId())) {
                                    if (index > 0) {
                                        sb.append("|");
                                    }
                                    sb.append(friend.getUserId());
                                    index++;
                                }
                            }
                            intent.putExtra("extra_group_have_exist", sb.toString());
                        }
                        startActivityForResult(intent, ADD_GROUP_MEMBER);
                    }
                    else if (StringUtils.equals(targetId, "del")) {
                        // Toggles the adapter's edit mode; while it is on, taps on members skip
                        // the detail lookup below.
                        mAdapter.setEditable(!mAdapter.isEditable());
                    }
                    else if(targetId.equals(AppCache.getInstance().getUserId())) {
                        startActivity(new Intent(mContext, PersonalInfoActivity.class));
                    }
                    else if (!mAdapter.isEditable()) {
                        // Loads the member's user record asynchronously. On success it opens the
                        // app or device detail screen when the member is a friend, or the friend
                        // confirmation screen in add-directly mode when not; failure only hides
                        // the progress popup.
                        showProgressPopup();
                        UserInfoDao.getInst().asyncData(targetId, new CallBack<UserInfo>() {
                            @Override
                            public void onSuccess(UserInfo data) {
                                hideProgressPopup();

                                // 用户已有好友以及非好友的判断
                                if (FriendDao.getInst().isFriend(targetId)) {

                                    // app
                                    if (data.getRegType() == 5) {
                                        startActivity(new Intent(mContext, AppDetailActivity.class).putExtra("extra_user_id", data.getUserId()));
                                    }
                                    else {
                                        startActivity(new Intent(mContext, DeviceDetailActivity.class).putExtra("ed_device_id", data.getUserId()));
                                    }
                                } else {
                                    startActivity(new Intent(mContext, FriendConfirmActivity.class).putExtra("opt_type", FriendConfirmActivity.TYPE_ADD_DIRECTLY).putExtra("opt_id", data.getUserId()));
                                }

                            }

                            @Override
                            public void onFail(MAException e) {
                                hideProgressPopup();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.rl_time_limit)
    protected void onClickTimeLimit() {
        wheelDatePopup.setCanLessThanCurTime(false);
        wheelDatePopup.showAtLocation(mRootView);
    }

    @OnClick(R.id.rl_mark_tag)
    protected void onClickMarkTag() {
        // Centres the picker on the previously chosen tag, or else on the last known location;
        // with neither, the user is told to wait and no picker opens. The current label text is
        // passed along as the object name.
        Intent startAddr = new Intent(mContext, PickAddressActivity.class);
        double lat;
        double lng;
        if (groupTag != null) {
            lat = groupTag.getLatitude();
            lng = groupTag.getLongitude();
        }
        else {
            SCLatLng point = AppCache.getInstance().getMyLastLocation();
            if(point == null) {
                SCApplication.toast(R.string.pls_wait_get_address);
                return;
            }
            lat = point.getLat();
            lng = point.getLng();
        }
        startAddr.putExtra("ed_lat", lat);
        startAddr.putExtra("ed_lng", lng);
        startAddr.putExtra("ed_obj_name", StringUtils.defaultString(ToolUtils.getEditTextValue(txtTagAddr)));
        startActivityForResult(startAddr, SELECT_TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, leaving members and tag unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ADD_GROUP_MEMBER:
                    String[] selectedIds = data.getStringArrayExtra("result_selected_member");
                    if(selectedIds != null && selectedIds.length > 0) {
                        // Only a non-empty id array is used: the records found for those ids are
                        // inserted by processSelectedFriends, then the adapter is refreshed and
                        // the count recomputed from the list size.
                        processSelectedFriends(UserInfoDao.getInst().findByIds(Arrays.asList(selectedIds)));
                        mAdapter.notifyDataSetChanged();
                        setGroupMemberSize(selectedFriends.size());
                    }
                    break;

                case SELECT_TAG:
                    String addr = data.getExtras().getString("ed_obj_name");
                    // Stores the picked point and formatted address for addGroup, and shows the
                    // picked name as the label.
                    groupTag = new LatLonPoint(data.getExtras().getDouble("ed_lat"), data.getExtras().getDouble("ed_lng"));
                    targetAddress = data.getExtras().getString("extra_format_address");
                    txtTagAddr.setText(addr);
                    break;
            }
        }
    }

    /**
     * Subtracts the "add" and "del" placeholders once the value is above 2: with the user, three
     * members and both placeholders the size is 6, shown as 4/groupMaxNum plus the person suffix.
     * Values up to 2 are shown unchanged.
     */
    private void setGroupMemberSize(int num) {
        final String tmp = getString(R.string.of_person);
        // 去掉+，去掉-
        if (num > 2) num -= 2;
        txtGroupMaxPerson.setText(num + "/" + groupMaxNum + tmp);
    }

    //自己头像，加号和减号。
    private void processSelectedFriends(List<UserInfo> friends) {
        UserInfo myItem = AppCache.getInstance().getCurUserInfo();
        UserInfo addItem = new UserInfo();
        addItem.setUserId("add");
        UserInfo delItem = new UserInfo();
        delItem.setUserId("del");

        // The branch follows the current list size. At 0 it builds [user, add]. At 2 only the user
        // and "add" exist, so members go after the user and "del" is appended. Larger sizes insert
        // before the last two placeholders, e.g. size 5 [user, A, B, add, del] inserts at index 3.
        // Size 1, or an empty or null friends list, changes nothing.
        int size = selectedFriends.size();
        switch (size) {
            case 0:
                selectedFriends.add(0, myItem);
                selectedFriends.add(addItem);
                break;
            case 1:
                break;
            case 2:
                if (friends != null && friends.size() != 0) {
                    selectedFriends.addAll(1, friends);
                    selectedFriends.add(delItem);
                }
                break;
            default:
                if (friends != null && friends.size() != 0) {
                    selectedFriends.addAll(size - 2, friends);
                }
                break;
        }
    }

    private void addGroup() {
        // The flag and the disabled right banner are set before validation so a second tap cannot
        // start another request; a blank name restores both and shows a prompt.
        isCreateGroup = true;
        setRightClickable(false);
        GroupCreateReq req = new GroupCreateReq();
        String groupName = ToolUtils.getEditTextValue(edtGroupName);
        if(StringUtils.isBlank(groupName)) {
            isCreateGroup = false;
            showInfoPopup(getString(R.string.pls_input_group_name));
            setRightClickable(true);
        }
        else {
            req.setGroupName(groupName);
            // +和-不算啊。帅哥。
            if (selectedFriends.size() <= 3) {
                req.setUserIds("");
            }
            else {
                StringBuilder ids = new StringBuilder();

                int index = 0;
                String curUserId = AppCache.getInstance().getUserId();
                // Skips blank ids, both placeholders and the current user, joining the rest with
                // "|": [user, A, B, add, del] gives "A|B".
                for (UserInfo item : selectedFriends) {
                    String tmpId = item.getUserId();
                    if (StringUtils.isBlank(tmpId) ||
                            StringUtils.equals("add", tmpId) ||
                            StringUtils.equals(curUserId, tmpId) ||
                            StringUtils.equals("del", tmpId)) {
                        continue;
                    }
                    if (index > 0) {
                        ids.append("|");
                    }
                    ids.append(tmpId);
                    index++;
                }

                req.setUserIds(ids.toString());
            }

            String tmp = ToolUtils.getEditTextValue(txtTimeLimit);
            if (StringUtils.isNotBlank(tmp)) {
                req.setEndTime(tmp);
            }
            // Tag name, coordinates and formatted address are sent only when a tag label was
            // picked.
            if (StringUtils.isNotBlank(tmp = ToolUtils.getEditTextValue(txtTagAddr))) {
                req.setTagName(tmp);
                req.setLat(groupTag.getLatitude());
                req.setLon(groupTag.getLongitude());
                req.setTagAddress(targetAddress);
            }

            showProgressPopup();
            // On success the button is re-enabled, a "refresh_group_list" SystemEvent is posted on
            // the default EventBus and the screen closes. On failure the error message is toasted
            // and both guards are reset so the user can retry.
            HttpLoader.getInstance().groupCreate(TAG, req, new CallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    setRightClickable(true);
                    hideProgressPopup();
                    EventBus.getDefault().post(new SystemEvent("refresh_group_list"));
                    finish();
                }

                @Override
                public void onFail(MAException e) {
                    SCApplication.toast(e.getMessage());
                    hideProgressPopup();
                    setRightClickable(true);
                    isCreateGroup = false;
                }
            });
        }
    }
}
