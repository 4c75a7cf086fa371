/*
 * Lists a forum's moderators with avatar and name. Tapping a row opens PersonHomeActivity with
 * that moderator's uid as a String. The adapter owns its list, and setModerators refills it.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.entity.forum.ForumResultEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @classUse 版主适配器
 */

public class ModeratorsAdapter extends RecyclerView.Adapter{
    Context context;
    /**
     * An adapter-owned list filled by setModerators, whose entries are read by position.
     */
    List<ForumResultEntity.ForumThreadEntity.MasterEntity> moderators;

    public ModeratorsAdapter(Context context){
        this.context = context;
        moderators = new ArrayList<>();
    }

    /**
     * An empty list is ignored, so the previous moderators stay on screen. A non-empty list
     * replaces them.
     */
    public void setModerators(List<ForumResultEntity.ForumThreadEntity.MasterEntity> list){
        if(!list.isEmpty()){
            moderators.clear();
            moderators.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_forum_moderator,
                parent, false);
        // AutoUtils.auto from the autolayout library is run on each new item view, so that library
        // adapts the view's layout sizes.
        com.zhy.autolayout.utils.AutoUtils.auto(view);
        return new ModeratorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ModeratorViewHolder){
            ModeratorViewHolder viewHolder = (ModeratorViewHolder) holder;
            final ForumResultEntity.ForumThreadEntity.MasterEntity master = moderators.get(position);
            viewHolder.nameView.setText(master.getUsername());
            // The icon string is parsed as given, without a "" prefix, so it needs to be non-null.
            viewHolder.iconView.setImageURI(Uri.parse(master.getIcon()));
            viewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric uid is turned into a String before it is put into the Intent.
                    String uid = master.getUid() + "";
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid",uid);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return moderators.size();
    }

    /**
     * Holds the avatar, the name and the clickable container of one moderator row.
     */
    class ModeratorViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView iconView;
        TextView nameView;
        LinearLayout containerLayout;

        public ModeratorViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.forumdetail_moderator_icon);
            nameView = (TextView) itemView.findViewById(R.id.moderator_name);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_moderator);
        }
    }

}
