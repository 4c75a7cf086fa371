/*
 * Shows a paged list of tip messages with pull-to-refresh, load-more on scroll and a clear-all
 * action. initData sets the layout and binds the views, then calls clearCurrentActivity, which
 * wires the adapter and listeners and issues the first loadPage. The page field is shared by the
 * refresh, scroll and retry paths: refresh resets it to 0 and scrolling sets it from the adapter's
 * item count. Every response and error reads page to decide whether to replace the list and
 * whether to show the full-screen failure view, and sets the adapter's footer state from the
 * outcome.
 */
package com.torvoza.forum.activity.My.mypai;

import android.content.Context;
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
import com.torvoza.forum.activity.adapter.PaiMessageAdapter;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.my.ResultTipMessageEntity;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

public class PaiMessageActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;
    /**
     * Sent to the server as a string; the value 0 marks a first load, which replaces the list on
     * success.
     */
    int page = 0;
    PaiMessageAdapter adapter;
    /**
     * There are two loaders: tipLoader fetches the messages and replyLoader sends the clear
     * request.
     */
    EntityRequest<ResultTipMessageEntity> tipLoader;
    EntityRequest<SimpleReplyEntity> replyLoader;
    public static final int TRYAGAIN = 1;
    /**
     * The loading view is shown only before the very first request, because onBefore turns this
     * flag off.
     */
    private boolean firstLoad = true;
    /**
     * The adapter receives this handler and can post TRYAGAIN to reload with the current page.
     * Returning false lets Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadPage();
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
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it, and clearCurrentActivity relies on those bound views.
        setContentView(R.layout.activity_pai_message);

        ButterKnife.bind(this);
        setSlidrCanBack();
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {
        tipLoader = new EntityRequest<>();
        replyLoader = new EntityRequest<>();
        adapter = new PaiMessageAdapter(PaiMessageActivity.this, handler);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadPage();
            }
        });
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Last visible adapter position, refreshed on every scroll so the idle check sees
            // where the list stopped.
            private int lastPosition;

            // load the next page once the list stops on its last item
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition + 1 == adapter.getItemCount()) {
                    adapter.setFooterState(1);
                    // Here page holds a row count, not a page number. With 11 adapter items, the
                    // next request is sent with 10.
                    page = adapter.getItemCount() - 1;
                    loadPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastPosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The first load runs only after the adapter and listeners exist, so its callbacks can
        // update them.
        loadPage();
        rl_finish.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
        rl_clear_msg.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                showClearDialog();
            }
        });
    }
    private void loadPage() {
        // The first argument is always the fixed value 1.
        tipLoader.requestTipMessages(1, "" + page, new ResponseCallback<ResultTipMessageEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    loadingView.showLoading();
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter ends the pull-to-refresh spinner that a swipe started.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(context, PaiMessageActivity.this.getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                // Every failure sets footer state 3. The full-screen failure view with its retry
                // replaces the list only when the failed request had page 0.
                adapter.setFooterState(3);
                if (page == 0) {
                    loadingView.showFailed(false);
                    loadingView.setOnFailedClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            // This retry keeps the current page unchanged.
                            loadPage();
                        }
                    });
                }
            }

            @Override
            public void onResponse(ResultTipMessageEntity response) {
                super.onResponse(response);
                loadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    int count = response.getData().size();
                    // A page-0 result replaces the list, and later results are appended to it.
                    if (page == 0) {
                        adapter.clearData();
                    }
                    adapter.addData(response.getData());
                    // The footer state follows the size of this batch, not the total number
                    // loaded.
                    updateUserStatus(count);
                }else {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                    if (page == 0) {
                        loadingView.showFailed(false);
                        loadingView.setOnFailedClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                // Unlike the retry in onError, this one resets page to 0 before
                                // reloading.
                                page = 0;
                                loadPage();
                            }
                        });
                    }
                }
            }
        });
    }
    // a full page of 10 means more may follow
    private void updateUserStatus(int count) {
        // For example, 10 items set state 1 and 7 items set state 2. Since size() is never
        // negative, the else branch always takes the count >= 0 path.
        if (count >= 10) {
            adapter.setFooterState(1);
        } else if (count >= 0 && count < 10) {
            adapter.setFooterState(2);
        }
    }
    private void  showClearDialog(){
        // Outside touches are disabled, so the dialog closes only through its two buttons.
        final ConfirmDialog dialog=new ConfirmDialog(context,R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showInfo(context.getString(R.string.isclear),context.getString(R.string.sure),context.getString(R.string.cancel));
        dialog.getOkButton().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
                // A single adapter item counts as having no messages. The clear request is sent
                // only when more than one item exists; otherwise a fixed toast is shown.
                if((adapter.getItemCount()-1)!=0){
                // The request carries the mid of the adapter's message item. Only a ret of 0
                // empties the local list, and any other ret shows the server's text.
                replyLoader.clearTipMessages(1, adapter.getMessageItem().getMid(), new ResponseCallback<SimpleReplyEntity>() {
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
                        Toast.makeText(context, PaiMessageActivity.this.getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(SimpleReplyEntity response) {
                        super.onResponse(response);
                        if (response.getRet() == 0) {
                            adapter.clearData();
                        }else {
                            Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });}else{
                    Toast.makeText(context, "暂无消息", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.getCancelButton().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly with finish().
        finish();
    }
}
