/*
 * Shows the user's block list page by page. The first page loads at startup; later pages load when
 * scrolling stops with the last row visible, or when the adapter posts a message to the handler. A
 * single loading flag keeps these triggers from overlapping, page holds the next page to fetch,
 * and lastPage stops scroll-triggered loads once a short page arrives. Footer states on the
 * adapter are set before each request and again after it to reflect the outcome.
 */
package com.torvoza.forum.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.adapter.BlackListAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.my.BlackListEntity;
import com.torvoza.forum.request.BlacklistApi;

/**
 * 黑名单：分页加载，条目里可移出黑名单
 */
public class BlackListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private BlackListAdapter adapter;
    private BlacklistApi<BlackListEntity> api = new BlacklistApi<>();
    private LinearLayoutManager layoutManager;
    /**
     * The next page to request; it starts at 1 and advances only after a successful response.
     */
    private int page = 1;
    /**
     * Set when a request starts and cleared in onAfter, so the scroll and handler triggers skip
     * while a request is pending.
     */
    private boolean loading = false;
    private boolean lastPage = false;

    /**
     * The message content is not inspected; any message starts a load unless one is already
     * running.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!loading) {
                loadData();
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_black_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new BlackListAdapter(this, handler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only once scrolling stops, and only when the last adapter row is visible,
                // for example position 10 of 11 rows.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && !lastPage
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    loadData();
                }
            }
        });
        loadingView.showLoading();
        loadData();
    }

    private void loadData() {
        loading = true;
        // Footer state 5 is set before every request.
        adapter.setFooterState(5);
        api.getBlackList(page, new ResponseCallback<BlackListEntity>() {
            @Override
            public void onResponse(BlackListEntity response) {
                loadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    // Page 1 replaces the list, so the earlier rows are cleared before the new
                    // ones are appended.
                    if (page == 1) {
                        adapter.clearItems();
                        if (response.getData().isEmpty()) {
                            loadingView.showEmpty(R.mipmap.icon_empty, "黑名单是空的", true);
                        }
                    }
                    adapter.appendItems(response.getData());
                    // Fewer than 10 rows marks the final page. For example, 7 rows sets lastPage,
                    // while exactly 10 leaves it false, and the next fetch may then return
                    // nothing.
                    lastPage = response.getData().size() < 10;
                    adapter.setFooterState(lastPage ? 7 : 6);
                    // Advanced only on success, so a failed page is requested again on the next
                    // trigger.
                    page++;
                } else {
                    Toast.makeText(BlackListActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(8);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                adapter.setFooterState(8);
                if (page == 1) {
                    // Only a failed first page swaps the screen for the failure view; a failed
                    // later page just updates the footer.
                    loadingView.showFailed();
                }
            }

            @Override
            public void onAfter() {
                // Runs after either outcome, so the loading flag is always released.
                loading = false;
            }
        });
    }
}
