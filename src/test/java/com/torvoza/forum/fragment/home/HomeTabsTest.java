/*
 * Hosts each home column fragment on its own in a FragmentActivity through host. It checks that
 * each one shows what the server's data predicts: the forum and hot columns show a board's newest
 * thread, and the dynamic column shows the newest post or pai. The activity column shows the
 * server's activities, or an empty text when there are none. Expected values are computed from the
 * server's lists before the fragment is hosted.
 */
package com.torvoza.forum.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** 首页的栏目页（版块栏目、热门栏目、动态、活动）：各自显示服务器的内容 */
public class HomeTabsTest extends AppTestCase {

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists when the activity is
        // returned.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** 栏目 = 版块：显示该版块最新的帖子 */
    private static void showsNewestThreadOfAColumn(Fragment fragment, int fid) {
        // The newest thread is the post in board fid with the highest tid. If the board has no
        // posts, newest stays null and getString throws.
        JSONObject newest = null;
        for (JSONObject p : server().posts) {
            if (p.getIntValue("fid") == fid && (newest == null || p.getIntValue("tid") > newest.getIntValue("tid"))) {
                newest = p;
            }
        }
        String subject = newest.getString("subject");
        FragmentActivity activity = host(fragment);
        assertTrue(texts(activity), waitUntil(() -> texts(activity).contains(subject)));
    }

    @Test
    public void forumColumnShowsTheBoardsNewestThread() {
        // Uses the board of the first server post, so the board is known to have at least one
        // thread.
        int fid = server().posts.get(0).getIntValue("fid");
        showsNewestThreadOfAColumn(HomeForumFragment.newInstance(fid), fid);
    }

    @Test
    public void hotColumnShowsTheBoardsNewestThread() {
        int fid = server().posts.get(0).getIntValue("fid");
        showsNewestThreadOfAColumn(HomeForumHotFragment.newInstance(fid), fid);
    }

    /** 动态：帖子和本地圈动态混排，最新的在前 */
    @Test
    public void dynamicShowsTheNewestPostOrPai() {
        // Scans posts first, then pai entries. A pai replaces the current newest only when its
        // dateline is strictly later, so on a tie the post wins. For example, a post at 200 and a
        // pai at 200 give the post's subject, while a pai at 201 gives the pai's content.
        JSONObject newest = null;
        String content = null;
        for (JSONObject p : server().posts) {
            if (newest == null || p.getLongValue("dateline") > newest.getLongValue("dateline")) {
                newest = p;
                content = p.getString("subject");
            }
        }
        for (JSONObject p : server().pai) {
            if (p.getLongValue("dateline") > newest.getLongValue("dateline")) {
                newest = p;
                content = p.getString("content");
            }
        }
        // Copied into a final local so the lambda can capture it.
        String expected = content;
        FragmentActivity activity = host(new HomeDynamicFragment());
        assertTrue(texts(activity), waitUntil(() -> texts(activity).contains(expected)));
    }


    /** 动态里的本地圈一行打开它的详情 */
    @Test
    public void dynamicPaiRowOpensThePai() {
        JSONObject pai = server().pai.get(0);
        FragmentActivity activity = host(new HomeDynamicFragment());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertTrue(texts(activity), waitUntil(() -> texts(activity).contains(pai.getString("content"))));
        // Clicks each laid-out row whose text contains the pai's content.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(pai.getString("content"))) {
                list.getChildAt(i).performClick();
            }
        }
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(pai.getString("id"), next.getStringExtra("id"));
    }
    @Test
    public void activitiesShowTheServersActivities() {
        JSONObject first = server().settings.getJSONArray("activities").getJSONObject(0);
        FragmentActivity activity = host(new HomeActivityFragment());
        assertTrue(texts(activity), waitUntil(() -> texts(activity).contains(first.getString("title"))
                && texts(activity).contains(first.getString("time"))));
    }

    /** 活动：服务器没有活动时显示空提示 */
    @Test
    public void noActivitiesShowTheEmptyText() {
        // Empties the server's activities list before the fragment loads, so the request returns
        // no activities.
        server().settings.getJSONArray("activities").clear();
        FragmentActivity activity = host(new HomeActivityFragment());
        assertTrue(texts(activity), waitUntil(() -> texts(activity).contains("这两天没有活动安排哦，敬请期待~")));
    }
}
