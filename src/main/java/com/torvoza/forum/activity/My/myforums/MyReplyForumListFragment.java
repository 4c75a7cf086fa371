/*
 * Shows the forum posts the user has replied to in a pull-to-refresh list that loads further pages
 * when the user reaches its end, fetching each page through an EntityRequest. initView wires the
 * adapter and the swipe and scroll listeners, then calls loadData for page 1. Later loads come
 * from pull-to-refresh, from the list settling with its last item visible, or from a message the
 * adapter sends back on the shared handler. Each success is passed to handleResult, which clears
 * the adapter on page 1 and appends the rows; updateLoadState then either advances pageIndex or
 * stops further paging through noMoreData.
 */
package com.torvoza.forum.activity.My.myforums;

import android.content.Context;
import android.content.res.Resources;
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
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.activity.adapter.MyForumListAdapter;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.entity.my.ResultMyForumEntity;
import com.squareup.okhttp.Request;

/**
 * 个人空间 我回复的帖子
 */
public class MyReplyForumListFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    MyForumListAdapter adapter;
    Context context;
    EntityRequest<ResultMyForumEntity> request;
    /**
     * Page to request next; it starts at 1, is reset to 1 by pull-to-refresh and is advanced only
     * by updateLoadState after a full page.
     */
    int pageIndex = 1;
    /**
     * Stays true until the first request starts, so the full-screen loading view appears only
     * once.
     */
    private boolean firstLoad = true;
    /**
     * Raised when a page returns fewer than 10 rows; it blocks scroll-triggered loads until a
     * refresh clears it.
     */
    private boolean noMoreData = false;

    @Override
    protected void initView() {
        ButterKnife.bind(getActivity());
        request = new EntityRequest<>();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        // 设置下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and clears noMoreData so paging can resume; the
                // page-1 result then clears the adapter before appending.
                pageIndex = 1;
                noMoreData = false;
                loadData();
            }
        });
        context = getContext();
        adapter = new MyForumListAdapter(mContext, handler);//adapter
        recyclerView.setAdapter(adapter);//setAdapter
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // 监听滚动状态，滑到底部时加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Position of the last visible item, refreshed on every scroll so the idle check can
            // tell whether the end of the list is on screen.
            private int lastVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                /**
                 *  当前状态改变时触发：拖动的时候会有SCROLL_STATE_DRAGGING 状态出现、手指拖动抬起后会出现SCROLL_STATE_FLING
                 或者 SCROLL_STATE_SETTLING，我们要监听的 SCROLL_STATE_IDLE，这里注意；
                 */
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !noMoreData && lastVisible + 1 == adapter.getItemCount()) {//此监听是用来加载数据的
                    // A load runs only once scrolling has settled, more data is still expected and
                    // the last adapter position is visible; with 11 items in the adapter,
                    // lastVisible must be 10.
                    adapter.setFooterState(1);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                /**
                 * 离顶部和底部比较的时候看dy
                 * 左右：dx   正右负左
                 * 上下：dy   正下负上
                 */
                lastVisible = layoutManager.findLastVisibleItemPosition();//用于判断是否滑到底部
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Initial load of page 1; because firstLoad is still true, its onBefore shows the
        // full-screen loading view.
        loadData();
    }

    /**
     * 加载评论数据
     */
    public void loadData() {
        // Successes are cast and routed to handleResult, errors go to onError, and onAfter stops
        // the refresh spinner if it is running.
        request.getMyReplyForumList(pageIndex, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResult((ResultMyForumEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    loadingView.showLoading(false);
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // The null check covers the field having been cleared by unbind before the
                    // response arrives.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    // The toast needs a host activity, so it is shown only while the fragment is
                    // added.
                    if (isAdded())
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                    // Only a failed first page replaces the screen with the failure view, whose
                    // click retries the same page; later pages only change the footer.
                    if (pageIndex == 1) {
                        loadingView.showFailed(false);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                } catch (Resources.NotFoundException e1) {
                    e1.printStackTrace();
                }
            }

            /**
             * 处理返回结果
             */
            public void handleResult(ResultMyForumEntity response) {
                super.onResponse(response);
                loadingView.dismissLoading();//load finished
                // ret 0 is treated as success; any other value shows the server's text and handles
                // the load as failed.
                if (response.getRet() == 0) {
                    int size = 0;
                    try {
                        // If reading the size throws, the exception is printed and size stays 0,
                        // so the page is then handled as the last one.
                        size = response.getData().size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // On page 1 the old rows are dropped first, so a refresh replaces the list
                    // instead of appending; an empty first page also shows the empty-state view.
                    if (pageIndex == 1) {
                        adapter.clearData();//清空数据
                        if (size == 0)
                            loadingView.showEmpty(R.mipmap.icon_empty, "空空如也~还没有回过贴哦~");
                    }
                    adapter.addData(response.getData());
                    updateLoadState(size);
                } else {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                    if (pageIndex == 1) {
                        loadingView.showFailed(false);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 显示当前状态
     */
    private void updateLoadState(int size) {
        // A page of 10 or more rows counts as full. From page 1, 10 rows move pageIndex to 2 and
        // leave paging open; 7 rows keep pageIndex at 1, set footer state 2 and raise noMoreData.
        if (size >= 10) {
            pageIndex += 1;
            adapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            adapter.setFooterState(2);
            noMoreData = true;
        }
    }

    /**
     * Given to the adapter at creation; a message whose what is 1 reloads the current pageIndex,
     * and returning false lets Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadData();
                    break;
            }
            return false;
        }
    });

    @Override
    public int getLayoutId() {
        // Layout resource id this fragment hands to BaseFragment.
        return R.layout.fragment_my_reply_forum_list;
    }
}
