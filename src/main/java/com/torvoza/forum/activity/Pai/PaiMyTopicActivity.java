/*
 * Shows a paged list of the user's created and followed topics, fetched with
 * ApiRequest2.getMyTopics and shown through PaiMyTopicAdapter under sticky section headers.
 * initData binds the views, registers on the application bus, wires the close area and the list,
 * then requests page 1. Pull-to-refresh resets to page 1, and the scroll listener requests the
 * next page when the list comes to rest on its last item while endReached is false. handleResponse
 * clears the data for page 1, appends both lists, and sets endReached and the footer state from
 * the item count. The first response that passes the ret check also installs the header
 * decoration. The adapter can ask for a reload through pageHandler, and AdapterRefreshEvents from
 * the bus refresh single rows.
 */
package com.torvoza.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.activity.Pai.adapter.PaiMyTopicAdapter;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.pai.PaiMyTopicActivityEntity;
import com.torvoza.forum.entity.pai.PaiMyTopicActivity_AdapterEntity;
import com.torvoza.forum.event.pai.AdapterRefreshEvent;
import com.torvoza.forum.util.LogUtils;
import com.squareup.okhttp.Request;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.List;

public class PaiMyTopicActivity extends BaseActivity{

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PaiMyTopicAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Value of msg.what that pageHandler answers by requesting the current page again.
     */
    public static final int TRYAGAIN = 1;
    /**
     * One-based page number. It is set back to 1 on refresh and incremented before each load-more
     * request.
     */
    private int page = 1;
    /**
     * Stays true until the first response gets past the ret check, so the header decoration and
     * touch listener are added only once.
     */
    private boolean firstLoad = true;
    /**
     * Count of created topics in that first response; header clicks for any id other than 1 scroll
     * to this position. Later pages and refreshes do not update it.
     */
    private int createdCount = 0;
    /**
     * While true, the scroll listener will not page. It starts true, so no paging happens before
     * the first response. Only a response with 20 or more items sets it false, and it is set true
     * again before the next page is requested.
     */
    private boolean endReached = true;
    private ApiRequest2<PaiMyTopicActivityEntity> topicRequest;

