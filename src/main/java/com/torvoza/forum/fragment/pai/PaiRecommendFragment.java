/*
 * Shows a paged recommendation feed in a pull-to-refresh list, fetching pages through ApiRequest2
 * and feeding each reply into PaiRecommendAdapter. The first page fills the header sections (hot
 * bar, top ads, topics, users, bars), and every page appends list items. Paging is keyed by the
 * page number and by lastId, the id of the last item received. The first load waits until the
 * fragment becomes visible; later loads come from pull-to-refresh, reaching the bottom of the
 * list, the scroll-to-top button or refresh(). Adapter video views are started when scrolling
 * stops and on resume, and bus events update or highlight rows.
 */
package com.torvoza.forum.fragment.pai;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.activeandroid.query.Select;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forum.activity.Pai.Pai_NewForumSquareActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.event.ItemIndexEvent;
import com.torvoza.forum.event.ItemPositionEvent;
import com.torvoza.forum.entity.pai.PaiRecommendEntity;
import com.torvoza.forum.entity.pai.Pai_PublishEntity;
import com.torvoza.forum.fragment.pai.adapter.PaiRecommendAdapter;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.wedgit.listVideo.widget.ListTextureVideoView;
import com.squareup.okhttp.Request;

import java.util.List;

public class PaiRecommendFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView_hot)
    RecyclerView recyclerView_hot;
    @BindView(R.id.publish_pai_failed_notice)
    TextView publish_pai_failed_notice;
    @BindView(R.id.btn_scroll_top)
    FloatingActionButton btn_scroll_top;

    /**
     * lastId holds the id of the last item of the latest successful page and is sent with the next
     * request. Every reload from the top resets lastId to 0 and page to 1. onError moves page back
     * when a later page fails.
     */
    private int lastId, page = 1;

    private Handler uiHandler;
    private Handler adapterHandler;
    /**
     * Guards the bottom-of-list trigger so only one next-page request runs at a time. It stays
     * true after an empty page, so no further pages are asked for until a reload returns items.
     */
    private boolean loadingMore = false;
    private LinearLayoutManager layoutManager;
    private PaiRecommendAdapter adapter;
    private List<PaiRecommendEntity.DataEntity.ListEntity> recommendList;

    /**
     * Makes the initial load happen only once, the first time the fragment becomes visible.
     */
    private boolean needsLoad = true;
    private ApiRequest2<PaiRecommendEntity> requester;

    private boolean skipScroll;
    /**
     * Set by the scroll-to-top button and cleared when the list next goes idle.
     */
    private boolean scrollingToTop;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pairecommend;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && needsLoad) {
            needsLoad = false;
            loadPage(page);
        }
    }

    @Override
    protected void initData() {
        // The loading status stays on screen until the first response calls hideStatus.
        statusView.showLoading(false);
        MyApplication.getBus().register(this);
        requester = new ApiRequest2<>();
        initRefreshLayout();
        initRecyclerView();
        initScrollTop();
    }

    private void initRefreshLayout() {
        btn_scroll_top.hide();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setNestedScrollingEnabled(false);

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 and clears lastId, so the request is not
                // keyed to the old last item.
                lastId = 0;
                page = 1;
                loadPage(page);
            }
        });

        // The notice is checked once here and again on every resume; tapping it opens the publish
        // screen.
        updatePublishNotice();

        publish_pai_failed_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Pai_NewForumSquareActivity.class);
                context.startActivity(intent);
            }
        });
    }

    private void updatePublishNotice() {

        // The notice is hidden first, so a logged-out user or an empty query both leave it hidden.
        // It becomes visible only when the local ActiveAndroid table holds Pai_PublishEntity rows
        // for the current uid.
        publish_pai_failed_notice.setVisibility(View.GONE);
        if (MyApplication.getInstance().isLogin()) {
            List<Pai_PublishEntity> entityList = new Select().from(Pai_PublishEntity.class).where(" uid = ? ",
                    "" + MyApplication.getInstance().getUid()).execute();
            if (entityList != null && entityList.size() != 0) {
                publish_pai_failed_notice.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initRecyclerView() {
        recyclerView_hot.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Cached in onScrolled because onScrollStateChanged gets no position; the bottom check
            // below reads it.
            private int lastVisiblePosition;
            private boolean dragging = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down hides the scroll-to-top button and scrolling up shows it.
                if (dy > 0) {
                    btn_scroll_top.hide();
                } else if (dy < 0) {
                    btn_scroll_top.show();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When the list stops or the user starts dragging, the adapter leaves scrolling
                // mode. Every video view that is not playing and not tagged as loading is then
                // started. During a fling (SETTLING) the adapter is put into scrolling mode
                // instead.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    adapter.setScrolling(false);
                    //遍历 播放video
                    for (ListTextureVideoView listVideo : adapter.getVideoViews()) {
                        if (!listVideo.isPlaying() && listVideo.getTag() != "isLoading") {
                            listVideo.start(); //播放
                            LogUtils.logInfo("scroller start video");
                        }
                    }
                }

                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    adapter.setScrolling(true);
                }
                // Next page: the list has gone idle and the last visible position is the last data
                // row, e.g. 19 + 1 == 20 items, and no load is running. page is then advanced and
                // requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getDataCount()
                        && !loadingMore) {
                    loadingMore = true;
                    page++;
                    loadPage(page);
                    LogUtils.logWarning("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
                // After a scroll-to-top tap, the button is hidden once the smooth scroll ends.
                // This undoes the show that the upward scroll triggered.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollingToTop) {
                    btn_scroll_top.hide();
                    scrollingToTop = false;
                }
            }
        });

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView_hot.setNestedScrollingEnabled(false);

        recyclerView_hot.setLayoutManager(layoutManager);
        recyclerView_hot.setItemAnimator(new DefaultItemAnimator());

        adapter = new PaiRecommendAdapter(getActivity(), recyclerView_hot, recommendList, uiHandler,
                swiperefreshlayout, getFragmentManager(), adapterHandler);
        recyclerView_hot.setAdapter(adapter);
        // Tapping a row opens the detail screen with the item id and adapter position, flagged as
        // coming from this feed.
        adapter.setCommentListener(new PaiRecommendAdapter.CommentListener() {
            @Override
            public void onItemClick(String id, int position) {
                Intent intent = new Intent(getActivity(), PaiDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("position", position);
                intent.putExtra("source_from_hot_fragment", true);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initScrollTop() {

        btn_scroll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollingToTop = true;
                refreshToTop();
            }
        });
    }

    /**
     * Requests pageNum with the current lastId. On success (ret 0) a first page rebuilds the
     * headers, and every page sets the footer and appends its items. On failure the footer shows
     * state 3, and a first-page failure shows a retry screen. onAfter turns off the refresh
     * spinner if it is running.
     */
    private void loadPage(final int pageNum) {
        if (requester == null) {
            requester = new ApiRequest2<>();
        }
        requester.request(pageNum, lastId, new ResponseCallback<PaiRecommendEntity>() {
            @Override
            public void onResponse(PaiRecommendEntity response) {
                super.onResponse(response);
                try {
                    statusView.hideStatus();
                    if (response.getRet() == 0) {
                        // Each count defaults to 0 when its list or parent is missing, because the
                        // size call is wrapped; a count of 0 hides that section.
                        int paiCount = 0;
                        try {
                            paiCount = response.getData().getList().size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only page 1 carries header content. The headers are cleared, then each
                        // section is shown and filled when its count is non-zero, or hidden
                        // otherwise.
                        if (pageNum == 1) {
                            try {
                                adapter.setHotBar(response.getData().getHot_bar());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            int adCount = 0;
                            try {
                                adCount = response.getData().getTop_ad().size();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            int topicCount = 0;
                            try {
                                topicCount = response.getData().getTopics().size();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            int userCount = 0;
                            try {
                                userCount = response.getData().getUsers().size();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            int barCount = 0;
                            try {
                                barCount = response.getData().getBar().size();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            adapter.clearHeaderData();
                            if (adCount == 0) {
                                adapter.setTopAdVisible(false);
                            } else {
                                adapter.setTopAdVisible(true);
                                adapter.setTopAds(response.getData().getTop_ad());
                            }

                            if (topicCount == 0) {
                                adapter.setTopicsVisible(false);
                            } else {
                                adapter.setTopicsVisible(true);
                                adapter.setTopics(response.getData().getTopics());
                            }

                            if (userCount == 0) {
                                adapter.setUsersVisible(false);
                            } else {
                                adapter.setUsersVisible(true);
                                adapter.setUsers(response.getData().getUsers());
                            }

                            if (barCount == 0) {
                                adapter.setBarsVisible(false);
                            } else {
                                adapter.setBarsVisible(true);
                                adapter.setBars(response.getData().getBar());
                            }
                        }

                        // A page with items re-enables paging and sets footer state 1. An empty
                        // page sets state 2 and leaves loadingMore true, so scrolling to the
                        // bottom requests nothing more.
                        if (paiCount > 0) {
                            loadingMore = false;
                            adapter.setFooterState(1);
                        } else {
                            loadingMore = true;
                            adapter.setFooterState(2);
                        }

                        // Items are inserted starting at the current data count, so they follow
                        // what is already shown.
                        adapter.addItems(response.getData().getList(), adapter.getDataCount());
                        if (response.getData().getList() != null && !response.getData().getList().isEmpty()) {
                            try {
                                // lastId advances to the id of this page's last item. For example,
                                // items with ids 57, 52 and 48 give lastId 48 for the next
                                // request.
                                lastId = response.getData().getList().get(response.getData().getList().size() - 1).getId();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A non-zero ret shows the server text and footer state 3. For page 1 a
                        // full-screen error is shown, and its retry reloads the current page
                        // value.
                        Toast.makeText(context, response.getText(), Toast.LENGTH_LONG).show();
                        adapter.setFooterState(3);
                        if (pageNum == 1) {
                            statusView.showError(false);
                            statusView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    statusView.showLoading(false);
                                    loadPage(page);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    adapter.setFooterState(3);
                    loadingMore = false;
                    // A failed later page rolls page back, so the next bottom trigger asks for it
                    // again: page 3 failing leaves page at 2, and the next trigger requests 3. The
                    // page == pageNum check skips the rollback if page has moved since this
                    // request began. Clearing loadingMore allows that retry.
                    if (pageNum > 1 && page == pageNum) {
                        page--;
                    }
                    if (pageNum == 1) {
                        statusView.showError(false);
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                statusView.showLoading(false);
                                loadPage(page);
                            }
                        });
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // The spinner may come from pull-to-refresh or from refreshToTop and is turned
                    // off here. The null check covers a reply arriving after the views were
                    // unbound.
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the bus registration made in initData.
        MyApplication.getBus().unregister(this);
    }

    public void onEventMainThread(ItemPositionEvent event) {
        if (event.isUpdate()) {
            // Refreshes the rows from startPosition for itemCount, then refreshes the start row on
            // its own as well.
            int start = event.getStartPosition();
            int count = event.getItemCount();
            adapter.updateRange(start, count);
            adapter.updateItem(start);
        }
    }

    public void onEventMainThread(ItemIndexEvent event) {
        LogUtils.logWarning("onEventMainThread", "recommend fragment: " +
                event.isSelected() + "; position: " + event.getIndex());
        // Only a selected event highlights the row at its index; other events are just logged.
        if (event.isSelected()) {
            int index = event.getIndex();
            adapter.highlightItem(index);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //切换Fragment时 重新播放
        if (adapter != null) {
            // Restarts every adapter video view that is not playing when the fragment is shown
            // again.
            for (ListTextureVideoView listVideo : adapter.getVideoViews()) {
                if (!listVideo.isPlaying()) {
                    listVideo.start(); //播放
                    LogUtils.logInfo("onstart start video");
                }
            }
        }
        updatePublishNotice();
    }


    /** 再点拍拍 tab、拍拍页下拉（PaiFragment.refresh）：回到顶部重新加载 */
    @Override
    public void refresh() {
        refreshToTop();
    }

    /**
     * When more than 20 rows are above the screen, the list first jumps to position 20, so the
     * smooth scroll to the top covers at most about 20 rows. If no refresh is running, the spinner
     * is shown and page 1 is reloaded after one second. If a refresh is already running, nothing
     * new is requested.
     */
    public void refreshToTop() {
        if (recyclerView_hot != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                skipScroll = true;
                recyclerView_hot.scrollToPosition(20);
            }
            skipScroll = false;
            recyclerView_hot.smoothScrollToPosition(0);

            if (!swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastId = 0;
                        page = 1;
                        loadPage(page);
                    }
                }, 1000);
            }

        }
    }
}
