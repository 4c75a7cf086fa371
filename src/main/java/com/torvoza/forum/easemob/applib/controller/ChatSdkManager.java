/*
 * Holds one shared manager with sync flags and a Notifier. The blacklist fetch runs on its own
 * thread and marks the blacklist synced. The Notifier posts a single counting notification while
 * no app activity is in the foreground, reading its settings from the ChatHelper instance.
 */
package com.torvoza.forum.easemob.applib.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.torvoza.forum.R;
import com.torvoza.forum.easemob.ChatHelper;

import java.util.List;

/**
 * 环信同步状态和新消息通知
 */
public class ChatSdkManager {

    /**
     * Created eagerly when the class loads, so getInstance() never returns null.
     */
    private static ChatSdkManager instance = new ChatSdkManager();

    private boolean contactsSynced;
    private boolean groupsSynced;
    private boolean blacklistSynced;
    private Notifier notifier = new Notifier();

    public static ChatSdkManager getInstance() {
        return instance;
    }

    /**
     * Returns whatever ChatHelper.getInstance() holds, which is null until a ChatHelper is
     * constructed.
     */
    public ChatHelper getModel() {
        return ChatHelper.getInstance();
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public boolean isContactsSynced() {
        return contactsSynced;
    }

    public boolean isGroupsSynced() {
        return groupsSynced;
    }

    public boolean isBlacklistSynced() {
        return blacklistSynced;
    }

    public void setBlacklistSynced(boolean blacklistSynced) {
        this.blacklistSynced = blacklistSynced;
    }

    /**
     * 通知可以开始接收消息事件（环信替身登录后即派发事件，这里无需再做什么）
     */
    public synchronized void startReceivingEvents() {
    }

    /**
     * 从服务器取黑名单
     */
    public void getBlackListFromServer(final EMValueCallBack callback) {
        // Starts a new thread per call. The callback runs on that thread, not the main thread, so
        // UI work must be posted back.
        new Thread() {
            @Override
            public void run() {
                try {
                    List<String> usernames = EMContactManager.getInstance().getBlackListUsernamesFromServer();
                    // Set before the callback so the callback already sees the blacklist as
                    // synced. A failure leaves the flag unchanged and reports code -1.
                    blacklistSynced = true;
                    if (callback != null) {
                        callback.onSuccess(usernames);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(-1, "" + e.getMessage());
                    }
                }
            }
        }.start();
    }

    /**
     * 新消息通知
     */
    public static class Notifier {
        /**
         * One fixed id, so each new notification replaces the previous one instead of stacking.
         */
        private static final int NOTIFY_ID = 341;
        private int notificationNum = 0;

        /**
         * Zeroes the count before cancelling, so the next message shows 1. If the helper or its
         * context is missing, only the count is reset.
         */
        public void reset() {
            notificationNum = 0;
            ChatHelper helper = ChatHelper.getInstance();
            if (helper != null && helper.getAppContext() != null) {
                ((NotificationManager) helper.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
            }
        }

        public synchronized void notifyNewMessage(EMMessage message) {
            ChatHelper helper = ChatHelper.getInstance();
            // Returns without counting while an activity is in the foreground, so those messages
            // are left out of later totals.
            if (helper == null || helper.getAppContext() == null || helper.hasForegroundActivities()) {
                return;
            }
            // The count accumulates until reset(): three background messages make the third
            // notification show 3.
            notificationNum++;
            Context context = helper.getAppContext();
            // Both switches on gives DEFAULT_SOUND | DEFAULT_VIBRATE, while both off gives 0,
            // making the notification silent.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText("\u6536\u5230" + notificationNum + "\u6761\u65b0\u6d88\u606f")
                    .setAutoCancel(true)
                    .setDefaults((helper.isSoundEnabled() ? Notification.DEFAULT_SOUND : 0)
                            | (helper.isVibrateEnabled() ? Notification.DEFAULT_VIBRATE : 0));
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, builder.build());
        }
    }
}
