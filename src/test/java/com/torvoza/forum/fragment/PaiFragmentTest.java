/*
 * Drives the Pai tab of MainTabActivity under Robolectric against the test server from
 * AppTestCase. Each test opens the tab through openPaiTab, changes the server's data or taps a
 * view, then polls the rendered text or checks the next started Intent. openPaiTab returns only
 * once the feed is on screen, so later steps start from a loaded tab. Data added to the server
 * after that first load shows up only after a second tap on the tab or a pull to refresh.
 */
package com.torvoza.forum.fragment;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.ForumListActivity;
import com.torvoza.forum.activity.Pai.PaiTagActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

public class PaiFragmentTest extends AppTestCase {

    @Test
    public void paiTabShowsTheFeed() {
        openPaiTab();
    }

    /**
     * Builds and sets up the main activity and gives its startup work a second to run before
     * tapping the Pai tab button. It then polls until the window text contains the first four
     * characters of pai post 202's content, so the feed has loaded before the caller continues. If
     * the text never appears, the assertion fails the calling test.
     */
    private MainTabActivity openPaiTab() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        settle(1000);
        main.findViewById(R.id.ll_pai).performClick();
        assertTrue(waitUntil(() -> texts(main).contains(server().paiPost(202).getString("content").substring(0, 4))));
        return main;
    }

    @Test
    public void tappingThePaiTabAgainReloadsTheFeed() {
        MainTabActivity main = openPaiTab();
        // The post is cloned so that the new id and content do not overwrite post 202, which
        // openPaiTab matches on.
        JSONObject post = (JSONObject) server().paiPost(202).clone();
        post.put("id", server().newId());
        post.put("content", "刚刚发的新动态");
        server().pai.add(post);
        main.findViewById(R.id.ll_pai).performClick();
        assertTrue(waitUntil(() -> texts(main).contains("刚刚发的新动态")));
    }

    @Test
    public void tappingThePaiTabAgainReloadsTheTopicsPage() {
        MainTabActivity main = openPaiTab();
        ((ViewPager) ((View) main.findViewById(R.id.sdv_icon_pai).getParent()).findViewById(R.id.viewPager)).setCurrentItem(2);
        assertTrue(waitUntil(() -> texts(main).contains("条内容")));
        JSONObject topic = new JSONObject();
        topic.put("id", server().newId());
        topic.put("name", "湖边夜跑");
        server().topics.add(topic);
        // The tab is already selected, so this second tap must reload the topics page for the
        // topic added after the first load to appear as "#name#".
        main.findViewById(R.id.ll_pai).performClick();
        assertTrue(waitUntil(() -> texts(main).contains("#湖边夜跑#")));
    }

    @Test
    public void pullingTheRecommendPageDownReplacesItsList() {
        MainTabActivity main = openPaiTab();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView_hot);
        int shown = list.getAdapter().getItemCount();
        // One row per server post plus one footer row.
        assertEquals(server().pai.size() + 1, shown); // 动态与页脚
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent(); // 推荐页自己的下拉刷新
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertTrue(waitUntil(() -> !swipe.isRefreshing()));
        settle(300);
        // Equal counts before and after show that the refresh replaced the list rather than
        // appending the same posts again.
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    @Test
    public void aStoredTopicShowsAboveTheFeedAndOpensItsPage() {
        JSONObject topic = new JSONObject();
        topic.put("id", server().newId());
        topic.put("name", "湖边夜跑");
        // The topic is stored before the tab opens, so it is part of the first load and no reload
        // is needed.
        server().topics.add(topic);
        MainTabActivity main = openPaiTab();
        String row = "#湖边夜跑#";
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, row, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view must carry the "#name#" text.
        assertEquals(1, found.size());
        assertEquals(row, ((TextView) found.get(0)).getText().toString());
        found.get(0).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PaiTagActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("" + topic.getIntValue("id"), next.getStringExtra("tag_id"));
    }

    @Test
    public void aHotBoardRowOpensItsList() {
        // Picks the first forum whose parent_fid is non-zero; get() throws if the server has no
        // such forum.
        JSONObject board = server().forums.stream().filter(f -> f.getIntValue("parent_fid") != 0).findFirst().get();
        MainTabActivity main = openPaiTab();
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, board.getString("name"), View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches by case-insensitive containment, so this filter keeps only the
        // view whose whole text is the board name.
        found.stream().filter(v -> board.getString("name").equals(((TextView) v).getText().toString()))
                .findFirst().get().performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ForumListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("" + board.getIntValue("fid"), next.getStringExtra("fid"));
    }
}
