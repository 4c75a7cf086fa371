/*
 * Shows topic search results in a RecyclerView with one footer row after them. Each result row
 * gets a randomly chosen placeholder color, its name, introduction and icon. A tap returns
 * "#name#" under pai_name with RESULT_OK and finishes the activity, but only when the name is 2 to
 * 32 characters long; otherwise a toast states the limit. The footer reflects the loading, no-more
 * and retry states set through setFooterState, and tapping its retry text sends message 2 to the
 * handler. addSearchResults inserts results and clearItems drops them.
 */
package com.torvoza.forum.activity.Pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.Pai_Publish_ChooseTopicActivity;
import com.torvoza.forum.entity.pai.Pai_Publish_SearchTopicEntity;
import com.torvoza.forum.util.LogUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Random;

/**
 * 搜索话题 adapter
 */
public class PaiSearchTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared with the caller by reference; the footer sits at position items.size().
     */
    private List<Pai_Publish_SearchTopicEntity.DataEntity> items;
    // 1: 加载中, 2: 没有更多, 3: 重新加载
    private int footerState = 1;
    private Handler handler;
    private Pai_Publish_ChooseTopicActivity activity;

    /**
     * Color resources used as placeholders while a result icon loads.
     */
    private static final int[] placeholderColors = {
            R.color.color_1,
            R.color.color_2,
            R.color.color_3,
            R.color.color_4,
            R.color.color_5,
            R.color.color_6,
            R.color.color_7,
            R.color.color_8
    };

    public PaiSearchTopicAdapter(Context context, List<Pai_Publish_SearchTopicEntity.DataEntity> items, Handler handler, Pai_Publish_ChooseTopicActivity activity){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.activity = activity;
    }

    /**
     * Only the last position is the footer (type 1); every other position is a result row (type
     * 0).
     */
    @Override
    public int getItemViewType(int position) {
        if (position +1 == getItemCount()){
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;

        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_pai_search_topic, parent, false);
            holder = new SearchTopicHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new SearchFooterHolder(view);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer background is set to white on every bind, before its state views are shown or
        // hidden.
        if (holder instanceof SearchFooterHolder) {
            ((SearchFooterHolder) holder).footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            // 1 shows the progress bar, 2 the no-more text, 3 the retry text; other values leave
            // the recycled views unchanged.
            switch (footerState) {
                case 1:
                    ((SearchFooterHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    ((SearchFooterHolder) holder).retryText.setVisibility(View.GONE);
                    ((SearchFooterHolder) holder).noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    ((SearchFooterHolder) holder).progressBar.setVisibility(View.GONE);
                    ((SearchFooterHolder) holder).retryText.setVisibility(View.GONE);
                    ((SearchFooterHolder) holder).noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ((SearchFooterHolder) holder).progressBar.setVisibility(View.GONE);
                    ((SearchFooterHolder) holder).retryText.setVisibility(View.VISIBLE);
                    ((SearchFooterHolder) holder).noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            ((SearchFooterHolder) holder).retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Message 2 goes to the owner's handler; the footer itself changes only when
                    // setFooterState is called.
                    handler.sendEmptyMessage(2);
                }
            });
        } else if (holder instanceof SearchTopicHolder){
            // Binding errors are printed and swallowed, so a failure leaves the row partly filled
            // instead of ending the bind with an exception.
            try {
                final Pai_Publish_SearchTopicEntity.DataEntity entity = items.get(position);
                ((SearchTopicHolder) holder).name.setText(""+entity.getName());
                ((SearchTopicHolder) holder).description.setText(""+entity.getIntroduce());
                // A new random placeholder color is picked on every bind, so a row can change
                // placeholder color each time it is rebound.
                GenericDraweeHierarchy hierarchy = ((SearchTopicHolder) holder).icon.getHierarchy();
                Random random = new Random();
                int index = random.nextInt(7);
                hierarchy.setPlaceholderImage(placeholderColors[index]);
                ((SearchTopicHolder) holder).icon.setImageURI(Uri.parse(""+entity.getIcon()));

                ((SearchTopicHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Length is counted in Java chars. A name of 1 or 33 chars shows the toast
                        // and keeps the screen open, while 2 to 32 returns it to the caller.
                        int length = entity.getName().length();
                        if (length >= 2 && length <= 32){
                            Intent intent = new Intent();
                            intent.putExtra("pai_name", "#"+entity.getName()+"#");
                            LogUtils.logError("demouser","choose pai_name:"+entity.getName());
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }else {
                            Toast.makeText(context, "话题限制长度2-32个字", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Data count plus the footer; an empty result list still shows the footer alone.
     */
    @Override
    public int getItemCount() {
        return items.size() +1 ;
    }

    static class SearchFooterHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public SearchFooterHolder(View view) {
            super(view);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) view.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }

    static class SearchTopicHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView icon;
        TextView name;
        TextView description;
        RelativeLayout container;

        public SearchTopicHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            description = (TextView) itemView.findViewById(R.id.tv_description);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            container = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic);
        }
    }

    /**
     * Inserts before index position - 1, so position must run from 1 to items.size() + 1 or addAll
     * throws IndexOutOfBoundsException. Example: with 10 results and position 11, the new ones go
     * to the end, just ahead of the footer. A null list throws NullPointerException.
     */
    public void addSearchResults(List<Pai_Publish_SearchTopicEntity.DataEntity> search_items, int position) {
           items.addAll(position-1, search_items);
           notifyItemRangeInserted(position - 1, search_items.size());
    }

    /**
     * Drops every result and redraws, leaving only the footer.
     */
    public void clearItems() {
        items.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Stores the footer state and rebinds only the last position, where the footer lives.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        this.notifyItemChanged(getItemCount() - 1);
    }

}
