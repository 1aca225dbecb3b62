/*
 * Runs a chat screen for one conversation through the EMClient chat manager. The subclass fills
 * chatType, toChatEasemobId and inputMenu in setUpView, and initView then attaches an adapter over
 * the in-memory message list. refreshMessages reloads that list from the conversation on resume,
 * on a new-message event while this screen is topmost, and after each send. Sent text travels only
 * in the content and contentEn attributes. The adapter renders each message as an advertise row, a
 * system row or a plain text bubble.
 */
package com.lorroren.safetycloud.ui.conversation;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lorroren.easeui.widget.EaseChatInputMenu;
import com.lorroren.easeui.widget.chatrow.EaseChatRowAdvertise;
import com.lorroren.easeui.widget.chatrow.EaseChatRowSOS;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCActivityManager;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.domain.vo.MessageExtendAttr;
import com.lorroren.safetycloud.event.SystemEvent;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天界面基类：显示与 toChatEasemobId 的会话消息，输入栏发送文字消息。
 * 子类设置布局（含 id 为 lv_message 的列表），并在 setUpView 中给出 chatType（2 群聊，其它为单聊）、
 * toChatEasemobId 和 inputMenu。
 */
public abstract class BaseChatActivity extends BaseActivity {

    /**
     * 消息的文字放在扩展属性 content / contentEn 中，与系统消息相同，会话列表据此显示最后一条消息
     */
    private static final String ATTR_CONTENT = "content";
    private static final String ATTR_CONTENT_EN = "contentEn";

    protected int chatType;
    protected String toChatEasemobId;
    protected EaseChatInputMenu inputMenu;
    protected ListView messageListView;

    /**
     * Snapshot of the conversation, cleared and refilled on every refresh; the adapter reads it by
     * position.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter messageAdapter;

    /**
     * 读取页面参数，找到输入栏
     */
    abstract void setUpView(Bundle savedInstanceState);

    @Override
    public void initView(Bundle savedInstanceState) {
        // setUpView runs first so the subclass's fields are ready before the list is looked up;
        // inputMenu must be set there, because addListener dereferences it directly.
        setUpView(savedInstanceState);
        messageListView = (ListView) findViewById(R.id.lv_message);
        messageAdapter = new MessageAdapter();
        messageListView.setAdapter(messageAdapter);
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up messages that arrived while another screen was in front.
        refreshMessages();
    }

    /**
     * A message delivered while the chat is in front shows at once (and is read); a chat further
     * back reloads in onResume.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSystem(SystemEvent se) {
        super.onEventSystem(se);
        if (se != null && StringUtils.equals(se.eventType, "have_new_msg")
                && SCActivityManager.getInstance().isLastElement(this)) {
            refreshMessages();
        }
    }

    protected void sendTextMessage(String content) {
        // Blank text or a missing target id sends nothing.
        if (StringUtils.isBlank(content) || StringUtils.isBlank(toChatEasemobId)) {
            return;
        }
        // The third constructor argument is true only when chatType is 2, the group case under the
        // class's rule; any other value gives a single chat.
        EMMessage message = new EMMessage(EMMessage.Direct.SEND, toChatEasemobId, chatType == 2);
        // The same text goes into both attributes, so either language branch in getView shows it.
        message.setAttribute(ATTR_CONTENT, content);
        message.setAttribute(ATTR_CONTENT_EN, content);
        EMClient.getInstance().chatManager().sendMessage(message);
        refreshMessages();
    }

    /**
     * 重新读取会话中的消息，标为已读，并滚到最后一条
     */
    protected void refreshMessages() {
        // Clearing first keeps a repeated refresh from doubling rows; with no target id or no
        // conversation, the list simply ends up empty.
        messages.clear();
        EMConversation conversation = StringUtils.isBlank(toChatEasemobId) ? null
                : EMClient.getInstance().chatManager().getConversation(toChatEasemobId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messages.addAll(conversation.getAllMessages());
        }
        messageAdapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            // Only when the list is non-empty, since size minus one would be -1.
            messageListView.setSelection(messages.size() - 1);
        }
    }

    /**
     * Recycles only text rows; advertise and system rows are built fresh on every call.
     */
    private class MessageAdapter extends BaseAdapter {
        private static final int TYPE_TEXT = 0;
        private static final int TYPE_SYSTEM = 1;
        private static final int TYPE_ADVERTISE = 2;

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover every value getItemViewType returns (0 to 2), or ListView recycling
            // breaks.
            return 3;
        }

        /**
         * 带图片的是广告消息，带消息类型的是系统消息（求救、好友申请等），其余为文字消息
         */
        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            // imgurl is checked first, so a message carrying both attributes counts as an
            // advertise.
            if (StringUtils.isNotBlank(message.getStringAttribute("imgurl", ""))) {
                return TYPE_ADVERTISE;
            }
            if (StringUtils.isNotBlank(message.getStringAttribute("messageType", ""))) {
                return TYPE_SYSTEM;
            }
            return TYPE_TEXT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            switch (getItemViewType(position)) {
                case TYPE_ADVERTISE: {
                    // 这两种行在构造时读取消息的扩展属性，不能复用
                    EaseChatRowAdvertise row = new EaseChatRowAdvertise(mContext, message, position, this);
                    row.setUpView(message, position);
                    return row;
                }
                case TYPE_SYSTEM: {
                    EaseChatRowSOS row = new EaseChatRowSOS(mContext, message, position, this);
                    row.setUpView(message, position);
                    return row;
                }
                default:
                    break;
            }

            // Only text rows reach this point, so any recycled view is a text row of the same
            // layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ease_row_text_message, parent, false);
            }
            TextView tvTime = (TextView) convertView.findViewById(R.id.timestamp);
            TextView tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);

            MessageExtendAttr extendAttr = new MessageExtendAttr();
            extendAttr.parseExtendAttr(message);
            // Language type 1 shows content; any other type shows contentEn.
            tvContent.setText(ToolUtils.getLanguageType(mContext) == 1 ? extendAttr.getContent() : extendAttr.getContentEn());
            // Time is shown as two-digit month-day and 24-hour time.
            tvTime.setText(DateTimeUtils.formatDate(new Date(message.getMsgTime()), "MM-dd HH:mm"));

            boolean isSend = message.direct() == EMMessage.Direct.SEND;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
            // Gravity and background are both set on every bind, so a recycled view never keeps
            // the look of the other direction.
            lp.gravity = isSend ? Gravity.RIGHT : Gravity.LEFT;
            tvContent.setLayoutParams(lp);
            tvContent.setBackgroundResource(isSend ? R.drawable.chatto_bg : R.drawable.chatfrom_bg);
            return convertView;
        }
    }
}
