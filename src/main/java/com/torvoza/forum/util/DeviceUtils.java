/*
 * Gives a text summary of the device and the current calendar year.
 */
package com.torvoza.forum.util;

import android.os.Build;

import java.util.Calendar;

/**
 * 设备信息
 */
public class DeviceUtils {

    public static String getDeviceInfo() {
        // Gives three newline-separated lines: brand, model, and Android release with its SDK
        // level.
        return "brand: " + Build.BRAND + "\nmodel: " + Build.MODEL + "\nandroid: " + Build.VERSION.RELEASE
                + " (sdk " + Build.VERSION.SDK_INT + ")";
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
