/*
 * Shows a list of chat conversations that belongs to the caller. init keeps a reference to the
 * caller's list and attaches an inner adapter that reads that same list on every getCount and
 * getView call, so changes the caller makes show up only after refresh calls notifyDataSetChanged.
 * Each row shows a display name looked up in local stores (group table, system config or user
 * table), falling back to the chat id. It also shows the last message's text and time, and an
 * unread badge. init must run before getItem or refresh, because both go through the adapter it
 * creates.
 */
package com.lorroren.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.domain.GroupDetail;
import com.lorroren.safetycloud.domain.SystemConfigInfo;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.db.FriendGroupDao;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.domain.vo.MessageExtendAttr;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;

import java.util.Date;
import java.util.List;

/**
 * List of conversations: who the chat is with, its last message and time, and the unread count.
 */
public class EaseConversationList extends ListView {

    /**
     * The caller's own list object, not a copy (plain reference assignment), so the adapter always
     * sees its current contents.
     */
    private List<EMConversation> conversations;
    /**
     * Stays null until init, so getItem or refresh called earlier throws NullPointerException.
     */
    private ConversationAdapter adapter;

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows this list; the caller changes its content and then calls refresh.
     */
    public void init(List<EMConversation> conversationList) {
        conversations = conversationList;
        adapter = new ConversationAdapter();
        setAdapter(adapter);
    }

    /**
     * Goes through the adapter, so the index refers to the same list the rows are drawn from.
     */
    public EMConversation getItem(int position) {
        return adapter.getItem(position);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Read on every call, so the row count follows the caller's list once refresh has been
            // called.
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id names a slot, not a conversation, and
            // changes when the list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its old views; the code below resets the name, message, time
            // and badge each time, so nothing from the previous conversation leaks through.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_chat_history, parent, false);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.name);
            TextView tvMessage = (TextView) convertView.findViewById(R.id.message);
            TextView tvTime = (TextView) convertView.findViewById(R.id.time);
            TextView tvUnread = (TextView) convertView.findViewById(R.id.unread_msg_number);

            EMConversation conversation = getItem(position);
            tvName.setText(getDisplayName(conversation));
            EMMessage lastMessage = conversation.getLastMessage();
            if (lastMessage != null) {
                MessageExtendAttr extendAttr = new MessageExtendAttr();
                extendAttr.parseExtendAttr(lastMessage);
                // The text comes from the message's extension attributes, not its body: a
                // getLanguageType result of 1 picks getContent, any other value picks
                // getContentEn.
                tvMessage.setText(ToolUtils.getLanguageType(getContext()) == 1 ?
                        extendAttr.getContent() : extendAttr.getContentEn());
                // getMsgTime is in milliseconds and is shown as month-day hour:minute, so the year
                // is left out.
                tvTime.setText(DateTimeUtils.formatDate(new Date(lastMessage.getMsgTime()), "MM-dd HH:mm"));
            } else {
                // Needed because a recycled row may still show another conversation's last
                // message.
                tvMessage.setText("");
                tvTime.setText("");
            }
            int unread = conversation.getUnreadMsgCount();
            // A count of zero or less hides the badge. INVISIBLE keeps the badge's space, so the
            // row layout does not shift between read and unread rows.
            if (unread > 0) {
                tvUnread.setText(String.valueOf(unread));
                tvUnread.setVisibility(View.VISIBLE);
            } else {
                tvUnread.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * The group's name, the customer service name for SYSTEM, or the user's name; the chat id
         * when none is stored locally.
         */
        private String getDisplayName(EMConversation conversation) {
            // For a group this id is the chat service's group id, which is why it is looked up
            // with getByEasemobId.
            String chatId = conversation.getUserName();
            if (conversation.isGroup()) {
                GroupDetail gd = FriendGroupDao.getInst().getByEasemobId(chatId);
                if (gd != null) {
                    return gd.getGroupName();
                }
            } else if (StringUtils.equalsIgnoreCase(chatId, "SYSTEM")) {
                SystemConfigInfo sci = AppCache.getInstance().getSysConfig();
                if (sci != null) {
                    return sci.getCustomerName();
                }
            } else {
                // The chat id goes through ToolUtils.toMAUserId before the local user table is
                // queried.
                UserInfo userInfo = UserInfoDao.getInst().get(ToolUtils.toMAUserId(chatId));
                if (userInfo != null) {
                    return userInfo.getUserName();
                }
            }
            // Reached whenever the matching lookup misses, for example a group not yet in the
            // local table or a system config not yet loaded.
            return chatId;
        }
    }
}
