/*
 * Base list adapter that adds one footer row after the items, so subclasses supply only the item
 * layout and binding. The footer shows a spinner, a retry text or a no-more text according to
 * footerState. setFooterState redraws only that row. Tapping retry sends an empty message with
 * code retryWhat to the handler, and a subclass may change that code.
 */
package com.torvoza.forum.fragment.pai.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvoza.forum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍拍各列表共用的带底部加载状态的适配器：
 * 状态 1/5/1103 加载中，2/7/1104/1105 没有更多，3/8/1106 加载失败（点击后发 handler 消息 retryWhat 重试）
 */
public abstract class PaiFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int TYPE_ITEM = 0;
    protected static final int TYPE_FOOTER = 3;

    protected Context context;
    protected Handler handler;
    protected List<T> items;
    /**
     * Starts at 1, a loading state, so a fresh list shows the spinner until the owner reports
     * another state.
     */
    protected int footerState = 1;
    protected int retryWhat = 1;

    public PaiFooterAdapter(Context context, List<T> items, Handler handler) {
        this.context = context;
        // A null list becomes an empty one, so the size() calls below always have a list to count.
        this.items = items == null ? new ArrayList<T>() : items;
        this.handler = handler;
    }

    protected abstract int getItemLayout();

    protected abstract void bindItem(View view, T item, int position);

    @Override
    public int getItemCount() {
        // Always one more than the data: with 10 items there are 11 rows, rows 0 to 9 are items
        // and row 10 is the footer, even when the list is empty.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == items.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FOOTER ? R.layout.item_footer : getItemLayout();
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // A bare holder is enough because binding works on itemView directly.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            bindFooter(holder.itemView);
        } else {
            bindItem(holder.itemView, items.get(position), position);
        }
    }

    private void bindFooter(View view) {
        View loading = view.findViewById(R.id.pro_footer);
        View noMore = view.findViewById(R.id.tv_footer_nomore);
        View again = view.findViewById(R.id.tv_footer_again);
        boolean isLoading = footerState == 1 || footerState == 5 || footerState == 1103;
        boolean isFailed = footerState == 3 || footerState == 8 || footerState == 1106;
        loading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        again.setVisibility(isFailed ? View.VISIBLE : View.GONE);
        // Every state outside the loading and failed sets shows no more, including 2, 7, 1104,
        // 1105 and any other value.
        noMore.setVisibility(!isLoading && !isFailed ? View.VISIBLE : View.GONE);
        // The listener reads handler and retryWhat at click time; with no handler the tap does
        // nothing.
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.sendEmptyMessage(retryWhat);
                }
            }
        });
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // The footer sits at index items.size(), so only that row is rebound.
        notifyItemChanged(items.size());
    }

    public int getFooterState() {
        return footerState;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }
}
