/*
 * Tests the forum search screen under Robolectric. One test submits two keywords through the
 * search bar's editor action and then opens a second screen, whose history list must show them
 * newest first with the empty-history view gone. The other test reaches search from the main tab
 * screen and checks the loaded result page against every post on the test server.
 */
package com.torvoza.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.SearchForumBar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForumSearchActivityTest extends AppTestCase {

    @Test
    public void searchesAreKeptAsHistoryNewestFirst() {
        ForumSearchActivity a = Robolectric.buildActivity(ForumSearchActivity.class).setup().get();
        // A new search screen starts with no history, so the empty-history view is visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_no_history_data).getVisibility());
        SearchForumBar bar = (SearchForumBar) a.findViewById(R.id.search_forum_Bar);
        bar.getEditText().setText("馄饨");
        bar.getEditText().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        bar.getEditText().setText("骑行");
        bar.getEditText().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The pause lets both searches be handled before a second screen reads the stored history.
        settle(300);

        ForumSearchActivity again = Robolectric.buildActivity(ForumSearchActivity.class).setup().get();
        settle(300);
        String t = texts(again.findViewById(R.id.recyclerView_search));
        // The newer keyword must be found and must sit before the older one; t is passed as the
        // message so the list text is printed on failure.
        assertTrue(t, t.indexOf("骑行") >= 0 && t.indexOf("骑行") < t.indexOf("馄饨"));
        assertEquals(View.GONE, again.findViewById(R.id.rl_no_history_data).getVisibility());
    }

    /** 基础设置有 search_url：首页显示搜索图标，搜索页的网页列出标题或内容含关键字的帖子，各链到帖子页 */
    @Test
    public void theSearchPageListsThePostsHoldingTheKeyword() throws Exception {
        Robolectric.buildActivity(com.torvoza.forum.MainTabActivity.class).setup();
        // Search turns on only once settings have arrived, so one main screen is built, the flag
        // is awaited, and only a second main screen is checked for the icon.
        assertTrue(waitUntil(() -> com.torvoza.forum.util.SettingsManager.getInstance().isSearchEnabled()));
        com.torvoza.forum.MainTabActivity main = Robolectric.buildActivity(com.torvoza.forum.MainTabActivity.class).setup().get();
        assertTrue(waitUntil(() -> main.findViewById(R.id.imv_search).isShown()));
        main.findViewById(R.id.imv_search).performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ForumSearchActivity.class.getName(), next.getComponent().getClassName());

        ForumSearchActivity a = Robolectric.buildActivity(ForumSearchActivity.class, next).setup().get();
        SearchForumBar bar = (SearchForumBar) a.findViewById(R.id.search_forum_Bar);
        bar.getEditText().setText("骑行");
        bar.getEditText().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        com.tencent.smtt.sdk.WebView web = (com.tencent.smtt.sdk.WebView) a.findViewById(R.id.x5_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The X5 view wraps a platform WebView, and that WebView's shadow records the last loaded
        // URL.
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
        // Robolectric 的 WebView 不取网页，这里代它取
        String page = loadPage(url, null, null);
        int found = 0;
        for (com.alibaba.fastjson.JSONObject p : server().posts) {
            // A post matches when its subject joined with its content holds the keyword.
            boolean holds = (p.getString("subject") + p.getString("content")).contains("骑行");
            found += holds ? 1 : 0;
            assertEquals(page, holds, page.contains("torvoza://thread?tid=" + p.getIntValue("tid") + "\">" + p.getString("subject")));
        }
        // 点结果时网页（没有 WebViewClient）交给系统，由帖子页接
        android.content.Intent open = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("torvoza://thread?tid=101"));
        assertEquals(PostActivity.class.getName(), a.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        // Without at least one match the loop above would prove nothing.
        assertTrue(page, found > 0);
    }
}