    /**
     * Backing list shared with the adapter; it is cleared together with adapter.clearData whenever
     * page 1 arrives.
     */
    private List<PaiMyTopicActivity_AdapterEntity> topics = new ArrayList<>();
    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.bind, and binding must come before
        // initViews because initViews uses the bound fields.
        setContentView(R.layout.activity_paimytopic);
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy; while registered, onEvent receives
        // AdapterRefreshEvents.
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        initViews();
        clearCurrentActivity();
        // The loading view inherited from BaseActivity covers the screen until handleResponse
        // dismisses it or a failure view replaces it.
        loadingView.showLoading(true);
        updateUserStatus(page);
    }

    private void clearCurrentActivity() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        toolbar.setContentInsetsAbsolute(0, 0);
        topicRequest = new ApiRequest2<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With page back at 1, handleResponse clears the old rows before adding the fresh
                // ones.
                page = 1;
                updateUserStatus(page);
            }
        });

        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the last visible adapter position, taken from findLastVisibleItemPosition,
            // despite the field's name.
            private int firstVisibleItem;
            
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Updated on every scroll so the idle-state check below compares against the
                // latest position.
                firstVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            // A newState of 0 is RecyclerView.SCROLL_STATE_IDLE. For example, with getItemCount()
            // at 25, the check passes only when position 24 is the last visible one.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // load the next page once the list has come to rest at its last item
                if(newState == 0 && firstVisibleItem + 1 == adapter.getItemCount() && endReached == false){
                    // Setting this flag before the request stops further idle events from firing a
                    // duplicate request until a response reopens paging.
                    endReached = true;
                    page++;
                    updateUserStatus(page);
                    LogUtils.log("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The adapter receives pageHandler so that it can post TRYAGAIN messages back to this
        // activity.
        adapter = new PaiMyTopicAdapter(this, topics, pageHandler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 更新我的话题列表状态
     */
    private void updateUserStatus(int page) {
        // The page parameter shadows the field. Inside this callback, a bare page means the
        // requested page, while PaiMyTopicActivity.this.page means whatever the field holds when
        // the code runs.
        topicRequest.getMyTopics(page, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((PaiMyTopicActivityEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner once the request has finished.
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Only a failed first page replaces the screen with the failure view. Failures on
                // later pages just switch the footer to state 3.
                if(page==1){
                    loadingView.showFailed(true);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadingView.showLoading(true);
                            // The retry reloads the field's current page, not the page that
                            // originally failed.
                            updateUserStatus(PaiMyTopicActivity.this.page);
                        }
                    });
                }else{
                    adapter.setFooterState(3);
                }
            }

            // Called from onResponse with the cast result. The outer try prints any exception,
            // such as one from null data, and leaves the list as it was.
            public void handleResponse(PaiMyTopicActivityEntity result) {
                super.onResponse(result);
                try {
                    loadingView.dismissLoadingView();
                    // A non-zero ret counts as failure: the server text is toasted and the same
                    // first-page failure view as in onError is shown.
                    if (result.getRet() != 0) {
                        Toast.makeText(PaiMyTopicActivity.this, "" + result.getText(), Toast.LENGTH_LONG).show();
                        adapter.setFooterState(3);
                        if (PaiMyTopicActivity.this.page == 1) {
                            loadingView.showFailed(true);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadingView.showLoading(true);
                                    updateUserStatus(PaiMyTopicActivity.this.page);
                                }
                            });
                        }
                        return;
                    }

                    // Each list is counted on its own. If the data or the list is null, the caught
                    // exception leaves that size at 0.
                    int freshSize = 0;
                    try {
                        freshSize = result.getData().getMy_created_topics().size();
                    } catch (Exception e) {
                    }
                    int newSize = 0;
                    try {
                        newSize = result.getData().getMy_followed_topics().size();
                    } catch (Exception e) {}
                    int size = freshSize + newSize;
                    // This uses the requested page, so only a page-1 response clears old rows.
                    // With zero items it shows the empty view, whose click reloads the page.
                    if (page == 1) {
                        adapter.clearData();
                        topics.clear();
                        if (size == 0) {
                            loadingView.showEmpty(context.getString(R.string.pai_mytopic_empty), true);
                            loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading(true);
                                    updateUserStatus(PaiMyTopicActivity.this.page);
                                }
                            });
                        }
                    }
                    // New items are inserted at the adapter's current item count, so later pages
                    // append below the rows already shown.
                    adapter.addData(result.getData().getMy_created_topics(),
                            result.getData().getMy_followed_topics(), adapter.getItemCount());




                    if(freshSize < 5 || newSize < 5){
                        adapter.setFooterState(2);
                    }
                    // Twenty or more combined items count as a full page. For example, 12 created
                    // plus 8 followed gives 20, so paging stays open with footer state 1. Twelve
                    // plus 7 gives 19, which closes paging with footer state 2.
                    if (size >= 20) {
                        endReached = false;
                        adapter.setFooterState(1);
                    } else {
                        endReached = true;
                        adapter.setFooterState(2);
                    }
                    // Runs once, on the first response past the ret check. The header decoration
                    // needs the adapter to already hold data, and createdCount is captured here.
                    if(firstLoad){
                        firstLoad = false;
                        createdCount = freshSize;
                        StickyRecyclerHeadersDecoration headersList = new StickyRecyclerHeadersDecoration(adapter);
                        recyclerView.addItemDecoration(headersList);
                        StickyRecyclerHeadersTouchListener headersDecor = new StickyRecyclerHeadersTouchListener(recyclerView, headersList);
                        headersDecor.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                            @Override
                            public void onHeaderClick(View headerView, int adapterPosition, long headerId) {
                                Toast.makeText(PaiMyTopicActivity.this, "Header position: " + adapterPosition + ", id: " + headerId, Toast.LENGTH_SHORT).show();
                                // Header id 1 scrolls to the top. Any other id scrolls to
                                // createdCount, for example position 7 when the first page held 7
                                // created topics.
                                if(headerId == 1){
                                    recyclerView.smoothScrollToPosition(0);
                                }else{
                                    recyclerView.smoothScrollToPosition(createdCount);
                                }
                            }
                        });
                        recyclerView.addOnItemTouchListener(headersDecor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Handler whose TRYAGAIN message reloads the current page without resetting it; it ignores any
     * other message code.
     */
    private Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    updateUserStatus(page);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Bus callback that refreshes the single adapter row at the position the event carries.
     */
    public void onEvent(AdapterRefreshEvent event) {
        int position = event.getPosition();
        adapter.refreshItem(position);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus that initData registered on, so events stop reaching this
        // destroyed activity.
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
