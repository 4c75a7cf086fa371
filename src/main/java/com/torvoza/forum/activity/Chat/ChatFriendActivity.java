/*
 * Lists the users the current user has chatted with, loaded page by page. Each request sends
 * lastId, the id of the last item already received, and a value of 0 asks for the first page.
 * friendDataList, the adapter and lastId are shared state. Pull-to-refresh resets lastId so the
 * next response replaces the list, scrolling to the end appends the next page, and deleting all
 * chats empties the list and resets lastId. Results and failures appear in loadingView when the
 * base class provides one, and otherwise in the adapter's footer state.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoza.forum.R;
import com.torvoza.forum.request.BlacklistApi;
import com.torvoza.forum.activity.Chat.adapter.ChatFriendAdapter;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.BaseResultEntity;
import com.torvoza.forum.entity.chat.ChatFriendEntity;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天 朋友 列表
 */
public class ChatFriendActivity extends BaseActivity implements View.OnClickListener {

    private ImageView finishButton;
    private Toolbar toolbar;
    private TextView clearButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private BlacklistApi<ChatFriendEntity> friendListRequest;
    /**
     * Passed to the adapter; a message with what 1103 posted here triggers another loadFriendList.
     */
    private ChatFriendHandler handler = new ChatFriendHandler(this);
    private ChatFriendAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter holds this same list, so changes to it need notifyDataSetChanged to appear on
     * screen.
     */
    private List<ChatFriendEntity.ChatFriendData> friendDataList;
    /**
     * When this is 0, the next successful non-empty page clears the list before adding to it.
     */
    private int lastId = 0;
    /**
     * Must be true for the scroll listener to load another page.
     */
    private boolean hasMore = true;
    private ConfirmDialog confirmDialog;
    private BlacklistApi<BaseResultEntity> deleteRequest;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_friend);

        finishButton = (ImageView) findViewById(R.id.iv_finish);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        clearButton = (TextView) findViewById(R.id.tv_clear);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        friendDataList = new ArrayList<>();
        adapter = new ChatFriendAdapter(this, friendDataList, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // clearCurrentActivity attaches the click, refresh and scroll listeners.
        clearCurrentActivity();

        // The first request goes out with lastId 0; the loading view is shown right after the
        // request is issued.
        loadFriendList();

        if (loadingView != null)
            loadingView.showLoading();
    }

    private void clearCurrentActivity() {
        finishButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lastId = 0;
                loadFriendList();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑到底部时加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisiblePosition + 1 == adapter.getItemCount() && hasMore) {
                    adapter.setFooterState(1103);
                    loadFriendList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll step so onScrollStateChanged can compare it once
                // scrolling stops.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadFriendList() {
        if (friendListRequest == null)
            friendListRequest = new BlacklistApi<>();
        friendListRequest.getChatFriendList(lastId, new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                handleFriendList((ChatFriendEntity) o);
            }

            @Override
            public void onBefore(Request httpRequest) {
                super.onBefore(httpRequest);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner after every request, whether it succeeded or
                // failed.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request httpRequest, Exception e) {
                super.onError(httpRequest, e);
                // The retry listener calls loadFriendList again with the current lastId.
                if (loadingView != null) {
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFriendList();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }

            public void handleFriendList(ChatFriendEntity entity) {
                super.onResponse(entity);
                switch (entity.getRet()) {
                    case 0:
                        if (loadingView != null)
                            loadingView.dismissLoadingView();
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            if (lastId == 0)
                                friendDataList.clear();
                            //有数据时显示清空按钮
                            clearButton.setVisibility(View.VISIBLE);
                            friendDataList.addAll(entity.getData());
                            adapter.notifyDataSetChanged();
                            adapter.setFooterState(1104);
                            // Advances the page cursor. For example, a page whose final item has
                            // id 57 sets lastId to 57, and the next scroll load sends 57.
                            lastId = entity.getData().get(entity.getData().size() - 1).getId();
                        } else {
                            // An empty page sets footer 1105. If the adapter then holds a single
                            // item of view type 1203, the empty view is shown.
                            adapter.setFooterState(1105);

                            if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203)
                                loadingView.showEmpty(R.mipmap.icon_empty, "\u52a0\u7167\u7247\uff0c\u586b\u8d44\u6599\uff0c\u5bfb\u627e\u6709\u7f18\u4eba\u54e6\uff5e", true);
                        }
                        break;
                    // ret 0 and ret 1 are the only values handled; any other ret does nothing
                    // beyond the base onResponse.
                    case 1:  //获取好友列表失败
                        if (loadingView != null) {
                            loadingView.showFailed();
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadFriendList();
                                }
                            });
                        } else {
                            adapter.setFooterState(1106);
                        }
                        Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.tv_clear:
                // The dialog is created once and reused; both button listeners are set again each
                // time it is shown.
                if (confirmDialog == null)
                    confirmDialog = new ConfirmDialog(this);

                confirmDialog.showInfo("\u786e\u5b9a\u6e05\u7a7a\uff1f", "\u786e\u5b9a", "\u53d6\u6d88");
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteAllChats();
                        confirmDialog.dismiss();
                    }
                });

                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                break;
        }
    }


    /**
     * 删除所有于我聊过天的 好友
     */
    private void deleteAllChats() {
        if (deleteRequest == null)
            deleteRequest = new BlacklistApi<>();
        // Sends the current lastId along with the clear request.
        deleteRequest.clearChatFriends(lastId, new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                handleDeleteResult((BaseResultEntity) o);
            }

            @Override
            public void onBefore(Request httpRequest) {
                super.onBefore(httpRequest);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request httpRequest, Exception e) {
                super.onError(httpRequest, e);
                if (loadingView != null) {
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteAllChats();
                        }
                    });
                }
            }

            // On ret 0 the empty view is shown, lastId is reset, and the clear button is hidden.
            // Tapping the empty view then reloads from the first page.
            public void handleDeleteResult(BaseResultEntity entity) {
                super.onResponse(entity);
                switch (entity.getRet()) {
                    case 0:
                        Toast.makeText(ChatFriendActivity.this, "\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
                        loadingView.showEmpty(R.mipmap.icon_empty, "\u52a0\u7167\u7247\uff0c\u586b\u8d44\u6599\uff0c\u5bfb\u627e\u6709\u7f18\u4eba\u54e6\uff5e", true);
                        lastId = 0;
                        clearButton.setVisibility(View.GONE);
                        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadFriendList();
                            }
                        });
                        break;
                    case 1:
                        Toast.makeText(ChatFriendActivity.this, entity.getText(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // Runs as soon as the request is issued, not in the callback, so the list is emptied
        // whatever the server answers.
        friendDataList.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the adapter and drops both request objects when the activity is destroyed.
        recyclerView.setAdapter(null);
        friendListRequest = null;
        deleteRequest = null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Keeps the activity in a WeakReference; message 1103 calls loadFriendList on the enclosing
     * activity.
     */
    public class ChatFriendHandler extends Handler {
        private WeakReference<ChatFriendActivity> activityRef;

        ChatFriendHandler(ChatFriendActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                switch (msg.what) {
                    case 1103:
                        loadFriendList();
                        break;
                }
            }
        }
    }
}
