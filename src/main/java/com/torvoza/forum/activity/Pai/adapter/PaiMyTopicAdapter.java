/*
 * Shows the user's topics in two sections, created ones and then followed ones, under sticky
 * headers. addData tags each entity with type 1 or 2 as it appends it. getHeaderId returns that
 * type, so the sticky-header library puts consecutive rows with the same type under one header.
 * Clicking a row opens PaiTagActivity with the topic id, a followed flag and the row's position.
 */
package com.torvoza.forum.activity.Pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.PaiTagActivity;
import com.torvoza.forum.entity.pai.PaiMyTopicActivity_AdapterEntity;
import com.torvoza.forum.fragment.pai.adapter.PaiFooterAdapter;

import java.util.List;

/** 我的话题：“我创建的”和“我关注的”两段，段头悬停（headerId 1/2） */
public class PaiMyTopicAdapter extends PaiFooterAdapter<PaiMyTopicActivity_AdapterEntity>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * These values serve both as each item's type and as its header id.
     */
    private static final int CREATED = 1;
    private static final int FOLLOWED = 2;

    public PaiMyTopicAdapter(Context context, List<PaiMyTopicActivity_AdapterEntity> items, Handler handler) {
        super(context, items, handler);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_pai_topic;
    }

    @Override
    protected void bindItem(View view, final PaiMyTopicActivity_AdapterEntity item, final int position) {
        ((SimpleDraweeView) view.findViewById(R.id.sdv_icon)).setImageURI(Uri.parse("" + item.getIcon()));
        ((TextView) view.findViewById(R.id.tv_name)).setText("#" + item.getName() + "#");
        ((TextView) view.findViewById(R.id.tv_description)).setText(item.getIntroduce() == null ? "" : item.getIntroduce());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiTagActivity.class);
                intent.putExtra("tag_id", "" + item.getId());
                // 1 when the row came from the followed list, otherwise 0.
                intent.putExtra("pai_follow_topic", item.getType() == FOLLOWED ? 1 : 0);
                // This index into items is the value refreshItem expects when a topic is later
                // removed.
                intent.putExtra("pai_follo_topic_item_position", position);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Items are appended, not replaced. Created topics go before followed ones, which keeps each
     * section in one block. Calling again without clearData puts a second created block after the
     * followed one, under a new header. The position argument is not used.
     */
    public void addData(List<PaiMyTopicActivity_AdapterEntity> created, List<PaiMyTopicActivity_AdapterEntity> followed, int position) {
        if (created != null) {
            for (PaiMyTopicActivity_AdapterEntity entity : created) {
                entity.setType(CREATED);
                items.add(entity);
            }
        }
        if (followed != null) {
            for (PaiMyTopicActivity_AdapterEntity entity : followed) {
                entity.setType(FOLLOWED);
                items.add(entity);
            }
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        clear();
    }

    /** 在话题页取消关注后，从“我关注的”里去掉该话题 */
    public void refreshItem(int position) {
        // Positions outside the list are ignored.
        if (position >= 0 && position < items.size()) {
            // Removing a row shifts every later row up by one, so an index saved earlier for a
            // later row now points at the next topic.
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Positions at or past items.size() get -1.
        return position < items.size() ? items.get(position).getType() : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pai_topic_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_header)).setText(getHeaderId(position) == CREATED ? "我创建的" : "我关注的");
    }
}
