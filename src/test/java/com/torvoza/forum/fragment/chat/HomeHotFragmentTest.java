/*
 * Sorts a copy of the server's posts by view count, most viewed first, and hosts HomeHotFragment
 * on its own. It checks that the two most viewed subjects appear in that order, and that tapping
 * the first row opens PostActivity with that post's tid.
 */
package com.torvoza.forum.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** 今日热点：服务器的帖子按浏览数排，点开进帖子 */
public class HomeHotFragmentTest extends AppTestCase {

    @Test
    public void hotThreadsByViews() {
        List<JSONObject> posts = new ArrayList<>(server().posts);
        // Subtracting a from b puts higher view counts first; List.sort is stable, so ties keep
        // their server order.
        posts.sort((a, b) -> b.getIntValue("views") - a.getIntValue("views"));
        String most = posts.get(0).getString("subject");
        String next = posts.get(1).getString("subject");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeHotFragment hot = new HomeHotFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        assertTrue(texts(host), waitUntil(() -> texts(host).contains(most) && texts(host).contains(next)));
        assertTrue(texts(host).indexOf(most) < texts(host).indexOf(next));

        RecyclerView list = (RecyclerView) hot.getView().findViewById(R.id.recyclerView);
        // Child 0 is the first row laid out, which the ordering check above expects to be the most
        // viewed post.
        list.getChildAt(0).performClick();
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(posts.get(0).getString("tid"), intent.getStringExtra("tid"));
    }
}
