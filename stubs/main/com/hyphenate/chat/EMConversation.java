/** Stand-in for the Hyphenate chat SDK's EMConversation: one chat (with a user or a group) and its messages, in memory. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String userName;
    private final boolean group;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String userName, boolean group) {
        this.userName = userName;
        this.group = group;
    }

    /** The other user's name, or the group id for a group chat. */
    public String getUserName() {
        return userName;
    }

    public boolean isGroup() {
        return group;
    }

    /** The newest message, or null if there is none. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** All messages, oldest first (a copy). */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.unread = false;
        }
    }

    /** Public for easeui's EaseConversationList, which shows each conversation's unread count. */
    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    synchronized void addMessage(EMMessage message) {
        messages.add(message);
    }

    synchronized void clear() {
        messages.clear();
    }
}
