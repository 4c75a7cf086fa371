/*
 * Seeds a like notice and checks that the like screen shows the sender's nickname and the notice
 * text. It then clears the list through the activity's dialog field, pressing that dialog's
 * getConfirmButton, and checks that the server's notices list is left empty.
 */
package com.torvoza.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvoza.forum.AppTestCase;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MessageLikeActivityTest extends AppTestCase {

    /** 赞我的消息；清空经删除请求，服务器上的赞消息也没有了 */
    @Test
    public void listsTheMessagesAndClearsThem() {
        login("xiaoming", "ming123456");
        MessageCommentActivityTest.notice("like", "赞了你");
        MessageLikeActivity a = Robolectric.buildActivity(MessageLikeActivity.class).setup().get();
        String nick = server().userByName("xiaohong").getString("nickname");
        assertTrue(waitUntil(() -> texts(a).contains(nick)));
        assertTrue(texts(a), texts(a).contains("赞了你"));

        a.findViewById(com.torvoza.forum.R.id.rl_clean).performClick();
        Object dialog = ReflectionHelpers.getField(a, "dialog");
        ((android.view.View) ReflectionHelpers.callInstanceMethod(dialog, "getConfirmButton")).performClick();
        assertTrue(waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // Like notices are kept in the same notices list as the other kinds, so an empty list here
        // means the delete removed this entry on the server.
        assertEquals(0, Store.list(server().userByName("xiaoming"), "notices").size());
    }
}
