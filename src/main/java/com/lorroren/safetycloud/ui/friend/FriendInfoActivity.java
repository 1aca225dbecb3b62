/*
 * Shows a user loaded by user_id and, when the confirm button is tapped, performs one operation
 * chosen by the ed_operate_type extra. initView reads the extras and labels the button. initData
 * loads the profile through UserInfoDao and fills in the name, address and avatar. onClickEnsure
 * runs the operation: type 1 sends friendUpdateOwner with operate_id and user_id, type 4 adds the
 * shown user to the group from ed_group_id, and any other type just closes the screen. Type 4 does
 * nothing until initData has set userInfo.
 */
package com.lorroren.safetycloud.ui.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FriendDao;
import com.lorroren.safetycloud.domain.db.GroupMemberDao;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.domain.param.FriendOptReq;
import com.lorroren.safetycloud.domain.param.GroupAddMemberReq;
import com.lorroren.safetycloud.event.SystemEvent;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.transformations.BorderedCircleTransform;
import com.lorroren.safetycloud.widget.MAAlertDialog;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

// 显示好友个人信息页面，功能:修改监护人、添加群成员
public class FriendInfoActivity extends BaseActivity {

    @Bind(R.id.tv_user_name)
    protected TextView txtName;
    @Bind(R.id.tv_user_address)
    protected TextView txtAddr;

    @Bind(R.id.btn_ensure)
    protected Button btnEnsure;

    @Bind(R.id.iv_friend_avatar)
    protected ImageView imgFriendAva;

    /**
     * Stays at -1 when the extra is missing, which falls into the default branch of onClickEnsure
     * and closes the screen.
     */
    private int operateType = -1;
    private String userId;
    private String groupId;
    private String operateId;
    /**
     * Gives the pixel size used for both the width and the height of the requested avatar image.
     */
    private int avatarSize=0;
    UserInfo userInfo;

    // 页面传进来的参数
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_OPERATE_ID = "operate_id";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_friend_info);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        avatarSize = mContext.getResources().getDimensionPixelSize(R.dimen.item_avatar_size);
        operateType = getIntent().getIntExtra("ed_operate_type", -1);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        groupId = getIntent().getStringExtra("ed_group_id");
        operateId=getIntent().getStringExtra(EXTRA_OPERATE_ID);

        // Only types 1, 4 and 3 relabel the button, and other values keep the layout's text. Type
        // 3 gets only a label, since onClickEnsure has no case for it and simply finishes.
        switch (operateType) {
            case 1:
                btnEnsure.setText(R.string.ensure_change_device_host);
                break;
            case 4:
                btnEnsure.setText(R.string.add_group_member);
                break;
            case 3:
                btnEnsure.setText(R.string.ok);
                break;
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
    }

    //加载并显示用户信息
    @Override
    protected void initData() {

        UserInfoDao.getInst().asyncData(userId, new CallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // A null profile shows a long toast, then closes the screen with RESULT_CANCELED.
                if (data == null) {
                    SCApplication.toast(R.string.data_null, Toast.LENGTH_LONG);
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    userInfo = data;
                    txtName.setText(StringUtils.defaultString(data.getUserName()));
                    txtAddr.setText(StringUtils.defaultString(data.getAddress()));

                    //设置头像
                    int defaultAvatar = ToolUtils.deviceDefaultAvatar(data.getRegType());
                    Picasso.with(mContext)
                            .load(HttpLoader.getInstance().getImgFullUrl(data.getAvatar(),avatarSize,avatarSize))
                            .placeholder(defaultAvatar)
                            .error(defaultAvatar)
                            .transform(new BorderedCircleTransform())
                            .into(imgFriendAva);
                }
            }

            @Override
            public void onFail(MAException e) {
                // On failure only a toast is shown, and userInfo stays null, so type 4 then does
                // nothing.
                SCApplication.toast(e.getMessage());
            }
        });
    }

    @OnClick(R.id.btn_ensure)
    protected void onClickEnsure() {
        switch (operateType) {
            case 1:
                FriendOptReq friendOptReq = new FriendOptReq(operateId, userId);
                HttpLoader.getInstance().friendUpdateOwner(TAG, friendOptReq, new CallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        hideProgressPopup();
                        // On success, the profile of operateId is reloaded and its row is deleted
                        // from FriendDao before the screen closes.
                        UserInfoDao.getInst().asyncData(operateId,false,null);
                        FriendDao.getInst().deleteById(operateId);

                        SCApplication.toast(data);

                        finish();
                    }

                    @Override
                    public void onFail(MAException e) {
                        SCApplication.toast(e.getMessage());
                        hideProgressPopup();
                    }
                });
                break;

            case 4:
                // Does nothing until initData has loaded the profile.
                if (userInfo == null) {
                    return;
                }
                // The current user cannot add themself; the toast reports them as already in the
                // group.
                if(StringUtils.equals(userInfo.getUserId(), AppCache.getInstance().getUserId())){
                    SCApplication.toast(R.string.member_already_in_group);
                    return;
                }
                // A user whose regType is not 5 passes only when its guardianId equals the current
                // user's id, while regType 5 skips this check.
                if(userInfo.getRegType()!= 5 && StringUtils.notEquals(userInfo.getGuardianId(),AppCache.getInstance().getUserId())){
                    SCApplication.toast(R.string.is_not_self_device);
                    return;
                }
                showProgressPopup();
                GroupAddMemberReq req = new GroupAddMemberReq(groupId, userInfo.getUserId());
                HttpLoader.getInstance().groupAddMember(TAG, req, new CallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        hideProgressPopup();
                        // Checked after the request succeeds. If the local member table already
                        // has the user, a dialog is shown, and RESULT_OK is set and the screen
                        // closed only when it is confirmed.
                        if (GroupMemberDao.getInst().isInTheGroup(groupId,userInfo.getUserId())){
                            showInfoPopup(getString(R.string.member_already_in_group), false, new MAAlertDialog.AlertDialogListener() {
                                @Override
                                public void onResult(boolean confirmed) {
                                    if(confirmed){
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            });
                        }else {
                            SCApplication.toast(data);
                            // 通知刷新群成员数据
                            SystemEvent se = new SystemEvent("refresh_group_member");
                            se.setGroupId(groupId);
                            EventBus.getDefault().post(se);

                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFail(MAException e) {
                        hideProgressPopup();
                        SCApplication.toast(e.getMessage());
                    }
                });

                break;

            // Covers every type other than 1 and 4, including 3 and the missing-extra value -1.
            default:
                finish();
                break;
        }
    }

}
