/** Stand-in for the Hyphenate chat SDK's EMMessage: a chat message with its direction, time and string attributes. */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Direct {
        SEND, RECEIVE
    }

    private final Direct direct;
    private final String conversationId;
    private final boolean groupChat;
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, String> attributes = new HashMap<>();
    volatile boolean unread;

    /**
     * @param conversationId the other user's name, or the group id for a group message
     */
    public EMMessage(Direct direct, String conversationId, boolean groupChat) {
        this.direct = direct;
        this.conversationId = conversationId;
        this.groupChat = groupChat;
    }

    public Direct direct() {
        return direct;
    }

    /** When the message was made, in ms since 1970. */
    public long getMsgTime() {
        return msgTime;
    }

    public synchronized void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    /** The attribute, or defaultValue when the message has none by this key. */
    public synchronized String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value == null ? defaultValue : value;
    }

    /** The other user's name, or the group id (SYSTEM for the server's system messages). */
    public String conversationId() {
        return conversationId;
    }

    boolean isGroupChat() {
        return groupChat;
    }
}
