/*
 * Shows a paged list of hot posts, requested with the "hits" sort key, in a pull-to-refresh
 * RecyclerView. init binds the views, sets up the list and requests page 1. Pull-to-refresh resets
 * the page to 1, and the scroll listener asks for the next page when the last row is visible and
 * scrolling stops. Every request goes through loadHotList, whose callback checks whether the
 * request was for page 1: if so it replaces the list and uses the full-screen loading view,
 * otherwise it appends rows and updates the adapter footer. The adapter is handed messageHandler,
 * and a TRYAGAIN message on it reloads the current page.
 */
package com.torvoza.forum.activity.Forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.request.DataLoader;
import com.torvoza.forum.activity.Forum.adapter.HotPostsAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.forum.Forum_48HotActivityEntity;
import com.torvoza.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 48小时最热
 */
public class Forum_48HotActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.imv_publish)
    ImageButton imv_publish;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private DataLoader<Forum_48HotActivityEntity> hotListRequest;
    private LinearLayoutManager layoutManager;
    private HotPostsAdapter adapter;

    /**
     * Blocks paging while true, because the scroll listener will not request another page. It
     * starts true so no scroll can trigger a load before the first response arrives. It is set
     * true again just before each next-page request, and only a non-empty response clears it.
     */
    private boolean noMoreData = true;
    /**
     * Page number of the latest request. A value of 1 makes onResponse replace the list instead of
     * appending to it.
     */
    private int page = 1;
    private String sortType = "hits";
    private List<Forum_48HotActivityEntity.DataEntity> dataList = new ArrayList<>();

    public static final int TRYAGAIN = 1;
    /**
     * This Handler uses the looper of the thread that creates the activity. TRYAGAIN requests
     * whatever page is current, so after page 3 fails it asks for page 3 again.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadHotList(page, sortType);
                    break;
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_48hot);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
        initListener();
        // The loading overlay is shown before the first request. onResponse dismisses it, and a
        // failure on page 1 replaces it with the failed state.
        loadingView.showLoading();
        loadHotList(page, sortType);
    }

    @Override
    protected void initTheme() {

    }

    private void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        hotListRequest = new DataLoader<>();
        // 下拉刷新
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, so onResponse clears the adapter before it
                // appends the new rows.
                page = 1;
                loadHotList(page, sortType);
            }
        });
        // recyclerView
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll so the idle-state check below knows which row was last
                // on screen when scrolling stopped.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more only when the last visible row is the adapter's last item and
                    // paging is not blocked. Example: with 20 items, lastVisiblePosition 19 plus 1
                    // equals getItemCount 20, so the next page is requested.
                    if (lastVisiblePosition + 1 == adapter.getItemCount() && !noMoreData) {
                        // Set before the request so that further idle events during the load
                        // cannot start a second request for the same page.
                        noMoreData = true;
                        page = page + 1;
                        loadHotList(page, sortType);
                        LogUtils.logWarning("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
        // Adapter
        adapter = new HotPostsAdapter(this, dataList, messageHandler);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {

        // 返回上一个页面回调
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "点击了发布", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * pageNum and sort are captured by the callback, so each response is handled for the page it
     * asked for, even if the page field has changed since.
     */
    private void loadHotList(final int pageNum, final String sort) {

        hotListRequest.requestHotList(pageNum, sort, new ResponseCallback<Forum_48HotActivityEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner after both success and failure. The try keeps
                // any exception here from escaping the callback.
                try {
                    if (swiperefreshlayout.isRefreshing())
                        swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // A failed first page has nothing to show, so it gets the full-screen failed view
                // with a retry click. Later pages keep the list and only set footer state 3.
                if (pageNum == 1) {
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading();
                            // The retry uses the current page field together with the captured
                            // sort.
                            loadHotList(page, sort);
                        }
                    });
                } else {
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onResponse(Forum_48HotActivityEntity response) {
                super.onResponse(response);

                try {
                    loadingView.dismissLoadingView();

                    // A ret of 0 is treated as success. Any other value shows the response text
                    // and takes the failure path below.
                    if (response.getRet() == 0) {

                        int size = response.getData().size();

                        // Page 1 replaces the list: the adapter is cleared first, and the empty
                        // view is shown if this page has no rows.
                        if (pageNum == 1) {
                            adapter.clearList();
                            if (size == 0) {//第一次请求就没有数据显示空图
                                loadingView.showEmpty();
                            }
                        }

                        // Rows are appended at the current item count, which is 0 right after the
                        // page-1 clear.
                        adapter.appendList(response.getData(), adapter.getItemCount());

                        // An empty page ends paging: noMoreData becomes true and the footer gets
                        // state 2. A non-empty page re-enables the scroll trigger and sets footer
                        // state 1. Example: if page 3 returns 0 rows, scrolling to the bottom no
                        // longer requests page 4.
                        if (size > 0) {
                            noMoreData = false;
                            adapter.setFooterState(1);
                        } else {
                            noMoreData = true;
                            adapter.setFooterState(2);
                        }
                    } else {
                        // Every failing ret sets footer state 3. Page 1 also gets the full-screen
                        // failed view with a retry click.
                        Toast.makeText(Forum_48HotActivity.this, response.getText(), Toast.LENGTH_LONG).show();
                        //请求但是返回操作错误则index下来也显示该项错误
                        adapter.setFooterState(3);
                        //失败，第一次打开app请求数据显示加载失败，从而可以重新请求，不是分页时失败就显示footer失败，可以点击再来
                        if (pageNum == 1) {
                            loadingView.showFailed();
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading();
                                    loadHotList(page, sort);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen.
        finish();
    }
}
