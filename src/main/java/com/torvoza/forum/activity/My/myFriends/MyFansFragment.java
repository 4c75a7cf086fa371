/*
 * Shows a paged, pull-to-refresh list of the user's fans in a RecyclerView. initData wires the
 * views and then fetches page 1. Later pages are fetched when scrolling stops on the last item,
 * and a swipe resets to page 1. Every fetch goes through loadFans, whose callback fills the
 * adapter, sets its footer state and then re-arms or blocks paging through the shared page and
 * loadingMore fields. The base class's progressDialog shows the first-load spinner, and on page 1
 * it also shows the empty screen and the retry screen.
 */
package com.torvoza.forum.activity.My.myFriends;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.adapter.FansAdapter;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.ResultFriendsEntity;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.util.LogUtils;
import com.squareup.okhttp.Request;

public class MyFansFragment extends BaseFragment {
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private FansAdapter fansAdapter;

    /**
     * Created in initViews, so loadFans must not run before initViews has run.
     */
    private EntityRequest<ResultFriendsEntity> friendsLoader;

    /**
     * One-based page number sent with each request; refresh resets it to 1 and the scroll listener
     * increases it.
     */
    private int page = 1;
    /**
     * Stops the scroll listener from starting another load. It is set true when a load starts and
     * when a page comes back with fewer than 10 items; only a full page clears it.
     */
    private boolean loadingMore = false;
    /**
     * Makes the loading spinner appear only before the very first request, not on refreshes or
     * later pages.
     */
    private boolean firstLoad = true;

    /**
     * Given to the adapter; a message with what == 1 reloads the current page. Returning false
     * lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadFans();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initData() {
        // initViews must come first because it creates friendsLoader and fansAdapter, which
        // loadFans uses.
        initViews();
        loadFans();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_fans;
    }

    protected void initViews() {
        ButterKnife.bind(this.getActivity());

        friendsLoader = new EntityRequest<>();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新...
                page = 1;
                // With page back at 1, handleResult clears the adapter before adding the fresh
                // first page, so a refresh replaces the list instead of appending to it.
                loadFans();

            }
        });

        // The adapter gets the handler so it can ask this fragment to reload.
        fansAdapter = new FansAdapter(getContext(), handler);
        recyclerView.setAdapter(fansAdapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);

        // 设置增加或删除条目的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll step so the idle check below sees where the list came to
            // rest.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动到最后一项且未在加载时
                    if (lastVisiblePosition + 1 == fansAdapter
                            .getItemCount() && !loadingMore) {
                        // Set before the request so that another idle event during the load cannot
                        // start a second page. Example: with 20 items, a last visible position of
                        // 19 gives 19 + 1 == 20, so page goes from 2 to 3 and one load starts.
                        loadingMore = true;
                        // 加载更多功能的代码
                        page++;
                        loadFans();

                        LogUtils.logWarning("onScrollStateChanged==》", "到底啦");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager
                        .findLastVisibleItemPosition();
            }
        });
    }

    /**
     * 加载粉丝数据
     */

    private void loadFans() {
        // The callbacks read page when they run, not when the request was sent.
        friendsLoader.requestFriends(0, page, new ResponseCallback<ResultFriendsEntity>() {
            @Override
            public void onResponse(ResultFriendsEntity response) {
                super.onResponse(response);
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    progressDialog.showLoading(false);
                    firstLoad = false;
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    // Footer state 3 is the value set on both failure paths.
                    fansAdapter.setFooterState(3);
                    // Only a failed first page replaces the screen with the retry view; on later
                    // pages only the footer changes. Retry reloads whatever page is current.
                    if (page == 1) {
                        progressDialog.showFailed(false);
                        progressDialog.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadFans();
                            }
                        });
                    }

                    // 如果刷新动画还处于开启的状态，关闭它
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception eX) {
                    eX.printStackTrace();
                }
            }

            // Handles a reply. A ret of 0 counts as success; any other value shows the reply's
            // text as a toast.
            private void handleResult(ResultFriendsEntity response) {
                try {
                    // Dismissing first clears the spinner or an earlier empty or failed screen
                    // before the new state is shown.
                    progressDialog.dismiss();
                    if (response.getRet() == 0) {
                        int num = response.getData().size();
                        if (page == 1) {
                            fansAdapter.clearFriends();
                            // An empty first page shows the empty screen; an empty later page just
                            // leaves the list as it was.
                            if (num == 0) {
                                progressDialog.showEmpty(R.mipmap.icon_empty,
                                        "多发点自拍，粉丝就会多多哒~");
                            }
                        }
                        fansAdapter.addFriends(response.getData());
                        updateLoadState(response.getData().size());
                        // A page with fewer than 10 items is treated as the last one, and paging
                        // stays blocked until a refresh returns a full page. Example: 7 items give
                        // footer state 2 and stop paging; 10 items give footer state 1 and re-arm
                        // it.
                        if (num < 10) {
                            loadingMore = true;
                        } else {
                            loadingMore = false;
                        }
                    } else {
                        Toast.makeText(getContext(), response.getText(), Toast.LENGTH_LONG).show();
                        fansAdapter.setFooterState(3);
                        if (page == 1) {
                            progressDialog.showFailed(false);
                            progressDialog.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadFans();
                                }
                            });
                        }
                    }

                    // 关闭刷新动画
                    swipeRefreshLayout.setRefreshing(false);

                } catch (Exception e) {
                    // Exceptions thrown while updating views are printed and swallowed, so they
                    // never leave the callback.
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Maps a page's size to a footer state: 10 or more gives 1, and 0 to 9 gives 2. A negative
     * size leaves the footer unchanged.
     */
    private void updateLoadState(int size) {
        if (size >= 10)
            fansAdapter.setFooterState(1);

        else if (size >= 0 && size < 10) {
            fansAdapter.setFooterState(2);

        }

    }


}
