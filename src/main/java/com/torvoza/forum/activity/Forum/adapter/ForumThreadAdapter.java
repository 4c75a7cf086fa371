/*
 * Feeds a footer-capable list from two stacked sources: pinned threads fill the first rows and
 * ordinary threads follow, so every row index is split against the pinned count. The base class
 * asks for the combined count, a row holder, and a bind for each data row. Binding picks the
 * source for the row, fills a title and a detail line, and wires a tap that opens the post screen
 * with the thread id.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.entity.forum.ForumListActivityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块的帖子列表：置顶帖在前，普通帖在后
 */
public class ForumThreadAdapter extends FooterAdapter {
    private List<ForumListActivityEntity.DataEntity.Topped> toppedList = new ArrayList<>();
    /**
     * The caller's list is kept by reference, so clearData and addThreadData change that same
     * list.
     */
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threadList;
    private int type;

    public ForumThreadAdapter(Context context, List<ForumListActivityEntity.DataEntity.ThreadEntity> threadList, Handler handler, int type) {
        super(context, handler);
        this.threadList = threadList;
        this.type = type;
    }

    public void clearData() {
        toppedList.clear();
        threadList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the pinned rows wholesale; a null argument leaves them empty.
     */
    public void setToppedData(List<ForumListActivityEntity.DataEntity.Topped> topped) {
        toppedList.clear();
        if (topped != null) {
            toppedList.addAll(topped);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so pages accumulate; a null page only triggers a redraw.
     */
    public void addThreadData(List<ForumListActivityEntity.DataEntity.ThreadEntity> threads) {
        if (threads != null) {
            threadList.addAll(threads);
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getDataCount() {
        // For example, 2 pinned and 5 ordinary threads give 7 data rows.
        return toppedList.size() + threadList.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new TextViewHolder(inflater.inflate(R.layout.item_simple_text, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        TextViewHolder textHolder = (TextViewHolder) holder;
        final int tid;
        // With 2 pinned rows, position 1 is the second pinned thread and position 3 maps to
        // threadList index 1.
        if (position < toppedList.size()) {
            ForumListActivityEntity.DataEntity.Topped topped = toppedList.get(position);
            tid = topped.getTid();
            textHolder.titleText.setText("[置顶] " + topped.getSubject());
            // The detail text is cleared because a recycled holder may still show an earlier
            // ordinary thread's author line.
            textHolder.descText.setText("");
        } else {
            ForumListActivityEntity.DataEntity.ThreadEntity thread = threadList.get(position - toppedList.size());
            tid = thread.getTid();
            textHolder.titleText.setText(thread.getSubject());
            textHolder.descText.setText(thread.getAuthor() + "  " + thread.getReplies() + "回复");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PostActivity.class);
                // The id goes out as a string extra under "tid", built from the int captured when
                // the row was bound.
                intent.putExtra("tid", "" + tid);
                context.startActivity(intent);
            }
        });
    }
}
