/*
 * Lists messages that like the user's content, one row per message plus a trailing footer row for
 * the paging state. It shares the row layout, the avatar tap, subject opening through
 * MessageCommentAdapter.openSubject and the footer state codes with the other message lists. The
 * caller's list is kept by reference, so addItems and clearItems change that list too and then
 * rebind every row. A retry tap on the footer sets the loading state and sends what 1103 to the
 * caller's Handler.
 */
package com.torvoza.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.entity.chat.ChatMessageEntity;

import java.util.List;

/**
 * 赞我的消息列表
 */
public class MessageLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Distinct codes that let onCreateViewHolder inflate the footer layout for the last position.
     */
    private static final int TYPE_ITEM = 1204;
    private static final int TYPE_FOOTER = 1203;

    private Context context;
    private LayoutInflater inflater;
    private List<ChatMessageEntity.ChatMessageData> messages;
    private Handler handler;
    /**
     * Set to 1104 at the start, so the footer at first shows none of its progress, no-more or
     * retry views.
     */
    private int footerState = 1104;

    public MessageLikeAdapter(Context context, List<ChatMessageEntity.ChatMessageData> messages, Handler handler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new MessageViewHolder(inflater.inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only message and footer holders are ever created, so the else branch handles the footer.
        if (holder instanceof MessageViewHolder) {
            final ChatMessageEntity.ChatMessageData message = messages.get(position);
            MessageViewHolder viewHolder = (MessageViewHolder) holder;
            viewHolder.avatar.setImageURI(Uri.parse("" + message.getAvatar()));
            viewHolder.name.setText("" + message.getNickname());
            viewHolder.content.setText("" + message.getContent());
            viewHolder.subject.setText("" + message.getSubject());
            viewHolder.time.setText("" + message.getTime());
            // Tapping the avatar opens the sender's profile and tapping the row opens the subject;
            // both use the message captured for this position.
            viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + message.getUser_id());
                    context.startActivity(intent);
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageCommentAdapter.openSubject(context, message);
                }
            });
        } else {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // Each of the three views belongs to one state (1103, 1105 or 1106), so at most one of
            // them is visible.
            footer.progressBar.setVisibility(footerState == 1103 ? View.VISIBLE : View.GONE);
            footer.noMoreText.setVisibility(footerState == 1105 ? View.VISIBLE : View.GONE);
            footer.retryText.setVisibility(footerState == 1106 ? View.VISIBLE : View.GONE);
            footer.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFooterState(1103);
                    // The message is sent after the state change, so the footer already shows
                    // loading when the queued message is handled.
                    handler.sendEmptyMessage(1103);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, messages.size(), is the footer: with 2 messages, positions 0 and
        // 1 are rows and position 2 is the footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The count is one more than the number of messages, so even an empty list shows the
        // footer.
        return messages.size() + 1;
    }

    /**
     * 1103 加载中，1104 可加载更多，1105 没有更多，1106 点击重试
     */
    public void setFooterState(int state) {
        footerState = state;
        // getItemCount() - 1 is the footer's position.
        notifyItemChanged(getItemCount() - 1);
    }

    public void addItems(List<ChatMessageEntity.ChatMessageData> list) {
        // Appends after the existing messages; a null list would throw at addAll.
        messages.addAll(list);
        notifyDataSetChanged();
    }

    public void clearItems() {
        messages.clear();
        notifyDataSetChanged();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView name;
        TextView content;
        TextView subject;
        TextView time;

        MessageViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            subject = (TextView) itemView.findViewById(R.id.tv_subject);
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText;
        TextView retryText;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
