/*
 * Shows a list of MultiLevelEntity choices, and each tap toggles a check mark. The selection is
 * stored in the entities of the caller's list, which this adapter changes directly. After every
 * toggle, a ClassifySelectEvent of type "mu_select" is posted on the application bus, so
 * subscribers can read the new selection from that list.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.entity.forum.MultiLevelEntity;
import com.torvoza.forum.event.forum.ClassifySelectEvent;
import com.torvoza.forum.util.StringUtils;

import java.util.List;

/**
 *
 * @className MultiSelectAdapter
 * @classUse 分类多选
 */
public class MultiSelectAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept by reference, so the caller sees the setSelect changes made here.
     */
    private List<MultiLevelEntity> entities;
    private Context context;

    public MultiSelectAdapter(Context context, List<MultiLevelEntity> list){
        this.entities = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MultiSelectViewHolder(LayoutInflater.from(context)
            .inflate(R.layout.item_mu_select,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MultiSelectViewHolder viewHolder = (MultiSelectViewHolder) holder;
        final MultiLevelEntity entity = entities.get(position);
        // Content that StringUtils.isEmpty reports as empty is shown as blank text.
        if(StringUtils.isEmpty(entity.getContent())){
            viewHolder.contentText.setText("");
        }else{
            viewHolder.contentText.setText(entity.getContent());
        }
        // The check icon is tinted with color_vice on every bind.
        viewHolder.checkIcon.setColorFilter(ContextCompat.getColor(context,R.color.color_vice));
        // The icon is synced from the entity on each bind, so a recycled row never keeps the
        // previous entry's check mark.
        if(entity.isSelect()){
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.checkIcon.setVisibility(View.GONE);
        }
        viewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the icon's current visibility, which bind set from isSelect(),
                // and flips the icon and the entity together.
                if(viewHolder.checkIcon.getVisibility()==View.GONE) {
                    viewHolder.checkIcon.setVisibility(View.VISIBLE);
                    entity.setSelect(true);
                }else{
                    viewHolder.checkIcon.setVisibility(View.GONE);
                    entity.setSelect(false);
                }
                // The event is posted after the entity changes, so subscribers see the updated
                // selection.
                ClassifySelectEvent classifySelectEvent = new ClassifySelectEvent();
                classifySelectEvent.setType("mu_select");
                MyApplication.getBus().post(classifySelectEvent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    static class MultiSelectViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout containerLayout;
        ImageView checkIcon;
        TextView contentText;

        public MultiSelectViewHolder(View itemView) {
            super(itemView);
            this.containerLayout = (RelativeLayout)itemView.findViewById(R.id.ll_select_content);
            this.checkIcon = (ImageView)itemView.findViewById(R.id.iv_select);
            this.contentText = (TextView)itemView.findViewById(R.id.tv_content);
        }
    }
}
