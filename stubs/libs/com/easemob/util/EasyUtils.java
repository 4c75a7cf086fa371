/* Stand-in for the Easemob IM SDK (com.easemob, not served by any registry): whether this app's process is in the foreground. */
package com.easemob.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EasyUtils {
    public static boolean isAppRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String name = context.getApplicationInfo().processName;
        if (name == null) {
            name = context.getPackageName();
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (name.equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
