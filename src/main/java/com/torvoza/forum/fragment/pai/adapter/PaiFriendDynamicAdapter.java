/*
 * Fills a RecyclerView with a fixed forty rows, each inflated from one layout and labelled with
 * its own position; no data list backs it, so both the row count and the text come from the
 * adapter alone.
 */
package com.torvoza.forum.fragment.pai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvoza.forum.R;

public class PaiFriendDynamicAdapter extends RecyclerView.Adapter {
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pai_friend_dynamic, parent, false);
        return new DynamicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DynamicViewHolder) holder).label.setText("item " + position);
    }

    @Override
    public int getItemCount() {
        // The count is fixed, so positions 0 to 39 are bound and the labels run from "item 0" to
        // "item 39".
        return 40;
    }

    class DynamicViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv_item);
        }
    }
}
