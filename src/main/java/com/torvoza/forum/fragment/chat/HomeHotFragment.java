/*
 * Shows the home "hot" list in pages, using pull-to-refresh and load-more on scroll. Page 1 loads
 * in init. A refresh resets to page 1, and reaching the list's end while more data is expected
 * requests the next page. The endReached flag gates load-more: it is set true before each
 * next-page request, and only a returned page of at least 5 items sets it false. A Handler shared
 * with HotAdapter reloads the current page when it receives message 1.
 */
package com.torvoza.forum.fragment.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.home.HomeHotEntity;
import com.torvoza.forum.fragment.adapter.HotAdapter;
import com.torvoza.forum.request.SettingRequest;
import com.torvoza.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class HomeHotFragment extends BaseFragment {


    private HotAdapter hotAdapter;
    private SettingRequest<HomeHotEntity> hotRequest;
    private LinearLayoutManager layoutManager;

    /**
     * Current page number, starting at 1. A refresh resets it to 1, and load-more increments it
     * before requesting.
     */
    private int page = 1;
    /**
     * Starts true so that scrolling cannot trigger load-more before the first response decides
     * whether more pages exist.
     */
    private boolean endReached = true;
    private List<HomeHotEntity.DataEntity> dataList=new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;

    /**
     * Passed to HotAdapter. A message with what == 1 reloads whatever page the field currently
     * holds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadData(page);
            }
        }
    };

    /**
     * Factory that attaches an empty arguments bundle.
     */
    public static HomeHotFragment newInstance(){

        Bundle args = new Bundle();
        HomeHotFragment  fragment=new HomeHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_homehot;
    }

    /**
     * Views are set up first because the load callbacks use swipeRefreshLayout and hotAdapter.
     */
    @Override
    protected void init() {
        initViews();
        loadData(page);
    }

    protected void initViews() {

        // These two views are looked up by id here rather than being bound by annotation.
        swipeRefreshLayout=(SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        recyclerView=(RecyclerView) getContentView().findViewById(R.id.recyclerView);
        hotRequest = new SettingRequest<>();

        // 设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes handleResult clear the adapter before adding the new
                // rows.
                page = 1;
                loadData(page);
            }
        });

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Despite its name, this field stores the last visible position, updated on every
            // scroll.
            private int firstVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                firstVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否移动到了最后
                    if (firstVisibleItem + 1 == hotAdapter.getItemCount() && !endReached) {
                        // endReached is set before the request so that further idle states cannot
                        // fire a duplicate load before the response arrives. For example, with 20
                        // adapter items the load starts when position 19 is the last visible one
                        // and scrolling stops.
                        endReached = true;
                        page++;
                        loadData(page);
                        LogUtils.logWarning("onScrollStateChanged==》","到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);

            }
        });

        // The adapter is given dataList together with the handler.
        hotAdapter = new HotAdapter(getContext(), dataList, handler);

        recyclerView.setAdapter(hotAdapter);

    }

    /**
     * pageNum is fixed for this request's callbacks, but the retry click calls loadData(page) with
     * the field's value at the time of the click.
     */
    private void loadData(final int pageNum) {
        hotRequest.getHomeHotList(pageNum, new ResponseCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception exception) {
                super.onError(request, exception);
                // Only a failed first page switches to the failure view; a failed later page
                // changes nothing here.
                if (pageNum == 1) {
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(page);
                        }
                    });
                }

            }

            @Override
            public void onResponse(Object response) {
                handleResult((HomeHotEntity) response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The spinner is stopped after every outcome, whether success, server error or
                // network error.
                if(swipeRefreshLayout!=null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            // On a ret of 0, page 1 clears the adapter and shows the empty view if nothing came
            // back. The rows are then appended at the end, and both the footer and endReached
            // follow the size: 3 rows give footer state 2 and endReached true, while 10 rows give
            // footer state 1 and endReached false. Any other ret shows a toast, footer state 3 and
            // the failure view. Exceptions are only printed.
            public void handleResult(HomeHotEntity data) {
                super.onResponse(data);
                try {
                    loadingView.dismissLoadingView();
                    if (data.getRet() == 0) {
                        int size = data.getData().size();
                        if (pageNum == 1) {
                            hotAdapter.clear();
                            if (size == 0) {
                                loadingView.showEmpty();
                            }
                        }
                        hotAdapter.addData(data.getData(), hotAdapter.getItemCount());
                        updateFooter(data.getData().size());
                        if (size < 5) {
                            endReached = true;
                        } else {
                            endReached = false;
                        }
                    } else {
                        Toast.makeText(getContext(), data.getText(), Toast.LENGTH_LONG).show();
                        hotAdapter.setFooterState(3);
                        loadingView.showFailed();
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData(page);
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Uses the same threshold of 5 as handleResult. A negative size leaves the footer unchanged.
     */
    private void updateFooter(int currentLoadSize) {
        if (currentLoadSize >= 5) {
            hotAdapter.setFooterState(1);
        } else if (currentLoadSize < 5 && currentLoadSize >= 0) {
            hotAdapter.setFooterState(2);
        }
    }
}
