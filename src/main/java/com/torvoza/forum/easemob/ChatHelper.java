/*
 * Keeps the chat account name and password, the sound and vibration switches, and a list of this
 * app's visible activities. ChatSdkManager's Notifier reads the switches and the list through
 * getInstance().
 */
package com.torvoza.forum.easemob;

import android.app.Activity;
import android.content.Context;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信助手：保存环信账号、通知设置和前台的Activity
 */
public class ChatHelper {

    private static ChatHelper instance;

    protected Context appContext;
    private String hxUserName;
    private String password;
    /**
     * Both switches start on.
     */
    private boolean soundEnabled = true;
    private boolean vibrateEnabled = true;
    /**
     * Ordered newest first, holding each activity once.
     */
    private List<Activity> activityList = new ArrayList<>();

    public ChatHelper() {
        // The most recently constructed object becomes the shared instance, and getInstance()
        // returns null until one is built.
        instance = this;
    }

    public static ChatHelper getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        appContext = context;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getHxUserName() {
        return hxUserName;
    }

    public void setHxUserName(String hxUserName) {
        this.hxUserName = hxUserName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 退出环信：清掉保存的账号后回调
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // Clears only the stored credentials, then calls callback.onSuccess at once on the calling
        // thread.
        hxUserName = null;
        password = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void pushActivity(Activity activity) {
        // contains uses equals, so pushing the same activity twice keeps one entry, and a single
        // pop removes it.
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 是否有本应用的界面在前台
     */
    public boolean hasForegroundActivities() {
        // Stays true while any pushed activity has not been popped, so each push needs a matching
        // pop or notifications stay suppressed.
        return activityList.size() != 0;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }
}
