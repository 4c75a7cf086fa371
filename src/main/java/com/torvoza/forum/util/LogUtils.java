/*
 * Thin wrapper over the Logger library that drops every message unless the app's debug string
 * resource reads as true, checking that resource on each call. Tagged variants route through
 * Logger.t(tag). The log, info, debug, d and trace methods are aliases for the core info, debug
 * and warning methods.
 */
package com.torvoza.forum.util;

import android.text.TextUtils;

import com.torvoza.forum.R;
import com.orhanobut.logger.Logger;

public class LogUtils {

    private static boolean debugEnabled = AppUtil.getStringBoolean(R.string.debug);

    public static void logInfo(String tag, String msg) {
        if (AppUtil.getStringBoolean(R.string.debug)) {
            Logger.t(tag).i(msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (AppUtil.getStringBoolean(R.string.debug)) {
            Logger.t(tag).e(msg);
        }
    }

    public static void logInfo(String msg) {
        if (AppUtil.getStringBoolean(R.string.debug)) {
            Logger.i(msg);
        }
    }
    public static void logWarning(String tag, String msg) {
        if (AppUtil.getStringBoolean(R.string.debug)) {
            Logger.t(tag).w(msg);
        }
    }
    public static void logError(String msg) {
        if (AppUtil.getStringBoolean(R.string.debug)) {
            Logger.e(msg);
        }
    }

    public static void logDebug(String tag, String operation){
        // Debug output also skips null or empty messages, which TextUtils.isEmpty treats alike.
        if (AppUtil.getStringBoolean(R.string.debug) && !TextUtils.isEmpty(operation)){
            Logger.t(tag).d(operation);
        }
    }

    public static void log(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void log(String msg) {
        logInfo(msg);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void info(String msg) {
        logInfo(msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void debug(String msg) {
        if (AppUtil.getStringBoolean(R.string.debug) && !TextUtils.isEmpty(msg)) {
            Logger.d(msg);
        }
    }

    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    /**
     * Logs at warning level under the fixed tag "trace".
     */
    public static void trace(String msg) {
        logWarning("trace", msg);
    }

}
