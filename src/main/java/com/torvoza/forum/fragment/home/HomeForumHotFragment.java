/*
 * Shows a column's hot feed as a paged list with no forum header. The flow follows
 * HomeForumFragment: init paints any cached first page, then requests page 1, and refresh,
 * scroll-to-top, reselect and reaching the bottom all call requestFeed, which sends the page and
 * cursor fields. A non-empty first page is cached under a per-column key. Unlike the forum column,
 * paging continues while a page has at least 10 items, a failed load-more rolls page back, and
 * refresh does not re-read the cache.
 */
package com.torvoza.forum.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.infoflow.adapter.ForumAdapter;
import com.torvoza.forum.request.SettingRequest;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.callback.HttpCallback;
import com.torvoza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.torvoza.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.torvoza.forum.util.CacheHelper;
import com.torvoza.forum.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeForumHotFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private int page = 1;
    private int cursor = 0;

    /**
     * True until the first idle scroll state, which calls showContent once and clears it.
     */
    private boolean searchBarPending = true;

    private ForumAdapter adapter;
    private VirtualLayoutManager layoutManager;
    private SettingRequest<ModuleDataEntity> dataLoader;
    private CacheHelper cache;
    private ModuleDataEntity.DataEntity cachedData;
    private int columnId;

    private boolean initialLoad = true;

    private boolean isLoadingMore = false;
    /**
     * Set by updateFooter; false once a page returns fewer than 10 items.
     */
    private boolean canLoadMore = true;

    /**
     * Replaced in init by the prefix plus the column id, e.g. column 3 gives
     * "forum_hot_cache_key3".
     */
    public String cacheKey = "forum_hot_cache_key";

    public static HomeForumHotFragment newInstance(int columnId) {
        Bundle args = new Bundle();
        args.putInt("col_id", columnId);
        HomeForumHotFragment fragment = new HomeForumHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        ;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_forum_hot;
    }

    @Override
    public void init() {
        if (getArguments() != null) {
            columnId = getArguments().getInt("col_id");
        }
        cacheKey = "forum_hot_cache_key" + columnId;
        pageStateView.showLoading(false);
        dataLoader = new SettingRequest<>();
        cache = CacheHelper.getInstance(context);
        initViews();

        try {
            // An entry of another type fails the cast and counts as no cache.
            cachedData = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
        } catch (ClassCastException e) {
            cachedData = null;
            e.printStackTrace();
        }

        // The cached page is shown at once, with the spinner running while the network request is
        // pending.
        if (cachedData != null) {
            //显示进度条
            swipeRefreshLayout.setRefreshing(true);
            showCachedData();
        }
        requestFeed();
    }


    protected void initViews() {
        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ForumAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is not cleared here; the old content stays until the page-1 response
                // clears the adapter.
                page = 1;
                cursor = 0;
                requestFeed();

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView Recyclerview, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int begin = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Pull-to-refresh works only while the first item is fully visible.
                swipeRefreshLayout.setEnabled(begin == 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (searchBarPending && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
                    pageStateView.showContent();
                    searchBarPending = false;
                    LogUtils.d("ForumFragment", "hideSearchBarScrollStateChanged");
                }
                // Starts the next page when the list settles on its last item, unless a load is
                // pending or the last page was short.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()
                        && !isLoadingMore && canLoadMore) {
                    isLoadingMore = true;
                    // Incremented before the call because requestFeed reads the field.
                    page++;
                    requestFeed();
                    adapter.setFooterState(1103);
                }
            }
        });

    }

    /**
     * 网络请求热点内容
     *
     */
    private void requestFeed() {
        // Result handling depends on the page field, so it must hold the requested page until the
        // callbacks run.
        dataLoader.getHomeColumnData(columnId, page, cursor, new HttpCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity itemEntity) {
                handleFeed(itemEntity);
            }
            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }
            @Override
            public void onAfter() {
                super.onAfter();
                // Re-enables load-more and stops any running spinner; the null check covers views
                // cleared by unbind.
                isLoadingMore = false;
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int replyCode) {
                try {
                    // The first page falls back to the cache or a failed state with retry; later
                    // pages take the else branch.
                    if (page == 1) {
                        cachedData = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
                        if (cachedData == null) {
                            pageStateView.showFailed(false, replyCode);
                            pageStateView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pageStateView.showLoading(false);
                                    requestFeed();

                                }
                            });
                        } else {
                            showCachedData();
                        }
                    } else {
                        // Rolls page back so the next scroll retries the same page, e.g. page 3
                        // fails, returns to 2, and the next trigger requests 3 again.
                        page--;
                        adapter.setFooterState(1106);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void handleFeed(ModuleDataEntity itemEntity) {
                super.onSuccess(itemEntity);
                try {
                    if (itemEntity.getRet() == 0 && itemEntity.getData() != null) {
                        List<ModuleItemEntity> itemEntityList = itemEntity.getData().getFeed();
                        if (page == 1) {
                            adapter.clearData();
                            // With no header in this view, an empty or null feed alone shows the
                            // empty state, and such a page is never cached.
                            if (itemEntityList == null || itemEntityList.size() == 0) {
                                pageStateView.showEmpty(false);
                            } else {
                                cache.put(cacheKey, itemEntity.getData());
                            }
                        }
                        // A null feed counts as 0 items, which ends paging in updateFooter.
                        List<ModuleItemEntity> moduleItemEntityList = itemEntityList == null ? new ArrayList<ModuleItemEntity>() : itemEntityList;
                        int Size = 0;
                        try {
                            Size = moduleItemEntityList.size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adapter.addData(itemEntity.getData());
                        updateFooter(Size);
                        // Content is revealed 200 ms later.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageStateView.showContent();
                            }
                        }, 200);
                        // Saved for the next request.
                        cursor = itemEntity.getData().getCursor();
                    } else {
                        // A non-zero ret or missing data sets the footer to 1106, and on page 1
                        // falls back to the cache or the failed state, using ret as the code.
                        adapter.setFooterState(1106);
                        if (page == 1) {
                            cachedData = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
                            if(cachedData == null) {
                                pageStateView.showFailed(false, itemEntity.getRet());
                                pageStateView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        pageStateView.showLoading(false);
                                        requestFeed();

                                    }
                                });
                            } else {
                                showCachedData();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Needs cachedData non-null; it replaces the list with the cached page and sets the footer
     * from its feed size.
     */
    private void showCachedData() {

        pageStateView.showContent();
        adapter.clearData();
        adapter.addData(cachedData);
        updateFooter(cachedData.getFeed().size());
    }


    private void updateFooter(int lastResultsSize) {
        // 10 or more items sets footer 1104 and allows another page; e.g. 9 items sets footer 1105
        // and stops paging.
        canLoadMore = lastResultsSize >= 10;
        if (lastResultsSize >= 10) {
            adapter.setFooterState(1104);
        } else if (lastResultsSize >= 0 && lastResultsSize < 10) {
            adapter.setFooterState(1105);
        }
    }

    /**
     * The callback returns false for every message; handleFeed uses this handler only for its
     * delayed showContent.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    @Override
    public void scrollToTopAndRefresh() {
        try {
            if (recyclerView != null) {
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                // More than 20 items down, it first jumps to 20 so the smooth scroll to the top
                // stays short.
                if (firstPosition > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    // Page and cursor are reset inside the 1000 ms delayed task, right before the
                    // request.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            cursor = 0;
                            requestFeed();
                        }
                    }, 1000l);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onReselected() {
        try {
            if (recyclerView != null) {
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstPosition > 20) {
                    recyclerView.scrollToPosition(20);
                }
                // Jumps straight to the top instead of scrolling smoothly, then refreshes as
                // scrollToTopAndRefresh does.
                recyclerView.scrollToPosition(0);
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cursor = 0;
                            page = 1;
                            requestFeed();
                        }
                    }, 1000l);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearCache() {
        // cache is null until init runs; only this column's entry is removed.
        if (cache != null) {
            cache.remove(cacheKey);
        }

    }
}
