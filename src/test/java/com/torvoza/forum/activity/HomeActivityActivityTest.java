/*
 * Tests the screen that lists the server's activities, which it reads from the "activities" array
 * in the server settings. The first entry's url is rewritten before the screen opens, so the url
 * extra of the click can be compared exactly. Clearing the array checks the empty text.
 */
package com.torvoza.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** 活动列表：服务器的活动，点开进活动链接；没有活动时显示空 */
public class HomeActivityActivityTest extends AppTestCase {

    /**
     * Each call builds and resumes a new HomeActivityActivity from an explicit intent.
     */
    private static HomeActivityActivity open() {
        return Robolectric.buildActivity(HomeActivityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivityActivity.class)).setup().get();
    }

    @Test
    public void activitiesFromTheServer() {
        JSONObject act = server().settings.getJSONArray("activities").getJSONObject(0);
        // The url is changed in the settings before open(), so the screen loads the rewritten
        // value.
        act.put("url", "http://127.0.0.1/wap/activity?id=" + act.getIntValue("id"));
        HomeActivityActivity a = open();
        // The screen texts are used as the failure message, so a failing wait shows what was on
        // screen.
        assertTrue(texts(a), waitUntil(() -> texts(a).contains(act.getString("title"))
                && texts(a).contains(act.getString("time"))));

        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // Child 0 of the RecyclerView is the row for the first activity.
        list.getChildAt(0).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(act.getString("url"), next.getStringExtra("url"));
    }

    @Test
    public void noActivitiesShowsEmpty() {
        // The array is cleared before the screen opens, so the first load already gets an empty
        // list.
        server().settings.getJSONArray("activities").clear();
        HomeActivityActivity a = open();
        assertTrue(texts(a), waitUntil(() -> texts(a).contains("空空如也~")));
    }
}
