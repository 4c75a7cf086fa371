/*
 * Renders an Easemob conversation's messages in a RecyclerView, choosing the sent or received
 * layout by comparing the sender with the logged-in uid. Voice bubbles play their local file
 * through one shared MediaPlayer. Tapping an avatar opens the sender's profile. Sent messages that
 * failed show a status view.
 */
package com.torvoza.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.PersonHomeActivity;

import java.util.Date;
import java.util.List;

/**
 * 聊天消息列表（文字、通话记录、语音、位置）
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MessageViewHolder> {
    private static final int TYPE_RECEIVED = 0;
    private static final int TYPE_SENT = 1;

    Context context;
    private List<EMMessage> messages;
    private MediaPlayer player;

    public ChatListAdapter(Context context, List<EMMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemViewType(int position) {
        // Messages whose sender equals the current uid, compared as strings, use the sent layout.
        // Everything else is received.
        return ("" + MyApplication.getInstance().getUid()).equals(messages.get(position).getFrom()) ? TYPE_SENT : TYPE_RECEIVED;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_SENT ? R.layout.item_chat_text_sent : R.layout.item_chat_text_received;
        return new MessageViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        final EMMessage message = messages.get(position);
        holder.time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
        final MessageBody body = message.getBody();
        // Holders are recycled, so any click handler from a previous voice message is cleared
        // before rebinding.
        holder.content.setOnClickListener(null);
        holder.content.setClickable(false);
        if (body instanceof VoiceMessageBody) {
            holder.content.setText(context.getString(R.string.chat_voice_message, ((VoiceMessageBody) body).getLength()));
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play((VoiceMessageBody) body);
                }
            });
        } else if (body instanceof LocationMessageBody) {
            holder.content.setText(context.getString(R.string.chat_location_message, ((LocationMessageBody) body).getAddress()));
        } else {
            // Any body type other than voice, location or text shows as empty text.
            holder.content.setText(body instanceof TextMessageBody ? ((TextMessageBody) body).getMessage() : "");
        }
        // The avatar comes from the fheadimg attribute set when sending. Messages without that
        // attribute get an empty URI.
        holder.avatar.setImageURI(Uri.parse(message.getStringAttribute("fheadimg", "")));
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + message.getFrom());
                context.startActivity(intent);
            }
        });
        // findViewById returns null when a layout has no tv_status view, so only layouts that
        // include it show the failed marker.
        if (holder.status != null) {
            // 发送失败：点击去聊天设置
            boolean failed = message.status == EMMessage.Status.FAIL;
            holder.status.setVisibility(failed ? View.VISIBLE : View.GONE);
            holder.status.setOnClickListener(failed ? new ChatSettingClickListener(this) : null);
        }
    }

    /**
     * 播放语音消息，停下正在播放的
     */
    private void play(VoiceMessageBody body) {
        // Only one voice plays at a time: any previous player is released before a new one starts.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(body.getLocalUrl());
            player.prepare();
            player.start();
        } catch (Exception e) {
            player.release();
            player = null;
            Toast.makeText(context, R.string.chat_play_fail, Toast.LENGTH_SHORT).show();
        }
    }

    abstract class ClickListener implements View.OnClickListener {
    }

    /**
     * Caches the views shared by both layouts. status may be null, depending on the layout that
     * was inflated.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView content;
        SimpleDraweeView avatar;
        TextView status;

        MessageViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            status = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
