/*
 * Reuses the fragment's conversation adapter with its header turned off and an empty starting
 * list. setData forwards the given conversations to setConversations, and clear forwards a newly
 * created empty list.
 */
package com.torvoza.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Context;

import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 未关注人的会话列表（会话列表不带头部）
 */
public class ConversationAdapter extends com.torvoza.forum.fragment.chat.conversation.ConversationAdapter {

    public ConversationAdapter(Context context, Activity activity) {
        super(context, new ArrayList<EMConversation>());
        setHeaderShown(false);
    }

    public void setData(List<EMConversation> conversations) {
        setConversations(conversations);
    }

    public void clear() {
        setConversations(new ArrayList<EMConversation>());
    }
}
