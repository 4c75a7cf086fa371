/*
 * Lists chat conversations in a RecyclerView, with an optional header row at the top that opens
 * the unfollowed-users message screen. While the header is shown, row positions are shifted by
 * one, so getItemViewType, getItemCount and onBindViewHolder must all agree on headerShown. Each
 * row takes its name and avatar from attributes of the conversation's last message, picking the
 * peer's side by comparing the sender with the current user id. A tap sends fixed system usernames
 * to their own screens and any other user to the one-to-one chat.
 */
package com.torvoza.forum.fragment.chat.conversation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Chat.ChatActivity;
import com.torvoza.forum.activity.Chat.ChatFriendActivity;
import com.torvoza.forum.activity.Chat.HomeHotActivity;
import com.torvoza.forum.activity.Chat.MessageAtActivity;
import com.torvoza.forum.activity.Chat.MessageCommentActivity;
import com.torvoza.forum.activity.Chat.MessageLikeActivity;
import com.torvoza.forum.activity.Chat.UnfollowMessageActivity;
import com.torvoza.forum.activity.My.wallet.MyWalletDetailActivity;

import java.util.Date;
import java.util.List;

/**
 * 会话列表：对方的昵称、头像取自最后一条消息的 from/to、fheadimg/theadimg 属性；
 * 头部（可隐藏）进入未关注人的消息
 */
public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids; only position 0 can be the header.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    /**
     * Held by reference, not copied; setConversations swaps the list and redraws every row.
     */
    private List<EMConversation> conversations;
    /**
     * Starts true, so a new adapter shows the header until setHeaderShown(false) is called.
     */
    private boolean headerShown = true;

    public ConversationAdapter(Context context, List<EMConversation> conversations) {
        this.context = context;
        this.conversations = conversations;
    }

    public void setHeaderShown(boolean headerShown) {
        this.headerShown = headerShown;
        notifyDataSetChanged();
    }

    public void setConversations(List<EMConversation> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with the header shown, position 0 is the header and 1 is the first
        // conversation; with it hidden, 0 is the first conversation.
        return headerShown && position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Example: 5 conversations give 6 rows with the header and 5 without.
        return conversations.size() + (headerShown ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_conversation_header, parent, false));
        }
        return new ConversationViewHolder(inflater.inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows have no data to bind; only their click target is set.
        if (holder instanceof HeaderViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, UnfollowMessageActivity.class));
                }
            });
            return;
        }
        // Undoes the header offset: with the header shown, position 3 reads conversation index 2.
        final EMConversation conversation = conversations.get(headerShown ? position - 1 : position);
        ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
        EMMessage lastMessage = conversation.getLastMessage();
        // The uid is turned into a string before the comparison with the sender. When the last
        // message came from this user, the peer's details are in the "to" side attributes.
        boolean fromMe = ("" + MyApplication.getInstance().getUid()).equals(lastMessage.getFrom());
        // If the attribute is absent, the nickname uses the conversation's user name and the
        // avatar uses an empty string, both given as the second argument.
        final String nickname = lastMessage.getStringAttribute(fromMe ? "to" : "from", conversation.getUserName());
        final String avatar = lastMessage.getStringAttribute(fromMe ? "theadimg" : "fheadimg", "");
        viewHolder.avatar.setImageURI(Uri.parse(avatar));
        viewHolder.name.setText(nickname);
        // Only text bodies give a preview; any other body type shows an empty line.
        viewHolder.message.setText(lastMessage.getBody() instanceof TextMessageBody
                ? ((TextMessageBody) lastMessage.getBody()).getMessage() : "");
        viewHolder.time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
        int unread = conversation.getUnreadMsgCount();
        // The badge is hidden at zero. Counts above 99 show as 99+: 120 unread displays 99+, while
        // 7 displays 7.
        viewHolder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        viewHolder.unread.setText(unread > 99 ? "99+" : "" + unread);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System usernames are matched first, and each opens its own screen with no
                // extras. Only ordinary users get their uid, nickname and avatar passed to the
                // chat screen.
                String username = conversation.getUserName();
                Intent intent;
                if ("comment".equals(username)) {
                    intent = new Intent(context, MessageCommentActivity.class);
                } else if ("like".equals(username)) {
                    intent = new Intent(context, MessageLikeActivity.class);
                } else if ("atme".equals(username)) {
                    intent = new Intent(context, MessageAtActivity.class);
                } else if ("qianfan_make_friend".equals(username)) {
                    // This is the only branch that marks the conversation read before leaving the
                    // list.
                    conversation.markAllMessagesAsRead();
                    intent = new Intent(context, ChatFriendActivity.class);
                } else if ("qianfan_wallet_notice".equals(username)) {
                    intent = new Intent(context, MyWalletDetailActivity.class);
                } else if ("qianfan_daily_topic".equals(username)) {
                    intent = new Intent(context, HomeHotActivity.class);
                } else {
                    intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("uid", username);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("headimagename", avatar);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Has no fields, because the header row binds no data.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the row's child views once per inflated view, so binding reuses them.
     */
    static class ConversationViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView name;
        TextView message;
        TextView time;
        TextView unread;

        ConversationViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            message = (TextView) itemView.findViewById(R.id.tv_message);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            unread = (TextView) itemView.findViewById(R.id.tv_unread);
        }
    }
}
