/*
 * Shows one home-page column as a forum feed: a header with the column's forum name, description
 * and logo sits above a paged list that ForumAdapter draws through a VirtualLayoutManager. init
 * reads the column id, paints any cached first page at once, then requests page 1.
 * Pull-to-refresh, scrollToTopAndRefresh, onReselected and scrolling to the last item all lead
 * into requestFeed. The page and cursor fields together address the next request: the scroll
 * listener advances page, and handleFeed stores the cursor from each good response. A non-empty
 * first page is cached under a per-column key, and page-1 failures fall back to that entry through
 * showCachedData.
 */
package com.torvoza.forum.fragment.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.ForumPlateActivity;
import com.torvoza.forum.activity.infoflow.adapter.ForumAdapter;
import com.torvoza.forum.request.SettingRequest;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.callback.HttpCallback;
import com.torvoza.forum.entity.infoflowmodule.HomeColumnForumExt;
import com.torvoza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.torvoza.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.torvoza.forum.util.CacheHelper;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.behavior.CommonBehavior;
import com.torvoza.forum.wedgit.ItemSpaceDecoration;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeForumFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * Header bar for the column's forum; tapping it opens the forum plate once forumId is known,
     * and topBehavior drives it.
     */
    @BindView(R.id.rl_top_forum)
    RelativeLayout rl_top_forum;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.img_forum)
    SimpleDraweeView img_forum;
    @BindView(R.id.tv_forum_name)
    TextView tv_forum_name;
    @BindView(R.id.tv_describe)
    TextView tv_describe;
    /**
     * Kept so scrollToTopAndRefresh can call show() to bring the header back.
     */
    private CommonBehavior topBehavior;


    private VirtualLayoutManager layoutManager;

    private ForumAdapter adapter;

    /**
     * Read from the "col_id" argument; stays 0 when no arguments are set. It is sent with every
     * request and is part of cacheKey.
     */
    private int columnId;

    /**
     * True until the list first reports an idle scroll state, which calls showContent once and
     * then clears the flag.
     */
    private boolean searchBarPending = true;
    /**
     * Page index starting at 1; refresh resets it to 1 and the scroll listener increments it.
     * requestFeed sends this field, not its argument.
     */
    private int page = 1;
    /**
     * Cursor returned by the last good response; 0 asks the server to start the feed again.
     */
    private int cursor = 0;
    /**
     * Set when a load-more starts and cleared in onAfter, so the scroll listener never starts a
     * second page while one is pending.
     */
    private boolean isLoadingMore = false;
    /**
     * Set by updateFooter; it turns false once a page returns fewer than 20 items, which stops
     * further load-more requests.
     */
    private boolean hasMore = true;
    private SettingRequest<ModuleDataEntity> dataLoader;

    private CacheHelper cache;
    /**
     * Last entry read from the cache; showCachedData needs it non-null, so every caller checks it
     * first.
     */
    private ModuleDataEntity.DataEntity cachedData;
    /**
     * -1 means no forum info has arrived yet, and header taps are ignored until then.
     */
    private int forumId =-1;
    /**
     * Set in init, e.g. column 7 gives "forum_cache_key7", so each column keeps its own cache
     * entry.
     */
    public String cacheKey = null;

    /**
     * Stores the column id under "col_id", the key init reads back.
     */
    public static HomeForumFragment newInstance(int columnId) {
        Bundle args = new Bundle();
        args.putInt("col_id", columnId);
        HomeForumFragment fragment = new HomeForumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        ;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_forum;
    }

    @Override
    public void init() {
        if (getArguments() != null) {
            columnId = getArguments().getInt("col_id");
        }
        cacheKey = "forum_cache_key" + columnId;
        // Loading state first; showContent later replaces it, either from the cache or after a
        // response.
        pageStateView.showLoading(false);
        dataLoader = new SettingRequest<>();
        cache = CacheHelper.getInstance(context);
        initViews();

        // An entry of another type fails the cast and is treated as no cache.
        try {
            cachedData = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
        } catch (ClassCastException e) {
            cachedData = null;
            e.printStackTrace();
        }

        // With cached data the list is filled at once while the spinner shows that the network
        // request is still running.
        if (cachedData != null) {
            //显示进度条
            swipeRefreshLayout.setRefreshing(true);
            showCachedData();
        }
        // Requested whether or not the cache hit; a page-1 response clears the adapter and
        // replaces the cached content.
        requestFeed(page);
    }


    protected void initViews() {
        // The returned handle is kept in topBehavior for the later show() calls.
        topBehavior = CommonBehavior.from(rl_top_forum)
                .setType(80)
                .setState(100)
                .setDistance(400)
                .setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares the RecyclerView's view pool and the same layout manager.
        adapter = new ForumAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemSpaceDecoration(context, 70f));
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page with cursor 0, then re-reads the cache so
                // stale content shows while the request runs.
                page = 1;
                cursor = 0;
                cachedData = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
                if (cachedData != null) {
                    showCachedData();
                }
                requestFeed(page);

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView Recyclerview, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int begin = layoutManager.findFirstCompletelyVisibleItemPosition();
                // The refresh gesture is enabled only while the first item is fully visible, so a
                // swipe down in mid-list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(begin == 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (searchBarPending && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
                    pageStateView.showContent();
                    searchBarPending = false;
                    LogUtils.d("ForumFragment", "hideSearchBarScrollStateChanged");
                }
                // Loads more once the list settles with its last item showing, e.g. 21 adapter
                // items and last visible position 20 gives 20 + 1 == 21; isLoadingMore and hasMore
                // block repeats.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()
                        && !isLoadingMore && hasMore) {
                    isLoadingMore = true;
                    // Incremented before the call because requestFeed sends the page field.
                    page++;
                    requestFeed(page);
                    adapter.setFooterState(1103);
                }
            }
        });
        rl_top_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // forumId stays -1 until forum info is parsed from the cache or a response.
                if(forumId !=-1){
                    Intent intent = new Intent(context, ForumPlateActivity.class);
                    intent.putExtra("fid", String.valueOf(forumId));
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * A message with what 1 requests the current page again; handleFeed also uses this handler to
     * post its delayed showContent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    requestFeed(page);
                    break;
            }
        }
    };


    /**
     * Sends columnId with the page and cursor fields; pageIndex is read only in onError to decide
     * whether to use the first-page fallback.
     */
    private void requestFeed(final int pageIndex) {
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
                // Clears the load-more guard and stops any spinner started by init, refresh or
                // scroll-to-top.
                isLoadingMore = false;
                try {
                    // The null check matters because unbinding the views sets swipeRefreshLayout
                    // to null.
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
                    // A first page that fails falls back to the cache, or shows the failed state
                    // with a retry; later pages only change the footer to 1106.
                    if (pageIndex == 1) {
                        cachedData = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
                        if (cachedData == null) {
                            pageStateView.showFailed(false, replyCode);
                            pageStateView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Retry shows loading again and repeats the request for the
                                    // current page.
                                    pageStateView.showLoading(false);
                                    requestFeed(page);

                                }
                            });
                        } else {
                            showCachedData();
                        }
                    } else {
                        adapter.setFooterState(1106);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Treats ret 0 with non-null data as success; any exception inside is caught and
            // printed, and the rest of the update is skipped.
            public void handleFeed(ModuleDataEntity itemEntity) {
                super.onSuccess(itemEntity);
                try {
                    if (itemEntity.getRet() == 0 && itemEntity.getData() != null) {
                        List<ModuleItemEntity> itemEntityList = itemEntity.getData().getFeed();
                        HomeColumnForumExt forumInfo = itemEntity.getData().getExt().getForumInfo();
                        // On page 1 the adapter is cleared so the fresh page replaces cached or
                        // older content.
                        if (page == 1) {
                            adapter.clearData();
                            // Shows empty only when there are no feed items and no forum info; a
                            // page that has a header but no posts is still cached.
                            if ((itemEntityList == null || itemEntityList.size() == 0) && forumInfo ==null) {
                                pageStateView.showEmpty(false);
                            } else {
                                cache.put(cacheKey, itemEntity.getData());
                            }

                        }
                        // The header is refreshed whenever a response carries forum info, on any
                        // page.
                        if(forumInfo !=null){
                            tv_forum_name.setText(forumInfo.getFname());
                            tv_describe.setText(forumInfo.getDescrip());
                            if(!StringUtils.isEmpty(forumInfo.getLogo())){
                                img_forum.setImageURI(Uri.parse(forumInfo.getLogo()));
                            }
                            forumId = forumInfo.getFid();
                        }
                        // A null feed counts as 0 items, so updateFooter(0) ends paging.
                        List<ModuleItemEntity> moduleItemEntityList = itemEntityList == null ? new ArrayList<ModuleItemEntity>() : itemEntityList;
                        int Size = 0;
                        try {
                            Size = moduleItemEntityList.size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The whole data entity goes to the adapter, not only the feed list.
                        adapter.addData(itemEntity.getData());
                        updateFooter(Size);
                        // Content is revealed 200 ms later.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageStateView.showContent();
                            }
                        }, 200);
                        // Saved for the next page request.
                        cursor = itemEntity.getData().getCursor();
                    } else {
                        // A non-zero ret or missing data sets the footer to 1106, and on page 1
                        // takes the same cache-or-failed path as onError, using ret as the code.
                        adapter.setFooterState(1106);
                        if (page == 1) {
                            cachedData = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
                            if (cachedData == null) {
                                pageStateView.showFailed(false, itemEntity.getRet());
                                pageStateView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        pageStateView.showLoading(false);
                                        requestFeed(page);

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
     * Repaints the header from the cached forum info, replaces the adapter content with the cached
     * page and sets the footer from its feed size.
     */
    private void showCachedData() {
        HomeColumnForumExt forumInfo = cachedData.getExt().getForumInfo();
        if(forumInfo !=null){
            tv_forum_name.setText(forumInfo.getFname());
            tv_describe.setText(forumInfo.getDescrip());
            if(!StringUtils.isEmpty(forumInfo.getLogo())){
                img_forum.setImageURI(Uri.parse(forumInfo.getLogo()));
            }
            forumId = forumInfo.getFid();
        }
        pageStateView.showContent();
        adapter.clearData();
        adapter.addData(cachedData);
        updateFooter(cachedData.getFeed().size());
    }

    /**
     * 更新下方的footer( 上拉加载更多 / 已加载完全部 )
     */
    private void updateFooter(int lastNum) {
        // A page of 20 or more items keeps paging on with footer 1104; e.g. 7 items sets hasMore
        // false and footer 1105.
        hasMore = lastNum >= 20;
        if (lastNum >= 20) {
            adapter.setFooterState(1104);
        } else if (lastNum >= 0 && lastNum < 20) {
            adapter.setFooterState(1105);
        }
    }


    /**
     * When more than 20 items down, it first jumps to position 20 so the smooth scroll covers at
     * most 20 items, shows the header, then refreshes unless a refresh is already running.
     */
    @Override
    public void scrollToTopAndRefresh() {
        try {
            if (recyclerView != null) {
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstPosition > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                if(topBehavior!=null)topBehavior.show();
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    // Page and cursor are reset inside the 1000 ms delayed task, just before the
                    // request.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            cursor = 0;
                            requestFeed(page);
                        }
                    }, 1000l);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the same steps as scrollToTopAndRefresh when the column is selected again.
     */
    @Override
    public void onReselected() {
        try {
            if (recyclerView != null) {
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstPosition > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                if(topBehavior!=null)topBehavior.show();
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            cursor = 0;
                            requestFeed(page);
                        }
                    }, 1000l);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only this column's entry; cache is null until init runs.
     */
    @Override
    public void clearCache() {
        if (cache != null) {
            cache.remove(cacheKey);
        }
    }
}
