/*
 * Checks the 48-hour hot list: once the subject of post 102 appears, post 101 must also be listed
 * and post 103 must not.
 */
package com.torvoza.forum.activity.Forum;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Forum_48HotActivityTest extends AppTestCase {

    @Test
    public void showsThreadsActiveInTheLast48Hours() {
        // 102 发于 10 小时前；103 发于 48 小时前，不算
        Forum_48HotActivity a = Robolectric.buildActivity(Forum_48HotActivity.class).setup().get();
        JSONObject recent = server().post(102);
        // Only this first check waits for loading; the two later checks read the same loaded
        // screen text.
        assertTrue(texts(a), waitUntil(() -> texts(a).contains(recent.getString("subject"))));
        assertTrue(texts(a).contains(server().post(101).getString("subject")));
        assertTrue(!texts(a).contains(server().post(103).getString("subject")));
    }
}
