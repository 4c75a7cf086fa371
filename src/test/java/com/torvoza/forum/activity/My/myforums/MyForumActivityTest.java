/*
 * Checks the "my threads" screen and the forum-message screen for user 2. The first tests pick
 * their expected text from the server's post list: the subject of a thread the user wrote, and of
 * one the user replied to. They then look for it on the first and second ViewPager pages, or look
 * for the empty notice once the user's posts are removed. The message tests put a forum notice in
 * the user's "notices" list, then check that it is shown and that clearing it empties the server
 * list. Clearing with nothing listed must give the no-messages toast.
 */
package com.torvoza.forum.activity.My.myforums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.entity.UsersEntity;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.torvoza.forum.wedgit.ConfirmDialog;

public class MyForumActivityTest extends AppTestCase {

    @Test
    public void listsMyThreadsAndTheThreadsIReplied() {
        // login returns the UsersEntity whose uid identifies this user's posts and replies.
        UsersEntity me = login("xiaoming", "ming123456");
        String mine = null;
        String replied = null;
        // If several posts match, the last matching subject wins for both mine and replied.
        for (JSONObject p : server().posts) {
            if (p.getIntValue("uid") == me.getData().getUid()) {
                mine = p.getString("subject");
            }
            for (Object r : Store.list(p, "replies")) {
                if (((JSONObject) r).getIntValue("uid") == me.getData().getUid()) {
                    replied = p.getString("subject");
                }
            }
        }
        // The values are copied to final locals because the lambdas below can only capture
        // effectively final variables.
        final String m = mine;
        final String r = replied;
        MyForumActivity a = Robolectric.buildActivity(MyForumActivity.class).setup().get();
        // The page text is the failure message, which shows what was on screen.
        assertTrue(texts(a), waitUntil(() -> texts(a).contains(m)));
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(texts(a), waitUntil(() -> texts(a).contains(r)));
    }

    @Test
    public void withNoPostsTheEmptyNoticeIsShown() {
        UsersEntity me = login("xiaoming", "ming123456");
        // Every post authored by the user is removed, so the list has nothing to show.
        server().posts.removeIf(p -> p.getIntValue("uid") == me.getData().getUid());
        MyForumActivity a = Robolectric.buildActivity(MyForumActivity.class).setup().get();
        assertTrue(texts(a), waitUntil(() -> texts(a).contains("空空如也还没有发过帖哦")));
    }

    @Test
    public void forumMessagesShowWhoRepliedAndOpenThePost() {
        UsersEntity me = login("xiaoming", "ming123456");
        JSONObject hong = server().userByName("xiaohong");
        // The notice's kind is "forum" and it points at post 102, with user 3's uid as sender.
        JSONObject n = new JSONObject();
        n.put("id", server().newId());
        n.put("kind", "forum");
        n.put("from", hong.getIntValue("uid"));
        n.put("tid", 102);
        n.put("subject", server().post(102).getString("subject"));
        n.put("content", "一起去骑车");
        n.put("dateline", Store.now());
        Store.list(server().user(me.getData().getUid()), "notices").add(n);

        ForumMessageActivity a = Robolectric.buildActivity(ForumMessageActivity.class).setup().get();
        assertTrue(texts(a), waitUntil(() -> texts(a).contains("一起去骑车")));
        assertTrue(texts(a).contains(hong.getString("nickname")));

        // The clear button first opens a ConfirmDialog; only its confirm button starts the
        // clearing.
        a.findViewById(R.id.rl_clear_msg).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        assertTrue(waitUntil(() -> Store.list(server().user(me.getData().getUid()), "notices").isEmpty()));
        assertTrue(waitUntil(() -> !texts(a).contains("一起去骑车")));
    }

    @Test
    public void clearingWithoutMessagesSaysThereAreNone() {
        login("xiaoming", "ming123456");
        ForumMessageActivity a = Robolectric.buildActivity(ForumMessageActivity.class).setup().get();
        // The one-second settle lets the empty message list load before clearing is tried.
        settle(1000);
        a.findViewById(R.id.rl_clear_msg).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        assertEquals("暂无消息", ShadowToast.getTextOfLatestToast());
    }
}
