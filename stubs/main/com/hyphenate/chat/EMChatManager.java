/** Stand-in for the Hyphenate chat SDK's EMChatManager: each signed-in user's conversations kept in memory. */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    /** Conversations by user name, then by conversation id (the other user's name or the group id). */
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();

    EMChatManager() {
    }

    /** Conversations live in memory for the whole run; nothing is read from storage. */
    public void loadAllConversations() {
    }

    /** The signed-in user's conversations by id (a copy); empty when nobody is signed in. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> conversations = userConversations(false);
        return conversations == null ? new LinkedHashMap<String, EMConversation>()
                : new LinkedHashMap<>(conversations);
    }

    /** The signed-in user's conversation with this id, or null if there is none. */
    public synchronized EMConversation getConversation(String id) {
        Map<String, EMConversation> conversations = userConversations(false);
        return conversations == null ? null : conversations.get(id);
    }

    /**
     * Removes the conversation from the signed-in user's list; with deleteMessages its messages are
     * dropped as well. Returns whether there was such a conversation.
     */
    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        Map<String, EMConversation> conversations = userConversations(false);
        EMConversation conversation = conversations == null ? null : conversations.remove(username);
        if (conversation != null && deleteMessages) {
            conversation.clear();
        }
        return conversation != null;
    }

    /** Unread messages over all the signed-in user's conversations. */
    public synchronized int getUnreadMsgsCount() {
        Map<String, EMConversation> conversations = userConversations(false);
        int count = 0;
        if (conversations != null) {
            for (EMConversation conversation : conversations.values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    /** Sends a message: it is put into its conversation, read. Nothing is sent while nobody is signed in. */
    public synchronized void sendMessage(EMMessage message) {
        addMessage(message, false);
    }

    /**
     * The stand-in's way in for a message that the chat server delivers to the signed-in user (the
     * way a watch or another user would send one): it is put into its conversation, unread.
     */
    public synchronized void receiveMessage(EMMessage message) {
        addMessage(message, true);
    }

    private void addMessage(EMMessage message, boolean unread) {
        Map<String, EMConversation> conversations = userConversations(true);
        if (conversations == null) {
            return;
        }
        EMConversation conversation = conversations.get(message.conversationId());
        if (conversation == null) {
            conversation = new EMConversation(message.conversationId(), message.isGroupChat());
            conversations.put(message.conversationId(), conversation);
        }
        message.unread = unread;
        conversation.addMessage(message);
    }

    /** The chat server starts afresh (the backend stand-in's reset): every user's conversations are forgotten. */
    public synchronized void reset() {
        conversationsByUser.clear();
    }

    private Map<String, EMConversation> userConversations(boolean create) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            return null;
        }
        Map<String, EMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null && create) {
            conversations = new LinkedHashMap<>();
            conversationsByUser.put(user, conversations);
        }
        return conversations;
    }
}
