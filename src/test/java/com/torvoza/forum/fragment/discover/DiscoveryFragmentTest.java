/*
 * Tests the discovery tab of MainTabActivity on a tall 360x1000dp screen, so that more cells are
 * laid out at once. The first test stops the server before the tab is opened, so the load fails;
 * it then restarts the server and taps the loading view to retry. The second test walks the first
 * discover group's cells and checks which activity each one starts. cell searches the view tree
 * for a clickable view whose whole text equals a title.
 */
package com.torvoza.forum.fragment.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.activity.Pai.PaiTagActivity;
import com.torvoza.forumserver.ForumServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** 发现 tab：服务器的发现分组；请求出错时显示加载失败，点击重试 */
@Config(qualifiers = "w360dp-h1000dp")
public class DiscoveryFragmentTest extends AppTestCase {

    @Test
    public void failedLoadIsRetriedByAClick() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup().get();
        // Lets the main activity's startup requests finish while the server is still up, so that
        // only the discovery load meets the stopped server.
        settle(500);
        ForumServer.stop();
        main.findViewById(R.id.ll_discovery).performClick();
        // The fragment the tab created is read from MainTabActivity's private discoveryFragment
        // field.
        DiscoveryFragment fragment = ReflectionHelpers.getField(main, "discoveryFragment");
        assertTrue(waitUntil(() -> texts(fragment.getView()).contains("加载失败，点击重试")));

        // Restarts the server on the port from the forum.port system property, or on DEFAULT_PORT
        // when that property is unset.
        ForumServer.start(Integer.getInteger("forum.port", ForumServer.DEFAULT_PORT), null);
        JSONArray groups = server().settings.getJSONArray("discover");
        JSONObject cell = groups.getJSONObject(0).getJSONArray("val").getJSONObject(0);
        ((android.view.View) ReflectionHelpers.getField(fragment, "loadingView")).performClick();
        assertTrue(texts(fragment.getView()), waitUntil(() -> texts(fragment.getView()).contains(cell.getString("title"))
                && !texts(fragment.getView()).contains("加载失败")));
    }

    /** 可点的一格：文字为 title 的那个 */
    private static View cell(View view, String title) {
        // Depth-first search that returns the first match in child order, or null if nothing
        // matches. A view matches only if it has a click listener and its combined text equals the
        // title exactly, so a plain label inside a clickable cell is not returned.
        if (view.hasOnClickListeners() && texts(view).equals(title)) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view runs zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cell(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 属于帖子、话题的格子按 belong_type / belong_id 打开帖子、话题页 */
    @Test
    public void cellsOpenTheirThreadOrTopic() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup().get();
        main.findViewById(R.id.ll_discovery).performClick();
        JSONArray cells = server().settings.getJSONArray("discover").getJSONObject(0).getJSONArray("val");
        for (int i = 0; i < cells.size(); i++) {
            JSONObject c = cells.getJSONObject(i);
            // Only belong_type 1 (thread) and 2 (topic) are exercised; cells of any other type are
            // skipped.
            if (c.getIntValue("belong_type") == 1 || c.getIntValue("belong_type") == 2) {
                assertTrue(waitUntil(() -> cell(main.getWindow().getDecorView(), c.getString("title")) != null));
                cell(main.getWindow().getDecorView(), c.getString("title")).performClick();
                // Each click's intent is taken right away, so every cell consumes exactly one
                // started activity.
                Intent next = Shadows.shadowOf(main).getNextStartedActivity();
                boolean thread = c.getIntValue("belong_type") == 1;
                assertEquals((thread ? PostActivity.class : PaiTagActivity.class).getName(), next.getComponent().getClassName());
                // belong_id is compared as a string with the tid or tag_id extra.
                assertEquals(c.getString("belong_id"), next.getStringExtra(thread ? "tid" : "tag_id"));
            }
        }
    }
}
