/** Stand-in for the Hyphenate chat SDK's EMClient: sign-in kept in memory (no chat server), with its chat and group managers. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    /** Error code given to login when the user name or password is empty. */
    private static final int ERROR_INVALID_USER_NAME = 101;

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;
    private volatile String currentUserNick;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Signs the user in; the callback is told at once, on the calling thread. Any non-empty name and
     * password are taken, as the accounts live on the app's own server.
     */
    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(ERROR_INVALID_USER_NAME, "invalid user name or password");
            return;
        }
        currentUser = userName;
        currentUserNick = null;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken) {
        logout(unbindToken, null);
    }

    /** Signs out; the user's conversations stay in memory for the next sign-in of the same user. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        currentUserNick = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The signed-in user name, or null when nobody is signed in. */
    public String getCurrentUser() {
        return currentUser;
    }

    public void updateCurrentUserNick(String nick) {
        currentUserNick = nick;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
