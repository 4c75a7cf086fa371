/*
 * Shows a paged list of MyLikeEntity items loaded with SettingRequest.getMyLikeList(2, page, …),
 * with pull-to-refresh and loading on scroll to the end. loadData points a LikeAdapter at the
 * shared items list, installs the listeners and asks for the first page. Every later fetch,
 * whether from refresh, scroll, handler messages or a retry click, also goes through requestPage,
 * whose callback appends non-empty pages, advances page and sets the adapter footer. canLoadMore
 * is cleared as each request starts and set again on error or response, except that an empty page
 * leaves it cleared.
 */
package com.torvoza.forum.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.adapter.LikeAdapter;
import com.torvoza.forum.base.LazyLoadFragment;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.my.MyLikeEntity;
import com.torvoza.forum.request.SettingRequest;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LikeEachOtherFragment extends LazyLoadFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_like_each_other;
    }

    /**
     * Scroll-load gate; only the scroll listener reads it, so refresh and handler requests bypass
     * it.
     */
    private boolean canLoadMore = true;
    private FragmentHandler handler = new FragmentHandler(this);
    /**
     * Page to request next: 1 at first, 2 after one non-empty page, and back to 1 on refresh.
     */
    private int page = 1;
    /**
     * Set by pull-to-refresh so that the next non-empty page replaces items instead of being
     * appended to them.
     */
    private boolean refreshing = false;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LikeAdapter adapter;
    private List<MyLikeEntity.MyLikeData> items;
    private LinearLayoutManager layoutManager;

    @Override
    protected void initData() {

    }

    @Override
    public void loadData() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The adapter keeps this same list, so later clear, addAll and notifyDataSetChanged calls
        // update the screen without a new adapter.
        items = new ArrayList<>();
        adapter = new LikeAdapter(context, items, handler);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        setupListeners();
        requestPage();
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
    }

    private void setupListeners() {
        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 重新加载
                refreshing = true;
                // Resetting page before the request makes the refresh fetch page 1, while the old
                // rows stay visible.
                page = 1;
                requestPage();
            }
        });
        // 上拉加载
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx,
                          int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                         int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops with the last adapter position visible, e.g.
                // position 10 with 11 rows, and no request is pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()
                        && canLoadMore) {
                    // Footer 1103 is shown while loading; the callback replaces it with 1104, 1105
                    // or 1106.
                    adapter.setFooterState(1103);
                    requestPage();
                }
            }
        });
    }

    /**
     * 接收线程的消息
     */
    public class FragmentHandler extends Handler {
        private WeakReference<LikeEachOtherFragment> fragmentRef;

        FragmentHandler(LikeEachOtherFragment fragment) {
            // super() ties the handler to the looper of the thread that builds the fragment.
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message code 1103 fetches the page currently stored in page; other codes are
            // ignored.
            if (fragmentRef != null) {
                switch (msg.what) {
                    case 1103:
                        requestPage();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private SettingRequest<MyLikeEntity> loader;

    private void requestPage() {
        // One SettingRequest is created lazily and reused for all pages.
        if (loader == null) {
            loader = new SettingRequest<>();
        }
        // Cleared before sending so that idle scrolls at the end cannot stack a second request on
        // this one.
        canLoadMore = false;
        loader.getMyLikeList(2, page, new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                handleEntity((MyLikeEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Re-opens scroll loading, then offers a retry screen if loadingView exists, or
                // footer 1106 otherwise.
                canLoadMore = true;
                if (loadingView != null) {
                    loadingView.showFailed(false);
                    loadingView.setOnFailedClickListener(new View. OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestPage();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }

            public void handleEntity(MyLikeEntity fourmList) {
                super.onResponse(fourmList);
                int ret = fourmList.getRet();
                // Set before the switch, so ret 1 or an unknown code also leaves scroll loading
                // on; only the empty branch turns it off.
                canLoadMore = true;
                switch (ret) {
                    case 0:
                        if (loadingView != null) {
                            if (loadingView.isShown()) {
                                loadingView.dismissLoadingView();
                            }
                        }
                        if (fourmList.getData() != null && fourmList.getData()
                                .size() > 0) {
                            if (refreshing) {
                                items.clear();
                                refreshing = false;
                            }
                            items.addAll(fourmList.getData());
                            adapter.notifyDataSetChanged();
                            // page moves only after a non-empty page, so errors and empty results
                            // retry the same number.
                            page++;
                            adapter.setFooterState(1104);
                        } else {
                            adapter.setFooterState(1105);
                            canLoadMore = false;

                            // One remaining row of view type 1203 means the list holds no data, so
                            // the empty-state screen replaces it.
                            if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) ==
                                    1203) {
                                loadingView.showEmpty(R.mipmap.draft_empty, "空空如也～", false);
                            }
                        }
                        break;
                    // ret 1 gets the same retry handling as onError, plus a toast with the server
                    // text.
                    case 1:
                        if (loadingView != null) {
                            loadingView.showFailed(false);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestPage();
                                }
                            });
                        } else {
                            adapter.setFooterState(1106);
                        }
                        Toast.makeText(context, fourmList.getText(), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter stops the RecyclerView from holding it and, through it, items and
        // handler.
        recyclerView.setAdapter(null);
    }
}
