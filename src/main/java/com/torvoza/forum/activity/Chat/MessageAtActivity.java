/*
 * Shows a paged list of entries fetched with BlacklistApi.getChatMessages. On start it marks the
 * local "atme" conversation read and resets the notifier. initData builds the views and listeners
 * in clearCurrentActivity, then loads the first page. Later loads come from scrolling to the last
 * item, from swipe refresh, or from a message with what 1103 sent to the handler that the adapter
 * holds. The cursor lastMessageId links these paths: at zero, showMessages replaces the list, and
 * at any other value it appends to it. canLoadMore and firstLoad are changed in the request
 * callbacks and decide whether scrolling may start a fetch and where failures are shown.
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
import com.torvoza.forum.activity.Chat.adapter.MessageAtAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.base.ImageLoader;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.easemob.applib.controller.ChatSdkManager;
import com.torvoza.forum.entity.chat.ChatMessageEntity;
import com.torvoza.forum.request.BlacklistApi;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class MessageAtActivity extends BaseActivity {
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_clean)
    RelativeLayout rl_clean;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    /**
     * Typed with ChatMessageEntity, which is why the fetch callback casts its response to that
     * type. It is set to null in onDestroy.
     */
    private BlacklistApi<ChatMessageEntity> httpClient;

    private ConfirmDialog confirmDialog;


    private MessageAtAdapter adapter;

    /**
     * Created empty in initData and passed to the adapter. showMessages changes the entries only
     * through the adapter's clear and addData.
     */
    private List<ChatMessageEntity.ChatMessageData> messageList;

    private LinearLayoutManager layoutManager;


    /**
     * Paging cursor sent as a string with each fetch. Zero asks for the first page. Otherwise it
     * holds the id of the last entry of the latest non-empty page. It goes back to zero on swipe
     * refresh and after a successful delete.
     */
    private int lastMessageId = 0;

    /**
     * Static, and set from getLocalClassName in initData. It serves as the request tag, the log
     * tag and the ImageLoader tag that onDestroy cancels.
     */
    private static String tagName;

    /**
     * False from a fetch's onBefore until its onAfter, so the scroll listener does not start a
     * second fetch while one is pending.
     */
    private boolean canLoadMore = true;
    /**
     * Stays true until the first ret 0 response arrives. While it is true, loading and failure
     * appear on the full-screen loadingView instead of the list footer.
     */
    private boolean firstLoad = true;

    /**
     * Serves two roles: a footer state passed to the adapter before a scroll-triggered load, and
     * the Handler message code that calls loadMessages.
     */
    public static final int FootView_GET_DATA_AGAIN = 1103;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The order matters. The views must be bound before clearCurrentActivity uses them, and
        // messageList and httpClient must exist before the adapter is built and loadMessages runs.
        setContentView(R.layout.activity_message_at);
        ButterKnife.bind(this);
        setSlidrCanBack();
        tagName = getLocalClassName();
        messageList = new ArrayList<>();
        httpClient = new BlacklistApi<ChatMessageEntity>();
        clearCurrentActivity();
        EMChatManager.getInstance().getConversationByType("atme", EMConversation.EMConversationType.Chat).markAllMessagesAsRead();
        //清空当前Activity本地保存的历史未读信息
        ChatSdkManager.getInstance().getNotifier().reset();
        //加载at消息
        loadMessages();
    }


    @Override
    protected void initLayout() {

    }

    /**
     * Sets up the toolbar, dialog, adapter and list. The clean button stays invisible until
     * showMessages gets a non-empty page. initListener runs last because it needs confirmDialog
     * and layoutManager, which are created here.
     */
    private void clearCurrentActivity() {
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_clean.setVisibility(View.INVISIBLE);
        confirmDialog = new ConfirmDialog(MessageAtActivity.this, R.style.DialogTheme);
        adapter = new MessageAtAdapter(MessageAtActivity.this, messageList,handler);
        layoutManager = new LinearLayoutManager(MessageAtActivity.this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        initListener();
    }


    public void initListener() {
        rl_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.showMessage("确定清空？", "确定", "取消");
            }
        });
        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lastMessageId becomes nonzero only after a non-empty page is shown, so at zero
                // no delete request is sent. The dialog is dismissed in both cases.
                if (lastMessageId != 0) {
                    deleteAllMessages();
                } else {
                    Toast.makeText(MessageAtActivity.this, "列表为空", Toast.LENGTH_SHORT).show();
                }
                confirmDialog.dismiss();
            }
        });
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting the cursor back to zero first makes the coming response replace the list
                // instead of adding to it.
                resetLastMessageId();
                loadMessages();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fetches more only if the scroll has stopped, the last adapter position is fully
                // visible and no request is pending. For example, with getItemCount 20, a last
                // visible position of 19 gives 19 + 1 = 20 and triggers a load.
                if(layoutManager.findLastCompletelyVisibleItemPosition()+1==adapter.getItemCount()
                        && newState== RecyclerView.SCROLL_STATE_IDLE && canLoadMore) {
                    //footerview 加载更多
                    adapter.setFooterState(FootView_GET_DATA_AGAIN);
                    loadMessages();
                }
            }
        });
    }

    /**
     * Requests the page after lastMessageId, passing "2" as the first argument, as
     * deleteAllMessages does. The result goes to showMessages. The refresh spinner is stopped in
     * onAfter.
     */
    private void loadMessages() {
        httpClient.getChatMessages("2", lastMessageId + "",  tagName, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                // The response is cast without a check. handleResponse overrides nothing and is
                // reached only through this call.
                handleResponse((ChatMessageEntity) response);
            }

            public void handleResponse(ChatMessageEntity response) {
                super.onResponse(response);
                //处理获取到的消息列表
                showMessages(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
                if (firstLoad) {
                    //显示正在加载的进度条动画
                    loadingView.showLoading();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore = true;
                //关闭正在刷新的状态
                if (swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Before any successful load, a failure fills the screen with a view that retries
                // loadMessages on click. After that, only the footer is set to 1106 and the
                // entries already shown stay.
                if (firstLoad) {
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadMessages();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }
        });
    }

    private void resetLastMessageId() {
        lastMessageId = 0;
    }

    private void showMessages(ChatMessageEntity response) {
        // ret 0 is the data case and ret 1 is handled like a failed request. Any other ret is only
        // logged and leaves the screen unchanged.
        switch (response.getRet()) {
            case 0:
                // firstLoad is cleared on the first ret 0 response even when the page is empty, so
                // later failures go to the footer.
                if (firstLoad) {
                    loadingView.dismissLoading();
                    firstLoad = false;
                }
                if (response.getData().size() != 0) {
                    loadingView.dismissLoading();
                    rl_clean.setVisibility(View.VISIBLE);
                    // A cursor of zero means a first load or a refresh, so the old entries are
                    // cleared before the page is added. Otherwise the page is appended.
                    if(lastMessageId==0) {
                        adapter.clear();
                        adapter.addData(response.getData());
                        // The cursor moves to the page's last id. For ids 40, 39, 38 it becomes
                        // 38, and the next fetch sends "38".
                        lastMessageId = response.getData().get(response.getData().size() - 1).getId();
                    }else{
                        adapter.addData(response.getData());
                        lastMessageId = response.getData().get(response.getData().size() - 1).getId();
                    }
                    adapter.setFooterState(1104);
                } else {
                    // An empty page only sets the footer. The list and the cursor stay as they
                    // were.
                    adapter.setFooterState(1105);
                }
                break;
            case 1:
                if(firstLoad) {
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadMessages();
                        }
                    });
                }else{
                    adapter.setFooterState(1106);
                }
                break;
            default:
                LogUtils.logWarning(tagName, "no such ret");
                break;
        }
    }

    /**
     * 删除全部消息
     */
    private void deleteAllMessages() {
        // Sends the adapter's delete id with the same "2" first argument used by the fetch. On
        // success the list is emptied locally instead of being fetched again.
        httpClient.deleteChatMessages("2", adapter.getDeleteId() + "", tagName, new ResponseCallback() {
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
                Toast.makeText(MessageAtActivity.this, "删除失败,服务器未响应", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                // Only a ChatMessageEntity with a nonzero ret counts as a failure. Any other
                // response shows the empty view, resets the cursor and clears the adapter.
                if (response instanceof ChatMessageEntity && ((ChatMessageEntity) response).getRet() != 0) {
                    Toast.makeText(MessageAtActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(MessageAtActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                loadingView.showEmpty();
                resetLastMessageId();
                adapter.clear();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels image loads tagged with tagName. It also drops pending 1103 messages so the
        // handler does not call loadMessages once the fields below are set to null.
        ImageLoader.cancelTag(tagName);
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        httpClient = null;
        messageList = null;
        adapter = null;
        layoutManager = null;
    }

    /**
     * Passed to the adapter in clearCurrentActivity. A message with what 1103 starts the next
     * fetch, and other codes are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FootView_GET_DATA_AGAIN:
                    loadMessages();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }
}
