/*
 * Shows the total-active user list with pull-to-refresh and load-more, requesting pages of type 2
 * through one request object tagged with this class name. loadData registers on the app event bus,
 * builds the list and requests page 1. Refresh, pull-down and handler message 1204 all go through
 * requestPage, whose callbacks turn canLoadMore off and on around each request. A status view
 * covers the first load and its failure; after the first success, results only change the footer.
 * onDestroy cancels image loads under the tag, drops pending 1204 messages and leaves the bus.
 */
package com.torvoza.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.base.ImageLoader;
import com.torvoza.forum.base.LazyLoadFragment;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.pai.PaiTotalActiveEntity;
import com.torvoza.forum.event.ActiveUpdateEvent;
import com.torvoza.forum.fragment.pai.adapter.PaiTotalActiveAdapter;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.List;

/** 关注页的“总活跃”列表，与 24 小时活跃同样加载，type 为 2 */
public class PaiTotalActiveFragment extends LazyLoadFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Sent with every request; fixed at 2 for this list.
     */
    private int pageType = 2;
    /**
     * True until the first response with ret 0. It decides whether a failure fills the whole
     * status view or only changes the footer.
     */
    private boolean isFirstLoad = true;
    private List<PaiTotalActiveEntity.DataEntity> dataList;
    private PaiTotalActiveAdapter adapter;

    private ApiRequest2<PaiTotalActiveEntity> dataLoader;
    /**
     * Next page to request. Refresh and pull-down reset it to 1; every ret 0 response increments
     * it, empty or not.
     */
    private int page = 1;

    /**
     * The class name, used as the request tag, as the log tag and to cancel image loads on
     * destroy.
     */
    private String tag;
    /**
     * Cleared in onBefore and set again in onAfter, so the scroll listener can't start a second
     * request while one is running.
     */
    private boolean canLoadMore = true;
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai24hactive;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void loadData() {
        dataLoader = new ApiRequest2<>();
        // Set before the first request, because requestPage passes it with every call.
        tag = getClass().getName();
        // Paired with the unregister call in onDestroy.
        MyApplication.getBus().register(this);
        initRecyclerView();
        requestPage();
    }

    private void initRecyclerView() {
        swiperefreshlayout.setColorSchemeResources( // 设置进度条颜色
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the list doesn't hand its scrolling to an enclosing scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        // Built with the fragment's handler, which reacts to message 1204 by requesting the
        // current page.
        adapter = new PaiTotalActiveAdapter(getContext(), handler);
        recyclerView.setAdapter(adapter);
        setListeners();
    }

    private void setListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down shows footer state 5 and restarts from page 1; showData clears the old
                // items when that page arrives.
                adapter.setFooterState(5);
                page = 1;
                requestPage();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                // Counts only fully visible rows, so with 11 rows, load-more needs position 10
                // completely on screen.
                int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastVisiblePosition + 1 == adapter.getItemCount()) // 最后一项已可见
                {
                    // Also requires idle scrolling, and no request in flight.
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE //上拉列表结束,手指松开
                            && canLoadMore) {
                        adapter.setFooterState(5);
                        requestPage();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void requestPage() {
        // Reads page at call time, so callers set page before calling.
        dataLoader.requestData(page, pageType, tag, new ResponseCallback<PaiTotalActiveEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Blocks load-more until onAfter. The full loading view appears only before the
                // first success.
                canLoadMore = false;
                if (isFirstLoad) {
                    statusView.showLoading(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    // Before any success, the whole view shows failure with a tap that retries the
                    // same page; after that, only the footer changes to state 8.
                    if (isFirstLoad) {
                        statusView.showFailed();
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestPage();
                            }
                        });
                    } else {
                        adapter.setFooterState(8);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(PaiTotalActiveEntity response) {
                super.onResponse(response);
                showData(response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Re-enables load-more and, if a pull-down spinner is showing, stops it.
                    canLoadMore = true;
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showData(PaiTotalActiveEntity response) {
        // Per the case comments, ret 0 is success and 1 is failure. Any other value is only
        // logged, leaving the items, footer and page unchanged.
        switch (response.getRet()) {
            case 0: // success
                if (isFirstLoad) {
                    statusView.dismiss();
                    isFirstLoad = false;
                }
                // An empty page sets the footer to 7 (no more) but still advances page, so a later
                // load-more asks for the following page.
                if (response.getData().size() == 0) {
                    adapter.setFooterState(7); // 【没有更多】
                    page++;
                } else {
                    if (adapter == null) {
                        adapter = new PaiTotalActiveAdapter(context, handler);
                    }
                    // Page 1 replaces the items, so a refresh doesn't duplicate rows; later pages
                    // append. Either way page moves on by one, so after page 1 loads the next
                    // request is page 2.
                    if (page == 1) {
                        adapter.clearItems();
                        adapter.appendItems(response.getData());
                        page++;
                    } else {
                        adapter.appendItems(response.getData());
                        page++;
                    }
                    // Footer state 6 follows every non-empty page.
                    adapter.setFooterState(6);
                }
                break;
            case 1: // fail
                // The same split as onError: before the first success, the status view with retry;
                // after it, footer state 8.
                if (isFirstLoad) {
                    statusView.showFailed(); // 【话题获取失败】
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestPage();
                        }
                    });
                } else {
                    adapter.setFooterState(8);
                }
                break;
            default:
                LogUtils.logWarning(tag, "no such ret");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoader.cancelTag(tag);
        // Pending 1204 messages are removed before the handler is dropped, so none runs after
        // destroy.
        handler.removeMessages(1204);
        handler = null;
        dataLoader = null;
        adapter = null;
        dataList = null;
        layoutManager = null;
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    /**
     * Message 1204 requests the current page, then sets the footer to state 5; other messages are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1204) {
                requestPage();
                adapter.setFooterState(5);
            }
        }
    };

    /** 关注页重新加载（PaiSubscribeFragment.refresh）：同本页下拉 */
    @Override
    public void refresh() {
        adapter.setFooterState(5);
        page = 1;
        requestPage();
    }

    /**
     * Bus callback: when the event reports a change, the adapter updates the follow state of the
     * row at the event's position with the event's value.
     */
    public void onEventMainThread(ActiveUpdateEvent event) {
        LogUtils.logWarning("onEventMainThread", "total active: " + event.isChanged());
        if (event.isChanged()) {
            adapter.updateFollowState(event.getPosition(), event.getValue());
        }
    }
}
