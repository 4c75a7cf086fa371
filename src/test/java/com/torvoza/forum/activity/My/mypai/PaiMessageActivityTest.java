/*
 * Puts a "pai" comment notice from user 3 on user 2's post 201 into the server record, then checks
 * that the pai-message screen shows the commenter's nickname joined to the comment text.
 */
package com.torvoza.forum.activity.My.mypai;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PaiMessageActivityTest extends AppTestCase {

    /** 拍拍消息（如推送打开）：别人对我动态的评论 */
    @Test
    public void listsCommentsOnMyPosts() {
        login("xiaoming", "ming123456");
        JSONObject me = server().user(2);
        JSONObject notice = new JSONObject();
        notice.put("id", server().newId());
        notice.put("kind", "pai");
        notice.put("from", 3);
        notice.put("tid", 201);
        notice.put("subject", server().paiPost(201).getString("content"));
        notice.put("content", "真不错");
        notice.put("dateline", Store.now());
        // fastjson's getJSONArray returns null when the key is absent, so the array is created and
        // stored before the notice is appended.
        JSONArray notices = me.getJSONArray("notices");
        if (notices == null) {
            me.put("notices", notices = new JSONArray());
        }
        notices.add(notice);

        PaiMessageActivity a = Robolectric.buildActivity(PaiMessageActivity.class).setup().get();
        // The expected line is user 3's nickname, a full-width colon, then the comment text.
        String expected = server().user(3).getString("nickname") + "：真不错";
        assertTrue(waitUntil(() -> texts(a).contains(expected)));
    }
}
