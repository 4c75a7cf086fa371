/*
 * Shows the latest topics as a paged list with pull-to-refresh and load-more at the bottom. The
 * first page loads the first time the fragment becomes visible, and again on pull-to-refresh,
 * refresh(), a retry click, or message 1 sent to the handler that the adapter is given. loadTopics
 * sends the request, and its callback fills the adapter, sets the footer and opens or closes
 * load-more through noMoreData. All of these share the page field: a refresh resets it to 1, and
 * the scroll listener advances it before each load-more.
 */
package com.torvoza.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.pai.PaiNewTopicEntity;
import com.torvoza.forum.fragment.pai.adapter.TopicAdapter;
import com.torvoza.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新话题列表
 */
public class PaiNewTopicFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.pai_newtopic_toolbar)
    Toolbar toolbar;

    private LinearLayoutManager layoutManager;

    private boolean showToolbar = true;

    private ApiRequest2<PaiNewTopicEntity> topicRequest;
    private TopicAdapter adapter;
    private int page = 1;

    /**
     * Cleared on the first visible call, so setUserVisibleHint loads only once.
     */
    private boolean needsLoad = true;
    /**
     * Starts true, so load-more stays off until a page returns items; the scroll listener sets it
     * to true before each load to block duplicates, and the callback opens it again.
     */
    private boolean noMoreData = true;

    private List<PaiNewTopicEntity.DataEntity> topics = new ArrayList<>();

    /**
     * Message 1, sent by code that holds this handler such as the adapter, reloads the current
     * page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadTopics(page);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_newtopic;
    }

    /**
     * 页面首次可见时加载数据
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads before calling super; after the first time, needsLoad makes visibility changes do
        // nothing here.
        if (isVisibleToUser && needsLoad) {
            needsLoad = false;
            loadTopics(page);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initData() {
        setupViews();
    }

    private void setupViews() {

        // showToolbar is read only here, so hideToolbar has an effect only if it is called before
        // initData runs.
        if (!showToolbar) {
            toolbar.setVisibility(View.GONE);
        }
        topicRequest = new ApiRequest2<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // 下拉刷新
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadTopics(page);
            }
        });

        layoutManager = new LinearLayoutManager(context, LinearLayout.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(true);

        // 上拉加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every scroll, so the idle check below sees the latest position.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // Example: 11 items in the adapter and a last visible position of 10 match, so
                    // page goes from 1 to 2 and that page is requested.
                    if (!noMoreData) {
                        noMoreData = true;
                        page ++;
                        loadTopics(page);
                        LogUtils.logWarning("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new TopicAdapter(getActivity(), topics, handler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends the current value of the page field; requestPage records which page this call stands
     * for, so the callbacks can tell a first-page load from a load-more.
     */
    private void loadTopics(final int requestPage) {
        if (topicRequest == null) topicRequest = new ApiRequest2<>();
        topicRequest.load(page, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                PaiNewTopicEntity entity = (PaiNewTopicEntity) response;
                handleResponse(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner after both success and failure.
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // 首页请求失败时显示重试
                if (requestPage == 1) {
                    // A failed first page replaces the list area with the error view, whose retry
                    // reloads the current page.
                    loadingView.showError();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadTopics(page);
                        }
                    });
                } else {
                    // 加载更多失败时恢复页码，允许再次上拉加载
                    if (page == requestPage) page--;
                    // Example: page 3 fails, page drops back to 2 unless a refresh changed it
                    // meanwhile, and the next scroll asks for page 3 again.
                    noMoreData = false;
                }
            }

            public void handleResponse(final PaiNewTopicEntity rd) {
                super.onResponse(rd);
                try {
                    // The loading view is dismissed for every response before ret is checked.
                    loadingView.dismissLoadingView();
                    if (rd.getRet() == 0) {
                        int size = rd.getData().size();
                        // Page 1 removes the old items first; an empty page 1 also shows the empty
                        // view.
                        if (requestPage == 1) {
                            adapter.clearItems();
                            if (size == 0) {
                                loadingView.showEmptyView();
                            }
                        }

                        // Any non-empty page opens load-more again; an empty page closes it.
                        if (size > 0) {
                            noMoreData = false;
                            adapter.setFooterState(1);
                        } else {
                            noMoreData = true;
                            adapter.setFooterState(2);
                        }

                        // New items are inserted after everything the adapter already counts.
                        adapter.addItems(rd.getData(), adapter.getItemCount());
                        // Example: 3 results leave noMoreData false but change the footer from
                        // state 1 to 2, so a further scroll can still request the next page.
                        if (size < 5) {
                            adapter.setFooterState(2);
                        }
                    } else {
                        // Any non-zero ret shows the server's text and footer state 3; only page 1
                        // also gets the error view with a retry.
                        Toast.makeText(context, rd.getText(), Toast.LENGTH_LONG).show();
                        adapter.setFooterState(3);
                        if (requestPage == 1) {
                            loadingView.showError();
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadTopics(page);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // An exception while the response is applied is printed, and the rest of that
                    // handling is skipped.
                    e.printStackTrace();
                }
            }
        });
    }

    /** 再点拍拍 tab、拍拍页下拉（PaiFragment.refresh）：同本页下拉，重新加载第一页 */
    @Override
    public void refresh() {
        page = 1;
        loadTopics(page);
    }

    public void hideToolbar() {
        showToolbar = false;
    }
}
