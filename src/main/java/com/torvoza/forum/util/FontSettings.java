/*
 * Lazily created singleton over the private "font_settings" preferences file: getFloat reads a
 * stored float with the caller's default, and saveScrollY stores an int under "scroll_y" through
 * apply(), which updates memory at once and writes to disk in the background.
 */
package com.torvoza.forum.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvoza.forum.MyApplication;

/**
 * 网页字体大小与阅读位置
 */
public class FontSettings {
    private static FontSettings instance;

    private final SharedPreferences preferences;

    private FontSettings() {
        // Uses the application from MyApplication.getInstance(), so no activity context is kept by
        // the singleton.
        preferences = MyApplication.getInstance().getSharedPreferences("font_settings", Context.MODE_PRIVATE);
    }

    public static synchronized FontSettings getInstance() {
        if (instance == null) {
            instance = new FontSettings();
        }
        return instance;
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public void saveScrollY(int scrollY) {
        preferences.edit().putInt("scroll_y", scrollY).apply();
    }
}
