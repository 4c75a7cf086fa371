/*
 * Lists users the current user has chatted with, followed by one footer row. Tapping a row opens
 * ChatActivity with that user's id, nickname and avatar. The footer shows loading, no-more or
 * retry according to footerState, which the owner sets through setFooterState. Retry is reported
 * back through the owner's Handler.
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
import com.torvoza.forum.activity.Chat.ChatActivity;
import com.torvoza.forum.entity.chat.ChatFriendEntity;

import java.util.List;

/**
 * 与我聊过天的朋友列表（底部：1103 加载中，1104 可加载更多，1105 没有更多，1106 点击重试）
 */
public class ChatFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These two values only distinguish the view types: item rows versus the single footer.
     */
    private static final int TYPE_ITEM = 1204;
    private static final int TYPE_FOOTER = 1203;

    private Context context;
    private LayoutInflater inflater;
    private List<ChatFriendEntity.ChatFriendData> items;
    private Handler handler;
    private int footerState;

    public ChatFriendAdapter(Context context, List<ChatFriendEntity.ChatFriendData> items, Handler handler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.items = items;
        // The footer starts in the can-load-more state, which shows none of its three views.
        this.footerState = 1104;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.item_chat_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ChatFriendEntity.ChatFriendData item = items.get(position);
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.avatar.setImageURI(Uri.parse("" + item.getAvatar()));
            viewHolder.name.setText("" + item.getNickname());
            viewHolder.content.setText("" + item.getContent());
            viewHolder.time.setText("" + item.getTime());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("uid", "" + item.getUser_id());
                    intent.putExtra("nickname", "" + item.getNickname());
                    intent.putExtra("headimagename", "" + item.getAvatar());
                    context.startActivity(intent);
                }
            });
        } else {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // Exactly one footer view is visible for 1103, 1105 and 1106. Every other state hides
            // all three.
            footer.progressBar.setVisibility(footerState == 1103 ? View.VISIBLE : View.GONE);
            footer.noMoreText.setVisibility(footerState == 1105 ? View.VISIBLE : View.GONE);
            footer.retryText.setVisibility(footerState == 1106 ? View.VISIBLE : View.GONE);
            footer.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry sends the loading code 1103 to the owner's Handler, which is expected
                    // to reload and update the footer state.
                    handler.sendEmptyMessage(1103);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer: with 3 items the count is 4, and position 3 is
        // the footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so the count is 1 even with no items.
        return items.size() + 1;
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer row is rebound when the state changes.
        notifyItemChanged(getItemCount() - 1);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView name;
        TextView content;
        TextView time;

        ItemViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            content = (TextView) itemView.findViewById(R.id.tv_content);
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
