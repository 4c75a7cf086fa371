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
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_no_history_data).getVisibility());
        SearchForumBar bar = (SearchForumBar) a.findViewById(R.id.search_forum_Bar);
        bar.getEditText().setText("馄饨");
        bar.getEditText().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        bar.getEditText().setText("骑行");
        bar.getEditText().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle(300);

        ForumSearchActivity again = Robolectric.buildActivity(ForumSearchActivity.class).setup().get();
        settle(300);
        String t = texts(again.findViewById(R.id.recyclerView_search));
        assertTrue(t, t.indexOf("骑行") >= 0 && t.indexOf("骑行") < t.indexOf("馄饨"));
        assertEquals(View.GONE, again.findViewById(R.id.rl_no_history_data).getVisibility());
    }

    @Test
    public void withASearchPageTheResultsAreShownInTheWebView() {
        com.torvoza.forum.entity.home.BaseSettingEntity.DataEntity settings = new com.torvoza.forum.entity.home.BaseSettingEntity.DataEntity();
        settings.setSearch_url("http://127.0.0.1/search?from=app");
        com.torvoza.forum.MyApplication.getInstance().setBaseSettingEntity(settings);
        ForumSearchActivity a = Robolectric.buildActivity(ForumSearchActivity.class).setup().get();
        SearchForumBar bar = (SearchForumBar) a.findViewById(R.id.search_forum_Bar);
        bar.getEditText().setText("骑行");
        bar.getEditText().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        com.tencent.smtt.sdk.WebView web = (com.tencent.smtt.sdk.WebView) a.findViewById(R.id.x5_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.recyclerView_search).getVisibility());
        assertEquals("http://127.0.0.1/search?from=app&keyword=" + android.net.Uri.encode("骑行"),
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    }
}
