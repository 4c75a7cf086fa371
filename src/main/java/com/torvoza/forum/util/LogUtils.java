package com.torvoza.forum.util;

import android.text.TextUtils;

import com.torvoza.forum.R;
import com.orhanobut.logger.Logger;

public class LogUtils {

    private static boolean debugEnabled = AppUtil.getStringBoolean(R.string.debug);

    public static void logInfo(String tag, String msg) {
        if (AppUtil.getStringBoolean(R.string.debug)) {
            Logger.c(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (AppUtil.getStringBoolean(R.string.debug)) {
            Logger.a(tag, msg);
        }
    }

    public static void logInfo(String msg) {
        if (AppUtil.getStringBoolean(R.string.debug)) {
            Logger.b(msg);
        }
    }
    public static void logWarning(String msg, String s) {
        if (AppUtil.getStringBoolean(R.string.debug)) {
            Logger.b(msg, s);
        }
    }
    public static void logError(String msg) {
        if (AppUtil.getStringBoolean(R.string.debug)) {
            Logger.c(msg);
        }
    }

    public static void logDebug(String tag, String operation){
        if (AppUtil.getStringBoolean(R.string.debug) && !TextUtils.isEmpty(operation)){
            Logger.d(tag,operation);
        }
    }

}
