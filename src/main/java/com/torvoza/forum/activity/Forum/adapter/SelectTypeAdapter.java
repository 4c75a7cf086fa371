/*
 * Shows one level of a MultiLevelEntity menu. Entries with children get a right arrow, and taps go
 * to the registered OnItemClickListener with the row position.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.entity.forum.MultiLevelEntity;

import java.util.List;

/**
 *
 * @className SelectTypeAdapter
 * @classUse 分类多级菜单显示
 */
public class SelectTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set through setOnItemClickListener. If none is set when a row is tapped, the tap throws a
     * NullPointerException.
     */
    private OnItemClickListener itemClickListener;
    private List<MultiLevelEntity> entities;
    private Context context;

    public SelectTypeAdapter(Context context,List<MultiLevelEntity> list){
        this.entities = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectTypeViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_select_type,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SelectTypeViewHolder viewHolder = (SelectTypeViewHolder) holder;
        MultiLevelEntity entity = entities.get(position);
        viewHolder.contentText.setText(entity.getContent());
        // Null children and an empty child list both count as a leaf, which gets no arrow.
        if(entity.getChildren()!=null&&entity.getChildren().size()!=0) {
            Drawable drawable= context.getResources().getDrawable(R.mipmap.ic_arrow_right);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first. With the default empty bounds, nothing would show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.contentText.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Cleared explicitly because a recycled row may still carry the arrow from an entry
            // that had children.
            viewHolder.contentText.setCompoundDrawables(null, null, null, null);
        }
        viewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed on is the one captured when the row was bound.
                itemClickListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.itemClickListener = onItemClickListener;
    }

    static class SelectTypeViewHolder extends RecyclerView.ViewHolder{

        TextView contentText;
        LinearLayout containerLayout;

        public SelectTypeViewHolder(View itemView) {
            super(itemView);
            this.contentText = (TextView)itemView.findViewById(R.id.tv_content);
            this.containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_select_content);
        }
    }

    /**
     * Callback for row taps, given the tapped view and its position in the list.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

}
