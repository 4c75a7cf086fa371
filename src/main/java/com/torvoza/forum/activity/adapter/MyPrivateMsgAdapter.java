/*
 * Shows the private-message conversation list in a RecyclerView followed by one footer row that
 * reflects the paging state. Messages take positions 0 to size-1 and the footer always takes the
 * last position, so the count is the message count plus one even when nothing is loaded. Tapping a
 * message opens ChatActivity for that user. Tapping the footer's retry text posts message 1 to the
 * Handler supplied by the owner. The owner drives the footer through setFooterState and the list
 * through addData and clearData.
 */
package com.torvoza.forum.activity.adapter;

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
import com.torvoza.forum.entity.my.ResultPrivateMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的私信列表（底部：1 加载中，2 没有更多，3 点击重试）
 */
public class MyPrivateMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 1204;
    private static final int TYPE_FOOTER = 1203;

    private Context context;
    private LayoutInflater inflater;
    private List<ResultPrivateMsgEntity.PrivateMsgEntity> items = new ArrayList<>();
    /**
     * Receives the retry request from the footer; this adapter only sends to it and never handles
     * messages itself.
     */
    private Handler handler;
    /**
     * 1 shows the progress bar, 2 the no-more text and 3 the retry text; any other value hides all
     * three. It starts at 1, so a fresh list shows loading.
     */
    private int footerState;

    public MyPrivateMsgAdapter(Context context, Handler handler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.footerState = 1;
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
            final ResultPrivateMsgEntity.PrivateMsgEntity item = items.get(position);
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.avatar.setImageURI(Uri.parse("" + item.getAvatar()));
            viewHolder.name.setText("" + item.getNickname());
            viewHolder.content.setText("" + item.getContent());
            viewHolder.time.setText("" + item.getTime());
            // A new listener is set on every bind, so a reused holder opens the chat of the entity
            // it now shows and not the one it showed before.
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
            footer.progressBar.setVisibility(footerState == 1 ? View.VISIBLE : View.GONE);
            footer.noMoreText.setVisibility(footerState == 2 ? View.VISIBLE : View.GONE);
            footer.retryText.setVisibility(footerState == 3 ? View.VISIBLE : View.GONE);
            footer.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the message code 1 is sent; what a retry does is decided by whoever
                    // owns the Handler.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 3 messages the count is 4, so position 3 gives
        // TYPE_FOOTER and positions 0 to 2 give TYPE_ITEM.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer row.
        return items.size() + 1;
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer position is rebound, so message rows are not redrawn when the loading
        // state changes.
        notifyItemChanged(getItemCount() - 1);
    }

    public void addData(List<ResultPrivateMsgEntity.PrivateMsgEntity> list) {
        items.addAll(list);
        // Appends after the messages already shown and rebinds every row, including the footer.
        notifyDataSetChanged();
    }

    public void clearData() {
        // Leaves only the footer, so the list then has a count of 1.
        items.clear();
        notifyDataSetChanged();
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
