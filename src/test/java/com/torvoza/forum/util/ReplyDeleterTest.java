package com.torvoza.forum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ReplyDeleterTest extends AppTestCase {

    private static int replyOf(String user, JSONObject pai) {
        JSONObject r = new JSONObject();
        r.put("id", server().newId());
        r.put("uid", server().userByName(user).getIntValue("uid"));
        r.put("content", "路过");
        Store.list(pai, "replies").add(r);
        return r.getIntValue("id");
    }

    @Test
    public void myReplyIsDeletedAndTheListenerToldWhichOne() {
        login("xiaoming", "ming123456");
        JSONObject pai = server().paiPost(202);
        int id = replyOf("xiaoming", pai);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReplyDeleter deleter = new ReplyDeleter(host);
        final int[] deleted = {-1};
        deleter.setListener(replyId -> deleted[0] = replyId);
        deleter.deleteReply(id, 4);
        assertTrue(waitUntil(() -> deleted[0] == 4));
        assertTrue(Store.list(pai, "replies").isEmpty());
    }

    @Test
    public void someoneElsesReplyUnderSomeoneElsesPostIsRefused() {
        login("xiaoming", "ming123456");
        JSONObject pai = server().paiPost(202);
        int id = replyOf("admin", pai);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ReplyDeleter(host).deleteReply(id, 0);
        assertTrue(waitUntil(() -> "没有权限删除这条评论".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, Store.list(pai, "replies").size());
    }
}
