/*
 * Tests the match screen that appears when two users like each other: its chat button must open a
 * chat with the matched user, and its reject button must close the screen.
 */
package com.torvoza.forum.activity.Pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Chat.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class PaiFriendPairActivityTest extends AppTestCase {

    /** 遇见中互相喜欢（PaiFriendMeetActivity 带 uid、user_name 打开）：“去聊天”打开与对方的聊天 */
    @Test
    public void aPairGoesOnToChat() {
        login("xiaoming", "ming123456");
        JSONObject her = server().user(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiFriendPairActivity.class);
        intent.putExtra("uid", her.getIntValue("uid"));
        intent.putExtra("user_name", her.getString("nickname"));
        // "is_join" takes the user's "join_meet" value, passed as an int.
        intent.putExtra("is_join", her.getIntValue("join_meet"));
        PaiFriendPairActivity a = Robolectric.buildActivity(PaiFriendPairActivity.class, intent).setup().get();
        assertTrue(texts(a).contains(her.getString("nickname")));

        a.findViewById(R.id.btn_pair).performClick();
        Intent chat = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The uid goes in as an int but comes out in the chat intent as a string, so the expected
        // value is converted to a string as well.
        assertEquals("" + her.getIntValue("uid"), chat.getStringExtra("uid"));
        assertEquals(her.getString("nickname"), chat.getStringExtra("nickname"));

        // Reject does not start anything; it only finishes the screen.
        a.findViewById(R.id.btn_reject).performClick();
        assertTrue(a.isFinishing());
    }
}
