/*
 * Covers the comment-notice screen and holds notice, the helper that the @ and like tests also use
 * to seed notices. notice writes an entry from one seeded user into the other's notices list on
 * the server. Each test then opens the screen, waits for rows to load and either taps a row or
 * clears the list through the confirmDialog field, which it reads by reflection. Refusals are
 * forced by dropping the login token.
 */
package com.torvoza.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MessageCommentActivityTest extends AppTestCase {

    /** 小红给小明留下一条通知 */
    static JSONObject notice(String kind, String content) {
        // Every notice points at post 101 and copies its subject; the object returned is the one
        // already in the list, so a caller can still change its fields, as the row test does with
        // tid.
        JSONObject from = server().userByName("xiaohong");
        JSONObject n = new JSONObject(true);
        n.put("id", server().newId());
        n.put("kind", kind);
        n.put("from", from.getIntValue("uid"));
        n.put("tid", 101);
        n.put("subject", server().post(101).getString("subject"));
        n.put("content", content);
        n.put("dateline", Store.now());
        Store.list(server().userByName("xiaoming"), "notices").add(n);
        return n;
    }

    /** 评论我的消息；清空后服务器上也没有了 */
    @Test
    public void listsTheMessagesAndClearsThem() {
        login("xiaoming", "ming123456");
        notice("forum", "回复了你的帖子");
        MessageCommentActivity a = Robolectric.buildActivity(MessageCommentActivity.class).setup().get();
        String nick = server().userByName("xiaohong").getString("nickname");
        assertTrue(waitUntil(() -> texts(a).contains(nick)));
        assertTrue(texts(a), texts(a).contains("回复了你的帖子"));

        a.findViewById(com.torvoza.forum.R.id.rl_clean).performClick();
        // confirmDialog is a private field of the activity that is set by the rl_clean click, so
        // it has to be read after that click.
        Object dialog = ReflectionHelpers.getField(a, "confirmDialog");
        ((android.view.View) ReflectionHelpers.callInstanceMethod(dialog, "getOkButton")).performClick();
        assertTrue(waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, Store.list(server().userByName("xiaoming"), "notices").size());
    }

    /** 本地圈动态的评论打开动态详情，帖子的回复打开帖子 */
    @Test
    public void aRowOpensThePaiPostOrTheThreadItIsAbout() {
        login("xiaoming", "ming123456");
        // Changing tid after the add still affects the stored notice because the list holds this
        // same object, so the pai row carries 202 while the forum row keeps 101.
        notice("pai", "评论了你的动态").put("tid", 202);
        notice("forum", "回复了你的帖子");
        MessageCommentActivity a = Robolectric.buildActivity(MessageCommentActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains("回复了你的帖子")));
        // A pai notice opens PaiDetailActivity with its tid under "id", while a forum notice opens
        // PostActivity with it under "tid".
        Intent pai = tapRow(a, "评论了你的动态");
        assertEquals(PaiDetailActivity.class.getName(), pai.getComponent().getClassName());
        assertEquals("202", pai.getStringExtra("id"));
        Intent thread = tapRow(a, "回复了你的帖子");
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("101", thread.getStringExtra("tid"));
    }

    @Test
    public void clearingAnEmptyListSaysSo() {
        login("xiaoming", "ming123456");
        MessageCommentActivity a = Robolectric.buildActivity(MessageCommentActivity.class).setup().get();
        // The wait gives the empty load time to finish; the toast is then checked with no wait, so
        // an empty list is refused on the device without a server call.
        settle(1000);
        a.findViewById(com.torvoza.forum.R.id.rl_clean).performClick();
        Object dialog = ReflectionHelpers.getField(a, "confirmDialog");
        ((android.view.View) ReflectionHelpers.callInstanceMethod(dialog, "getOkButton")).performClick();
        assertEquals("列表为空", ShadowToast.getTextOfLatestToast());
    }

    /** 服务器拒绝清空（登录已失效）：提示删除失败，列表还在 */
    @Test
    public void aRefusedClearKeepsTheMessages() {
        login("xiaoming", "ming123456");
        notice("forum", "回复了你的帖子");
        MessageCommentActivity a = Robolectric.buildActivity(MessageCommentActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains("回复了你的帖子")));
        server().dropToken(com.torvoza.forum.MyApplication.getInstance().getUserDataEntity().getLogin_token());

        a.findViewById(com.torvoza.forum.R.id.rl_clean).performClick();
        Object dialog = ReflectionHelpers.getField(a, "confirmDialog");
        ((android.view.View) ReflectionHelpers.callInstanceMethod(dialog, "getOkButton")).performClick();
        // With the token gone, the delete fails, the failure toast shows and the rows stay on
        // screen.
        assertTrue(waitUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(texts(a), texts(a).contains("回复了你的帖子"));
    }
}
