/*
 * Shows theme categories as tappable labels whose colours follow each entry's own selected flag.
 * The views are built in code rather than inflated from a layout. A tap only reports the position
 * to an optional listener, so the owner flips the flags and refreshes the adapter to move the
 * highlight.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torvoza.forum.R;
import com.torvoza.forum.entity.forum.ThemeTypeEntity;
import com.torvoza.forum.wedgit.labelLayout.SingleLabelTextView;

import java.util.List;

/**
 * 发帖页的主题分类标签
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.LabelViewHolder> {
    private Context context;
    private List<ThemeTypeEntity.TypesBean> themeTypes;
    private OnItemClickListener onItemClickListener;

    public ThemeAdapter(Context context, List<ThemeTypeEntity.TypesBean> themeTypes) {
        this.context = context;
        this.themeTypes = themeTypes;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created directly instead of inflated, so the padding has to be applied here.
        SingleLabelTextView label = new SingleLabelTextView(context);
        // Converts 8dp to pixels: at density 2.0 the padding is 16 px horizontally and 8 px
        // vertically. The int cast drops fractions, so density 1.5 gives 12 and 6.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding / 2, padding, padding / 2);
        return new LabelViewHolder(label);
    }

    @Override
    public void onBindViewHolder(final LabelViewHolder holder, final int position) {
        ThemeTypeEntity.TypesBean typesBean = themeTypes.get(position);
        SingleLabelTextView label = (SingleLabelTextView) holder.itemView;
        label.setText(typesBean.getTypename());
        // Both branches set the text colour and the background, so a recycled label never keeps
        // the other state's look.
        if (typesBean.isSelect()) {
            label.setTextColor(ContextCompat.getColor(context, R.color.color_vice));
            label.setBackgroundResource(R.drawable.label_selected_themecolor);
        } else {
            label.setTextColor(ContextCompat.getColor(context, R.color.label_unselected));
            label.setBackgroundResource(R.drawable.label_unselected);
        }
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the bind-time position; without a listener, nothing happens.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return themeTypes.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Needs no view lookups because the item view is the label itself.
     */
    static class LabelViewHolder extends RecyclerView.ViewHolder {
        LabelViewHolder(View itemView) {
            super(itemView);
        }
    }
}
