/*
 * Checks the @-mention screen. One test seeds notices of two kinds directly into the server store;
 * the other produces a mention by publishing a reply through the real reply screen and upload
 * service, then switches accounts and reads the @ list.
 */
package com.torvoza.forum.activity.Chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostPublicActivity;
import com.torvoza.forum.service.UpLoadService;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class MessageAtActivityTest extends AppTestCase {

    /** 只列出 @ 我的消息，不列评论 */
    @Test
    public void listsTheAtMessages() {
        login("xiaoming", "ming123456");
        // notice adds entries to the logged-in user's notices list; only the "at" kind should be
        // listed here, and the "forum" one must stay off this screen.
        MessageCommentActivityTest.notice("at", "@小明 一起去");
        MessageCommentActivityTest.notice("forum", "回复了你的帖子");
        MessageAtActivity a = Robolectric.buildActivity(MessageAtActivity.class).setup().get();
        String nick = server().userByName("xiaohong").getString("nickname");
        assertTrue(waitUntil(() -> texts(a).contains(nick)));
        assertTrue(texts(a), texts(a).contains("@小明 一起去"));
        assertFalse(texts(a).contains("回复了你的帖子"));
    }

    /** 回帖里 @ 了小明：小明的 @ 消息里有这条回复 */
    @Test
    public void aReplyNamingAUserReachesTheirAtMessages() {
        login("xiaohong", "hong123456");
        JSONObject post = server().post(102);
        // The reply count before sending is the baseline for detecting that the upload reached the
        // server.
        int before = Store.list(post, "replies").size();
        // 帖子页点“写评论”时这样打开回复页
        Intent write = new Intent(RuntimeEnvironment.getApplication(), PostPublicActivity.class);
        write.putExtra("t_id", "102");
        write.putExtra("p_id", "0");
        write.putExtra("fid", "" + post.getIntValue("fid"));
        write.putExtra("replyId", "" + post.getIntValue("uid"));
        write.putExtra("r_Id", "" + post.getIntValue("uid"));
        write.putExtra("r_Name", "楼主");
        write.putExtra("threadtitle", post.getString("subject"));
        PostPublicActivity p = Robolectric.buildActivity(PostPublicActivity.class, write).setup().get();
        ((EditText) p.findViewById(R.id.et_reply)).setText("@小明 这条路线你走过");
        p.findViewById(R.id.btn_send).performClick();
        // The send click only starts UpLoadService; the test runs that started intent through a
        // built service itself so that the reply is actually posted.
        Robolectric.buildService(UpLoadService.class, Shadows.shadowOf(p).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(waitUntil(() -> Store.list(post, "replies").size() == before + 1));

        // Marks the app as logged out so that login can switch to the mentioned user, whose @ list
        // should now include the reply text.
        MyApplication.getInstance().setIsLogin(false);
        login("xiaoming", "ming123456");
        MessageAtActivity a = Robolectric.buildActivity(MessageAtActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains("@小明 这条路线你走过")));
    }
}
