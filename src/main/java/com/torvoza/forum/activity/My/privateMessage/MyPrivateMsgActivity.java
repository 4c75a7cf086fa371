/*
 * Shows a paged list of private messages with pull-to-refresh and loading of more pages on scroll.
 * initData binds the views, clearCurrentActivity creates the loader, adapter and listeners, and
 * then loadMessages fetches the current page. The shared page counter is reset to 1 by refresh and
 * raised by the scroll listener before each loadMessages call; a page-1 response replaces the
 * adapter's data, while later pages are appended. The firstLoad flag limits the full-screen
 * loading, failure and retry views to the time before the first successful response; after that,
 * errors show only as a toast and an adapter footer state.
 */
package com.torvoza.forum.activity.My.privateMessage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.activity.adapter.MyPrivateMsgAdapter;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.my.ResultPrivateMsgEntity;
import com.squareup.okhttp.Request;

public class MyPrivateMsgActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    /**
     * One-based page number sent with every request; only the refresh listener and the scroll
     * listener change it.
     */
    private int page = 1;
    private MyPrivateMsgAdapter adapter;
    private EntityRequest<ResultPrivateMsgEntity> msgLoader;
    public static final int TRYAGAIN = 1;
    /**
     * Stays true until a response with ret 0 arrives, so a failed first attempt keeps the
     * full-screen retry view available.
     */
    private boolean firstLoad = true;

    /**
     * Handed to the adapter; a TRYAGAIN message reloads the current page without changing page.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadMessages();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_private_msg);
        // Binding has to follow setContentView, and clearCurrentActivity needs the bound views.
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Must run before loadMessages, because it creates msgLoader and adapter, which
        // loadMessages and its callback use.
        clearCurrentActivity();

        loadMessages();
    }

    private void clearCurrentActivity() {
        msgLoader = new EntityRequest<>();
        adapter = new MyPrivateMsgAdapter(context, handler);

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes onResponse clear the adapter before it adds the fresh data,
                // so refreshed items are not appended after the old ones.
                page = 1;
                loadMessages();
            }
        });

        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastPosition;

            // load the next page once the list stops on its last item
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // lastPosition is zero-based, so with 11 adapter items this passes only when
                // position 10 is the last visible one; the footer is set to state 1 before the
                // request starts.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition + 1 == adapter.getItemCount()) {
                    adapter.setFooterState(1);
                    page += 1;
                    loadMessages();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Updated on every scroll event so the idle check above sees the latest visible
                // position.
                lastPosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rl_finish.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
    }

    private void loadMessages() {
        msgLoader.requestPrivateMessages(page, new ResponseCallback<ResultPrivateMsgEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // After the first success, loading is shown only through the swipe spinner and the
                // footer.
                if (firstLoad) {
                    loadingView.showLoading(true);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner after each request, whether it succeeded or failed.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(MyPrivateMsgActivity.this.context, MyPrivateMsgActivity.this.getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                // Footer state 3 marks a failed load; page keeps whatever value it had before the
                // call.
                adapter.setFooterState(3);
                if (firstLoad) {
                    loadingView.showFailed(true);
                    loadingView.setOnFailedClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            loadMessages();
                        }
                    });
                }
            }


            @Override
            public void onResponse(ResultPrivateMsgEntity response) {
                super.onResponse(response);
                loadingView.dismissLoadingView();
                // A ret of 0 is handled as success; any other value shows the server's text as a
                // toast.
                if (response.getRet() == 0) {
                    firstLoad = false;
                    int count = response.getData().size();
                    if (page == 1) {
                        adapter.clearData();
                        // An empty first page shows the empty view; the empty list is still added,
                        // and updateUserStatus(0) sets footer state 2.
                        if (count == 0) {
                            loadingView.showEmpty(true);
                        }
                    }
                    adapter.addData(response.getData());
                    updateUserStatus(count);
                } else {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                    if (firstLoad) {
                        loadingView.showFailed(true);
                        loadingView.setOnFailedClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                loadMessages();
                            }
                        });
                    }
                }
            }
        });
    }

    // a full page of 10 means more may follow
    private void updateUserStatus(int count) {
        // For example, a count of 10 gives footer state 1 and a count of 4 gives state 2; a list
        // size is never negative, so one of the two branches always runs.
        if (count >= 10) {
            adapter.setFooterState(1);
        } else if (count >= 0 && count < 10) {
            adapter.setFooterState(2);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, like the rl_finish button.
        finish();
    }
}
