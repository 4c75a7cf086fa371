/* Stand-in for AutoLayout (com.zhy.autolayout, not served by any registry): the design size and the screen size
 * that sizes are scaled between. The design size comes from the manifest meta-data "design_width" /
 * "design_height" as in the real library; without them it is 720 x 1280. */
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AutoLayoutConifg {
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private int designWidth = 720;
    private int designHeight = 1280;
    private int screenWidth;
    private int screenHeight;
    private boolean useDeviceSize;

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /** 用整个屏幕的尺寸（含状态栏、导航栏）作基准 */
    public AutoLayoutConifg useDeviceSize() {
        useDeviceSize = true;
        screenWidth = 0;
        return this;
    }

    public void init(Context context) {
        if (screenWidth > 0) {
            return;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // When design_width or design_height is missing, the stub keeps 720 x 1280. The real
            // library instead throws a RuntimeException asking for both to be set in the manifest.
            if (info.metaData != null) {
                designWidth = info.metaData.getInt("design_width", designWidth);
                designHeight = info.metaData.getInt("design_height", designHeight);
            }
        } catch (Exception ignored) {
            // 没有meta-data时用默认设计尺寸
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null && useDeviceSize) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        int height = Math.max(metrics.widthPixels, metrics.heightPixels);
        if (!useDeviceSize) {
            int statusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarId > 0) {
                height -= context.getResources().getDimensionPixelSize(statusBarId);
            }
        }
        screenWidth = width;
        screenHeight = height;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getDesignWidth() {
        return designWidth;
    }

    public int getDesignHeight() {
        return designHeight;
    }

    public boolean isInitialized() {
        return screenWidth > 0;
    }
}
