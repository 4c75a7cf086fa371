/*
 * Status bar helpers: a height lookup from the framework dimen resource, a transparent status bar
 * on API 21 and up reached through several alias methods, and dark or light icon switches on API
 * 23 and up that return whether they ran. setDarkStatusBar combines the transparent bar with dark
 * icons.
 */
package com.torvoza.forum.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the framework dimen is not found, so padding content by this value gives
        // no padding rather than an error.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void setTransparent(Activity activity) {
        // Below API 21 nothing changes and the bar keeps the theme's look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag overrides the status bar color, so it is cleared and the window
            // takes over drawing the bar background before the color is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            // OR-ing into the current flags keeps bits set earlier, such as the light status bar
            // bit; LAYOUT_FULLSCREEN lets content draw under the bar, so layouts need top padding
            // of getStatusBarHeight.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void setTranslucent(Activity activity) {
        setTransparent(activity);
    }

    public static void init(Activity activity) {
        setTransparent(activity);
    }

    public static void initStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void applyStatusBarStyle(Activity activity) {
        setTransparent(activity);
    }

    /**
     * 状态栏深色文字（浅色背景用）
     *
     * @return 系统支持并已设置时为 true
     */
    public static boolean setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Added with OR so the other visibility bits stay, turning the status bar icons dark.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return true;
        }
        return false;
    }

    /**
     * 状态栏浅色文字（深色背景用）
     *
     * @return 系统支持并已设置时为 true
     */
    public static boolean setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Clearing with AND NOT removes only the light status bar bit and leaves the rest.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return true;
        }
        return false;
    }

    public static void setDarkStatusBar(Activity activity) {
        setTransparent(activity);
        // Each step checks its own API level, so on API 21 and 22 the bar turns transparent and
        // keeps its default icons, and from API 23 the icons also turn dark.
        setDarkMode(activity);
    }
}
