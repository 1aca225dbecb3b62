/** Stand-in for the Hyphenate chat SDK's EMChatManager: each signed-in user's conversations kept in memory. */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** Conversations by user name, then by conversation id (the other user's name or the group id). */
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    /** Conversations live in memory for the whole run; nothing is read from storage. */
    public void loadAllConversations() {
    }

    /** The signed-in user's conversations by id (a copy); empty when nobody is signed in. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> conversations = userConversations();
        return conversations == null ? new LinkedHashMap<String, EMConversation>()
                : new LinkedHashMap<>(conversations);
    }

    /** The signed-in user's conversation with this id, or null if there is none. */
    public synchronized EMConversation getConversation(String id) {
        Map<String, EMConversation> conversations = userConversations();
        return conversations == null ? null : conversations.get(id);
    }

    /**
     * Removes the conversation from the signed-in user's list; with deleteMessages its messages are
     * dropped as well. Returns whether there was such a conversation.
     */
    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        Map<String, EMConversation> conversations = userConversations();
        EMConversation conversation = conversations == null ? null : conversations.remove(username);
        if (conversation != null && deleteMessages) {
            conversation.clear();
        }
        return conversation != null;
    }

    /** Unread messages over all the signed-in user's conversations. */
    public synchronized int getUnreadMsgsCount() {
        Map<String, EMConversation> conversations = userConversations();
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
        String user = EMClient.getInstance().getCurrentUser();
        if (user != null) {
            message.unread = false;
            addMessage(user, message);
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    /**
     * The stand-in's way in for a message that the chat server delivers to the signed-in user (the
     * way a watch or another user would send one): it is put into its conversation, unread, and the
     * listeners are told.
     */
    public void receiveMessage(EMMessage message) {
        receiveMessage(EMClient.getInstance().getCurrentUser(), message);
    }

    /** The same for the account userName: kept for it, and told to the listeners while it is signed in. */
    public void receiveMessage(String userName, EMMessage message) {
        synchronized (this) {
            if (userName == null) {
                return;
            }
            message.unread = true;
            addMessage(userName, message);
        }
        if (userName.equals(EMClient.getInstance().getCurrentUser())) {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(Collections.singletonList(message));
            }
        }
    }

    private void addMessage(String user, EMMessage message) {
        Map<String, EMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            conversationsByUser.put(user, conversations);
        }
        EMConversation conversation = conversations.get(message.conversationId());
        if (conversation == null) {
            conversation = new EMConversation(message.conversationId(), message.isGroupChat());
            conversations.put(message.conversationId(), conversation);
        }
        conversation.addMessage(message);
    }

    /** The chat server starts afresh (the backend stand-in's reset): every user's conversations are forgotten. */
    public synchronized void reset() {
        conversationsByUser.clear();
    }

    private Map<String, EMConversation> userConversations() {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null ? null : conversationsByUser.get(user);
    }
}
