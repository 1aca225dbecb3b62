/*
 * Shows another user's profile and offers one action on the right banner, chosen by the type
 * string. initView(Bundle) reads the extras, parses the optional JSON profile and maps opt_type to
 * a type name. The private initView() then sets up the banner action and the clear-chat row.
 * initData fills the views, first loading the profile by optId when the intent carried none. Each
 * request action disables the right banner, sends one HttpLoader request and closes the screen
 * once it succeeds; on failure it turns the banner back on so the user can retry.
 */
package com.lorroren.safetycloud.ui.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.Friend;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FriendDao;
import com.lorroren.safetycloud.domain.db.GroupMemberDao;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.domain.param.FriendOptReq;
import com.lorroren.safetycloud.domain.param.GroupAddMemberReq;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.utils.transformations.BorderedCircleTransform;
import com.lorroren.safetycloud.widget.MAAlertDialog;
import com.hyphenate.chat.EMClient;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Profile screen for another user. The right banner action depends on the "type" extra (or
 * opt_type): accept an application, send one, add directly, or add the user to a group. The
 * "userInfo" extra holds a JSON UserInfo; without it the profile of opt_id is shown, as stored or
 * fetched.
 */
public class FriendConfirmActivity extends BaseActivity{

    /**
     * The TYPE_ values are indexes into TYPES, so their order must match it: for example, opt_type
     * 3 becomes "adddirectly".
     */
    public static final int TYPE_APPLY_SUCCEED = 0;
    public static final int TYPE_ADD_FRIEND = 1;
    public static final int TYPE_CONFIRM_INFO=2;     //发送好友申请信息
    public static final int TYPE_ADD_DIRECTLY = 3;   // 直接添加监护目标
    public static final int TYPE_ADD_DEVICE_IN_GROUP = 4;  //添加监护目标入群
    public static final int TYPE_ADD_APP_IN_GROUP = 5;   // 添加好友入群
    /**
     * These are the exact strings that initView() compares against, including the "adddirectly"
     * spelling, so a change here must be matched there.
     */
    private static final String[] TYPES = {"applySucceed", "addFriend", "confirmInfo", "adddirectly", "addDeviceInGroup", "addAppInGroup"};

    /**
     * If opt_type is absent, getIntExtra yields 0, which maps to "applySucceed" when no type extra
     * is given either.
     */
    public static final String EXTRA_OPT_TYPE = "opt_type";    // 表示操作类型
    public static final String EXTRA_OPT_ID = "opt_id";   // 表示操作发起者ID
    public static final String EXTRA_GROUP_ID = "group_id";

    @Bind(R.id.iv_friend_avatar)
    ImageView mImgFriendAvatar;
    @Bind(R.id.tv_mobile_title)
    TextView mTxtMobileTitle;
    @Bind(R.id.tv_mobile_num)
    TextView mTxtMobileNum;
    @Bind(R.id.tv_province_city)
    TextView mTxtProvinceCity;
    @Bind(R.id.tv_gender)
    TextView mTxtGender;
    @Bind(R.id.tv_friend_name)
    TextView mTxtFriendName;



    /**
     * Holds one of the TYPES names, taken from the type extra or derived from optType. A null or
     * empty value makes the screen close.
     */
    String type;
    /**
     * Holds the shown profile, which stays null until it is parsed from the intent or loaded in
     * initData. targetUserId depends on it.
     */
    UserInfo userInfo;

    // 用户ID 是申请好友者或监护目标设备的用户ID
    private String optId;
    /**
     * Gives the pixel size used for both the width and the height of the requested avatar image.
     */
    private int avatarSize;
    private int optType;
    private String groupId;


