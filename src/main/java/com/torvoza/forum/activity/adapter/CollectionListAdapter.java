/*
 * Lists a user's collected posts in a RecyclerView, with one footer row after them whose look
 * depends on a state code. The owner appends pages with addItems and sets the footer state with
 * setFooterState. Retry taps reach the owner through the handler passed in, and tapping a row
 * opens the post's detail screen according to its source. deleteItem asks the server to remove one
 * collection entry, shows a progress dialog while it runs, and drops the row once the server
 * reports success.
 */
package com.torvoza.forum.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.collection.CollectionEntity;
import com.torvoza.forum.request.ReplyRequest;
import com.torvoza.forum.util.TextHelper;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<CollectionEntity.DataEntity> items;
    private LayoutInflater inflater;
    Context context;
    /**
     * A single spinner dialog, created once with the adapter's context, is shown while a delete
     * request runs.
     */
    ProgressDialog progressDialog;
    ReplyRequest<SimpleReplyEntity> replyRequester;
    /**
     * This handler receives message 1 when the footer's retry text is tapped.
     */
    Handler handler;
    /**
     * The footer state code is read at bind time. Codes 10 to 13 each show one footer view. The
     * initial 1, like any other unknown code, leaves the footer's visibilities as they already
     * are.
     */
    private int footerState = 1;

    public CollectionListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.items = new ArrayList<>();
        replyRequester = new ReplyRequest<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The extra position is the footer, which is present even when the list is empty.
        return items.size() + 1;
    }

    public void clearItems() {
        // This does not notify the RecyclerView. The rows only update on the next notify call,
        // such as the one in addItems or setFooterState.
        items.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions before items.size() are content (type 0), and position items.size() is the
        // footer (type 1). With 4 items, position 4 is the footer.
        if (position < items.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Everything is rebound so that the footer picks up the new state.
        notifyDataSetChanged();
    }

    // inflates the content view for the given view type
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both steps must map the same view type to a matching layout and holder. Unknown types
        // fall back to the content layout and ViewHolder in each step.
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }

    public View onCreateContentView(ViewGroup parent, int viewType) {
        View itemView = null;
        switch (viewType) {
            case 0:
                itemView = inflater.inflate(R.layout.item_collectionactivity_adapter, parent, false);
                break;
            case 1:
                itemView = inflater.inflate(R.layout.item_footer, parent, false);
                break;
            default:
                itemView = inflater.inflate(R.layout.item_collectionactivity_adapter, parent, false);
        }
        return itemView;
    }

    // wraps the inflated content view in a holder for the given view type
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realView, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new ViewHolder(realView);
                break;
            case 1:
                viewHolder = new FooterViewHolder(realView);
                break;
            default:
                viewHolder = new ViewHolder(realView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewholder = (ViewHolder) holder;
            // Binding only happens when the position still maps to an entry.
            if (position < items.size()) {
                final CollectionEntity.DataEntity item = items.get(position);

                viewholder.tvReadNum.setText(item.getHits());
                viewholder.tvTitle.setText(TextHelper.getTitleWithTags(context, true, viewholder.tvTitle, item.getSubject(), item.getTags()));
                viewholder.all_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Source 0 opens PostActivity with the id under "tid", and source 1 opens
                        // PaiDetailActivity with it under "id"; any other source does nothing. For
                        // tid 42 and source 1, the extra is "id" = "42".
                        switch (item.getSource()) {
                            case 0:
                                Bundle bundle = new Bundle();
                                bundle.putString("tid", "" + item.getTid());
                                Intent intent = new Intent(context, PostActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                break;
                            case 1:
                                bundle = new Bundle();
                                bundle.putString("id", "" + item.getTid());
                                intent = new Intent(context, PaiDetailActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                break;
                        }
                    }
                });
                viewholder.tvUsername.setText(item.getAuthor());
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Code 10 shows the load-more text, 11 the progress bar, 12 the no-more text and 13
            // the retry text, and each hides the other three. The load-all text and the container
            // are never changed here.
            switch (footerState) {
                case 10:
                    footerViewHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    break;
                case 11:
                    footerViewHolder.proFooter.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 12:
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 13:
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
            }

            // A retry tap only sends message 1; reloading is left to whoever owns the handler.
            footerViewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * itemCount - 1 is the insertion index, so callers pass getItemCount() to append. With 5
     * entries that value is 6, and the new entries go in at index 5, after the last one. The value
     * must be between 1 and items.size() + 1, or addAll throws. An empty list changes nothing and
     * skips the refresh.
     */
    public void addItems(List<CollectionEntity.DataEntity> items, int itemCount) {
        if (items.size() > 0) {
            this.items.addAll(itemCount - 1, items);
            notifyDataSetChanged();
        }
    }

    /**
     * index must be a content position, since the footer has no entry to remove.
     */
    public void removeItem(int index) {
        items.remove(index);
        notifyDataSetChanged();
    }
    public  void deleteItem(final int position){
        // The request sends the entry's tid and source. The position given at call time is reused
        // in the callback to remove the row.
        replyRequester.deleteCollection(items.get(position).getTid(), items.get(position).getSource(), new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onResponse(SimpleReplyEntity reply) {
                super.onResponse(reply);
                // Only ret 0 counts as success, showing a toast and removing the row. Any other
                // code ends with just the dialog dismissed.
                switch (reply.getRet()) {
                    case 0:
                        Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                        removeItem(position);
                        break;
                }
                progressDialog.dismiss();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.setMessage("正在删除");
                // The dialog opens before the request and is closed in onResponse or onError.
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                progressDialog.dismiss();
            }
        });

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.all_container)
        AutoLinearLayout all_container;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_read_num)
        TextView tvReadNum;
        @BindView(R.id.divider)
        View divider;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;
        @BindView(R.id.tv_footer_load_all)
        TextView tvFooterLoadAll;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
