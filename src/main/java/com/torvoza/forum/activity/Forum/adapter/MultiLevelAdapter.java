/*
 * Shows a list of options as single-line text rows and reports taps to an optional listener with
 * the tapped row's position. It keeps no selection state of its own, so the listener's owner
 * decides what a tap means.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvoza.forum.R;
import com.torvoza.forum.entity.forum.MultiLevelEntity;

import java.util.List;

/**
 * 单选的选项列表
 */
public class MultiLevelAdapter extends RecyclerView.Adapter<FooterAdapter.TextViewHolder> {
    private Context context;
    /**
     * Held by reference, and the adapter has no methods to change it, so the owner edits the list
     * and notifies the adapter.
     */
    private List<MultiLevelEntity> items;
    private OnItemClickListener onItemClickListener;

    public MultiLevelAdapter(Context context, List<MultiLevelEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public FooterAdapter.TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FooterAdapter.TextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_simple_text, parent, false));
    }

    @Override
    public void onBindViewHolder(final FooterAdapter.TextViewHolder holder, final int position) {
        // Reuses the text holder from FooterAdapter; only its title is set here.
        holder.titleText.setText(items.get(position).getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is the one captured when this row was bound; without a
                    // listener, a tap does nothing.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
