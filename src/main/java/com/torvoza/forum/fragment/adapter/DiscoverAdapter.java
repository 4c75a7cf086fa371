/*
 * Builds the discover page in a RecyclerView with one row per DiscoverItemEntity: type 1 becomes a
 * banner pager and every other type becomes a block of cells laid out in rows. Banner pages and
 * block cells are both made by createCell, which also routes each tap to a post, a tag page, the
 * friend page or a web page according to the entry's belong type. The caller fills the rows with
 * clear and addData. It may also hand over the SwipeRefreshLayout, which the banner's touch
 * listener disables while a finger is on the pager.
 */
package com.torvoza.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.activity.Pai.PaiFriendActivity;
import com.torvoza.forum.activity.Pai.PaiTagActivity;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.entity.discover.DiscoverDetailEntity;
import com.torvoza.forum.entity.discover.DiscoverItemEntity;
import com.torvoza.forum.wedgit.CyclePaiViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页：每块一行，type 0 为四列宫格，1 为轮播图，其余为列表
 */
public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter and changed only through clear and addData.
     */
    private List<DiscoverItemEntity> items = new ArrayList<>();
    /**
     * Optional; when null, the banner touch handling skips the refresh toggle.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    public DiscoverAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** 轮播图滑动时不触发下拉刷新 */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addData(List<DiscoverItemEntity> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only two view types exist: type 1 maps to the banner, and type 0, 2 or any other value
        // shares the block holder.
        return items.get(position).getType() == 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new BannerViewHolder(inflater.inflate(R.layout.item_discover_banner, parent, false));
        }
        return new BlockViewHolder(inflater.inflate(R.layout.item_discover_block, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so that the pager adapter and the click listeners read this row's entry.
        final DiscoverItemEntity item = items.get(position);
        if (holder instanceof BannerViewHolder) {
            CyclePaiViewPager viewPager = ((BannerViewHolder) holder).viewPager;
            // A new pager adapter is set on each bind so a recycled banner holder shows the pages
            // of its current entry; the page count is read from the entry's value list on each
            // call.
            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return item.getVal().size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // The page view itself is the key returned by instantiateItem, so an identity
                    // comparison is enough.
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    View cell = createCell(container, item.getVal().get(position));
                    // The pager does not own page views, so the cell must be added to the
                    // container here and removed again in destroyItem.
                    container.addView(cell);
                    return cell;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, android.view.MotionEvent event) {
                    if (swipeRefreshLayout != null) {
                        // Refresh is disabled on down and move and turned back on only at up or
                        // cancel, so a horizontal swipe on the banner is not taken as a pull to
                        // refresh.
                        swipeRefreshLayout.setEnabled(event.getAction() == android.view.MotionEvent.ACTION_UP
                                || event.getAction() == android.view.MotionEvent.ACTION_CANCEL);
                    }
                    // Returning false leaves the event to the pager, so paging still works.
                    return false;
                }
            });
        } else {
            BlockViewHolder block = (BlockViewHolder) holder;
            block.tvTitle.setText(item.getTitle());
            // A null or empty title hides the header instead of leaving a blank line.
            block.tvTitle.setVisibility(item.getTitle() == null || item.getTitle().length() == 0 ? View.GONE : View.VISIBLE);
            // Drops the cells from the entry this recycled holder showed before; without this, new
            // cells would be appended to the old ones.
            block.llCells.removeAllViews();
            // Type 0 is a four-column grid; every other block type puts one cell in each row.
            int columns = item.getType() == 0 ? 4 : 1;
            LinearLayout row = null;
            for (int i = 0; i < item.getVal().size(); i++) {
                // A new row starts at every multiple of columns, so row is always set at i = 0
                // before use. With 6 cells and 4 columns, rows start at 0 and 4. Every cell has
                // zero width and weight 1, so the two cells in the second row each take half its
                // width.
                if (i % columns == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    block.llCells.addView(row);
                }
                row.addView(createCell(row, item.getVal().get(i)), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    private View createCell(ViewGroup parent, final DiscoverDetailEntity detail) {
        View cell = inflater.inflate(R.layout.item_discover_cell, parent, false);
        // An id of -1 marks a placeholder: the cell stays INVISIBLE, which keeps its space in the
        // row, and it gets neither content nor a click handler.
        if (detail.getBelong_id() == -1) {
            cell.setVisibility(View.INVISIBLE);
            return cell;
        }
        ((SimpleDraweeView) cell.findViewById(R.id.sdv_icon)).setImageURI(Uri.parse("" + detail.getIcon()));
        ((TextView) cell.findViewById(R.id.tv_title)).setText(detail.getTitle());
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 与启动页广告的点击相同：1 帖子，2 话题，17 交友，其余为链接
                Intent intent;
                switch (detail.getBelong_type()) {
                    case 1:
                        intent = new Intent(context, PostActivity.class);
                        // The id is passed as a string, as is the tag id below.
                        intent.putExtra("tid", "" + detail.getBelong_id());
                        break;
                    case 2:
                        intent = new Intent(context, PaiTagActivity.class);
                        intent.putExtra("tag_id", "" + detail.getBelong_id());
                        break;
                    // Opens the friend page without any extra.
                    case 17:
                        intent = new Intent(context, PaiFriendActivity.class);
                        break;
                    default:
                        intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("url", "" + detail.getUrl());
                        break;
                }
                context.startActivity(intent);
            }
        });
        return cell;
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        CyclePaiViewPager viewPager;

        BannerViewHolder(View itemView) {
            super(itemView);
            viewPager = (CyclePaiViewPager) itemView.findViewById(R.id.viewpager);
        }
    }

    static class BlockViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        LinearLayout llCells;

        BlockViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            llCells = (LinearLayout) itemView.findViewById(R.id.ll_cells);
        }
    }
}
