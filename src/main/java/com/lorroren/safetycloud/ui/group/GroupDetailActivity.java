/*
 * Shows and edits one group: it loads the group's detail, then its members, fills an avatar grid,
 * and lets the host rename the group, change its end date, set or clear a tagged place and switch
 * emergency mode, while a member can also share the group, clear its chat or leave it. The group
 * id comes from the launching intent. The detail request must finish before the member grid is
 * built, because the host check it sets decides whether a delete entry joins the grid. The member
 * list is shared with the grid adapter and mixes real users with two marker entries whose ids are
 * "add" and "del". Successful server changes are copied into the cached detail object and the
 * local group store, and list screens are told to refresh through EventBus events.
 */
package com.lorroren.safetycloud.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.FeatureUser;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.GroupDetail;
import com.lorroren.safetycloud.domain.GroupMemberResp;
import com.lorroren.safetycloud.domain.MemberSimple;
import com.lorroren.safetycloud.domain.SystemConfigInfo;
import com.lorroren.safetycloud.domain.TrackAlarmInfoVO;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FriendDao;
import com.lorroren.safetycloud.domain.db.FriendGroupDao;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.domain.param.GroupDelReq;
import com.lorroren.safetycloud.domain.param.GroupDetailReq;
import com.lorroren.safetycloud.domain.param.GroupUpdateInfoReq;
import com.lorroren.safetycloud.domain.param.GroupUpdateRescueReq;
import com.lorroren.safetycloud.domain.param.ShareTokenResp;
import com.lorroren.safetycloud.domain.param.UserInfoReq;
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
import com.lorroren.safetycloud.ui.qrcode.GroupQRCodeActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.widget.MAAlertDialog;
import com.lorroren.safetycloud.widget.NoScrollGridView;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 群组详情界面
 */
public class GroupDetailActivity extends BaseActivity {
    /**
     * Request code for the place picker started from onClickTag; its result is applied in
     * onActivityResult.
     */
    private static final int SELECT_TAG = 0;
    /**
     * Request code for the friend picker opened from the grid's "add" entry.
     */
    private static final int REQUEST_ADD_GROUP_MEMBER = 2;

    private String groupId;
    /**
     * Null until the first detail response arrives; after that it is the baseline that isSaveable
     * and upgradeGroupInfo compare edits against, and successful updates are written back into it.
     */
    private GroupDetail groupDetailVO;
    @Bind(R.id.tv_group_member_size)
    TextView tvMaxGroupNum;
    @Bind(R.id.rl_group_valid_date)
    RelativeLayout rlGroupValidDate;
    @Bind(R.id.rl_group_emergency_mode)
    RelativeLayout rlGroupEmergencyMode;
    @Bind(R.id.txt_group_valid_date)
    TextView txtGroupValidDate;
    @Bind(R.id.btn_toggle)
    ToggleButton tbEmerState;
    @Bind(R.id.grid_avatar)
    NoScrollGridView gridAvatar;
    private GroupMemberAvatarAdapter mGridAvatarAdapter;
    /**
     * The adapter is given this same list, so every add, insert or remove here shows in the grid
     * after a notify call. The order is real members first, then the "add" marker, then the "del"
     * marker when present.
     */
    private List<UserInfo> mGroupMemberList = new ArrayList<>();
    @Bind(R.id.txt_tag_addr)
    TextView txtTagAddr;
    @Bind(R.id.edt_group_name)
    EditText edtGroupName;
    @Bind(R.id.rl_clear_chat)
    RelativeLayout rlClearChat;
    @Bind(R.id.rl_share)
    RelativeLayout rlShare;
    @Bind(R.id.tv_group_opt)
    TextView txtGroupOp;



    /**
     * Set in initGroupInfoUI when the group's guardian id matches the signed-in user; it gates the
     * editing actions and the "del" marker.
     */
    private boolean isGroupHost = false;
    /**
     * Pending end date: it starts empty, takes the loaded end time when there is one, and is
     * replaced by each date confirmed in the wheel popup.
     */
    private String targetEndDate = "";
    private WheelSelectDatePopup wheelDatePopup;
    /**
     * Record whether the "add" and "del" markers were appended, so they can be subtracted when
     * counting real members.
     */
    private boolean isContainAdd = false;
    private boolean isContainDel = false;

