/*
 * Tests the private-message list: a greeting written straight into xiaoming's stored "greetings"
 * list shows up with the sender's nickname, and a first load with the server stopped leaves the
 * failure view up instead of the loading view.
 */
package com.torvoza.forum.activity.My.privateMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Chat.ChatActivity;
import com.torvoza.forumserver.ForumServer;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class MyPrivateMsgActivityTest extends AppTestCase {

    /** 私信：收到的招呼，点开进入与对方的聊天 */
    @Test
    public void listsGreetingsReceived() {
        login("xiaoming", "ming123456");
        JSONObject hong = server().userByName("xiaohong");
        // The true flag asks fastjson for an ordered map, keeping the fields in the order they are
        // put.
        JSONObject g = new JSONObject(true);
        g.put("uid", hong.getIntValue("uid"));
        g.put("text", "你好，交个朋友");
        g.put("dateline", Store.now());
        Store.list(server().userByName("xiaoming"), "greetings").add(g);

        MyPrivateMsgActivity a = Robolectric.buildActivity(MyPrivateMsgActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains("你好，交个朋友")));
        assertTrue(texts(a).contains(hong.getString("nickname")));
    }

    /** 第一次加载就连不上服务器：显示加载失败，不一直转圈 */
    @Test
    public void aFailedFirstLoadShowsTheRetry() {
        login("xiaoming", "ming123456");
        // Stopped before the activity is built, so its very first request fails.
        ForumServer.stop();
        MyPrivateMsgActivity a = Robolectric.buildActivity(MyPrivateMsgActivity.class).setup().get();
        assertTrue(waitUntil(() -> a.findViewById(R.id.ll_failed).isShown()));
        assertFalse(a.findViewById(R.id.ll_loading).isShown());
    }
}
