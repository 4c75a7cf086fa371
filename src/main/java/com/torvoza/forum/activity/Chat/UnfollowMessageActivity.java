/*
 * Builds a chat screen that lists only the conversations whose last message marks the other side
 * as not followed, newest first, and lets the user delete them all at once. initData binds the
 * views and then calls clearCurrentActivity, which fills the shared conversations list. It then
 * calls setupList, which hands that same list to the adapter and shows an empty state if the list
 * has nothing. The clear button opens a confirm dialog, and confirming deletes each listed
 * conversation from the chat manager and empties the adapter.
 */
package com.torvoza.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Chat.adapter.ConversationAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.wedgit.dialog.ConfirmDialog;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;

public class UnfollowMessageActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;

    ConversationAdapter adapter;
    ConfirmDialog dialog;
    /**
     * Shared by loading, display and deletion; it is filled once, in clearCurrentActivity, and
     * never reloaded on this screen.
     */
    List<EMConversation> conversations = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_unfollow_message);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);

        adapter = new ConversationAdapter(this, this);

        loadingView.showLoading(false);

        bindListeners();
        // Must run before setupList, because setupList gives this list to the adapter and checks
        // its size only once for the empty message.
        clearCurrentActivity();
        setupList();
    }

    @Override
    protected void initLayout() {

    }

    private void setupList() {
        dialog = new ConfirmDialog(context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setData(conversations);

        loadingView.dismissLoadingView();
        // 没有聊天
        if (conversations.size() == 0) {
            loadingView.showEmpty(context.getString(R.string.chat_unfollow_empty_msg), false);
        }
    }

    // 事件监听
    private void bindListeners() {

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rl_clear_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.show();
                // The confirm listener is set again on each show and replaces the previous one, so
                // one tap runs the deletion only once.
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearMessages();
                        dialog.dismiss();

                        // clearMessages deletes on the chat manager but leaves the conversations
                        // list itself untouched, so the adapter has to be cleared separately for
                        // the screen to empty.
                        adapter.clear();
                        loadingView.showEmpty(context.getString(R.string.chat_unfollow_empty_msg), false);

                    }
                });

            }
        });

    }

    private void clearMessages() {
        ListIterator<EMConversation> listIterator = conversations.listIterator();
        while (listIterator.hasNext()) {
            // Each conversation's last message is used to work out the id that the conversation is
            // keyed by.
            EMMessage lastMessage = listIterator.next().getLastMessage();
            String from = lastMessage.getFrom();
            String s = MyApplication.getInstance().getUid() + "";
            // If the current user sent the last message, its from field is the user's own uid, so
            // the message's user name is used as the key instead. For example, with uid 42 and
            // from "42", the key is getUserName(); for a received message, the sender is the key.
            if (from.equals(s))
                from = lastMessage.getUserName();
            LogUtils.logWarning("clearMsg", "MyUid: " + MyApplication.getInstance().getUid() + "; from: " +
                    from + "; username: " +
                    lastMessage.getStringAttribute("from", "") + "; to: " +
                    lastMessage.getStringAttribute("to", ""));

            EMChatManager.getInstance().deleteConversation(from);
        }
    }

    /**
     * 加载conversation
     */
    protected void clearCurrentActivity() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversationList = EMChatManager.getInstance().getAllConversations();
        // 过滤掉messages size为0的conversation
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Holds the table's lock while iterating so that its synchronized methods can't change it
        // in the middle of the loop.
        synchronized (conversationList) {
            for (EMConversation conversation : conversationList.values()) {
                // Conversations with no messages are skipped because they have no last message to
                // supply a time or a follow attribute.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the error is printed and the list keeps table order.
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String uid = MyApplication.getInstance().getUid() + "";

        for (Pair<Long, EMConversation> sortItem : sortList) {
            // The follow attribute to read depends on who sent the last message
            int isFollowed;
            // Own messages carry "mefollowed" and received ones carry "followed". Either attribute
            // defaults to 1 when missing, so such a conversation counts as followed and is left
            // out; only an explicit 0 includes it.
            if (sortItem.second.getLastMessage().getFrom().equals(uid)) {
                isFollowed = sortItem.second.getLastMessage().getIntAttribute("mefollowed", 1);
            } else {
                isFollowed = sortItem.second.getLastMessage().getIntAttribute("followed", 1);
            }
            if (isFollowed == 0) {
                LogUtils.logWarning("loadConversationList", "isfollowed==0");
                conversations.add(sortItem.second);
                // Conversations included here are marked read as soon as they load.
                sortItem.second.markAllMessagesAsRead();
            }
        }
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
                // Sorts by time, newest first: with times 100 and 200, compare returns 1, so 200
                // comes first. Equal times return 0, and the stable sort keeps ties in their
                // existing order.
                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes the screen without calling the superclass back handler.
        finish();
    }
}
