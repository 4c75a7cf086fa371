/*
 * Feeds a RecyclerView with topic rows for picking a topic, followed by one footer row, and
 * supplies sticky section headers through StickyRecyclerHeadersAdapter. Rows of type 1 use the
 * recent layout and every other type uses the hot layout. Header ids come from the same type, so
 * neighbouring rows of one type share a header labelled 最近使用 or 热门. Tapping a row hands "#name#"
 * back under the extra pai_name with RESULT_OK and finishes the activity. The caller fills the
 * list through addTopics, empties it with clearItems and drives the footer through setFooterState;
 * tapping the footer's retry text sends message 1 to the handler.
 */
package com.torvoza.forum.activity.Pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.Pai_Publish_ChooseTopicActivity;
import com.torvoza.forum.entity.pai.PaiPublishChooseTopicAdapterEntity;
import com.torvoza.forum.entity.pai.Pai_Publish_ChooseTopic_DefaultEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * 拍 选择话题 Adapter
 */
public class PaiChooseTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Stored by reference from the constructor, so the caller and this adapter work on one list.
     * Each data position maps straight to an index, and the footer sits at position items.size().
     */
    private List<PaiPublishChooseTopicAdapterEntity> items;
    /**
     * Used here only to send message 1 when the footer's retry text is tapped.
     */
    private Handler handler;
    // 1: 加载中, 2: 没有更多, 3: 重新加载
    private int footerState = 1;
    /**
     * Receives setResult and finish when a topic row is tapped.
     */
    private Pai_Publish_ChooseTopicActivity activity;


    public PaiChooseTopicAdapter(Context context, List<PaiPublishChooseTopicAdapterEntity> items, Handler handler, Pai_Publish_ChooseTopicActivity activity) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.activity = activity;
    }

    /**
     * Returns the section id for a position. A data row uses its own type, and the footer at
     * position items.size() borrows the last row's type so it stays inside the last section.
     * Example: types [1, 1, 2] give ids 1, 1, 2, and the footer at position 3 gets 2. An empty
     * list gives the fixed id 33 for the footer. A null list throws inside the try and falls to
     * the catch, which returns 1.
     */
    @Override
    public long getHeaderId(int position) {
        try {
            if (items!= null && !items.isEmpty() && position < items.size()){
                return items.get(position).getType();
            }else {
                if (position == items.size() && position != 0){
                    return items.get(position-1).getType();
                }else {
                    return 33;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Every section uses the same header layout; onBindHeaderViewHolder decides its text and
     * visibility.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pai_publish_choosetopic_head, parent, false);
        return new ChooseTopicHeadHolder(itemView);
    }

    /**
     * Only types 1 and 2 show a header; any other type hides its root with GONE. For the footer
     * position or an empty list nothing is set, so the holder keeps whatever it showed last.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ChooseTopicHeadHolder holder = (ChooseTopicHeadHolder)viewholder;
        if (items!= null && !items.isEmpty() && position < items.size()){
            switch (items.get(position).getType()) {
                case 1:  //最近使用
                    holder.root.setVisibility(View.VISIBLE);
                    holder.title.setText("最近使用");
                    break;
                case 2:  //热门
                    holder.root.setVisibility(View.VISIBLE);
                    holder.title.setText("热门");
                    break;
                default:
                    holder.root.setVisibility(View.GONE);
                    break;
            }
        }
    }


    /**
     * The last position is always the footer (view type 2). A data row maps type 1 to view type 0,
     * the recent layout, and any other type to 1, the hot layout. The footer test must come first
     * because items.get would throw at position items.size().
     */
    @Override
    public int getItemViewType(int position) {
        if (position +1 == getItemCount()){
            return 2;
        }
        return items.get(position).getType() == 1 ? 0 : 1;
    }

    /**
     * View types 0 and 1 pick the recent and hot row layouts. Anything else gets the shared footer
     * layout, and getItemViewType returns that only for the footer.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;

        if (viewType == 0) {

            view = inflater.inflate(R.layout.item_pai_choosetopic_recently, parent, false);
            holder = new ChooseTopicRecentHolder(view);

        } else if (viewType == 1) {

            view = inflater.inflate(R.layout.item_pai_choosetopic_hot, parent, false);
            holder = new ChooseTopicHotHolder(view);

        } else {

            view = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new ChooseTopicFooterHolder(view);

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChooseTopicRecentHolder) {

            ChooseTopicRecentHolder recentHolder = (ChooseTopicRecentHolder) holder;
            // The index is valid here because only the footer sits past the last item, and the
            // footer never gets this holder.
            final PaiPublishChooseTopicAdapterEntity entity = items.get(position);
            // The empty-string prefix turns a null icon into the text "null" instead of passing
            // null to Uri.parse.
            recentHolder.icon.setImageURI(Uri.parse("" + entity.getIcon()));
            recentHolder.name.setText(entity.getName());
            recentHolder.description.setText(entity.getIntroduce());

            // The listener captures this row's entity, so each rebind replaces it; the caller
            // receives the #name# form under pai_name.
            recentHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("pai_name", "#" + entity.getName() + "#");
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });

        } else if (holder instanceof ChooseTopicHotHolder) {

            ChooseTopicHotHolder hotHolder = (ChooseTopicHotHolder) holder;
            final PaiPublishChooseTopicAdapterEntity entity = items.get(position);
            hotHolder.icon.setImageURI(Uri.parse("" + entity.getIcon()));
            hotHolder.description.setText(entity.getIntroduce());
            hotHolder.name.setText(entity.getName());



            // Same result as a recent row: the name wrapped in # characters, RESULT_OK, then the
            // activity closes.
            hotHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("pai_name", "#" + entity.getName() + "#");
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });


        } else if (holder instanceof ChooseTopicFooterHolder) {
            ChooseTopicFooterHolder footerHolder = (ChooseTopicFooterHolder) holder;

            // Footer states: 1 shows only the progress bar, 2 only the no-more text, 3 only the
            // retry text. Any other value leaves the three views as the recycled holder had them.
            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // Tapping retry only posts message 1; the footer changes only when the caller calls
            // setFooterState again.
            footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });

        }
    }

    /**
     * One more than the data so the footer always exists; an empty list gives a count of 1.
     */
    @Override
    public int getItemCount() {
        return items.size()+1;

    }

    /**
     * Holds the footer's state views, looked up by id in item_footer.
     */
    static class ChooseTopicFooterHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public ChooseTopicFooterHolder(View view) {
            super(view);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) view.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }

    static class ChooseTopicRecentHolder extends RecyclerView.ViewHolder {
        //头像、名称、描述、容器
        SimpleDraweeView icon;
        TextView name;
        TextView description;
        RelativeLayout container;

        public ChooseTopicRecentHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.choose_topic_recent_tv_name);
            description = (TextView) view.findViewById(R.id.choose_topic_recent_tv_description);
            icon = (SimpleDraweeView) view.findViewById(R.id.choose_topic_recent_simpleDraweeView);
            container = (RelativeLayout) view.findViewById(R.id.rel_item_topic_choose_recent);
        }
    }

    static class ChooseTopicHotHolder extends RecyclerView.ViewHolder {
        //头像、名称、描述、容器
        SimpleDraweeView icon;
        TextView name;
        TextView description;
        RelativeLayout container;

        public ChooseTopicHotHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.choose_topic_hot_tv_name);
            description = (TextView) view.findViewById(R.id.choose_topic_hot_tv_description);
            icon = (SimpleDraweeView) view.findViewById(R.id.choose_topic_hot_simpleDraweeView);
            container = (RelativeLayout) view.findViewById(R.id.rel_item_topic_choose_hot);
        }
    }

    //头部标签
    static class ChooseTopicHeadHolder extends RecyclerView.ViewHolder{
         TextView title;
         LinearLayout root;
         public ChooseTopicHeadHolder(View itemView){
             super(itemView);
             title = (TextView)itemView.findViewById(R.id.choosetopic_tv_head);
             root = (LinearLayout)itemView.findViewById(R.id.choosetopic_ll_root);
         }
    }

    //添加话题
    public void addTopics(List<Pai_Publish_ChooseTopic_DefaultEntity.DataEntity.RecentlyEntity> recently,
                          List<Pai_Publish_ChooseTopic_DefaultEntity.DataEntity.HotEntity> entityList,
                          int position) {
        // Appends the recent list first, then the hot list, to the end of items, skipping null or
        // empty lists. The notified range starts at position - 1 and counts only what was added.
        // It matches the data only when position - 1 equals the old size. Example: oldSize 0, 3
        // recent and 5 hot, with position 1, notifies 8 rows inserted at 0. addAll accepts both
        // element types, so both are subtypes of the adapter's entity type.
        int oldSize = items.size();
        if (recently!= null && !recently.isEmpty()){
            items.addAll(recently);
        }
        if (entityList != null && !entityList.isEmpty()){
            items.addAll(entityList);
        }
        this.notifyItemRangeInserted(position - 1, items.size() - oldSize);
    }

    /**
     * Empties the shared list and redraws everything, leaving only the footer.
     */
    public void clearItems() {
        items.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Stores the footer state (1 loading, 2 no more, 3 retry) and rebinds only the last position,
     * which is the footer.
     */
    public void setFooterState(int state) {
        footerState = state;
        this.notifyItemChanged(getItemCount() - 1);
    }

}