    @Bind(R.id.rl_clear_chat)
    RelativeLayout rlClearChat;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_friend_confirm);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        avatarSize = mContext.getResources().getDimensionPixelSize(R.dimen.avatar_large_size);

        optType=getIntent().getIntExtra(EXTRA_OPT_TYPE,0);
        optId = getIntent().getStringExtra(EXTRA_OPT_ID);
        groupId=getIntent().getStringExtra(EXTRA_GROUP_ID);

        String strUserInfo = getIntent().getStringExtra("userInfo");
        type = getIntent().getStringExtra("type");
        userInfo = JSON.parseObject(strUserInfo, UserInfo.class);
        // The callers give only opt_id and opt_type: the user is then fetched in initData and the
        // type comes from opt_type, in the order of the TYPE_ constants.
        if (type == null && optType >= 0 && optType < TYPES.length) {
            type = TYPES[optType];
        }
        // Must run after type is settled, because it picks the banner action from type.
        initView();
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Without a profile in the intent the stored one is used, else it is fetched, and the
        // views are filled once it is there.
        if (userInfo == null) {
            UserInfoDao.getInst().asyncData(optId, new CallBack<UserInfo>() {
                @Override
                public void onSuccess(UserInfo data) {
                    userInfo = data;
                    // Re-entering initData with userInfo now set takes the branch below that fills
                    // the views.
                    initData();
                }

                @Override
                public void onFail(MAException e) {
                    SCApplication.toast(e.getMessage());
                }
            });
            // Returns here so the views are not filled from a null profile.
            return;
        }
        mTxtMobileNum.setText(StringUtils.defaultString(userInfo.getTel()));
        mTxtProvinceCity.setText(StringUtils.defaultString(userInfo.getAddress()));
        // A gender of 1 shows male, and any other value shows female.
        mTxtGender.setText(userInfo.getGender() == 1 ? R.string.male : R.string.female);
        mTxtFriendName.setText(StringUtils.defaultString(userInfo.getUserName()));
        // A regType other than 5 (a device, not an app user) switches the title to the device SIM
        // number. The number itself always comes from getTel().
        mTxtMobileTitle.setText(userInfo.getRegType() != 5 ? R.string.device_sim_num : R.string.mobile_num);
        // Requests a square image of avatarSize pixels. The default avatar shows while loading and
        // when loading fails, and the image is passed through BorderedCircleTransform.
        Picasso.with(mContext)
                .load(HttpLoader.getInstance().getImgFullUrl(userInfo.getAvatar(), avatarSize, avatarSize))
                .placeholder(R.drawable.avatar_default)
                .error(R.drawable.avatar_default)
                .transform(new BorderedCircleTransform())
                .into(mImgFriendAvatar);
    }

    /**
     * Chooses the right banner's title and action from type. An empty type closes the screen,
     * while "applySucceed" or an unknown name leaves the banner without an action. Either way, it
     * then shows or hides the clear-chat row.
     */
    private void initView() {
        if (TextUtils.isEmpty(type)) {
            finish();
        } else if (type.equals("addFriend")) {
            // 同意好友申请
            setRightTitle(R.string.agree, R.color.bg_white);
            setRightBannerClick(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Disabling the banner before the request stops a second tap from sending it
                    // twice. addFriend turns the banner back on only on failure, because success
                    // closes the screen.
                    setRightClickable(false);
                    addFriend();
                }
            });
        } else if (type.equals("confirmInfo")) {
            // 发送好友申请
            setRightTitle(R.string.send_invitation, R.color.bg_white);
            setRightBannerClick(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    // A visitor is asked to complete their info instead, and the banner stays
                    // enabled.
                    if (isVisitor()) {
                        askCompleteVisitorInfo();
                    } else {
                        setRightClickable(false);
                        sendFriendInvitation();
                    }
                }
            });
        }else if(type.equals("adddirectly")){
            setRightTitle(R.string.add_friend, R.color.bg_white);
            setRightBannerClick(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (isVisitor()) {
                        askCompleteVisitorInfo();
                    } else {
                        setRightClickable(false);
                        addFriendDirectly();
                    }
                }
            });
        } else if (type.equals("applySucceed")) {
            // 申请成功只显示信息，不设置右侧按钮
        } else if (type.equals("addDeviceInGroup")) {
            //添加监护目标进群
            setRightTitle(R.string.ok, R.color.bg_white);
            setRightBannerClick(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (isVisitor()) {
                        askCompleteVisitorInfo();
                    } else {
                        setRightClickable(false);

                        // 不是自己的监护目标，不添加入群
                        if (FriendDao.getInst().isMineDevice(optId)) {
                            addInGroup();
                        } else {
                            // The banner stays disabled here because the screen closes.
                            finish();
                        }
                    }
                }
            });
        } else if (type.equals("addAppInGroup")) {
            //添加群成员
            setRightTitle(R.string.ok, R.color.bg_white);
            setRightBannerClick(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (isVisitor()) {
                        askCompleteVisitorInfo();
                    } else {
                        setRightClickable(false);

                        // 已经在群里面了
                        if (GroupMemberDao.getInst().isInTheGroup(groupId, optId)) {
                            SCApplication.toast(R.string.member_already_in_group);
                            finish();
                        } else {
                            addInGroup();
                        }
                    }
                }
            });
        }

        //开启聊天功能，显示清空聊天记录选项
        if(SCApplication.isChatEnable){
            rlClearChat.setVisibility(View.VISIBLE);
            rlClearChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInfoPopup(getString(R.string.Whether_to_empty_all_chats), true, new MAAlertDialog.AlertDialogListener() {
                        @Override
                        public void onResult(boolean confirmed) {
                            if(confirmed){
                                // The conversation id comes from the shown user's id, converted by
                                // ToolUtils.toEasemobId, so it works even before the profile has
                                // loaded.
                                String delContact = ToolUtils.toEasemobId(targetUserId());
                                //删除和某个user会话，如果需要保留聊天记录，传false
                                EMClient.getInstance().chatManager().deleteConversation(delContact, true);
                            }
                        }
                    });
                }
            });
        }else{
            // GONE both hides the row and removes the space it would take.
            rlClearChat.setVisibility(View.GONE);
        }
    }

    /**
     * The shown user's id: the profile's while it is there, else optId, which it is fetched by.
     */
    private String targetUserId() {
        return userInfo != null ? userInfo.getUserId() : optId;
    }

    /**
     * friendInvite is called with 2 here and with 1 in sendFriendInvitation, and that value is the
     * only difference between the two requests.
     */
    private void addFriendDirectly() {
        // The progress popup is hidden in both callbacks, and the banner is turned back on in
        // both.
        showProgressPopup();
        FriendOptReq req = new FriendOptReq(targetUserId(), 2);
        HttpLoader.getInstance().friendInvite(TAG, req, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                setRightClickable(true);
                hideProgressPopup();
                SCApplication.toast(data);
                // The friend list is refreshed before the screen closes. The screen finishes
                // either way, but newSelectedId is stored only when the refresh succeeds.
                FriendDao.getInst().asyncRefreshFriends(new CallBack<List<Friend>>() {
                    @Override
                    public void onSuccess(List<Friend> data) {   // 好友列表刷新完成后再记录新选中的好友
                        AppCache.getInstance().saveL2Value("newSelectedId",targetUserId());
                        finish();
                    }

                    @Override
                    public void onFail(MAException e) {
                        finish();
                    }
                });
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
                setRightClickable(true);
            }
        });
    }

    /**
     * Unlike addFriendDirectly, it shows no progress popup and does no list refresh; the screen
     * closes as soon as the invitation succeeds.
     */
    private void sendFriendInvitation() {
        FriendOptReq req = new FriendOptReq(targetUserId(), 1);
        HttpLoader.getInstance().friendInvite(TAG, req, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                setRightClickable(true);
                SCApplication.toast(data);
                finish();
            }

            @Override
            public void onFail(MAException e) {
                SCApplication.toast(e.getMessage());
                setRightClickable(true);
            }
        });
    }

    /**
     * Answers an application through friendAdd, using optId, which is the applicant's id according
     * to the field comment.
     */
    private void addFriend() {
        FriendOptReq req = new FriendOptReq(optId);
        HttpLoader.getInstance().friendAdd(TAG, req, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                SCApplication.toast(data);
                // Fetches the new friend into FriendDao with no callback, so the screen finishes
                // without waiting for the fetch.
                FriendDao.getInst().asyncData(targetUserId(), null);
                finish();
            }

            @Override
            public void onFail(MAException e) {
                SCApplication.toast(e.getMessage());
                setRightClickable(true);
            }
        });
    }

    /**
     * Shared by both group types. The group comes from the EXTRA_GROUP_ID extra, and the member id
     * is targetUserId().
     */
    private void addInGroup() {
        // The progress popup is hidden in both outcomes. On failure the banner is turned back on
        // so the user can retry.
        showProgressPopup();
        GroupAddMemberReq req = new GroupAddMemberReq(groupId, targetUserId());
        HttpLoader.getInstance().groupAddMember(TAG, req, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                hideProgressPopup();
                SCApplication.toast(data);
                finish();
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
                setRightClickable(true);
            }
        });
    }
}
