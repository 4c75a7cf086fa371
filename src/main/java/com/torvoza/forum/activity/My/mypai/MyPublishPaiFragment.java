/*
 * Shows the user's own pai posts in a pull-to-refresh list that loads further pages when the user
 * reaches its end. initView sets up the adapter and the swipe and scroll listeners, then calls
 * loadPage for page 1. Refresh, scrolling and a message from the adapter on the shared handler all
 * call loadPage again. Each page-1 result clears the adapter and puts a locally built placeholder
 * entry ahead of the server rows. The loading and noMore flags keep scrolling from starting
 * overlapping requests or asking past the last page, and onDestroy releases the adapter.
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
import com.torvoza.forum.activity.adapter.MyPublishPaiAdapter;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.entity.my.MyPublishPaiEntity;
import com.torvoza.forum.entity.my.PaiImageEntity;
import com.torvoza.forum.entity.my.ResultMyPublishPaiEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class MyPublishPaiFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    Context context;
    private EntityRequest<ResultMyPublishPaiEntity> request;
    private MyPublishPaiAdapter adapter;
    /**
     * Next page to request, sent as a string; refresh resets it to 1 and only a full page advances
     * it.
     */
    int pageIndex = 1;
    private boolean firstLoad = true;
    /**
     * Set in onBefore and cleared at the end of handleResult; while it is set, the scroll listener
     * starts no new load.
     */
    private boolean loading = false;
    /**
     * Raised by a page with fewer than 10 server rows and lowered again by a full page.
     */
    private boolean noMore = false;

    @Override
    protected void initView() {
        ButterKnife.bind(getActivity());
        request = new EntityRequest<>();
        context = getContext();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        // 设置下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets only the page; noMore keeps its value until the page-1 result
                // updates it through updateLoadState.
                pageIndex = 1;
                loadPage();
            }
        });
        adapter = new MyPublishPaiAdapter(mContext,handler);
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
                 或者 SCROLL_STATE_SETTLING，我们要监听的是 SCROLL_STATE_IDLE，这里注意；
                 */
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisible + 1 == adapter.getItemCount()) && !loading && !noMore) {
                    // A load fires only when scrolling stops with the last adapter item visible
                    // and neither loading nor noMore is set; with 11 items, lastVisible must be
                    // 10.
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
        // First load; onBefore shows the full-screen loading view because firstLoad is still true.
        loadPage();
    }

    /**
     * 加载数据
     */
    private void loadPage() {
        // pageIndex is sent as its decimal string, and a successful response is passed on to
        // handleResult.
        request.getMyPublishPaiList("" + pageIndex, "", new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResult((ResultMyPublishPaiEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Set before the request runs, so a scroll event that arrives in the meantime
                // cannot start a second request.
                loading = true;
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
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                    // Only a failed first page swaps in the failure view with a retry click; a
                    // later page shows footer state 3 and keeps its rows.
                    if (pageIndex == 1) {
                        loadingView.showFailed(false);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPage();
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
            public void handleResult(ResultMyPublishPaiEntity response) {
                super.onResponse(response);
                loadingView.dismissLoading();//load finished
                if (response.getRet() == 0) {
                    // Counted before the placeholder is inserted, so the placeholder never counts
                    // toward the 10-row threshold: 10 server rows give size 10 and 11 list
                    // entries, and pageIndex moves on.
                    int size = response.getData().size();
                    if (pageIndex == 1) {
                        adapter.clearData();//先清空再添加
                        // 首项为占位条目，图片地址为资源ID
                        MyPublishPaiEntity paiEntity = new MyPublishPaiEntity();
                        List<PaiImageEntity> images = new ArrayList<>();
                        PaiImageEntity imageEntity = new PaiImageEntity();
                        imageEntity.setUrl("" + R.mipmap.icon_my_pai_publish);
                        imageEntity.setH("111");
                        imageEntity.setW("111");
                        images.add(imageEntity);
                        paiEntity.setImages(images);
                        // The placeholder's dateline is the current time in whole seconds, taken
                        // from milliseconds by dividing by 1000.
                        paiEntity.setDateline(System.currentTimeMillis()/1000+"");
                        paiEntity.setContent("");
                        // Inserted at index 0 of the response list itself, so a single addData
                        // call adds the placeholder ahead of the first server row.
                        response.getData().add(0,paiEntity);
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
                                loadPage();
                            }
                        });
                    }
                }
                // Cleared after either branch, so a result with a non-zero ret still allows the
                // next scroll-triggered load.
                loading = false;
            }
        });
    }

    /**
     * 显示当前状态
     */
    private void updateLoadState(int size) {
        // Ten or more rows advance pageIndex and lower noMore. From page 1, 12 rows make the next
        // request page 2, while 4 rows keep page 1, raise noMore and set footer state 2.
        if (size >= 10) {
            pageIndex += 1;
            noMore = false;
            adapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            noMore = true;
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
            // pageIndex, other codes are ignored, and returning false lets Handler's own
            // handleMessage also run.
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
        return R.layout.fragment_my_publish_pai_list;
    }

    @Override
    public void onDestroy() {
        // The adapter is released before the base class runs its own teardown.
        adapter.release();
        super.onDestroy();
    }
}
