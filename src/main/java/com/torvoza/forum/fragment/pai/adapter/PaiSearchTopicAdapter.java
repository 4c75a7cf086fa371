/*
 * Feeds a RecyclerView with topic search results followed by one trailing footer row that shows
 * loading, no-more or retry state. getItemCount adds one slot to the backing list, getItemViewType
 * marks that last slot as type 1, and onCreateViewHolder and onBindViewHolder pick the footer or a
 * result row from that type. The list is the caller's own object, held by reference and changed in
 * place by insertItems and clearItems, so the caller and the adapter share it. Footer state lives
 * in footerState and reaches the screen through setFooterState (footer row only) or
 * resetFooterState (every row); a retry tap goes back to the caller through its Handler.
 */
package com.torvoza.forum.fragment.pai.adapter;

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

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.PaiTagActivity;
import com.torvoza.forum.entity.pai.PaiSearchTopicEntity;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Random;

/**
 * Row types are 0 for a search result and 1 for the footer; there is no header, so adapter
 * positions 0 to items.size()-1 map directly to list indexes and position items.size() is the
 * footer.
 */
public class PaiSearchTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Colour resources used as the image placeholder while a topic icon loads; one is picked at
     * random on each bind.
     */
    private static final int[] colorIds = {R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4, R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};
    private Context context;
    /**
     * Held by reference, not copied, so any change the caller makes to this list outside the
     * adapter needs a matching notify call.
     */
    private List<PaiSearchTopicEntity.DataEntity> items;
    /**
     * Caller-owned handler that only receives the retry signal from the footer.
     */
    private Handler handler;
    private LayoutInflater inflater;

    /**
     * Starts at 1 so a fresh adapter shows the spinner in the footer until the caller reports a
     * result.
     */
    private int footerState = 1;// 0:初始，1：正在加载，2：没有更多，3：网络失败

    public PaiSearchTopicAdapter(Context context, List<PaiSearchTopicEntity.DataEntity> items, Handler handler) {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.items = items;

    }

    @Override
    public int getItemViewType(int position) {
        //加载更多 布局
        if (position + 1 == getItemCount()) {
            // The last position is the footer even when the list is empty: with 0 items
            // getItemCount is 1 and position 0 returns type 1.
            return 1;
        } else {
            //内容 布局
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // With 10 results this returns 11: positions 0 to 9 are results and 10 is the footer.
        return items.size() + 1;// 最后一位是 footer
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than 0 gets the footer layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_pai_search_topic, parent, false);
            holder = new SearchTopicViewHolder(view);

        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {

            FooterViewHolder viewHolder = (FooterViewHolder) holder;

            viewHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            // Each state shows at most one of the spinner, retry text and no-more text; state 0
            // hides all three.
            switch (footerState) {
                case 0:// 初始状态
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.againView.setVisibility(View.GONE);
                    viewHolder.noMoreView.setVisibility(View.GONE);
                    break;
                case 1:// 正在加载
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.againView.setVisibility(View.GONE);
                    viewHolder.noMoreView.setVisibility(View.GONE);
                    break;
                case 2:// 没有更多数据
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.againView.setVisibility(View.GONE);
                    viewHolder.noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3:// 网络失败，点击再试
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.againView.setVisibility(View.VISIBLE);
                    viewHolder.noMoreView.setVisibility(View.GONE);
                    break;

                // Unknown states leave the footer views as they were last bound.
                default:
                    break;
            }
            // The listener is set again on every bind; a tap only sends an empty message with what
            // 2 to the caller's handler and does not touch footerState, so the caller must call
            // setFooterState to switch the footer back to loading.
            viewHolder.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(2);
                }
            });
        } else if (holder instanceof SearchTopicViewHolder) {
            // Any exception while binding a result row, for example from missing item data, is
            // printed and the row stays partly bound instead of ending the bind with an error.
            try {
                final SearchTopicViewHolder searchTopicViewHolder = (SearchTopicViewHolder) holder;
                // No header offset here, so the adapter position is used directly as the list
                // index.
                final PaiSearchTopicEntity.DataEntity item = items.get(position);

                //设置标题
                searchTopicViewHolder.nameView.setText(item.getName() + "");

                //设置文章数量
                if (item.getNum_str() != null) {
                    // A null count falls back to a fixed caption; otherwise the value is shown as
                    // text.
                    searchTopicViewHolder.descriptionView.setText("" + item.getNum_str());
                } else {
                    searchTopicViewHolder.descriptionView.setText("Happy Christmas");
                }

                //设置 颜色
                GenericDraweeHierarchy hierarchy = searchTopicViewHolder.imageView.getHierarchy();
                // A new Random per bind means a row's placeholder colour can differ each time it
                // scrolls back into view.
                Random random = new Random();
                int i = random.nextInt(7);
                hierarchy.setPlaceholderImage(colorIds[i]);

                //设置图片
                Uri uri = Uri.parse("" + item.getIcon());
                // The concatenation above turns a null icon into the string "null", so Uri.parse
                // always receives a string rather than null.
                searchTopicViewHolder.imageView.setImageURI(uri);

                //进入 小组
                searchTopicViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiTagActivity.class);
                        // The tag id travels as a String extra under the key tag_id.
                        intent.putExtra("tag_id", "" + item.getId());
                        context.startActivity(intent);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在固定位置插入 items
     *
     * @param itemsNew 新加载的items
     * @param position 插入位置的下一位
     */
    public void insertItems(List<PaiSearchTopicEntity.DataEntity> itemsNew, int position) {

        //在 position-1这个条目前插入 将要新加载的item
        items.addAll(position - 1, itemsNew);
        // Inserts before list index position-1 and reports the same range; with 20 items the
        // caller passes 21 (old footer position plus one), so the batch lands at index 20, the
        // list end, directly before the footer. position must be from 1 to items.size()+1 or
        // addAll throws.
        notifyItemRangeInserted(position - 1, itemsNew.size());


    }

    /**
     * Afterwards only the footer row remains, since getItemCount becomes 1.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the footer is rebound; getItemCount()-1 is its position.
        notifyItemChanged(getItemCount() - 1);
    }

    public void resetFooterState(int footerState) {
        this.footerState = footerState;
        // Same state change as setFooterState, but every visible row is rebound instead of just
        // the footer.
        notifyDataSetChanged();
    }

    /**
     * Looks up the result row's views once per inflation so each bind reuses them.
     */
    static class SearchTopicViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView descriptionView;
        SimpleDraweeView imageView;
        RelativeLayout itemLayout;

        public SearchTopicViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_description);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic);
        }
    }

    /**
     * 加载更多 布局
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;//没有更多
        TextView againView;//无网络
        ProgressBar progressBar;//菊花
        LinearLayout footerLayout;//footer容器

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
