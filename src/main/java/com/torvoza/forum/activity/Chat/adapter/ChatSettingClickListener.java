/*
 * Click listener that opens the chat settings screen from the owning ChatListAdapter's context.
 */
package com.torvoza.forum.activity.Chat.adapter;

import android.content.Intent;
import android.view.View;

import com.torvoza.forum.activity.Setting.SettingEMChatActivity;

class ChatSettingClickListener extends ChatListAdapter.ClickListener {
    final ChatListAdapter adapter;

    ChatSettingClickListener(ChatListAdapter adapter) {
        // ClickListener is an inner class of ChatListAdapter, so the adapter is supplied as its
        // enclosing instance.
        adapter.super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.context, SettingEMChatActivity.class);
        adapter.context.startActivity(i);
    }
}
