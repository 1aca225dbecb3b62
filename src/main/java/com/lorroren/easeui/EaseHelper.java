package com.lorroren.easeui;

import android.content.Context;

/**
 * Chat helper of the app: set up once by the application, then gives the chat user's profile
 * manager.
 */
public class EaseHelper {

    private static EaseHelper instance;

    private UserProfileManager userProManager;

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
     * the profile manager is made here; later calls keep the first one.
     */
    public synchronized void init(Context context) {
        if (userProManager == null) {
            userProManager = new UserProfileManager();
        }
    }

    public UserProfileManager getUserProfileManager() {
        return userProManager;
    }
}
