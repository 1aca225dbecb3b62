package com.lorroren.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {
    /**
     * the type of the custom chatting row for the message.
     *
     * @param message
     * @return
     */
    int getCustomChatRowType(EMMessage message);
    
    /**
     * return the count of custom chatting row
     *
     * @return
     */
    int getCustomChatRowTypeCount();
    
    /**
     * chat row object.
     * 
     * @param message
     * @param position
     * @param adapter
     * @return
     */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
