/*
 * Seeds one follow event for the logged-in user on the server, checks that the friend-notice
 * screen lists the follower's nickname with the "关注了你" line, then clears the list through the
 * tv_clear confirm dialog and checks that the server's fan_events list is empty.
 */
package com.torvoza.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ChatFriendActivityTest extends AppTestCase {

    /** 交友通知：关注了我的人；清空后服务器上也没有了 */
    @Test
    public void listsNewFansAndClearsThem() {
        login("xiaoming", "ming123456");
        JSONObject hong = server().userByName("xiaohong");
        // An ordered fastjson object; the event carries its own id, the follower's uid and a
        // timestamp, and it is added straight into the user's fan_events list in the server store.
        JSONObject e = new JSONObject(true);
        e.put("id", server().newId());
        e.put("uid", hong.getIntValue("uid"));
        e.put("dateline", Store.now());
        Store.list(server().userByName("xiaoming"), "fan_events").add(e);

        ChatFriendActivity a = Robolectric.buildActivity(ChatFriendActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains(hong.getString("nickname"))));
        assertTrue(texts(a).contains("关注了你"));

        a.findViewById(R.id.tv_clear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((View) ReflectionHelpers.callInstanceMethod(dialog, "getOkButton")).performClick();
        // The toast is waited for because the delete is a server round trip, and only after it
        // arrives is the store checked.
        assertTrue(waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, Store.list(server().userByName("xiaoming"), "fan_events").size());
    }
}
