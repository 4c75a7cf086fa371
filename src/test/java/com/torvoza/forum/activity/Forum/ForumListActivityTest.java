package com.torvoza.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class ForumListActivityTest extends AppTestCase {

    static ForumListActivity open(int fid) {
        // HotPostsAdapter 点版块名时这样打开
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class);
        intent.putExtra("fid", "" + fid);
        intent.putExtra("FNAME", server().forum(fid).getString("name"));
        return Robolectric.buildActivity(ForumListActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheBoardsThreadsAndItsToppedOnes() {
        ForumListActivity a = open(11);
        JSONObject post = server().post(101);
        assertTrue(texts(a), waitUntil(() -> texts(a).contains(post.getString("subject"))));
        assertTrue(texts(a).contains(server().forum(11).getString("name")));
        assertFalse(texts(a).contains(server().post(102).getString("subject")));

        ForumListActivity b = open(21);
        assertTrue(texts(b), waitUntil(() -> texts(b).contains(server().post(103).getString("subject"))));
    }

    @Test
    public void anUnknownBoardShowsTheServersMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class);
        intent.putExtra("fid", "999");
        intent.putExtra("FNAME", "");
        Robolectric.buildActivity(ForumListActivity.class, intent).setup();
        assertTrue(waitUntil(() -> "版块不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void publishingAsksToLogInFirst() {
        ForumListActivity a = open(11);
        a.findViewById(R.id.iv_publish).performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        login("xiaoming", "ming123456");
        a.findViewById(R.id.iv_publish).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(SelectTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("fid"));
    }
}
