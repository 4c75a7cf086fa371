/*
 * Shows tip messages in FooterAdapter's list, using the simple text row with the content as title
 * and the date line as description. Tapping a row opens PostActivity for that message's tid. Items
 * accumulate through addData until clear empties them. getFirstItem returns the first entry added
 * since the last clear.
 */
package com.torvoza.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.activity.Forum.adapter.FooterAdapter;
import com.torvoza.forum.entity.my.ResultTipMessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子提醒消息
 */
public class MessageAdapter extends FooterAdapter {
    private List<ResultTipMessageEntity.TipMessageEntity> items = new ArrayList<>();

    public MessageAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addData(List<ResultTipMessageEntity.TipMessageEntity> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty, so callers must make sure data has
     * been added first.
     */
    public ResultTipMessageEntity.TipMessageEntity getFirstItem() {
        return items.get(0);
    }

    @Override
    protected int getDataCount() {
        return items.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new TextViewHolder(inflater.inflate(R.layout.item_simple_text, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        final ResultTipMessageEntity.TipMessageEntity item = items.get(position);
        TextViewHolder textHolder = (TextViewHolder) holder;
        textHolder.titleText.setText(item.getContent());
        textHolder.descText.setText(item.getDateline());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PostActivity.class);
                // Concatenation turns the tid into its string form, e.g. 45 becomes "45", before
                // it is put under the key tid.
                intent.putExtra("tid", "" + item.getTid());
                context.startActivity(intent);
            }
        });
    }
}
