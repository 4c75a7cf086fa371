/*
 * Keeps one process-wide list of open activities so a flow can close them all at once with
 * finishAllActivities.
 */
package com.torvoza.forum.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录流程中打开的页面，登录完成后一起关闭
 */
public class ActivityCollector {
    private static ActivityCollector instance;

    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityCollector getInstance() {
        if (instance == null) {
            instance = new ActivityCollector();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Adding the same activity twice keeps a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivities() {
        // Iterates over a copy, so removeActivity calls made while finishing cannot disturb the
        // loop. Activities already finishing are skipped rather than finished twice.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Empties the list even for activities that were skipped, so every tracked activity is
        // forgotten after the call.
        activities.clear();
    }

    public void closeActivities() {
        finishAllActivities();
    }
}
