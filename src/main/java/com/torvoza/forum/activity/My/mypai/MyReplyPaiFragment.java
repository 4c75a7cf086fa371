/*
 * Shows pai posts the user has replied to in a pull-to-refresh list that pages forward when the
 * user reaches its end. initView builds the adapter and the swipe and scroll listeners, then loads
 * page 1. Refresh, the idle-at-end scroll check and a message sent back on the handler all call
 * loadPage. No separate end-of-data flag exists: the scroll listener reads the adapter's footer
 * state, which updateLoadState sets to 2 after a short page. A page counts as full at 20 rows, and
 * the refresh spinner is stopped inside each result and error path.
 */
package com.torvoza.forum.activity.My.mypai;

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
import com.torvoza.forum.activity.adapter.MyReplyPaiAdapter;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.entity.my.ResultMyReplyPaiEntity;
import com.squareup.okhttp.Request;

/**
 * 个人空间--我回复的拍单列表
 */
public class MyReplyPaiFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    Context context;
    private EntityRequest<ResultMyReplyPaiEntity> request;
    private MyReplyPaiAdapter adapter;
    /**
     * Next page to request; refresh resets it to 1 and only a page of 20 or more rows advances it.
     */
    int pageIndex = 1;
    /**
     * Only the very first request shows the full-screen loading view.
     */
    private boolean firstLoad = true;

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
                // Refresh resets only the page; any footer state left by an earlier short page is
                // replaced once the page-1 result runs updateLoadState.
                pageIndex = 1;
                loadPage();
            }
        });
        context = getContext();
        adapter = new MyReplyPaiAdapter(context, handler);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // 监听滚动状态，滑到底部时加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                /**
                 *  当前状态改变时触发：拖动的时候会有SCROLL_STATE_DRAGGING 状态出现、手指拖动抬起后会出现SCROLL_STATE_FLING
                 或者 SCROLL_STATE_SETTLING，我们要监听的是 SCROLL_STATE_IDLE */
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisible + 1 == adapter.getItemCount())) {
                    // Footer state 2 is set by updateLoadState after a short page, so reaching the
                    // end after that starts no request.
                    if (adapter.getFooterState() == 2) {
                        return;
                    }
                    // Otherwise the footer switches to state 1 and the current pageIndex is
                    // requested; with 21 adapter items this happens once lastVisible reaches 20.
                    adapter.setFooterState(1);
                    loadPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                /**
                 * 左右：dx   正右负左
                 * 上下：dy   正下负上
                 */
                lastVisible = layoutManager.findLastVisibleItemPosition();//用于判断是否滑到底部
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // First load; onBefore starts the loading view because firstLoad is still true.
        loadPage();
    }

    /**
     * 加载数据
     */
    private void loadPage() {
        // The page number is sent as a string; there is no onAfter override, so each path below
        // stops the refresh spinner itself.
        request.getMyReplyPaiList("" + pageIndex, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResult((ResultMyReplyPaiEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    // The first request starts the full-screen loading view, and firstLoad is
                    // cleared so later requests skip it.
                    loadingView.startLoading();
                    firstLoad = false;
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    Toast.makeText(getActivity(), getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                    // Only a failed first page shows the failure view with a retry click; later
                    // pages keep their rows and show footer state 3.
                    if (pageIndex == 1) {
                        loadingView.showFailed(false);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPage();
                            }
                        });
                    }
                    // Stops the spinner after a failed refresh; the null check covers the field
                    // having been cleared by unbind.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Resources.NotFoundException e1) {
                    e1.printStackTrace();
                }
            }

            /**
             * 处理返回结果
             */
            public void handleResult(ResultMyReplyPaiEntity response) {
                super.onResponse(response);
                // Any exception raised while handling is printed and swallowed, leaving the list
                // and spinner as they were at the moment it was thrown.
                try {
                    loadingView.dismissLoading();//load finished
                    if (response.getRet() == 0) {
                        int size = response.getData().size();
                        if (pageIndex == 1) {
                            adapter.clearData();//下拉刷新清空数据
                            // An empty first page shows the empty-state view after the old rows
                            // have been cleared.
                            if (size == 0)
                                loadingView.showEmpty(R.mipmap.icon_empty, "空空如也，暂时还没有回复哦~");
                        }
                        adapter.addData(response.getData());
                        updateLoadState(size);
                        // Stopped here without a null check, after the rows and footer have been
                        // updated.
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                        adapter.setFooterState(3);
                        if (pageIndex == 1) {
                            loadingView.showFailed(false);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadPage();
                                }
                            });
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示当前状态
     */
    private void updateLoadState(int size) {
        // The page size here is 20. From page 1, 20 rows move pageIndex to 2; 15 rows keep it at 1
        // and set footer state 2, which the scroll listener then treats as the end of the list.
        if (size >= 20) {
            pageIndex += 1;
            adapter.setFooterState(1);
        } else if (size >= 0 && size < 20) {
            adapter.setFooterState(2);
        }
    }

    /**
     * handler处理
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The adapter holds this handler; a message whose what is 1 reloads the current
            // pageIndex, and returning false lets Handler's own handleMessage also run.
            switch (msg.what) {
                case 1:
                    loadPage();
                    break;
            }
            return false;
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_reply_pai_list;
    }
}
