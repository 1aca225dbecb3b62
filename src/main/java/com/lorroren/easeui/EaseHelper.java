package com.lorroren.easeui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lorroren.safetycloud.domain.vo.MessageExtendAttr;
import com.lorroren.safetycloud.event.SystemEvent;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Chat helper of the app: set up once by the application, then gives the chat user's profile
 * manager and hands the messages the chat client receives on to the screens.
 */
public class EaseHelper {

    private static EaseHelper instance;

    private UserProfileManager userProManager;

    private Context appContext;

    private EaseHelper() {
    }

    public synchronized static EaseHelper getInstance() {
        if (instance == null) {
            instance = new EaseHelper();
        }
        return instance;
    }

    /**
     * Called from the application's onCreate. The chat client (EMClient) needs no set-up, so only
     * the profile manager and the message listener are made here; later calls keep the first ones.
     */
    public synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        if (userProManager == null) {
            userProManager = new UserProfileManager();
            EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
                @Override
                public void onMessageReceived(List<EMMessage> messages) {
                    for (EMMessage message : messages) {
                        onMessage(message);
                    }
                }
            });
        }
    }

    /**
     * Every delivery: have_new_msg. A system message also refreshes the alarm info, and one about
     * a user (optId) tells the open screens (BaseActivity.EMERGENCY) to fetch that user's alarm and
     * position.
     */
    private void onMessage(EMMessage message) {
        EventBus.getDefault().post(new SystemEvent("have_new_msg"));
        if (ToolUtils.isSystemMsg(message.conversationId())) {
            EventBus.getDefault().post(new SystemEvent("refresh_alarm_info"));
            MessageExtendAttr attr = new MessageExtendAttr();
            attr.parseExtendAttr(message);
            if (StringUtils.isNotBlank(attr.getOptId())) {
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(
                        new Intent(BaseActivity.EMERGENCY).putExtra("userId", attr.getOptId()));
            }
        }
    }

    public UserProfileManager getUserProfileManager() {
        return userProManager;
    }
}
