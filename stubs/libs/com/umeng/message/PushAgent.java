/* Stand-in for Umeng push (com.umeng.message, not served by any registry; no push server here): registration answers with a device token made once for
 * this install; enable/disable, the sound and vibration choices and the aliases are kept in the
 * SharedPreferences "umeng_push"; the message and click handlers are kept (getMessageHandler /
 * getNotificationClickHandler) so a message handed to them reaches the app's code. Callbacks are answered at
 * once on the calling thread. */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final SharedPreferences prefs;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private boolean debugMode;
    private String resourcePackageName;
    private boolean notificationOnForeground = true;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** 统计应用启动 */
    public void onAppStart() {
        // Only writes a log line here, whereas Umeng's onAppStart reports the app launch to its
        // servers for statistics.
        Log.i("PushAgent", "app start");
    }

    public void setDebugMode(boolean debugMode) {
        // The flag is stored but nothing in this stub reads it, whereas in Umeng debug mode turns
        // on the SDK's own log output.
        this.debugMode = debugMode;
    }

    public void setResourcePackageName(String resourcePackageName) {
        this.resourcePackageName = resourcePackageName;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    public void register(IUmengRegisterCallback callback) {
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").substring(0, 44);
            prefs.edit().putString("device_token", token).apply();
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public void enable(IUmengCallback callback) {
        prefs.edit().putBoolean("enabled", true).apply();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void disable(IUmengCallback callback) {
        prefs.edit().putBoolean("enabled", false).apply();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", true);
    }

    /** 应用在前台时是否显示通知 */
    public void setNotificaitonOnForeground(boolean onForeground) {
        this.notificationOnForeground = onForeground;
    }

    public boolean isNotificationOnForeground() {
        return notificationOnForeground;
    }

    /** 0 由服务端决定，1 响铃，2 不响 */
    public void setNotificationPlaySound(int mode) {
        prefs.edit().putInt("play_sound", mode).apply();
    }

    public int getNotificationPlaySound() {
        return prefs.getInt("play_sound", 0);
    }

    /** 0 由服务端决定，1 震动，2 不震 */
    public void setNotificationPlayVibrate(int mode) {
        prefs.edit().putInt("play_vibrate", mode).apply();
    }

    public int getNotificationPlayVibrate() {
        return prefs.getInt("play_vibrate", 0);
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        Set<String> aliases = new HashSet<>(prefs.getStringSet("alias_" + type, new HashSet<String>()));
        aliases.add(alias);
        prefs.edit().putStringSet("alias_" + type, aliases).apply();
        if (callback != null) {
            callback.onMessage(true, "alias added");
        }
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        Set<String> aliases = new HashSet<>(prefs.getStringSet("alias_" + type, new HashSet<String>()));
        boolean removed = aliases.remove(alias);
        prefs.edit().putStringSet("alias_" + type, aliases).apply();
        if (callback != null) {
            callback.onMessage(removed, removed ? "alias removed" : "alias not found");
        }
    }
}
