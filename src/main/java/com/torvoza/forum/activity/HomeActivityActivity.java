/*
 * Shows a paged list of activities fetched through SettingRequest.getHomeActivities in a
 * RecyclerView, with pull-to-refresh and loading of the next page when scrolling stops at the
 * bottom. initData binds the views, clearCurrentActivity sets up the request, list, adapter and
 * listeners, and then page 1 is loaded. Each response either replaces the list (page 1) or appends
 * to it, then sets the footer state and the isLastPage flag. The page field is shared by the
 * refresh listener, the scroll listener, the handler and the failed-view retry clicks, so each of
 * them reloads whichever page is current.
 */
package com.torvoza.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.R;
import com.torvoza.forum.request.SettingRequest;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.home.HomeActivitysEntity;
import com.torvoza.forum.fragment.adapter.ActivityListAdapter;
import com.torvoza.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityActivity extends BaseActivity {
    /**
     * Value of Message.what that the handler below treats as a request to reload the current page.
     */
    public static final int TRYAGAIN = 1;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private SettingRequest<HomeActivitysEntity> request;
    private LinearLayoutManager layoutManager;
    private ActivityListAdapter adapter;
    /**
     * Read from the "isGoToMain" extra; onBackPressed uses it to choose between opening
     * MainTabActivity and simply finishing.
     */
    private boolean goToMain = false;
    /**
     * The 1-based page last requested: the refresh listener resets it to 1 and the scroll listener
     * increments it.
     */
    private int page = 1;
    private List<HomeActivitysEntity.DataEntity> activities = new ArrayList<>();
    /**
     * Starts true so no next page is requested before the first response shows a full page; the
     * scroll listener also sets it true before each load so repeated idle events do not request
     * the same page twice.
     */
    private boolean isLastPage = true;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order matters: views must be bound before clearCurrentActivity uses them, and that
        // method creates request and adapter, which loadActivities needs.
        setContentView(R.layout.activity_homeactivity);
        ButterKnife.bind(this);
        setSlidrCanBack();
        clearCurrentActivity();
        loadActivities(page);
    }

    @Override
    protected void initLayout() {
    }

    /**
     * The parameter shadows the field, so the callback's page checks refer to the page this
     * request was for, while the retry clicks read the field through
     * HomeActivityActivity.this.page.
     */
    private void loadActivities(final int page) {
        request.getHomeActivities(page, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((HomeActivitysEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Footer state 3 marks a failed load; on the first page the whole list is replaced
                // by the failed view, whose click retries the current page.
                adapter.setFooterState(3);
                if (page == 1) {
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadActivities(HomeActivityActivity.this.page);
                        }
                    });
                }
            }

            // A ret of 0 means success. Page 1 clears the adapter first and shows the empty view
            // when nothing came back; data is appended at the adapter's current count. A page of
            // 10 or more items leaves isLastPage false so scrolling fetches more. For example, 10
            // items give footer 1 and allow page 2, while 7 items give footer 2 and stop paging.
            public void handleResponse(HomeActivitysEntity activitysEntity) {
                super.onResponse(activitysEntity);
                try {
                    loadingView.dismissLoadingView();
                    if (activitysEntity.getRet() == 0) {
                        int size = activitysEntity.getData().size();
                        if (page == 1) {
                            adapter.clear();
                            if (size == 0) {
                                loadingView.showEmpty();
                            }
                        }
                        adapter.addData(activitysEntity.getData(), adapter.getItemCount());
                        updateFooter(activitysEntity.getData().size());
                        if (size < 10) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                    } else {
                        // A non-zero ret shows the server's text and is handled like a network
                        // error: failed footer, and the failed view on page 1.
                        Toast.makeText(HomeActivityActivity.this, activitysEntity.getText(), Toast.LENGTH_LONG).show();
                        adapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed();
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadActivities(HomeActivityActivity.this.page);
                                }
                            });
                        }
                    }
                    // The refresh spinner is stopped here on both success and non-zero ret
                    // responses.
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 10 is the page size threshold: a full page sets footer state 1 (more may follow), anything
     * shorter sets state 2 (end of list).
     */
    private void updateFooter(int size) {
        if (size >= 10) {
            adapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            adapter.setFooterState(2);
        }
    }

    private void clearCurrentActivity() {
        toolbar.setContentInsetsAbsolute(0, 0);
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        if (goToMain) {
        }
        request = new SettingRequest<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // 开始下拉刷新
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response clear the adapter before adding, so refreshed
                // data replaces the old list instead of appending.
                page = 1;
                loadActivities(page);
            }
        });
        recyclerView.setHasFixedSize(true);
        //创建线性布局
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        //给RecyclerView设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //设置增加或删除条目的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        //添加滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            /**
             * 用于记录最后一个可见条目的索引值
             */
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            // Loads the next page when scrolling settles with the last adapter position visible.
            // For example, with 11 items, a last visible index of 10 gives 10 + 1 == 11 and
            // triggers page++.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //得到recyclerview的最后一个可见条目的索引值
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                //判断是否停止滑动，并且看看最后一个索引值是不是myAdapter的最后一条数据
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount()) {
                    if (!isLastPage) {
                        //获取下一页的数据
                        isLastPage = true;
                        page++;
                        loadActivities(page);
                        LogUtils.logWarning("onScrollStateChanged==》", "到底啦");
                    }

                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The adapter is given the handler, so it can post TRYAGAIN messages that reload the
        // current page.
        adapter = new ActivityListAdapter(this, activities, handler);
        recyclerView.setAdapter(adapter);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * When far down the list, jumps to position 20 first so the smooth scroll covers at most 20
     * rows. For example, first visible 150 jumps to 20 and then animates to 0.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Created during field initialization, so it is bound to the looper of the thread that creates
     * the activity; any what other than TRYAGAIN is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadActivities(page);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // With isGoToMain set, MainTabActivity is started in a new task before this activity
        // closes, so back leads to the main tabs.
        if (goToMain) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }
}
