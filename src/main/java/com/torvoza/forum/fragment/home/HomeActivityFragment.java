/*
 * Shows a paged list of activities with pull-to-refresh and load-more at the end of the list. init
 * sets up the views and then requests page 1. Each response clears the adapter when it is page 1,
 * appends the items, sets the footer and decides whether more pages exist. The page and lastPage
 * fields are shared by the scroll listener, the refresh listener and the retry handlers. lastPage
 * also guards against duplicate requests, because the scroll listener sets it before asking for
 * the next page and the response resets it.
 */
package com.torvoza.forum.fragment.home;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.torvoza.forum.R;
import com.torvoza.forum.request.SettingRequest;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.entity.home.HomeActivitysEntity;
import com.torvoza.forum.fragment.adapter.ActivityListAdapter;
import com.torvoza.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.List;

public class HomeActivityFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    private ActivityListAdapter adapter;

    private List<HomeActivitysEntity.DataEntity> entities;
    private SettingRequest<HomeActivitysEntity> loader;

    private LinearLayoutManager layoutManager;

    /**
     * Current page number, starting at 1; the scroll listener increments it and refresh resets it
     * to 1.
     */
    private int page;
    /**
     * True when the last response held fewer than 10 items, and also while a next-page request is
     * pending, so the scroll listener does not fire again.
     */
    private boolean lastPage;

    private Handler handler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_homeactivity;
    }

    @Override
    protected void init() {

        // Must run before loadPage, because the request and its callback use loader and adapter,
        // both created in setupViews.
        setupViews();
        page = 1;
        loadPage(page);
    }

    private void loadPage(int page) {
        // p is fixed per request, so the callback knows whether this response is page 1 (replace
        // the list) or a later page (append), even if the page field changes meanwhile.
        final int p = page;
        loader.getHomeActivities(p, new ResponseCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Footer states used here: 1 when a page held 10 or more items, 2 when it held
                // fewer, 3 on failure.
                adapter.setFooterState(3);
                // Only a failed first page replaces the screen with the failed view. Retry reloads
                // the page field, not p.
                if (p == 1) {
                    stateLayout.showFailed();
                    stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPage(HomeActivityFragment.this.page);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((HomeActivitysEntity) response);
            }

            public void handleResponse(HomeActivitysEntity entity) {
                super.onResponse(entity);
                try {
                    stateLayout.showContent();
                    // ret 0 is success; any other value shows the entity text as a toast and takes
                    // the failure path.
                    if (entity.getRet() == 0) {
                        int num = entity.getData().size();
                        if (p == 1) {
                            // Clearing on page 1 makes a refresh replace the old items instead of
                            // appending to them.
                            adapter.clear();
                            if (num == 0) {
                                stateLayout.showEmptyMessage(R.mipmap.icon_empty, "这两天没有活动安排哦，敬请期待~");
                            }
                        }
                        // New items are appended at the current item count.
                        adapter.addData(entity.getData(), adapter.getItemCount());
                        updateLoadState(entity.getData().size());
                        // A full page of 10 or more keeps paging open: 10 items leave lastPage
                        // false, so the next idle scroll at the end loads page + 1. 7 items set it
                        // true, and loading stops until a refresh.
                        if (num < 10) {
                            lastPage = true;
                        } else {
                            lastPage = false;
                        }
                    } else {
                        Toast.makeText(context, entity.getText(), Toast.LENGTH_LONG).show();
                        adapter.setFooterState(3);
                        if (p == 1) {
                            stateLayout.showFailed();
                            stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadPage(HomeActivityFragment.this.page);
                                }
                            });
                        }
                    }
                    // The binding sets this field to null on unbind, so a response arriving after
                    // that skips the spinner call.
                    if(swiperefreshlayout!=null)
                        swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //设置加载状态
    private void updateLoadState(int size) {
        try {
            // Any size of 0 to 9 gives footer 2; a negative size leaves the footer unchanged.
            if (size >= 10) {
                adapter.setFooterState(1);
            } else if (size >= 0 && size < 10) {
                adapter.setFooterState(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        loader = new SettingRequest<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);//下拉进度条
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page-1 branch of the response clears the old items, so a refresh starts the
                // list over.
                page = 1;
                loadPage(page);
            }
        });

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The position is read on each state change, so the check below uses where the
                // list came to rest.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Loads more only when scrolling has stopped, the last adapter item is visible and
                // lastPage is false. For example, with 21 adapter items the last visible position
                // must be 20. Setting lastPage first blocks repeat triggers until the response
                // resets it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && !lastPage) {
                    lastPage = true;
                    page++;
                    loadPage(page);
                    LogUtils.logWarning("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter = new ActivityListAdapter(getActivity(), entities, handler);
        recyclerView.setAdapter(adapter);
    }

}
