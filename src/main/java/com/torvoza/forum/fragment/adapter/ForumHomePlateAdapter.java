/*
 * Fills the forum home list through the FooterAdapter base, with hot plates first and then the
 * regular plates, all shown in the item_simple_text row. getDataCount and onBindItem treat the two
 * lists as one sequence: a position below the hot count is a hot plate, and the rest index the
 * plate list. A tap reports the position to the PositionListener, then opens either the all-plates
 * page or the plate's list page.
 */
package com.torvoza.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.ForumListActivity;
import com.torvoza.forum.activity.Forum.Forum_AllActivity;
import com.torvoza.forum.activity.Forum.adapter.FooterAdapter;
import com.torvoza.forum.entity.forum.ResultForumHotPlatEntity;
import com.torvoza.forum.entity.forum.ResultForumPlateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛首页：先是热门版块，再是按排序方式排列的版块列表
 */
public class ForumHomePlateAdapter extends FooterAdapter {
    /**
     * Shown first, each with "热门" as its description line.
     */
    private List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> hotPlates = new ArrayList<>();
    /**
     * Shown after the hot plates and grown page by page through addPlates.
     */
    private List<ResultForumPlateEntity.ForumPlateEntity> plates = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    // 1 按人气，2 按发帖时间，3 按最后回复
    private int sortType = 1;
    private PlateClickListener plateClickListener;
    private PositionListener positionListener;

    public ForumHomePlateAdapter(Context context, Handler handler, SwipeRefreshLayout swipeRefreshLayout) {
        super(context, handler);
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setPlateClickListener(PlateClickListener plateClickListener) {
        this.plateClickListener = plateClickListener;
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setHotPlates(List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> list) {
        // Replaces all hot plates; the list must not be null, since addAll rejects null.
        hotPlates.clear();
        hotPlates.addAll(list);
        notifyDataSetChanged();
    }

    public void addPlates(List<ResultForumPlateEntity.ForumPlateEntity> list) {
        // A null page adds nothing, but the list is still refreshed.
        if (list != null) {
            plates.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        // Drops only the regular plates and keeps the hot plates; reset clears both.
        plates.clear();
        notifyDataSetChanged();
    }

    public void reset() {
        hotPlates.clear();
        plates.clear();
        notifyDataSetChanged();
    }

    @Override
    protected int getDataCount() {
        // The combined count: 3 hot plates and 10 plates give 13 rows.
        return hotPlates.size() + plates.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new TextViewHolder(inflater.inflate(R.layout.item_simple_text, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, final int position) {
        TextViewHolder textHolder = (TextViewHolder) holder;
        final String fid;
        final String name;
        // With 3 hot plates, position 4 falls in the else branch and reads plates.get(1).
        if (position < hotPlates.size()) {
            ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity hot = hotPlates.get(position);
            // The fid is made a string here so the click handler can compare it with "0" and pass
            // it as an extra.
            fid = "" + hot.getFid();
            name = hot.getName();
            textHolder.descText.setText("热门");
        } else {
            ResultForumPlateEntity.ForumPlateEntity plate = plates.get(position - hotPlates.size());
            fid = "" + plate.getFid();
            name = plate.getName();
            textHolder.descText.setText(plate.getDescription());
        }
        textHolder.titleText.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positionListener != null) {
                    // Called with the combined position, before the new page opens.
                    positionListener.onPositionChanged(position);
                }
                // 插在热门版块间的“全部版块”（allforum，fid 0）打开全部版块页
                Intent intent = new Intent(context, "0".equals(fid) ? Forum_AllActivity.class : ForumListActivity.class);
                intent.putExtra("fid", fid);
                intent.putExtra("FNAME", name);
                context.startActivity(intent);
            }
        });
    }

    public interface PlateClickListener {
    }

    /**
     * Receives the combined position of a tapped plate.
     */
    public interface PositionListener {
        void onPositionChanged(int position);
    }
}
