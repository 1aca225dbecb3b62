/*
 * Shows the user's chat conversations, newest first, opens the matching chat screen when one is
 * tapped, and deletes one from a long-press menu. loadConversationList reads every conversation
 * from the Hyphenate chat manager. It keeps the "SYSTEM" conversation, drops groups and peers that
 * are not known locally (marking their messages read), drops empty conversations and the user's
 * own id, and sorts the rest by last message time. The same conversationList object is given to
 * the list widget once in initConversationList. refresh, onResume, onEventSystem and deletion all
 * refill it in place and then call the widget's refresh. Each load also toggles the no-data view.
 */
package com.lorroren.safetycloud.ui.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.easeui.db.InviteMessageDao;
import com.lorroren.easeui.widget.EaseConversationList;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FriendDao;
import com.lorroren.safetycloud.domain.db.FriendGroupDao;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.event.SystemEvent;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话列表
 */
public class ConversationListActivity extends BaseActivity {

    /**
     * Both fields are filled by ConversationListActivity$$ViewBinder when ButterKnife.bind runs in
     * setContentLayout.
     */
    @Bind(R.id.ease_conversation_list) EaseConversationList mEaseConversationListView;
    @Bind(R.id.rl_no_data) RelativeLayout rlNoData;
    private List<EMConversation> conversationList = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_chat_conversation_list);
        // Binding must follow setContentView so the views exist; initView relies on rlNoData and
        // the list being set.
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Hidden at first; loadConversationList then shows it only when no conversation survives
        // filtering.
        rlNoData.setVisibility(View.GONE);
        initConversationList();
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSystem(SystemEvent se) {
        super.onEventSystem(se);
        // Only friend, group-member or new-message events trigger a reload, because those can
        // change the filtered set or the order; other types get only the base handling.
        if(se != null) {            
            switch (se.eventType) {
                case "friend_change":
                case "refresh_group_member":
                case "have_new_msg":
                    conversationList.clear();
                    conversationList.addAll(loadConversationList());
                    mEaseConversationListView.refresh();
                break;
            }
        }
    }

    private void initConversationList(){
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        mEaseConversationListView.init(conversationList);
        // Enables onCreateContextMenu and onContextItemSelected for long presses on list items.
        registerForContextMenu(mEaseConversationListView);

        mEaseConversationListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInput();
                // Returning false hides the keyboard without consuming the touch, so scrolling and
                // item clicks still work.
                return false;
            }
        });

        mEaseConversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = mEaseConversationListView.getItem(position);
                final String selectedHxId = conversation.getUserName();
                // A conversation keyed by the logged-in Easemob user is refused with a toast
                // instead of opening a chat.
                if(StringUtils.equals(selectedHxId, EMClient.getInstance().getCurrentUser())) {
                    SCApplication.toast(R.string.Cant_chat_with_yourself);
                } else {
                    // Groups open ChatActivity with type 2 and "SYSTEM" opens it with type 1;
                    // other peers need their user info to pick the screen.
                    if(conversation.isGroup()) { // group chat
                        startActivity(new Intent(mContext, ChatActivity.class)
                                .putExtra("ed_chat_type", 2)
                                .putExtra("ed_easemob_id", selectedHxId));
                    } else if (StringUtils.equalsIgnoreCase(conversation.getUserName(), "SYSTEM"))  {
                        startActivity(new Intent(mContext, ChatActivity.class)
                                .putExtra("ed_chat_type", 1)
                                .putExtra("ed_easemob_id", selectedHxId));
                    } else { // single chat
                        final String userId = ToolUtils.toMAUserId(selectedHxId);
                        UserInfo userInfo = UserInfoDao.getInst().get(userId);
                        // When the user is not cached locally it is fetched first; if the fetch
                        // returns null or fails, nothing opens.
                        if(userInfo == null){ //本地没有该用户，异步获取
                            UserInfoDao.getInst().asyncData(userId, new CallBack<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo data) {
                                    if(data != null){
                                        goToChatActivity(selectedHxId, data.getRegType());
                                    }
                                }
                                @Override
                                public void onFail(MAException e) {}
                            });
                        } else { //获取到用户
                            goToChatActivity(selectedHxId, userInfo.getRegType());
                        }
                    }
                }
            }
        });
    }

    private void goToChatActivity(String selectedHxId, int iRegType) {
        // Only registration type 5 opens ChatActivity as a one-to-one chat; any other value, e.g.
        // 3, opens ChatDeviceActivity with the converted user id.
        if (iRegType != 5) {
            startActivity(new Intent(mContext, ChatDeviceActivity.class)
                    .putExtra("extra_user_id", ToolUtils.toMAUserId(selectedHxId)));
        } else {
            startActivity(new Intent(mContext, ChatActivity.class)
                    .putExtra("ed_chat_type", 1)
                    .putExtra("ed_easemob_id", selectedHxId));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up messages and deletions that happened while this
        // screen was not in front.
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * refresh conversation list
     */
    public void refresh() {
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        mEaseConversationListView.refresh();
    }
    
    /**
     * load conversation list
     * 
     * @return conversations sorted by last message time
     */
    private List<EMConversation> loadConversationList() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // Each pair captures the last message time once, so the sort key cannot change while
        // sorting.
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        
        /**
         * lastMsgTime will change if there is new message during sorting
         * so use synchronized make sure the list is right
         */
        synchronized (this) {
            // Filtering rules: keep "SYSTEM" always; drop and mark as read any group missing from
            // the local group store and any single chat whose peer is not a local friend; keep the
            // others only if they hold messages.
            for(EMConversation conversation:conversations.values()){
                if (StringUtils.equalsIgnoreCase(conversation.getUserName(), "SYSTEM")) {
                    // The system conversation is kept even with no messages; its time then becomes
                    // 0, so it sorts after every conversation that has a message.
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage() == null ? 0L
                            : conversation.getLastMessage().getMsgTime(), conversation));
                } else {
                    if (conversation.isGroup() && FriendGroupDao.getInst()
                            .getByEasemobId(conversation.getUserName()) == null) {
                        conversation.markAllMessagesAsRead();
                    } else if (!conversation.isGroup() && FriendDao.getInst()
                            .get(ToolUtils.toMAUserId(conversation.getUserName())) == null){
                        conversation.markAllMessagesAsRead();
                    }
                    else if(conversation.getAllMessages().size()!=0){
                        // Conversations with no loaded messages are left out of the list.
                        sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                    }
                }
            }
        }
        // If sorting throws, the error is printed and the list keeps its unsorted order instead of
        // failing the load.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        // The current user's id is converted to its Easemob form so it can be compared with
        // conversation names.
        String curUserId = ToolUtils.toEasemobId(AppCache.getInstance().getUserId());
        for(Pair<Long, EMConversation> sortItem : sortList){
            String chatUserName = sortItem.second.getUserName();
            if(!StringUtils.equals(curUserId, chatUserName)){
                list.add(sortItem.second);
            }
        }
        // This side effect runs on every load, so the empty-state view always matches the latest
        // result.
        rlNoData.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        return list;
    }

    /**
     * sort conversations according time stamp of last message, newest first
     * 
     * @param conversationList pairs of last message time and conversation
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {
                // Newest first: for times 100 and 200 this returns 1, which puts the 200 pair
                // first. Comparing the values directly, instead of subtracting, avoids squeezing a
                // long difference into an int.
                return con1.first.longValue() == con2.first.longValue() ? 0 : con2.first.longValue() > con1.first.longValue() ? 1 : -1;
            }

        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The same delete menu is shown for any long-pressed item.
        getMenuInflater().inflate(R.menu.menu_delete_conversation_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the delete_conversation item passes true for the message-deletion flag; any other
        // item still deletes the conversation, but with false.
        boolean deleteMessage = false;
        if (item.getItemId() == R.id.delete_conversation) {
            deleteMessage = true;
        }
        
        // The long-pressed row position comes from the adapter context-menu info.
        EMConversation tobeDeleteCons = mEaseConversationListView.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        if (tobeDeleteCons == null) {
            return true;
        }
        
        // delete conversation
        try {
            // Removes the conversation and then any invite messages stored under the same user
            // name; a failure in either is only logged.
            EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.getUserName(), deleteMessage);
            InviteMessageDao inviteMessageDao = new InviteMessageDao(mContext);
            inviteMessageDao.deleteMessage(tobeDeleteCons.getUserName());
        } catch (Exception e) {
            Logger.d("delete conversation :%s", e.getMessage());
        }
        // The list is reloaded even after a failed delete, so the screen shows whatever the chat
        // manager now holds.
        refresh();
        
        return true;
    }
}
