/*
 * Shows the user's saved items in pages. The first page loads at startup, and more load when
 * scrolling stops at the last row, on pull-to-refresh, or when the adapter sends message 1. Rows
 * can be swiped left to delete them. Each request takes a token, and any callback whose token is
 * no longer the latest returns early, so a refresh started mid-load wins over the older response.
 * page, loading and lastPage are shared by every load path, and inside callbacks they are changed
 * only by the latest request.
 */
package com.torvoza.forum.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.adapter.CollectionListAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.collection.CollectionEntity;
import com.torvoza.forum.request.ReplyRequest;

/**
 * 我的收藏：分页加载，左滑删除
 */
public class MyCollectionActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CollectionListAdapter adapter;
    private ReplyRequest<CollectionEntity> request = new ReplyRequest<>();
    private LinearLayoutManager layoutManager;
    /**
     * The next page to fetch; refresh resets it to 1, and each current successful response
     * advances it.
     */
    private int page = 1;
    private boolean loading = false;
    private boolean lastPage = false;
    /**
     * Incremented for each request; a callback compares its captured value against this field to
     * know whether it is still current.
     */
    private int loadToken = 0;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 starts a load. This path skips the loading check, and the token logic
            // discards any response it supersedes.
            if (msg.what == 1) {
                loadData();
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_collection);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new CollectionListAdapter(this, handler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Rows with view type 0 can be swiped left; any other type returns 0 and cannot be
                // swiped.
                return viewHolder.getItemViewType() == 0 ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Deletion is handed to the adapter at the row's current position.
                adapter.deleteItem(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when scrolling is idle, no load is running, more pages remain, and
                // the last row is visible, for example position 10 of 11 rows.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && !lastPage
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    // Footer state 11 is set only on this scroll path, before the request.
                    adapter.setFooterState(11);
                    loadData();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the response replace the list. No loading check is
                // made, so any request in flight is superseded through the token.
                page = 1;
                loadData();
            }
        });
        loadingView.showLoading();
        loadData();
    }

    private void loadData() {
        loading = true;
        // Captured per request so that stale callbacks can be told apart from the current one.
        final int token = ++loadToken;
        request.getCollectionList(page, new ResponseCallback<CollectionEntity>() {
            @Override
            public void onResponse(CollectionEntity response) {
                // A superseded response is dropped entirely, including its page and lastPage
                // updates.
                if (token != loadToken) {
                    return;
                }
                loadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    if (page == 1) {
                        adapter.clearItems();
                        if (response.getData().isEmpty()) {
                            loadingView.showEmpty(R.mipmap.icon_empty, "还没有收藏哦~", true);
                        }
                    }
                    // Appends at the adapter's current count, measured after any clear above.
                    adapter.addItems(response.getData(), adapter.getItemCount());
                    // Fewer than 10 rows marks the last page; exactly 10 rows leaves more to
                    // fetch.
                    lastPage = response.getData().size() < 10;
                    // State 12 follows a short page and state 10 follows a full one.
                    adapter.setFooterState(lastPage ? 12 : 10);
                    page++;
                } else {
                    Toast.makeText(MyCollectionActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(13);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if (token != loadToken) {
                    return;
                }
                adapter.setFooterState(13);
                if (page == 1) {
                    // Only a failed first page shows the full-screen failure view.
                    loadingView.showFailed();
                }
            }

            @Override
            public void onAfter() {
                if (token != loadToken) {
                    return;
                }
                // The latest request clears the loading flag and stops the refresh spinner; a
                // superseded request leaves both to the newer one.
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
