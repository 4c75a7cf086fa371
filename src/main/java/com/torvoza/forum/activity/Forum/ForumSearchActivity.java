/*
 * Searches posts by keyword and keeps the last ten keywords as a tappable history list. Typing a
 * keyword and tapping a history entry both go through search. search saves the keyword first, and
 * then, if the app settings give a search URL, it hides the history and loads the results into the
 * web view. The history is stored as one shared-preferences string of newline-separated keywords.
 * saveHistory rewrites that string and then calls loadHistory, which rebuilds the list from it.
 */
package com.torvoza.forum.activity.Forum;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.adapter.MultiLevelAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.forum.MultiLevelEntity;
import com.torvoza.forum.wedgit.SearchForumBar;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 帖子搜索：搜索历史 + 网页搜索结果
 */
public class ForumSearchActivity extends BaseActivity {
    private static final String PREF_NAME = "forum_search";
    private static final String KEY_HISTORY = "history";
    /**
     * The upper bound on stored keywords, counting the new one.
     */
    private static final int MAX_HISTORY = 10;

    SearchForumBar searchForumBar;
    RecyclerView recyclerView;
    WebView x5_webview;
    ProgressBar progressbar;
    LinearLayout ll_root;
    RelativeLayout rl_no_history_data;

    private List<MultiLevelEntity> history = new ArrayList<>();
    private MultiLevelAdapter historyAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_search);
        setSlidrCanBack();
        ButterKnife.bind(this);
        historyAdapter = new MultiLevelAdapter(this, history);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new MultiLevelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped keyword is put back into the search bar and then searched, which
                // moves it to the front of the history.
                String keyword = history.get(position).getContent();
                searchForumBar.getEditText().setText(keyword);
                search(keyword);
            }
        });
        searchForumBar.setOnSearchListener(new SearchForumBar.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                search(keyword);
            }
        });
        progressbar.setVisibility(View.GONE);
        x5_webview.setVisibility(View.GONE);
        loadHistory();
    }

    private void search(String keyword) {
        // The keyword is saved before the URL check, so it enters the history even when no search
        // URL is set and nothing loads.
        saveHistory(keyword);
        String searchUrl = MyApplication.getInstance().getBaseSettingEntity().getSearch_url();
        if (TextUtils.isEmpty(searchUrl)) {
            return;
        }
        recyclerView.setVisibility(View.GONE);
        rl_no_history_data.setVisibility(View.GONE);
        x5_webview.setVisibility(View.VISIBLE);
        // The keyword goes through Uri.encode and is added as another parameter when the URL
        // already has a query, or as the first one otherwise; for example, a keyword a b is sent
        // as a%20b.
        x5_webview.loadUrl(searchUrl + (searchUrl.contains("?") ? "&" : "?") + "keyword=" + Uri.encode(keyword));
    }

    private void loadHistory() {
        // The list is cleared and refilled rather than replaced, so the object given to the
        // adapter stays the same.
        history.clear();
        String saved = getSharedPreferences(PREF_NAME, MODE_PRIVATE).getString(KEY_HISTORY, "");
        for (String keyword : saved.split("\n")) {
            // Empty pieces are skipped, so a missing or empty saved value gives an empty history.
            if (keyword.length() > 0) {
                MultiLevelEntity item = new MultiLevelEntity();
                item.setContent(keyword);
                history.add(item);
            }
        }
        historyAdapter.notifyDataSetChanged();
        rl_no_history_data.setVisibility(history.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void saveHistory(String keyword) {
        List<String> keywords = new ArrayList<>();
        keywords.add(keyword);
        for (MultiLevelEntity item : history) {
            // For example, a history of b, a, c with the keyword a is saved as a, b, c: the older
            // copy of the keyword is dropped and at most nine older keywords follow it.
            if (!keyword.equals(item.getContent()) && keywords.size() < MAX_HISTORY) {
                keywords.add(item.getContent());
            }
        }
        SharedPreferences.Editor editor = getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit();
        // apply updates the in-memory preferences at once, so the loadHistory call right after it
        // already reads the new string.
        editor.putString(KEY_HISTORY, TextUtils.join("\n", keywords)).apply();
        loadHistory();
    }
}