    /**
     * Member cap; the built-in default holds unless the system config supplies its own range in
     * initView.
     */
    private int groupMaxNum = SystemConfigInfo.DEFAULT_GROUP_MAX_NUM;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_group_detail);
        // Binding has to follow setContentView, since every bound view is looked up as required in
        // the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        SystemConfigInfo sci = AppCache.getInstance().getSysConfig();
        if(sci != null){
            groupMaxNum = sci.getFriendGroupRange();
        }
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Save starts grey and disabled; isSaveable enables it only once the name or end date
        // differs from the loaded values.
        setRightTitle(R.string.save,R.color.text_grey);
        setRightClickable(false);
        setRightBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so a second tap cannot send the update twice; a
                // failed request calls isSaveable, which enables it again while the edits still
                // differ.
                setRightClickable(false);
                upgradeGroupInfo();
            }
        });

        wheelDatePopup = new WheelSelectDatePopup(mContext, new WheelSelectListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirmListener(Pair selectedPair) {
                // The pair's second element is taken as the formatted date string; it is shown at
                // once and the save button is re-evaluated.
                targetEndDate = (String)selectedPair.second;
                txtGroupValidDate.setText(targetEndDate);
                isSaveable();
            }
        });
    }

    @Override
    protected void initData() {
        groupId = getIntent().getStringExtra("ed_group_id");
        // Shows the cap before any members load; processSelectedFriends later replaces this text
        // with the member count over the cap.
        tvMaxGroupNum.setText(getString(R.string.of_twenty_person_dayu, groupMaxNum));

        // The share row shows only when the user's feature flags allow sharing, and the clear-chat
        // row only when chat is enabled for the app.
        rlShare.setVisibility(FeatureUser.getInstat().isShare() ? View.VISIBLE : View.GONE);
        rlClearChat.setVisibility(!SCApplication.isChatEnable ? View.GONE : View.VISIBLE);

        mGridAvatarAdapter = new GroupMemberAvatarAdapter(mContext,mGroupMemberList,groupId);
        gridAvatar.setAdapter(mGridAvatarAdapter);
        gridAvatar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo item = mGroupMemberList.get(position);
                if(item != null){
                    String targetId = item.getUserId();
                    // The "add" marker collects the ids of real members joined by "|" (for u1, u2,
                    // add, del it yields "u1|u2") and passes them to the friend picker as the
                    // existing members, with operate type 4.
                    if(StringUtils.equals(targetId, "add")){
                        StringBuilder sb = new StringBuilder();
                        int index = 0;
                        for(UserInfo userInfo : mGroupMemberList){
                            if(!StringUtils.equals("add",userInfo.getUserId()) &&
                                    !StringUtils.equals("del",userInfo.getUserId())){
                                if(index > 0) sb.append("|");
                                sb.append(userInfo.getUserId());
                                index++;
                            }
                        }
                        Intent intent = new Intent(mContext, FriendListActivity.class);
                        intent.putExtra("ed_group_id",groupId);
                        intent.putExtra("extra_group_have_exist",sb.toString());
                        intent.putExtra("ed_operate_type", 4);//邀请成员
                        startActivityForResult(intent,REQUEST_ADD_GROUP_MEMBER);

                    }else if(StringUtils.equals(targetId, "del")){
                        // The "del" marker only flips the adapter's edit mode.
                        mGridAvatarAdapter.setEditable(!mGridAvatarAdapter.isEditable());
                    }else {
                        // A real member opens a screen by who they are: the current user gets the
                        // personal info page; a friend gets the app detail page when the
                        // registration type is 5 and the device detail page otherwise, but only
                        // outside edit mode; anyone else goes to the friend confirmation screen to
                        // be added directly.
                        if(StringUtils.equals(targetId, AppCache.getInstance().getUserId())){
                            startActivity(new Intent(mContext, PersonalInfoActivity.class));
                        }else if(FriendDao.getInst().isFriend(targetId)){
                            if(!mGridAvatarAdapter.isEditable()){
                                if(item.getRegType() == 5){
                                    startActivity(new Intent(mContext,AppDetailActivity.class)
                                            .putExtra("extra_user_id",item.getUserId()));
                                }else {
                                    startActivity(new Intent(mContext,DeviceDetailActivity.class)
                                                                       .putExtra("ed_device_id",item.getUserId()));
                                }
                            }
                        }else {
                            startActivity(new Intent(mContext,FriendConfirmActivity.class)
                                    .putExtra("opt_type",FriendConfirmActivity.TYPE_ADD_DIRECTLY)
                                    .putExtra("opt_id",item.getUserId()));
                        }
                    }
                }
            }
        });

        // The request id is the group id with ",0" appended, e.g. "g7,0". The first step runs on
        // the UI thread and fills the header from the first detail. The member fetch is chained
        // after it, so isGroupHost is already set when the grid entries are built.
        HttpLoader.getInstance().groupDetailOfAsync(TAG, new GroupDetailReq(groupId + ",0"))
                .continueWith(new Continuation<List<GroupDetail>, Void>() {
                    @Override
                    public Void then(Task<List<GroupDetail>> task) throws Exception {
                        List<GroupDetail> vos = task.getResult();
                        // An empty or missing result leaves groupDetailVO null and the header
                        // unfilled, but the member fetch below still runs.
                        if(vos != null && vos.size() != 0){
                            groupDetailVO = vos.get(0);
                            initGroupInfoUI();
                        }
                        return null;
                    }
                },Task.UI_THREAD_EXECUTOR)
                .continueWithTask(new Continuation<Void, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Void> tsk) throws Exception {
                        return asyncGroupMemberInfo(groupId);
                    }
                },Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Chains two requests, first the group's member ids and then their full user records, and does
     * the merge into the grid on the UI thread because it touches the adapter and the count label.
     */
    private Task<Void> asyncGroupMemberInfo(String groupIdVal){
        return HttpLoader.getInstance().groupFindMembersOfAsync(TAG,groupIdVal)
                .continueWithTask(new Continuation<GroupMemberResp, Task<List<UserInfo>>>() {
                    @Override
                    public Task<List<UserInfo>> then(Task<GroupMemberResp> task) throws Exception {
                        GroupMemberResp resp = task.getResult();
                        Task<List<UserInfo>> task1 = null;
                        if(resp != null && resp.getResult() != null){
                            int index = 0;
                            StringBuilder accounts = new StringBuilder(256);
                            // Builds "id,0" pairs joined by "|", e.g. members a and b give
                            // "a,0|b,0".
                            for(MemberSimple vo : resp.getResult()){
                                if(index > 0) accounts.append("|");
                                accounts.append(vo.getUserId()).append(",0");
                                index++;
                            }
                            UserInfoReq req = new UserInfoReq(accounts.toString(),1);
                            task1 = HttpLoader.getInstance().userFindInfoOfAsync(TAG,req);
                        }
                        // Stays null when the response or its result is missing, so no user lookup
                        // is made.
                        return task1;
                    }
                })
                .continueWithTask(new Continuation<List<UserInfo>, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<List<UserInfo>> task) throws Exception {
                        List<UserInfo> users = task.getResult();
                        processSelectedFriends(users);
                        mGridAvatarAdapter.notifyDataSetChanged();
                        return null;
                    }
                },Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Merges newly fetched or picked users into mGroupMemberList according to its current size,
     * then drops the "add" marker once the cap is reached and refreshes the count label.
     */
    private void processSelectedFriends(List<UserInfo> friends) {
        final UserInfo myItem = AppCache.getInstance().getCurUserInfo();
        UserInfo addItem = new UserInfo();addItem.setUserId("add");
        UserInfo delItem = new UserInfo();delItem.setUserId("del");

        int size = mGroupMemberList.size();
        switch (size){
            // First fill. With no user data at all, the grid shows only the current user and
            // "add". With users, it shows them followed by "add", plus "del" for a host when there
            // is more than one user. An empty non-null list adds nothing.
            case 0:
                if(friends == null) {
                    mGroupMemberList.add(myItem);
                    mGroupMemberList.add(addItem);
                    isContainAdd = true;
                }else {
                    if(friends.size() > 0){
                        mGroupMemberList.addAll(friends);
                        mGroupMemberList.add(addItem);
                        isContainAdd = true;
                    }
                    if(isGroupHost && friends.size() > 1){
                        mGroupMemberList.add(delItem);
                        isContainDel = true;
                    }
                }
                break;
            // A single entry is left as it is.
            case 1:
                break;
            // New users are inserted at index 1, after the first entry, so a two-entry list ending
            // in "add" keeps it last; a host also gets "del" appended.
            case 2:
                if(friends == null || friends.size() == 0){
                    //do nothing
                }else {
                    mGroupMemberList.addAll(1,friends);
                    if(isGroupHost){
                        mGroupMemberList.add(delItem);
                        isContainDel = true;
                    }
                }
                break;
            // Larger lists get new users inserted ahead of the final two entries: for [u1, u2,
            // add, del] the index is 4 - 2 = 2.
            default:
                if(friends == null || friends.size() == 0){
                    //do nothing
                }else {
                    mGroupMemberList.addAll(size - 2,friends);
                }
                break;
        }

        // The real count leaves out the markers: 20 members plus "add" and "del" is 22 entries and
        // a realSize of 20.
        int num = mGroupMemberList.size();
        int realSize = num;
        if(isContainDel) realSize--;
        if(isContainAdd) realSize--;

        // At or above the cap, the "add" marker is removed whether it is last or just before a
        // trailing "del"; with a cap of 20 and a realSize of 20, the picker can no longer be
        // opened from the grid.
        if(realSize >= groupMaxNum){
            UserInfo lastOne = mGroupMemberList.get(num - 1);
            if(StringUtils.equals("add",lastOne.getUserId())){
                mGroupMemberList.remove(num - 1);
            }else if(StringUtils.equals("del",lastOne.getUserId())){
                UserInfo lastTwoOne = mGroupMemberList.get(num - 2);
                if(StringUtils.equals("add",lastTwoOne.getUserId())){
                    mGroupMemberList.remove(num - 2);
                }
            }
        }

        tvMaxGroupNum.setText(String.format(getString(R.string.of_person_dayu), realSize, groupMaxNum));
        mGridAvatarAdapter.notifyDataSetChanged();
    }

    private void initGroupInfoUI(){
        isGroupHost = StringUtils.equals(groupDetailVO.getGuardianId(), AppCache.getInstance().getUserId());
        edtGroupName.setText(groupDetailVO.getGroupName());
        setBannerTitle(groupDetailVO.getGroupName());

        // A blank end time means the group does not expire: the label shows the "forever" text,
        // the date row stops responding to taps, and targetEndDate stays empty. Otherwise the
        // loaded date seeds targetEndDate, so isSaveable sees no change yet.
        if(StringUtils.isNotBlank(groupDetailVO.getEndTime())){
            txtGroupValidDate.setText(groupDetailVO.getEndTime());
            rlGroupValidDate.setClickable(true);
            targetEndDate = groupDetailVO.getEndTime();
        }else {
            txtGroupValidDate.setText(R.string.forever);
            rlGroupValidDate.setClickable(false);
        }

        txtTagAddr.setText(StringUtils.defaultString(groupDetailVO.getTargetName()));

        // Non-hosts get no emergency row and no name editing, and see a quit action instead of a
        // dismiss action.
        rlGroupEmergencyMode.setVisibility(!isGroupHost ? View.GONE : View.VISIBLE);
        edtGroupName.setEnabled(isGroupHost);
        txtGroupOp.setText(getString(isGroupHost ? R.string.del_group : R.string.quit_group));
        // Only a host's name field gets a watcher, so only a host's typing can enable save; the
        // toggle starts from the locally stored emergency mode.
        if(isGroupHost){
            tbEmerState.setChecked(FriendGroupDao.getInst().isEmergencyMode(groupId));
            edtGroupName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    isSaveable();
                }
            });
        }
    }

    @Override
    protected void onAlarmReceived(List<TrackAlarmInfoVO> alarmInfo){
        super.onAlarmReceived(alarmInfo);

        // For each alarm, the first grid entry with the same user id takes its alarm type, or an
        // empty string when the type is empty.
        if(alarmInfo.size() > 0){
            for(TrackAlarmInfoVO item : alarmInfo){
                for(UserInfo memberItem : mGroupMemberList){
                    if(memberItem.getUserId().equals(item.getUserId())){
                        if(TextUtils.isEmpty(item.getAlarmType())){
                            memberItem.setAlarmType("");
                        }else {
                            memberItem.setAlarmType(item.getAlarmType());
                        }
                        break;
                    }
                }
            }
        }

        // Called on every alarm delivery, whether or not any entry matched.
        mGridAvatarAdapter.notifyDataSetInvalidated();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled picker, change nothing.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case SELECT_TAG:
                    // The picker returns the place name, coordinates and formatted address, and
                    // all of them go to the server. On success the name and coordinates are copied
                    // into the cached detail and the local group store.
                    final String targetName = data.getExtras().getString("ed_obj_name");
                    final double lat = data.getExtras().getDouble("ed_lat");
                    final double lng = data.getExtras().getDouble("ed_lng");
                    String cTargetAddress = data.getExtras().getString("extra_format_address");
                    showProgressPopup();

                    GroupUpdateInfoReq req = new GroupUpdateInfoReq();
                    req.setGroupId(groupId);
                    req.setTagName(targetName);
                    req.setLon(lng);
                    req.setLat(lat);
                    req.setTagAddress(cTargetAddress);

                    HttpLoader.getInstance().groupUpdateInfo(TAG,req,new CallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            hideProgressPopup();
                            SCApplication.toast(data);
                            groupDetailVO.setTargetName(targetName);
                            groupDetailVO.setLat(lat);
                            groupDetailVO.setLon(lng);
                            txtTagAddr.setText(groupDetailVO.getTargetName());

                            FriendGroupDao.getInst().update(groupDetailVO);
                        }

                        @Override
                        public void onFail(MAException e) {
                            hideProgressPopup();
                            SCApplication.toast(e.getMessage());
                        }
                    });
                    break;
                case REQUEST_ADD_GROUP_MEMBER:
                    // Picked ids are resolved against the local user store, merged into the grid,
                    // and a "refresh_group_member" event is posted for any subscriber.
                    String[] selectedIds = data.getStringArrayExtra("result_selected_member");
                    if(selectedIds != null && selectedIds.length > 0){
                        List<UserInfo> friends = UserInfoDao.getInst().findByIds(Arrays.asList(selectedIds));
                        processSelectedFriends(friends);
                        mGridAvatarAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new SystemEvent("refresh_group_member"));
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.rl_group_member)
    protected void onClickGroupMember(){
        // Tapping the member row leaves the grid's edit mode.
        mGridAvatarAdapter.setEditable(false);
    }

    @OnClick(R.id.rl_group_qrcode)
    protected  void onClickGroupQRCode(){
        // Needs the loaded detail for the name and id; before it arrives the tap does nothing.
        if(groupDetailVO != null){
            Intent intent = new Intent(mContext, GroupQRCodeActivity.class);
            intent.putExtra("group_name",groupDetailVO.getGroupName());
            intent.putExtra("group_id",groupDetailVO.getGroupId());
            startActivity(intent);
            overridePendingTransition(R.anim.qrcode_activity_open,R.anim.qrcode_activity_close);
        }
    }

    @OnClick(R.id.btn_toggle)
    protected void onClickToggle(){
        // A ToggleButton has already flipped itself when its click listener runs, so this puts it
        // back, and the switch changes only after the server confirms. With the toggle off, a tap
        // restores off, shows the "open" prompt and, if confirmed, sends state 2.
        tbEmerState.setChecked(!tbEmerState.isChecked());
        showInfoPopup(getString(tbEmerState.isChecked() ? R.string.detail_of_close_rescue_type : R.string.detail_of_open_rescue_type), true,
                new MAAlertDialog.AlertDialogListener(){
                    @Override
                    public void onResult(boolean confirmed) {
                        if(confirmed)
                             updateRescueType(tbEmerState.isChecked() ? 1 : 2);
                    }
                });
    }

    /**
     * State 2 turns emergency mode on and 1 turns it off, matching how onSuccess sets the toggle.
     * After saving, the periodic task is restarted with the config's update time while any stored
     * group is in emergency mode, and with the base time otherwise.
     */
    private void updateRescueType(final int state){
        showProgressPopup();
        GroupUpdateRescueReq req = new GroupUpdateRescueReq(groupId,state);
        HttpLoader.getInstance().groupUpdateRescue(TAG, req, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                hideProgressPopup();
                tbEmerState.setChecked(state == 2);
                groupDetailVO.setRescueType(state);
                FriendGroupDao.getInst().update(groupDetailVO);
                //修改定时任务的执行时间
                SystemConfigInfo sci = AppCache.getInstance().getSysConfig();
                if(sci != null) startAlarm(FriendGroupDao.getInst().haveEmergencyMode() ? sci.getUpdateTime() : sci.getBaseUpdateTime());
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
            }
        });
    }

    @OnClick(R.id.rl_group_valid_date)
    protected void onClickGroupValidDate(){
        // Reachable only when initGroupInfoUI left the row clickable, that is, when the group has
        // an end time.
        wheelDatePopup.showAtLocation(findViewById(R.id.root_content));
    }

    /**
     * A name counts as changed only when it is non-blank and differs from the loaded name, so
     * clearing the field never enables save. The date counts as changed whenever targetEndDate
     * differs from the loaded end time. The button becomes white and clickable, or grey and
     * disabled, to match.
     */
    private boolean isSaveable(){
        boolean result = false;

        if(groupDetailVO != null){
            String groupNewName = ToolUtils.getEditTextValue(edtGroupName);
            boolean isGroupNameChange = (StringUtils.isNotBlank(groupNewName) && StringUtils.notEquals(groupNewName,groupDetailVO.getGroupName())) ? true : false;
            boolean isValidDateChange = StringUtils.notEquals(targetEndDate,groupDetailVO.getEndTime());
            if(!isGroupNameChange && !isValidDateChange){
                setRightTitle(R.string.save, R.color.text_grey);
                setRightClickable(false);
            }else {
                setRightTitle(R.string.save, R.color.bg_white);
                setRightClickable(true);
            }
            result = (isGroupNameChange || isValidDateChange);
        }

        return result;
    }

    /**
     * The request carries only what changed: the name when it differs from the loaded one, and the
     * end date when it is non-blank and differs.
     */
    private void upgradeGroupInfo(){
        GroupUpdateInfoReq req = new GroupUpdateInfoReq();
        req.setGroupId(groupId);

        final String groupNewName = ToolUtils.getEditTextValue(edtGroupName);
        if(StringUtils.notEquals(groupNewName,groupDetailVO.getGroupName())){
            req.setGroupName(groupNewName);
        }
        if(StringUtils.isNotBlank(targetEndDate) && StringUtils.notEquals(targetEndDate,groupDetailVO.getEndTime())){
            req.setEndTime(targetEndDate);
        }

        // nothing changed, nothing to send
        if(!StringUtils.isNotBlank(req.getEndTime()) && !StringUtils.isNotBlank(req.getGroupName())){
            // Returning here leaves save disabled, since the click handler already turned it off.
            return;
        }

        HttpLoader.getInstance().groupUpdateInfo(TAG,req,new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                SCApplication.toast(data);
                // On success the cached name and the banner title follow the field, and a
                // "refresh_group_list" event is posted.
                if(StringUtils.isNotBlank(groupNewName)){
                    groupDetailVO.setGroupName(groupNewName);
                    setBannerTitle(groupNewName);
                }
                EventBus.getDefault().post(new SystemEvent("refresh_group_list"));
            }

            @Override
            public void onFail(MAException e) {
                SCApplication.toast(e.getMessage());
                // Recomputes the save state so the user can retry.
                isSaveable();
            }
        });
    }

    @OnClick(R.id.rl_share)
    protected void onClickShare(){
        // The row is disabled while the token request is in flight and enabled again on both
        // outcomes, so repeated taps cannot start overlapping requests.
        rlShare.setClickable(false);
        showProgressPopup();
        HttpLoader.getInstance().groupShare(TAG,groupId,new CallBack<ShareTokenResp>() {
            @Override
            public void onSuccess(ShareTokenResp data) {
                hideProgressPopup();
                rlShare.setClickable(true);

                // The share title falls back to an empty string if the detail has not loaded.
                String title = groupDetailVO != null ? groupDetailVO.getGroupName() : "";
                String body = getString(R.string.group_share_content);
                showShareMenu(data.getTokenId(),null,title,body);
            }

            @Override
            public void onFail(MAException e) {
                rlShare.setClickable(true);
                SCApplication.toast(e.getMessage());
                hideProgressPopup();
            }
        });
    }

    @OnClick(R.id.rl_clear_chat)
    protected void onClickClearChat(){
        showInfoPopup(getString(R.string.Whether_to_empty_all_chats),true,new MAAlertDialog.AlertDialogListener() {
            @Override
            public void onResult(boolean confirmed) {
                if(confirmed){
                    clearChat(groupId);
                }
            }
        });
    }

    @OnClick(R.id.rl_tag)
    protected void onClickTag(){
        // Only a host can set the tag. The picker starts at the stored tag coordinates when both
        // are non-zero, otherwise at the user's last known location, and the tap stops with a
        // toast when neither exists.
        if(isGroupHost){
            Intent startAddr =  new Intent(mContext, PickAddressActivity.class);
            double lat = 0;
            double lng = 0;

            if(groupDetailVO != null && groupDetailVO.getLon() != 0 && groupDetailVO.getLat() != 0){
                lat = groupDetailVO.getLat();
                lng = groupDetailVO.getLon();
            }else {
                SCLatLng point = AppCache.getInstance().getMyLastLocation();
                if(point == null){
                    SCApplication.toast(R.string.pls_wait_get_address);
                    return;
                }else {
                    lat = point.getLat();
                    lng = point.getLng();
                }
            }

            startAddr.putExtra("ed_lat",lat);
            startAddr.putExtra("ed_lng",lng);
            startAddr.putExtra("ed_obj_name",StringUtils.defaultString(groupDetailVO.getTargetName()));
            startActivityForResult(startAddr,SELECT_TAG);
        }
    }

    @OnLongClick(R.id.rl_tag)
    protected boolean onLongClickTag(){
        // Deleting the tag also needs a host and a confirmation. On success the label, name and
        // coordinates are cleared, so the next onClickTag falls back to the current location.
        if(isGroupHost){
            showInfoPopup(getString(R.string.pls_confirm_delete_tag),getString(R.string.pls_confirm),true,new MAAlertDialog.AlertDialogListener() {
                @Override
                public void onResult(boolean confirmed) {
                    if(confirmed){
                        HttpLoader.getInstance().groupDelTag(TAG,groupId,new CallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                SCApplication.toast(data);
                                txtTagAddr.setText("");
                                groupDetailVO.setTargetName(null);
                                groupDetailVO.setLat(0);
                                groupDetailVO.setLon(0);

                                FriendGroupDao.getInst().update(groupDetailVO);
                            }

                            @Override
                            public void onFail(MAException e) {
                                SCApplication.toast(e.getMessage());
                            }
                        });
                    }
                }
            });
        }
        // Always true, so the long press is consumed even for non-hosts.
        return true;
    }

    @OnClick(R.id.tv_group_opt)
    protected void onClickGroupOpt(){
        // Host and member send the same GroupDelReq; only the prompt text differs.
        String title = getString(isGroupHost ? R.string.pls_confirm_dismiss_group : R.string.pls_confirm_quit_group);
        showInfoPopup(title, true, new MAAlertDialog.AlertDialogListener(){
            @Override
            public void onResult(boolean confirmed) {
                if(confirmed){
                    GroupDelReq req = new GroupDelReq(groupId);
                    showProgressPopup();
                    HttpLoader.getInstance().groupDel(TAG, req, new CallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // On success the local group record and its chat conversation are
                            // removed, group lists are told to refresh, and the screen closes.
                            FriendGroupDao.getInst().delete(groupId);
                            //删除会话
                            clearChat(groupId);
                            EventBus.getDefault().post(new SystemEvent("refresh_group_list"));
                            hideProgressPopup();
                            finish();
                        }

                        @Override
                        public void onFail(MAException e) {
                            SCApplication.toast(e.getMessage());
                            hideProgressPopup();
                        }
                    });
                }
            }
        });
    }

    /**
     * Looks up the group's chat conversation id in the local store, and deletes nothing when none
     * is stored. The true flag asks the chat SDK to delete the conversation's messages too.
     */
    private void clearChat(String groupId) {
        String delContact = FriendGroupDao.getInst().getEasemobIdByGroupId(groupId);
        if(delContact != null){
            EMClient.getInstance().chatManager().deleteConversation(delContact,true);
        }
    }
}
