/*
 * Tracks open activities in a stack so the app can close all of them on exit, or all but the
 * bottom one on logout. addActivity pushes an activity, and removeActivity removes and finishes
 * one. exitApp and reLogin both log out of the chat client before closing screens.
 */
package com.lorroren.safetycloud;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import com.hyphenate.chat.EMClient;

import java.util.Stack;

public class SCActivityManager {
    private Stack<Activity> activitis;

    private static class ActivityManagerHolder {
        private static final SCActivityManager INSTANCE = new SCActivityManager();
    }

    private SCActivityManager() {
        activitis = new Stack<>();
    }

    public static final SCActivityManager getInstance() {
        return ActivityManagerHolder.INSTANCE;
    }

    /**
     * push
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        activitis.add(activity);
    }

    /**
     * pop
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activitis.remove(activity);
            activity.finish();
        }
    }

    /**
     * 是否是栈顶的activity
     *
     * @return
     */
    public boolean isLastElement(Activity activity) {
        // Stack.lastElement throws NoSuchElementException when the stack is empty, so at least one
        // activity must be registered before calling.
        Activity activityTemp = activitis.lastElement();
        return activity != null && activityTemp == activity;
    }

    /**
     * 退出所有的activity
     */
    public void finishAllActivity() {
        for (Activity activity : activitis) {
            if (activity != null) {
                activity.finish();
            }
        }
        // Clears after finishing so that references to finished activities are not kept.
        activitis.clear();
    }

    public void exitApp() {
        // Order matters here: chat logout and share SDK shutdown run before screens close, and
        // System.exit comes last because nothing after it runs.
        EMClient.getInstance().logout(true);
        //关闭ShareSDK
        ShareSDK.stopSDK(SCApplication.getContext());
        finishAllActivity();
        ActivityManager activityMgr = (ActivityManager) SCApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        activityMgr.killBackgroundProcesses(SCApplication.getContext().getPackageName());
        SCApplication.getInstance().onTerminate();
        System.exit(0);
    }

    /**
     * 退出登录，只保留栈底的activity
     */
    public void reLogin() {
        EMClient.getInstance().logout(true);
        int index = 0;
        for (Activity activity : activitis) {
            // Index 0 is the first activity pushed, kept alive as the base screen; every later one
            // is finished.
            if (index > 0 && activity != null) {
                activity.finish();
            }
            index++;
        }
    }
}
