/*
 * Shows one forum's thread list in a RecyclerView with pull-to-refresh, loading it page by page
 * through a DataLoader into a ForumThreadAdapter. loadData reads the forum id, builds the views
 * and fetches page 1. Swiping down, a ForumChangeEvent, the adapter's handler message and the
 * retry clicks all fetch again through loadForumList. The page, isLoading and hasMore fields are
 * shared between the scroll listener and the response callbacks, so a next page is requested only
 * when no request is running and the last reply held a full page. Scroll state and sort data are
 * posted on the application bus, which this fragment registers with and leaves in onDestroy.
 */
package com.torvoza.forum.activity.Forum;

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

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.DataLoader;
import com.torvoza.forum.activity.Forum.adapter.ForumThreadAdapter;
import com.torvoza.forum.base.LazyLoadFragment;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.event.forum.ForumSortEvent;
import com.torvoza.forum.event.forum.ListScrollEvent;
import com.torvoza.forum.event.forum.ForumChangeEvent;
import com.torvoza.forum.entity.forum.ForumListActivityEntity;
import com.torvoza.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumListHotFragment extends LazyLoadFragment{


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    /**
     * Read from the "fid" argument in loadData and null until then.
     */
    private String forumId = null;
    /**
     * Starts at -1 and is replaced only by the sort type carried in a ForumChangeEvent.
     */
    private int sortType = -1;
    /**
     * One-based page counter. It is reset to 1 on refresh or sort change, and raised by one on
     * each bottom-reach unless the previous page failed.
     */
    private int page=1;
    /**
     * Set when a request starts and cleared in onAfter, so the scroll listener cannot send a
     * second request while one is in flight.
     */
    private boolean isLoading=false;
    /**
     * Cleared when a reply brings fewer than 20 threads, which stops bottom-reach loads until a
     * later reply brings 20 or more.
     */
    private boolean hasMore=true;
    /**
     * This and the next three filter values keep their initial values here and are only passed
     * through to every request.
     */
    private int essenceOnly=0;
    private int sortOrder=1;
    private int timeRange=0;
    private String filterKeyword;
    private DataLoader<ForumListActivityEntity> forumListLoader;
    private ForumThreadAdapter threadAdapter;
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threadList=new ArrayList<>();
    private List<ForumListActivityEntity.DataEntity.ForumEntity > forumList=new ArrayList<>();
    private LinearLayoutManager layoutManager;


    /**
     * 收到适配器的重新加载消息（what 为 1）时重新请求数据
     */
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
           // The adapter gets this handler in initViews, so a message from it with what 1 reloads
           // the current page with the current sort and filters. Other what values are ignored.
           switch (msg.what){
               case 1:
                   loadForumList(page, sortType, forumId, essenceOnly, sortOrder, timeRange, filterKeyword);
                   break;
           }
        }
    };

    /**
     * Left empty; the first fetch happens in loadData instead.
     */
    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void loadData() {
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        forumId=getArguments().getString("fid");
        ButterKnife.bind(getActivity());
        // initViews must run before the request, because the response callbacks use the loader,
        // adapter and swipe layout it creates.
        initViews();
        loadingView.showLoading(false);
        loadForumList(page, sortType, forumId, essenceOnly, sortOrder, timeRange, filterKeyword);

    }

    /**
     * 初始化View
     */
    private void initViews(){
        forumListLoader = new DataLoader<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the page is reset here. The adapter is cleared when the page-1 reply
                // arrives, so the old list stays visible during the refresh.
                page=1;
                loadForumList(page, sortType, forumId, essenceOnly, sortOrder, timeRange, filterKeyword);
            }
        });
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL
                ,false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition ;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
               // Kept in the listener so onScrollStateChanged can test whether the last row was
               // visible when scrolling stopped.
               lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
               super.onScrolled(recyclerView, dx, dy);
                // An event is posted on every scroll callback, and only non-zero vertical movement
                // marks it with state 0. The idle branch below posts state 1.
                ListScrollEvent event=new ListScrollEvent();
                if (dy != 0) {
                    event.setScrollState(0);
                }
                MyApplication.getBus().post(event);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with 21 rows in the adapter, the load fires when scrolling stops with
                // position 20 as the last visible row, no request running and hasMore set.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisiblePosition +1) == threadAdapter.getItemCount()
                        && !isLoading && hasMore) {
                    if (threadAdapter.getFooterState() != 3) { // 上一页没取到（底部是重试）时再取这一页
                        page++;
                    }
                    // Footer state 1 is set before the request starts, whether this is a new page
                    // or a retry.
                    threadAdapter.setFooterState(1);
                    loadForumList(page, sortType, forumId, essenceOnly, sortOrder, timeRange, filterKeyword);
                    LogUtils.logWarning("onScrollStateChanged==》","到底啦");
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ListScrollEvent  event=new ListScrollEvent();
                    event.setScrollState(1);
                    MyApplication.getBus().post(event);
                }
                super.onScrollStateChanged(recyclerView,newState);
            }
        });
        // The handler passed here is how the adapter asks this fragment to reload.
        threadAdapter = new ForumThreadAdapter(getActivity(), threadList,uiHandler,2);
        recyclerView.setAdapter(threadAdapter);

    }

    /**
     * 请求数据
     * @param pageNo
     */
    private void loadForumList(final int pageNo, final int sortType, final String forumId,
                               final int essenceOnly, final int sortOrder, final int timeRange, final String filterKeyword) {
        // The request is sent with the field page. pageNo only decides whether the reply is
        // handled as a first page, which clears the list and uses the full-screen error, or is
        // appended.
        isLoading = true;
        forumListLoader.requestForumList(page, sortType, forumId, 0, essenceOnly, sortOrder, timeRange, filterKeyword, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((ForumListActivityEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter runs after the reply whether the request succeeded or failed, so
                // isLoading is always cleared. The refresh spinner is stopped only if it is
                // showing.
                isLoading = false;
                try {
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing())
                        swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    // A first-page failure shows the failed view with a retry click. Later pages
                    // set footer state 3, so the next bottom-reach retries the same page without
                    // incrementing.
                    if (pageNo == 1) {
                        loadingView.showFailed(false);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading(false);
                                // Reads the fragment's sortType field because the parameter
                                // shadows it, so a retry picks up a sort change made in the
                                // meantime.
                                loadForumList(page, ForumListHotFragment.this.sortType, forumId, essenceOnly,  sortOrder,timeRange,filterKeyword);
                            }
                        });
                    }else{
                        threadAdapter.setFooterState(3);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleResponse(ForumListActivityEntity response) {
                super.onResponse(response);
                try {
                    loadingView.dismissLoading();
                    if (response.getRet() == 0) {
                        // Every successful reply posts its sort type, sort options and forum data
                        // on the bus.
                        ForumSortEvent event=new ForumSortEvent();
                        event.setKey("is_sort");
                        event.setType(response.getData().getType());
                        event.setIsSort(response.getData().getIs_sort());
                        event.setTypes(response.getData().getTypes());
                        event.setForum(response.getData().getForum());
                        MyApplication.getBus().post(event);
                        // The first page replaces the list and its topped threads; later pages are
                        // appended.
                        if (pageNo == 1) {
                            threadAdapter.clearData();
                            threadAdapter.setToppedData(response.getData().getTopped());
                        }
                        //帖子列表可能为空，按空列表计算数量
                        List<ForumListActivityEntity.DataEntity.ThreadEntity> threadList=response.getData().getThread();
                        // A missing thread list counts as zero threads, which ends paging below.
                        if(threadList==null){
                            threadList=new ArrayList<ForumListActivityEntity.DataEntity.ThreadEntity>();
                        }
                        int size = 0;
                        try {
                            size = threadList.size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        threadAdapter.addThreadData(response.getData().getThread());
                        // A page of fewer than 20 threads is treated as the last one. For example,
                        // 15 threads gives hasMore false and footer state 2, while 20 gives
                        // hasMore true and footer state 1.
                        if (size >= 0 && size < 20) {
                            hasMore = false;
                            threadAdapter.setFooterState(2);
                        } else {
                            hasMore = true;
                            threadAdapter.setFooterState(1);
                        }
                    }else{
                        //显示错误信息
                        Toast.makeText(getActivity(), response.getText(), Toast.LENGTH_LONG).show();
                        // A non-zero ret sets the footer to 3 on any page, so scrolling to the
                        // bottom retries that page. On page 1 the error view also gets a retry
                        // click.
                        threadAdapter.setFooterState(3);
                        if (pageNo == 1) {
                            loadingView.showError();
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading(false);
                                    loadForumList(page, ForumListHotFragment.this.sortType, forumId, essenceOnly, sortOrder, timeRange, filterKeyword);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forumlist_latest_publish;
    }

    @Override
    protected void registerBus() {
        // Registration is paired with unregistering in onDestroy, so onEvent receives events until
        // the fragment is destroyed.
        MyApplication.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
    public void scrollToTop(){
        if(recyclerView!=null){
            // Jumping to row 20 first keeps the smooth scroll short. For example, from position
            // 150 it jumps to 20 and then animates only 20 rows to the top.
            int p=layoutManager.findFirstVisibleItemPosition();
            if(p>20){
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);

        }
    };

    //排序图标变化了就重新请求数据
    public void onEvent(ForumChangeEvent event){
        // Resetting to page 1 makes the reply clear the list before filling it in the new sort
        // order.
        page=1;
        sortType=event.getSortType();
        loadForumList(page, sortType, forumId, essenceOnly, sortOrder, timeRange, filterKeyword);
    }

}
