/*
 * Feeds a vlayout VirtualLayoutManager through a DelegateAdapter that holds one linear
 * sub-adapter. addData flattens each page's head, top and feed lists, in that order, into one
 * list, and the sub-adapter shows those items followed by a single footer whose state comes from
 * setFooterState. After each change both the sub-adapter and the outer adapter are notified, so
 * the delegate recomputes its positions. Tapping an item opens PostActivity when it has a positive
 * tid and WebviewActivity with its url otherwise.
 */
package com.torvoza.forum.activity.infoflow.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.torvoza.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块信息流：头部、置顶和信息流条目依次排列，最后是加载更多
 */
public class ForumAdapter extends DelegateAdapter {
    private Context context;
    /**
     * Shared with ItemAdapter, which as an inner class reads it directly; only this outer class
     * changes it.
     */
    private List<ModuleItemEntity> items = new ArrayList<>();
    /**
     * The default 1104 shows the progress bar, the same as 1103.
     */
    private int footerState = 1104;
    private ItemAdapter itemAdapter = new ItemAdapter();

    public ForumAdapter(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager) {
        super(layoutManager);
        this.context = context;
        // Allows up to 20 recycled holders of view type 0 in the shared pool.
        viewPool.setMaxRecycledViews(0, 20);
        // The only sub-adapter, so outer positions line up with ItemAdapter positions.
        addAdapter(itemAdapter);
    }

    public void clearData() {
        items.clear();
        // The sub-adapter is notified first and the outer one second, so the delegate picks up the
        // new count.
        itemAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    /**
     * Appends each non-null part; head and top entries are added again on every call, not only on
     * the first.
     */
    public void addData(ModuleDataEntity.DataEntity data) {
        if (data.getHead() != null) {
            items.addAll(data.getHead());
        }
        if (data.getTop() != null) {
            items.addAll(data.getTop());
        }
        if (data.getFeed() != null) {
            items.addAll(data.getFeed());
        }
        itemAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    /** 1103 加载中 1104 加载更多 1105 没有更多 1106 加载失败 */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        itemAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    private class ItemAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public int getItemCount() {
            // One extra position for the footer.
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer sits at index items.size(): with 5 items, position 5 is type 1 and
            // positions 0 to 4 are type 0.
            return position == items.size() ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (viewType == 1) {
                return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
            }
            return new ItemViewHolder(inflater.inflate(R.layout.item_home_activity_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FooterViewHolder) {
                FooterViewHolder footer = (FooterViewHolder) holder;
                // 1103 and 1104 both show the progress bar, 1105 shows the no-more text and 1106
                // the retry text; other values hide all three. The retry text gets no click
                // listener here.
                footer.proFooter.setVisibility(footerState == 1103 || footerState == 1104 ? View.VISIBLE : View.GONE);
                footer.tvFooterNomore.setVisibility(footerState == 1105 ? View.VISIBLE : View.GONE);
                footer.tvFooterAgain.setVisibility(footerState == 1106 ? View.VISIBLE : View.GONE);
                return;
            }
            final ModuleItemEntity item = items.get(position);
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.sdvImage.setImageURI(Uri.parse("" + item.getCover()));
            itemHolder.tvTitle.setText(item.getTitle());
            // Items with no username show their desc; others show "username  time".
            itemHolder.tvSubtitle.setText(item.getUsername() == null ? item.getDesc() : item.getUsername() + "  " + item.getTime());
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // A positive tid marks a forum post; zero or a negative tid falls back to the
                    // item's url in the web view.
                    if (item.getTid() > 0) {
                        intent = new Intent(context, PostActivity.class);
                        intent.putExtra("tid", "" + item.getTid());
                    } else {
                        intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("url", "" + item.getUrl());
                    }
                    context.startActivity(intent);
                }
            });
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdvImage;
        TextView tvTitle;
        TextView tvSubtitle;

        ItemViewHolder(View itemView) {
            super(itemView);
            sdvImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar proFooter;
        TextView tvFooterNomore;
        TextView tvFooterAgain;

        FooterViewHolder(View itemView) {
            super(itemView);
            proFooter = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            tvFooterNomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tvFooterAgain = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
