package com.torvoza.forum.activity.Chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvoza.forum.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageAtActivityTest extends AppTestCase {

    /** 只列出 @ 我的消息，不列评论 */
    @Test
    public void listsTheAtMessages() {
        login("xiaoming", "ming123456");
        MessageCommentActivityTest.notice("at", "@小明 一起去");
        MessageCommentActivityTest.notice("forum", "回复了你的帖子");
        MessageAtActivity a = Robolectric.buildActivity(MessageAtActivity.class).setup().get();
        String nick = server().userByName("xiaohong").getString("nickname");
        assertTrue(waitUntil(() -> texts(a).contains(nick)));
        assertTrue(texts(a), texts(a).contains("@小明 一起去"));
        assertFalse(texts(a).contains("回复了你的帖子"));
    }
}
