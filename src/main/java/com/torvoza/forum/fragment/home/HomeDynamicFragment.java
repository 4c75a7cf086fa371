/*
 * Shows a paged feed with pull-to-refresh and load-more at the end of the list. Besides the page
 * number, every request sends cursor values taken from the previous response: last side id, last
 * post id, and the last and first sort values of non-"401" entries. Refresh resets the page and
 * empties the cursors. lastPage becomes false after a non-empty page and true after an empty one.
 * The scroll listener sets it to true before requesting the next page, so it also blocks duplicate
 * requests.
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
import com.torvoza.forum.entity.home.HomeDynamicEntity;
import com.torvoza.forum.fragment.adapter.DynamicListAdapter;
import com.torvoza.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.List;

public class HomeDynamicFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    private DynamicListAdapter adapter;

    private SettingRequest<HomeDynamicEntity> loader;

    private LinearLayoutManager layoutManager;

    private int page = 1;
    private boolean lastPage;
    private Handler handler;
    /**
     * The cursor strings are null until the first response or a refresh sets them; each request
     * sends their current values.
     */
    private String lastSort;
    private String lastSideId;
    private String lastPostId;
    private String firstSort;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homedynamic;
    }

    @Override
    protected void init() {
        setupViews();
        // The loading view stays until a response calls showContent or a first-page error shows
        // the error view.
        stateLayout.showLoadingView(false);
        loadPage(page);
    }

    private void setupViews() {
        loader = new SettingRequest<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);//下拉进度条
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swiperefreshlayout.setRefreshing(true);
                page = 1;
                // Emptying the cursors together with page = 1 makes the next request start from
                // the top of the feed.
                firstSort = "";
                lastSort = "";
                lastPostId = "";
                lastSideId = "";
                loadPage(page);
            }
        });

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());//出现动画

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The position is recorded on every scroll, and the state-change callback uses it
                // once scrolling stops.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Triggers only when scrolling is idle, the last adapter item is visible and
                // lastPage is false. Setting lastPage first stops repeat requests until the
                // response decides again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && !lastPage) {
                    lastPage = true;
                    page++;
                    loadPage(page);
                    LogUtils.logWarning("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter = new DynamicListAdapter(getActivity(), handler);
        recyclerView.setAdapter(adapter);
    }

    private void loadPage(int page) {
        final int p = page;
        // The request sends the page field, not the argument. Every caller here passes that field,
        // so the two match.
        loader.getHomeDynamic(HomeDynamicFragment.this.page, lastSort, lastSideId, lastPostId, firstSort, new ResponseCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // The spinner stops after every request, whatever the outcome; the try stops a
                    // failure there from spreading out of the callback.
                    swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Only a failed first page shows the error view; its retry shows loading again and
                // reloads the page field.
                if (p == 1) {
                    stateLayout.showError(false);
                    stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stateLayout.showLoading();
                            loadPage(HomeDynamicFragment.this.page);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((HomeDynamicEntity) response);
            }

            public void handleResponse(HomeDynamicEntity entity) {
                super.onResponse(entity);
                try {
                    stateLayout.showContent();
                    if (entity.getRet() == 0) {
                        int i = entity.getData().getList().size();
                        // Page 1 replaces the list, and an empty first page shows the empty view.
                        if (p == 1) {
                            adapter.clear();
                            if (i == 0) {
                                stateLayout.showEmpty();
                            }
                        }
                        adapter.addData(entity.getData().getList(), adapter.getItemCount());

                        // The end is found only by an empty page: 3 items keep lastPage false with
                        // footer 1, and a later empty page sets it true with footer 2.
                        if (i > 0) {
                            lastPage = false;
                            adapter.setFooterState(1);
                        } else {
                            lastPage = true;
                            adapter.setFooterState(2);
                        }
                        if (entity.getData() != null) {
                            // Ids are turned into strings with + "" and sent as the side and post
                            // cursors of the next request.
                            lastSideId = entity.getData().getLast_side_id() + "";
                            lastPostId = entity.getData().getLast_post_id() + "";
                            // The sort cursors skip "401" entries; if every entry is "401", or the
                            // list is empty, both become "".
                            lastSort = findLastSort(entity.getData().getList());

                            firstSort = findFirstSort(entity.getData().getList());

                        }
                    } else {
                        // A non-zero ret shows the failed view for any page, not just page 1.
                        // Retry reloads the page field.
                        Toast.makeText(context, entity.getText(), Toast.LENGTH_LONG).show();
                        adapter.setFooterState(3);
                        stateLayout.showFailed();
                        stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPage(HomeDynamicFragment.this.page);
                            }
                        });
                    }
                    swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Scans from the end and returns the sort of the last entry whose type is not "401". For the
     * types [A, "401", "401"] it returns the sort at index 0; if no entry qualifies it returns "".
     */
    private String findLastSort(List<HomeDynamicEntity.DataEntity.ListEntity> list) {
        String last = "";
        for (int i = list.size() - 1; i >= 0; i--) {//从后面找第一个非401类型的sort

            if (!list.get(i).getType().equals("401")) {
                last = list.get(i).getSort();
                break;
            }
        }
        return last;
    }

    /**
     * Scans from the start and returns the sort of the first entry whose type is not "401". For
     * the types ["401", B, C] it returns the sort at index 1; if no entry qualifies it returns "".
     */
    private String findFirstSort(List<HomeDynamicEntity.DataEntity.ListEntity> list) {
        String first = "";
        for (int i = 0; i < list.size(); i++) {//从前面找第一个非401类型的sort
            if (!list.get(i).getType().equals("401")) {
                first = list.get(i).getSort();
                break;
            }
        }
        return first;
    }
}
