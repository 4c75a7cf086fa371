/*
 * Shows the home feed in a RecyclerView: data rows with avatar, user name and content, followed by
 * one footer row that reflects load-more status. It works like the home activity list: clear and
 * addData fill the list, setFooterState rebinds only the footer, and a tap on retry sends what 1
 * to the Handler. A tap on a data row opens a Pai detail page for type "side" entries, or a web
 * page when the entry has a URL.
 */
package com.torvoza.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.entity.home.HomeDynamicEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页动态列表
 */
public class DynamicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    /**
     * Owned by the adapter and created empty in the constructor, so it is never shared with the
     * caller.
     */
    private List<HomeDynamicEntity.DataEntity.ListEntity> items;
    private Handler handler;
    /**
     * 1 shows the progress bar, 2 the no-more text and 3 the retry text; it starts at 1.
     */
    private int footerState = 1;

    public DynamicListAdapter(Context context, Handler handler) {
        this.context = context;
        this.items = new ArrayList<HomeDynamicEntity.DataEntity.ListEntity>();
        this.handler = handler;
    }

    @Override
    public int getItemCount() {
        // The data rows plus one footer; an empty feed shows only the footer.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer index equals the data count: with 10 entries it is position 10.
        return position == items.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addData(List<HomeDynamicEntity.DataEntity.ListEntity> data, int position) {
        // Index 0 inserts at the top and an index at or past the size appends; a negative index is
        // not clamped and List.addAll rejects it.
        items.addAll(Math.min(position, items.size()), data);
        notifyDataSetChanged();
    }

    /** 1 加载更多 2 没有更多 3 加载失败 */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // getItemCount() - 1 is always the footer, so only the footer is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.item_home_activity_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // Exactly one footer view shows for states 1 to 3; other values hide all three.
            footer.proFooter.setVisibility(footerState == 1 ? View.VISIBLE : View.GONE);
            footer.tvFooterNomore.setVisibility(footerState == 2 ? View.VISIBLE : View.GONE);
            footer.tvFooterAgain.setVisibility(footerState == 3 ? View.VISIBLE : View.GONE);
            footer.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handler != null) {
                        // Message what 1 is the retry signal; without a handler the tap does
                        // nothing.
                        handler.sendEmptyMessage(1);
                    }
                }
            });
            return;
        }
        final HomeDynamicEntity.DataEntity.ListEntity item = items.get(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Concatenation turns a null avatar into the text "null" instead of passing null to
        // Uri.parse.
        itemHolder.sdvImage.setImageURI(Uri.parse("" + item.getAvatar()));
        itemHolder.tvTitle.setText(item.getUsername());
        itemHolder.tvSubtitle.setText(item.getContent());
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal comes first, so a null type falls through without a
                // NullPointerException.
                if ("side".equals(item.getType())) {
                    Intent intent = new Intent(context, PaiDetailActivity.class);
                    intent.putExtra("id", "" + item.getId());
                    context.startActivity(intent);
                } else if (item.getUrl() != null && item.getUrl().length() > 0) {
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", "" + item.getUrl());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Reuses the home activity row layout: the image holds the avatar, the title the user name and
     * the subtitle the content.
     */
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
