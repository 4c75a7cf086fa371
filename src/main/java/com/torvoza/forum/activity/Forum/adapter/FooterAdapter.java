/*
 * Base adapter for lists that end in one status footer. Subclasses supply getDataCount,
 * onCreateItemHolder and onBindItem, and this class appends the footer as the last position.
 * footerState decides which of the footer's three views is visible. A tap on the retry text sends
 * empty message 1 to the handler, if there is one. Every data row reports view type 0, so
 * onCreateItemHolder gets only the parent and no type.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvoza.forum.R;

/**
 * 列表末尾带加载状态的适配器：1 加载中，2 没有更多，3 加载失败可重试（发送 what 为 1 的消息）
 */
public abstract class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative so it cannot clash with 0, the single type used for data rows.
     */
    private static final int TYPE_FOOTER = -1;

    protected Context context;
    protected LayoutInflater inflater;
    protected Handler handler;
    /**
     * Starts at 1, so a newly created list shows the progress footer until the host changes it.
     */
    private int footerState = 1;

    public FooterAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    protected abstract int getDataCount();

    protected abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent);

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return getDataCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 data rows the count is 6, so position 5 (5 + 1 == 6) is the footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return onCreateItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, picks the branch, so a subclass holder must never
        // be a FooterViewHolder.
        if (!(holder instanceof FooterViewHolder)) {
            onBindItem(holder, position);
            return;
        }
        FooterViewHolder footer = (FooterViewHolder) holder;
        // A state outside 1 to 3 hides all three footer views.
        footer.progressBar.setVisibility(footerState == 1 ? View.VISIBLE : View.GONE);
        footer.noMoreText.setVisibility(footerState == 2 ? View.VISIBLE : View.GONE);
        footer.retryText.setVisibility(footerState == 3 ? View.VISIBLE : View.GONE);
        footer.retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    public int getFooterState() {
        return footerState;
    }

    public void setFooterState(int state) {
        this.footerState = state;
        // Rebinds only the last position, which is always the footer.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * The footer's view ids come from item_footer; all three views are looked up once per inflated
     * footer.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;

        FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
        }
    }

    /**
     * 只有标题和说明两行文字的条目
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shared holder that subclasses may create in onCreateItemHolder for rows with a tv_title
         * and a tv_desc text.
         */
        public TextView titleText;
        public TextView descText;

        public TextViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
