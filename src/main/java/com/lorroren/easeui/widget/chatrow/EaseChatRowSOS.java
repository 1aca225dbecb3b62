/*
 * Renders system notices such as SOS alarms and friend requests as chat rows, using the message
 * direction to pick a received or sent layout. The constructor parses the extension attributes
 * once. onSetUpView maps their message-type string to a styling kind and fills the icon, bubble
 * and localized text. onBubbleClick switches on the same string to choose which screen to open and
 * which attribute values to pass along. The two switches overlap but differ: "21_0" is styled as
 * an ordinary notice yet opens the personal-info screen.
 */
package com.lorroren.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.domain.vo.MessageExtendAttr;
import com.lorroren.safetycloud.ui.friend.FriendConfirmActivity;
import com.lorroren.safetycloud.ui.map.AlarmDisplayActivity;
import com.lorroren.safetycloud.ui.personinfo.PersonalInfoActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.hyphenate.chat.EMMessage;

public class EaseChatRowSOS extends EaseChatRow {

    private RelativeLayout rlMsgBubble;
    private ImageView ivMsgIcon;
    private TextView tvMsgContent;
    private MessageExtendAttr extendAttr;

    public EaseChatRowSOS(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        extendAttr = new MessageExtendAttr();
        extendAttr.parseExtendAttr(message);
    }

    @Override
    protected void onInflatView() {
        // Received messages use the received SOS layout; every other direction uses the sent one.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                                 R.layout.ease_row_received_sos : R.layout.ease_row_sent_sos, this);
    }

    @Override
    protected void onFindViewById() {
        rlMsgBubble = (RelativeLayout) findViewById(R.id.bubble);
        ivMsgIcon = (ImageView) findViewById(R.id.iv_msg_icon);
        tvMsgContent = (TextView) findViewById(R.id.tv_message_content);
    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView() {
        final int TYPE_SOS = 0;// 求救消息
        final int TYPE_FRIEND_APPLY = 1;// 好友申请
        final int TYPE_FRIEND_INVITE = 2;// 好友邀请
        final int TYPE_OTHER = -1;// 其他消息

        // Starts as SOS so that "400_3_1", whose case only breaks, keeps the SOS styling; any
        // unlisted type becomes TYPE_OTHER.
        int msgKind = TYPE_SOS;
        boolean isReceive;
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            isReceive = true; //接收
        } else {
            isReceive = false; //发出
        }

        String messageType = extendAttr.getMessageType();
        switch (messageType) {
            case "10_1":
                msgKind = TYPE_FRIEND_APPLY;
                break;
            case "11_1":
                msgKind = TYPE_FRIEND_INVITE;
                break;
            case "400_3_1":
                break;
            default:
                msgKind = TYPE_OTHER;
                break;
        }

        // Sent messages always get the chatto_bg bubble whatever their kind; only received ones
        // vary between red, green and plain backgrounds. Only the SOS kind sets white text.
        switch (msgKind) {
            case TYPE_SOS:
                ivMsgIcon.setImageResource(R.drawable.icon_msg_sos);
                tvMsgContent.setTextColor(getResources().getColor(R.color.text_white));
                rlMsgBubble.setBackgroundResource(isReceive ? R.drawable.chatfrom_bg_red : R.drawable.chatto_bg);
                break;
            case TYPE_FRIEND_APPLY:
            case TYPE_FRIEND_INVITE:
                ivMsgIcon.setImageResource(R.drawable.icon_horn);
                rlMsgBubble.setBackgroundResource(isReceive ? R.drawable.chatfrom_bg_green : R.drawable.chatto_bg);
                break;
            default:
                ivMsgIcon.setImageResource(R.drawable.icon_horn);
                rlMsgBubble.setBackgroundResource(isReceive ? R.drawable.chatfrom_bg : R.drawable.chatto_bg);
                break;
        }

        // Language type 1 shows the primary text; any other value shows the English text.
        if (ToolUtils.getLanguageType(context) == 1) {
            tvMsgContent.setText(extendAttr.getContent());
        } else {
            tvMsgContent.setText(extendAttr.getContentEn());
        }

    }

    /**
     * 消息点击，详情、弹窗之类
     */
    @Override
    protected void onBubbleClick() {
        Intent intent;
        String msgType = extendAttr.getMessageType();
        String content = extendAttr.getContent();
        String contentEn =  extendAttr.getContentEn();
        String applyId = extendAttr.getApplyId();
        String optId = extendAttr.getOptId();
        String title = extendAttr.getTitle();
        // Every branch assigns intent before the single startActivity call at the end.
        switch (msgType) {
            case "400_3_1":
                intent = new Intent(activity, AlarmDisplayActivity.class);
                intent.putExtra("userId", optId);
                intent.putExtra("alarmType", msgType);
                intent.putExtra("alarmContent", content);
                intent.putExtra("alarmContentEn", contentEn);
                intent.putExtra("targetId", applyId);
                intent.putExtra("alarmTitle", title);
                break;
            case "10_1":
                intent = new Intent(activity, FriendConfirmActivity.class);
                intent.putExtra("opt_id", optId);
                intent.putExtra("opt_type", FriendConfirmActivity.TYPE_ADD_FRIEND);//添加好友
                break;
            case "11_1":
                intent = new Intent(activity, FriendConfirmActivity.class);
                intent.putExtra("opt_id", optId);
                // This case only runs when msgType is "11_1", so the check always matches and
                // opt_type is sent as 0.
                int type = 1;
                if (StringUtils.equals(msgType, "11_1")) {
                    type = 0;
                }
                intent.putExtra("opt_type", type);
                break;
            case "21_0":
                // No extras are passed, so the personal-info screen opens with nothing taken from
                // the message.
                intent = new Intent(activity, PersonalInfoActivity.class);
                break;
            default:
                // Any type not listed above, including "200_3" and "210_3", opens the alarm screen
                // with the same six extras as "400_3_1".
                intent = new Intent(context, AlarmDisplayActivity.class);
                intent.putExtra("userId", optId);
                intent.putExtra("alarmType", msgType);
                intent.putExtra("alarmContent", content);
                intent.putExtra("alarmContentEn", contentEn);
                intent.putExtra("targetId", applyId);
                intent.putExtra("alarmTitle", title);
                if (StringUtils.equals(msgType, "200_3") ||
                        StringUtils.equals(msgType, "210_3")) {
                    // optId 形如 "userId|fenceId"
                    String[] arr = StringUtils.split(optId, "\\|");
                    // Only an exact two-part split is used. putExtra with an existing key replaces
                    // the earlier value, so "u7|f3" overrides userId with u7 and adds fenceId f3.
                    // Any other shape keeps the whole optId as userId and sends no fenceId.
                    if (arr != null && arr.length == 2) {
                        intent.putExtra("userId", arr[0]);
                        intent.putExtra("fenceId", arr[1]);
                    }
                }
                break;
        }
        activity.startActivity(intent);
    }
}
