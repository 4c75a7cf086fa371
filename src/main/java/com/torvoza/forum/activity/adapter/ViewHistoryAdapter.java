/*
 * Shows the browsing history that the owner loads, one row per saved ActiveAndroid record, and
 * opens the matching pai detail or forum post on tap. Removing a row also deletes its database
 * record. clearAll deletes every stored record of the current user before emptying the list.
 */
package com.torvoza.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forum.entity.ViewHistoryItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录：type 0 帖子，1 拍；删除同时删本地表
 */
public class ViewHistoryAdapter extends RecyclerView.Adapter<ViewHistoryAdapter.ViewHolder> {
    private Context context;
    private List<ViewHistoryItemEntity> items = new ArrayList<>();

    public ViewHistoryAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<ViewHistoryItemEntity> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Removes the entity from memory and deletes its database record in one step.
        // notifyItemRemoved animates only this row, and click listeners capture the entity rather
        // than the position, so the remaining rows still open the right item.
        items.remove(position).delete();
        notifyItemRemoved(position);
    }

    public void clearAll() {
        // Deletes all history rows for the logged-in uid, including any that were never loaded
        // into this list, before emptying the list.
        new Delete().from(ViewHistoryItemEntity.class).where("uid=?", MyApplication.getInstance().getUid()).execute();
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ViewHistoryItemEntity item = items.get(position);
        holder.tvContent.setText(item.getContent());
        // PostActivity 存的帖子记录没有作者和时间
        holder.tvInfo.setText(item.getUser_name() == null ? "" : item.getUser_name() + "  " + item.getTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Type 0 opens PaiDetailActivity with the side id as "id"; any other type opens
                // PostActivity with it as "tid".
                if (item.getType() == 0) {
                    intent = new Intent(context, PaiDetailActivity.class);
                    intent.putExtra("id", "" + item.getSide_id());
                } else {
                    intent = new Intent(context, PostActivity.class);
                    intent.putExtra("tid", "" + item.getSide_id());
                }
                context.startActivity(intent);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        TextView tvInfo;

        ViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
        }
    }
}
