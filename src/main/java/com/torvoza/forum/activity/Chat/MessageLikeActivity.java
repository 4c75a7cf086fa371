/*
 * Displays a server-paged list of messages for the "like" chat conversation. lastId acts as a
 * cursor: each request sends the id of the last item shown so far, or 0 for the first page.
 * initData builds the views, marks that conversation read in the chat SDK, resets the notifier and
 * starts the first load. Every load goes through loadMessages. Its callback turns canLoadMore off
 * before the request and back on after it, and hands results to handleResponse, which appends them
 * and advances lastId. Swipe refresh resets the cursor so the next page replaces the list,
 * scrolling onto the last row fetches the next page, and the clean button deletes everything after
 * confirmation.
 */
package com.torvoza.forum.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.request.BlacklistApi;
import com.torvoza.forum.activity.Chat.adapter.MessageLikeAdapter;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.base.ImageLoader;
import com.torvoza.forum.easemob.applib.controller.ChatSdkManager;
import com.torvoza.forum.entity.chat.ChatMessageEntity;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class MessageLikeActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_clean)
    RelativeLayout rl_clean;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    /**
     * Codes shared by the handler and the adapter footer: either code posted to the handler
     * triggers loadMessages, and the same base value plus 2 or 3 (1105, 1106) is also set as a
     * footer state.
     */
    public static final int FOOTVIEW_GET_DATA_AGAIN = 1103;
    public static final int FOOTVIEW_GET_MORE = 1104;
    /**
     * Set from getLocalClassName in initData and passed as the last argument of every request, to
     * ImageLoader.cancel, and as the first argument of log calls; being static, it is shared by
     * all instances.
     */
    private static String className;
    /**
     * True until the first successful response, and set back to true when the first page comes
     * back empty, so the next load again uses the full-screen loading and failure views instead of
     * the footer.
     */
    private boolean firstLoad = true;
    private List<ChatMessageEntity.ChatMessageData> messages;
    private BlacklistApi<ChatMessageEntity> dataLoader;
    private MessageLikeAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Paging cursor holding the id of the last message received, with 0 meaning no page loaded
     * yet; 0 also makes handleResponse replace the list instead of appending, and makes the clear
     * confirmation show a toast instead of deleting.
     */
    private int lastId = 0;
    /**
     * False while a request is in flight (cleared in showLoading, restored in hideLoading) so the
     * scroll listener doesn't start a second load.
     */
    private boolean canLoadMore = true;
    private ConfirmDialog dialog;

    /**
     * Passed to the adapter; a message with either footer code reloads from the current cursor.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FOOTVIEW_GET_DATA_AGAIN:
                case FOOTVIEW_GET_MORE:
                    loadMessages();
                    break;
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_like);
        ButterKnife.bind(this);
        setSlidrCanBack();
        className = getLocalClassName();
        messages = new ArrayList<>();
        dataLoader = new BlacklistApi<>();
        clearCurrentActivity();

        // Opening the screen counts as reading: every message in the "like" conversation is marked
        // read and the notifier is reset before the first fetch.
        EMChatManager.getInstance().getConversationByType("like", EMConversation.EMConversationType.Chat).markAllMessagesAsRead();
        ChatSdkManager.getInstance().getNotifier().reset();
        loadMessages();
    }

    /**
     * Configures toolbar, list, refresh colours and the confirm dialog, then wires listeners; the
     * dialog must exist before initListener, which attaches to its buttons. The clean button stays
     * invisible until a non-empty page arrives.
     */
    private void clearCurrentActivity() {
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_clean.setVisibility(View.INVISIBLE);
        dialog = new ConfirmDialog(this, R.style.DialogTheme);
        adapter = new MessageLikeAdapter(MessageLikeActivity.this, messages, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initListener();
    }

    public void initListener() {

        rl_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showDialog("确定清空？", "确定", "取消");

            }
        });

        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // lastId is non-zero only after a non-empty page, so 0 here means nothing has been
                // listed and no delete request is sent.
                if (lastId != 0) {
                    deleteAll();
                } else {
                    Toast.makeText(MessageLikeActivity.this, "列表为空", Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();

            }
        });

        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // With the cursor back at 0 the response clears the adapter before adding, so a
                // refresh replaces the list rather than appending to it.
                resetPaging();
                loadMessages();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads when the scroll goes idle (state 0) with the last adapter position
                // visible, e.g. 21 items and lastVisible 20, and no request running; any exception
                // here closes the activity.
                try {
                    // load the next page once scrolling stops on the footer
                    if (newState == 0 && lastVisible + 1 == adapter.getItemCount() && canLoadMore) {
                        adapter.setFooterState(FOOTVIEW_GET_DATA_AGAIN);
                        loadMessages();
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Cached on every scroll so onScrollStateChanged can compare it with the item
                // count when scrolling stops.
                lastVisible = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadMessages() {

         // Sends "0" and the cursor as strings, e.g. lastId 57 becomes "57". The callbacks drive
         // the UI in order: onBefore blocks further loads and may show the loader, onResponse or
         // onError reports the outcome, and onAfter re-enables loading and stops the refresh
         // spinner.
         dataLoader.getChatMessages("0", lastId + "", className, new ResponseCallback<ChatMessageEntity>() {
            @Override
            public void onResponse(ChatMessageEntity message) {
                super.onResponse(message);
                handleResponse(message);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoading();
            }

            @Override
            public void onError(Request request, Exception ex) {
                super.onError(request, ex);
                showError();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoading();
            }
        });
    }

    private void resetPaging() {
        lastId = 0;
    }

    @Override
    protected void initLayout() {

    }

    private void showLoading() {
        try {
            // Blocks scroll-triggered loads until hideLoading runs; the full-screen loader appears
            // only before the first successful page.
            canLoadMore = false;
            if (firstLoad)
                loadingView.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ret 0 is success and ret 1 failure; any other value is only logged. Exceptions are printed
     * and swallowed, leaving the screen as it was.
     */
    private void handleResponse(ChatMessageEntity message) {
        try {
            switch (message.getRet()) {
                case 0:
                    if (firstLoad) {
                        loadingView.dismissLoadingView();
                        firstLoad = false;
                    }
                    // An empty result at cursor 0 shows the empty view and restores firstLoad,
                    // undoing the reset just above.
                    if (message.getData().isEmpty() && lastId == 0) {
                        loadingView.showEmpty("暂无内容", true);
                        firstLoad = true;

                    }
                    if (message.getData().size() != 0) {
                        loadingView.dismissLoadingView();
                        rl_clean.setVisibility(View.VISIBLE);
                        // Cursor 0 means a fresh first page or a refresh, so old rows are dropped
                        // first. Either way the cursor moves to the last item's id: a page with
                        // ids 90 down to 71 leaves lastId at 71.
                        if (lastId == 0) {
                            adapter.clearItems();
                            adapter.addItems(message.getData());
                            lastId = message.getData().get(message.getData().size() - 1).getId();
                        } else {
                            adapter.addItems(message.getData());
                            lastId = message.getData().get(message.getData().size() - 1).getId();
                        }

                        adapter.setFooterState(FOOTVIEW_GET_MORE);
                    } else {
                        // An empty later page sets footer state 1105 and keeps the cursor, so the
                        // next load asks for the same position.
                        adapter.setFooterState(FOOTVIEW_GET_DATA_AGAIN + 2);

                    }
                    break;
                case 1:
                    // Failure before any data shows the full-screen error with a retry that
                    // reloads from the current cursor; later failures set footer state 1106.
                    if (firstLoad) {
                        loadingView.showFailed();
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMessages();
                            }
                        });
                    } else {
                        adapter.setFooterState(FOOTVIEW_GET_DATA_AGAIN + 3);

                    }
                    break;
                default:
                    LogUtils.logWarning(className, "no such ret");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Network errors follow the same split as a ret 1 response.
     */
    private void showError() {
        try {
            if (firstLoad) {
                loadingView.showFailed();
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMessages();
                    }
                });
            } else {
                adapter.setFooterState(FOOTVIEW_GET_DATA_AGAIN + 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoading() {
        try {
            // Called from onAfter, so loading is re-enabled and a pull-to-refresh spinner is
            // stopped once a request finishes.
            canLoadMore = true;
            if (swiperefreshlayout.isRefreshing())
                swiperefreshlayout.setRefreshing(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the delete request with the current cursor. On ret 0 the empty view is shown, the
     * cursor returns to 0 and the adapter is emptied; a non-zero ret or a network error only shows
     * a toast and keeps the list.
     */
    private void deleteAll() {
        try {

             dataLoader.deleteChatMessages("0", lastId + "", className, new ResponseCallback<ChatMessageEntity>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onError(Request request, Exception ex) {
                    super.onError(request, ex);
                    Toast.makeText(MessageLikeActivity.this, "删除失败,服务器未响应", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(ChatMessageEntity message) {
                    super.onResponse(message);

                    if (message.getRet() != 0) {
                        Toast.makeText(MessageLikeActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(MessageLikeActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    loadingView.showEmpty();
                    lastId = 0;
                    adapter.clearItems();
                }


            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Cancels image loads passed the same className, drops queued retry messages and releases list
     * references.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.cancel(className);
        handler.removeMessages(FOOTVIEW_GET_DATA_AGAIN);
        dataLoader = null;
        messages = null;
        adapter = null;
        layoutManager = null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
