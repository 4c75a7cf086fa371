/*
 * Renders ranking entries past the top three inside the footer-capable base list, numbering the
 * rows from 4 onward. setData replaces the rows for a fresh load, and addData appends further
 * pages.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.torvoza.forum.R;
import com.torvoza.forum.entity.forum.RankDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏榜第四名以后的列表
 */
public class RankAdapter extends FooterAdapter {
    private List<RankDetailEntity> ranks = new ArrayList<>();

    public RankAdapter(Context context) {
        // No handler is supplied to the base class.
        super(context, null);
    }

    public void setData(List<RankDetailEntity> list) {
        // Clearing first stops a fresh load from stacking on top of the old rows.
        ranks.clear();
        ranks.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<RankDetailEntity> list) {
        ranks.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected int getDataCount() {
        return ranks.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new TextViewHolder(inflater.inflate(R.layout.item_simple_text, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        RankDetailEntity rank = ranks.get(position);
        TextViewHolder textHolder = (TextViewHolder) holder;
        // The first row shown is rank 4, so position 0 prints "4  name" and position 5 prints 9.
        textHolder.titleText.setText((position + 4) + "  " + rank.getUsername());
        textHolder.descText.setText(rank.getAmount());
    }
}
