/*
 * Lists parent forums as text rows and forwards taps to the owning screen as Handler messages
 * rather than through a listener interface. Each row is tinted by its forum's own selected flag,
 * so the screen changes selection on the entities and then refreshes the adapter. clear and
 * addData let the screen reload the list.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvoza.forum.R;
import com.torvoza.forum.entity.forum.ResultAllForumEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部版块页左侧的父版块列表，点击后发送 what 为 0、arg1 为位置的消息
 */
public class ParentForumAdapter extends RecyclerView.Adapter<FooterAdapter.TextViewHolder> {
    private Context context;
    private Handler handler;
    /**
     * Owned by the adapter; addData copies entries into it, so later changes to the caller's list
     * do not show here.
     */
    private List<ResultAllForumEntity.DataEntity.ForumsEntity> forums = new ArrayList<>();

    public ParentForumAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void clear() {
        forums.clear();
        notifyDataSetChanged();
    }

    public void addData(List<ResultAllForumEntity.DataEntity.ForumsEntity> list) {
        // Appends, so a reload needs clear first or the rows are doubled.
        forums.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public FooterAdapter.TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FooterAdapter.TextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_simple_text, parent, false));
    }

    @Override
    public void onBindViewHolder(FooterAdapter.TextViewHolder holder, final int position) {
        ResultAllForumEntity.DataEntity.ForumsEntity forum = forums.get(position);
        holder.titleText.setText(forum.getName());
        // The selected forum is white and the rest are light grey, so the entities' selected flags
        // alone decide the highlight.
        holder.itemView.setBackgroundColor(forum.getIsSelected() ? Color.WHITE : Color.parseColor("#f5f5f5"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = position;
                // Sent on the handler passed in, so the message is handled on that handler's
                // thread.
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return forums.size();
    }
}
