/*
 * Shows the user's tip messages in a swipe-to-refresh list that loads more when scrolled to its
 * end, and lets the user clear them after a confirm dialog. initData inflates and binds the
 * layout, then clearCurrentActivity creates both requests, wires the list, refresh and button
 * listeners and starts the first load. Every load sends the page field as a string, and its
 * callback reads page again: at 0 it clears the list before adding and routes failures to the
 * full-screen failed view. The adapter receives the handler, so a TRYAGAIN message from it starts
 * another load with the current page.
 */
package com.torvoza.forum.activity.My.myforums;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.adapter.MessageAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.my.ResultTipMessageEntity;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

/**
 * 消息页
 */

public class ForumMessageActivity extends BaseActivity {

    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    MessageAdapter adapter;


    /**
     * Created in clearCurrentActivity before the first loadMessages call, so nothing may load
     * before that method runs.
     */
    EntityRequest<ResultTipMessageEntity> messageRequest;//消息
    EntityRequest<SimpleReplyEntity> clearRequest;//清空消息

    /**
     * Sent as a decimal string. 0 means a fresh load. Scroll loads set it to the adapter count
     * minus one, so 21 rows give 20.
     */
    int page = 0;
    /**
     * Only the first request shows the loading view. Later refreshes and scroll loads show
     * progress through the swipe spinner or the footer instead.
     */
    private boolean firstLoad = true;

    public static final int TRYAGAIN = 1;
    /**
     * Passed to MessageAdapter. A TRYAGAIN message reruns loadMessages with whatever page is set,
     * and other codes do nothing. Returning false marks the message as not consumed.
     */
    Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN://尝试重新加载消息
                    loadMessages();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind, because the generated binding looks
        // up required views in it and fails if one is absent.
        setContentView(R.layout.activity_forum_message);
        ButterKnife.bind(this);

        setSlidrCanBack();


        //初始化页面
        clearCurrentActivity();
    }

    @Override
    protected void initLayout() {

    }

    /**
     * 初始化页面
     */
    private void clearCurrentActivity() {
        messageRequest = new EntityRequest<>();
        clearRequest = new EntityRequest<>();

        adapter = new MessageAdapter(this, handler);

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes onMessagesLoaded clear the adapter first, so a pull refresh
                // replaces the list instead of appending to it.
                page = 0;
                loadMessages();
            }
        });

        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);//默认垂直
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll and read once scrolling stops, since onScrollStateChanged
            // gets no position itself.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //在newState为滑到底部时
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (this.lastVisiblePosition + 1 == adapter.getItemCount())) {
                    // Runs when scrolling stops with the last row visible. The count minus one is
                    // used as the offset, as in showClearDialog, where it is treated as the
                    // message count: 21 rows give page 20. The footer switches to state 1 while
                    // the request runs.
                    adapter.setFooterState(1);
                    page = adapter.getItemCount() - 1;
                    loadMessages();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                this.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        loadMessages();

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //清除消息
        rl_clear_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
    }

    /**
     * 加载消息
     */
    private void loadMessages() {
        // Every outcome is handled inside this callback. onBefore shows the loading view once,
        // onAfter stops the spinner, and the other two handlers split success from failure.
        messageRequest.requestTipMessages(2, page + "", new ResponseCallback<ResultTipMessageEntity>() {
            @Override
            public void onResponse(ResultTipMessageEntity response) {
                onMessagesLoaded(response);
            }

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
                // Stopping the spinner in the after-hook means neither the success path nor the
                // error path has to do it.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(context, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                // Footer state 3 marks the failure. Only when page is 0 is the full-screen failed
                // view shown, and its retry reloads with the unchanged page.
                adapter.setFooterState(3);
                if (page == 0) {
                    loadingView.showFailed(false);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadMessages();
                        }
                    });
                }

            }

            // Only a ret of 0 counts as success. On page 0 the list is cleared before the new
            // items are appended, and updateUserStatus then picks the footer state from the batch
            // size.
            public void onMessagesLoaded(ResultTipMessageEntity response) {
                super.onResponse(response);
                loadingView.dismissLoading();
                if (response.getRet() == 0) {
                    int size = response.getData().size();
                    if (page == 0) {
                        //第一页刷新时
                        adapter.clear();
                    }
                    adapter.addData(response.getData());

                    updateUserStatus(size);
                } else {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                    if (page == 0) {
                        loadingView.showFailed(false);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This retry resets page to 0, so a successful reload replaces the
                                // list rather than appending to it.
                                page = 0;
                                loadMessages();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 根据返回条数更新加载状态
     *
     * @param dataSize 本次返回条数
     */
    private void updateUserStatus(int dataSize) {
        // A batch of 10 or more keeps the footer at state 1, for more to load. A smaller batch,
        // such as 7 or 0, sets state 2.
        if (dataSize >= 10) {
            adapter.setFooterState(1);
        } else if (dataSize >= 0 && dataSize < 10) {
            adapter.setFooterState(2);
        }
    }

    /**
     * 提示框！
     */
    private void showClearDialog() {
        // The dialog is not cancelled by an outside touch. Only the confirm button or the cancel
        // button dismisses it.
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContent(context.getString(R.string.isclear), context.getString(R.string.sure), context.getString(R.string.cancel));

        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The adapter count minus one is treated as the number of messages, so a count of
                // 1 shows the no-messages toast and sends nothing.
                if ((adapter.getItemCount() - 1) != 0) {//有消息时
                    // The clear request sends the first item's mid. When ret is 0, only the local
                    // list is emptied and no reload is made.
                    clearRequest.clearTipMessages(2, adapter.getFirstItem().getMid(), new ResponseCallback<SimpleReplyEntity>() {
                        @Override
                        public void onResponse(SimpleReplyEntity response) {
                            onClearReplied(response);
                        }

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
                            Toast.makeText(context, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                        }

                        public void onClearReplied(SimpleReplyEntity response) {
                            super.onResponse(response);
                            if (response.getRet() == 0) {
                                adapter.clear();
                            } else {
                                Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(context, "暂无消息", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 返回键！
     */
    @Override
    public void onBackPressed() {
        // The back key closes the activity directly, the same way the rl_finish button does.
        finish();
    }
}
