/*
 * Lists the user's own posts in a swipe-to-refresh list that fetches the next page when scrolled
 * to its end. initData creates the request, wires refresh and scrolling, and starts the first
 * load. loadForums sends the current page, and its callback replaces the list when page is 1 and
 * appends otherwise. page only advances when a full batch of 20 arrives, and footer state 2 then
 * stops further scroll loads. A failure on page 1 shows a failed view with retry, and an empty
 * first page shows an empty view.
 */
package com.torvoza.forum.activity.My.myforums;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.adapter.ForumListAdapter;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.my.ResultMyForumEntity;
import com.torvoza.forum.request.EntityRequest;
import com.squareup.okhttp.Request;

/**
 * 我发表的帖子列表
 */

public class MyPublishForumListFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    ForumListAdapter adapter;

    /**
     * Set from getContext in initData and used for the layout manager and for server-text toasts.
     */
    Context context;

    EntityRequest<ResultMyForumEntity> listRequest;

    /**
     * Starts at 1. Refresh resets it to 1, and updateLoadMoreState raises it after each full
     * batch.
     */
    int page = 1;
    private boolean firstLoad = true;

    /**
     * Handed to ForumListAdapter. A message with what 1 reloads the current page, and any other
     * code is ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1://重新加载帖子
                    loadForums();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initData() {
        listRequest = new EntityRequest<>();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to 1 makes the response clear the adapter, and can bring up the empty
                // view if nothing comes back.
                page = 1;
                loadForums();
            }
        });
        context = getContext();
        adapter = new ForumListAdapter(mContext, handler);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);//默认垂直
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //在newState为滑到底部时
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (this.lastVisiblePosition + 1 == adapter.getItemCount())
                        && adapter.getFooterState() != 2) {
                    // Runs only when scrolling stops on the last row and the footer is not in
                    // state 2. A full batch has already advanced page, so this request fetches the
                    // next one.
                    adapter.setFooterState(1);
                    loadForums();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                this.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        loadForums();
    }

    public void loadForums() {
        listRequest.requestMyForums(page, new ResponseCallback<ResultMyForumEntity>() {
            @Override
            public void onResponse(ResultMyForumEntity response) {
                onForumsLoaded(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    // Only the first request shows the loading view. Later loads rely on the
                    // spinner or the footer.
                    loadingView.showLoadingView(false);
                    firstLoad = false;
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                try {
                    // The toast is only shown while the fragment is added. Any exception thrown by
                    // the view calls below is caught and printed rather than propagated.
                    if(isAdded()){
                        Toast.makeText(getActivity(), getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                    }
                    adapter.setFooterState(3);
                    // Only a first-page failure replaces the screen with the failed view, and its
                    // retry reloads the same page.
                    if (page == 1) {
                        loadingView.showFailed(false);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadForums();
                            }
                        });
                    }

                    // The spinner is stopped here because this callback's onAfter adds nothing
                    // beyond the base call.
                    if(swipeRefreshLayout!=null && swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }catch (Exception e2){
                    e2.printStackTrace();
                }
            }


            public void onForumsLoaded(ResultMyForumEntity response) {
                super.onResponse(response);
                try {
                    loadingView.dismissLoading();
                    // A null response skips straight to stopping the spinner, leaving the list and
                    // footer unchanged.
                    if(response!=null){
                        if (response.getRet() == 0) {
                            int size = response.getData().size();
                            if (page == 1) {//第一页刷新时
                                adapter.clear();
                                if(size == 0){
                                    // The empty view is shown only for an empty first page. An
                                    // empty later page just sets footer state 2.
                                    loadingView.setEmptyView(R.mipmap.icon_empty,"空空如也还没有发过帖哦",false);
                                    loadingView.showEmpty();
                                }
                            }
                            // updateLoadMoreState gets the size of the same data list and decides
                            // both the footer state and whether page advances.
                            adapter.addData(response.getData());
                            //顺带更新数
                            updateLoadMoreState(response.getData().size());
                        } else {
                            Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                            adapter.setFooterState(3);
                            if (page == 1) {
                                loadingView.showFailed(false);
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadForums();
                                    }
                                });
                            }
                        }
                    }

                    try{
                        if(swipeRefreshLayout!=null && swipeRefreshLayout.isRefreshing()){
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更新加载更多状态
     *
     * @param dataSize 本次返回条数
     */
    private void updateLoadMoreState(int dataSize) {
        // For example, 20 items on page 1 move page to 2 and keep footer state 1. 13 items leave
        // page at 1 and set state 2, which blocks scroll loads.
        if (dataSize >= 20) {
            page += 1;
            adapter.setFooterState(1);
        } else if (dataSize >= 0 && dataSize < 20) {
            adapter.setFooterState(2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_publis_forum_list;
    }

}
