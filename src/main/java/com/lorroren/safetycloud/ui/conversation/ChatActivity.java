/*
 * Sets up a one-to-one, group or system chat screen from two intent extras: the chat type and the
 * peer's Easemob id. setUpView stores both, and addListener reads them to choose one of three
 * branches. A group chat takes its title from the locally stored group, and the right banner opens
 * the group detail screen. The "SYSTEM" peer shows the configured customer name and hides the
 * right banner. Any other peer has its user info loaded asynchronously, and only then are the
 * title and the right-banner profile action set. initData closes the screen when no peer id was
 * passed.
 */
package com.lorroren.safetycloud.ui.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorroren.easeui.widget.EaseChatInputMenu;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.GroupDetail;
import com.lorroren.safetycloud.domain.SystemConfigInfo;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FriendDao;
import com.lorroren.safetycloud.domain.db.FriendGroupDao;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.ui.friend.AppDetailActivity;
import com.lorroren.safetycloud.ui.friend.FriendConfirmActivity;
import com.lorroren.safetycloud.ui.group.GroupDetailActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;

public class ChatActivity extends BaseChatActivity {

    /**
     * Holds the group id or user id used by the business layer; it stays null for the system chat,
     * or when the group is not found locally.
     */
    private String businessId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_chat);
    }

    @Override
    void setUpView(Bundle savedInstanceState) {
        // The type defaults to 1 when the extra is absent; ConversationListActivity passes 2 for
        // groups and 1 for every other conversation.
        chatType = getIntent().getIntExtra("ed_chat_type", 1);
        toChatEasemobId = getIntent().getStringExtra("ed_easemob_id");
        inputMenu = (EaseChatInputMenu)findViewById(R.id.ease_input_menu);
    }

    @Override
    public void addListener() {
        super.addListener();
        if(chatType == 2){ //群聊
            // Final so the click listener below can capture it; it is null when the group is not
            // in the local store, and then the title is left unchanged.
            final GroupDetail gd =
                    FriendGroupDao.getInst().getByEasemobId(toChatEasemobId);
            if(gd != null){
                businessId = gd.getGroupId();
                setBannerTitle(gd.getGroupName());
            }
            // Registered even when gd is null, so a tap still reaches gotoGroupDetail and shows
            // the "group does not exist" popup.
            setRightBannerClick(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    gotoGroupDetail(gd);
                }
            });
        } else if (StringUtils.equalsIgnoreCase(toChatEasemobId, "SYSTEM")){
            // The config may be absent, in which case the banner keeps its default title.
            SystemConfigInfo sci = AppCache.getInstance().getSysConfig();
            if(sci != null){
                setBannerTitle(sci.getCustomerName());
            }
            // The system peer has no profile or group page to open, so the right banner is hidden.
            setRightBannerVisibility(false);
        } else { //单聊
            businessId = ToolUtils.toMAUserId(toChatEasemobId);
            // The title and right-banner click are set only after a non-null result arrives, so
            // until then the banner action does nothing from this class.
            UserInfoDao.getInst().asyncData(businessId, new CallBack<UserInfo>() {
                @Override
                public void onSuccess(final UserInfo data) {
                    if(data != null) {
                        setBannerTitle(data.getUserName());
                        setRightBannerClick(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                Intent intent = null;
                                // Friendship is checked at tap time, not load time: a friend opens
                                // the detail page, and anyone else opens the friend-confirmation
                                // page with the user id.
                                if(FriendDao.getInst().isFriend(data.getUserId())) {
                                    intent = new Intent(mContext, AppDetailActivity.class);
                                    intent.putExtra("extra_user_id", data.getUserId());
                                } else {
                                    intent = new Intent(mContext, FriendConfirmActivity.class);
                                    intent.putExtra("opt_type", FriendConfirmActivity.TYPE_CONFIRM_INFO);
                                    intent.putExtra("opt_id", data.getUserId());
                                }
                                startActivity(intent);
                            }
                        });
                    }
                }
                @Override
                public void onFail(MAException e) {}
            });
        }
    }

    @Override
    protected void initData() {
        // A blank peer id leaves nothing to chat with, so the screen closes; no statement follows
        // finish(), so nothing else runs here.
        if(StringUtils.isBlank(toChatEasemobId)) {
            Logger.d("easemob id is null");
            finish();
        }
    }

    private void gotoGroupDetail(GroupDetail gd) {
        if(gd != null) {
            // isGroupHost is true only when the group's guardian id equals the logged-in user's
            // id, e.g. guardian "42" with current user "42".
            startActivity(new Intent(mContext, GroupDetailActivity.class)
                    .putExtra("ed_group_id", gd.getGroupId()).putExtra("isGroupHost",
                            StringUtils.equals(gd.getGuardianId(), AppCache.getInstance().getUserId())));
        } else {
            showInfoPopup(getString(R.string.this_backey_group_dont_exist), null);
        }
    }

}
