/*
 * Shows a ranked list of topics in a RecyclerView between a fixed header row and a footer row. The
 * header opens the user's own topics (or login when signed out) and the new-topic page, and can
 * show a count text; topic rows show banner, name and count with rank badges on the first three;
 * the footer shows paging state. getItemCount is items.size()+2 and getItemViewType maps the last
 * position to the footer and position 0 to the header, so a topic at adapter position p reads
 * items[p-1]. The items list is the caller's own, changed in place by insertItems and clearItems,
 * while header text and footer state are fields the caller sets.
 */
package com.torvoza.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.Pai.PaiMyTopicActivity;
import com.torvoza.forum.activity.Pai.PaiNewTopicActivity;
import com.torvoza.forum.activity.Pai.PaiTagActivity;
import com.torvoza.forum.entity.pai.PaiTopicRankEntity;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Random;

/**
 * Row types are 0 for a topic, 1 for the footer and 2 for the header.
 */
public class PaiTopicRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Colour resources used as the banner placeholder while the image loads; one is picked at
     * random on each bind.
     */
    private static final int[] colorIds = {R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4, R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};
    private Context context;
    private List<PaiTopicRankEntity.DataEntity> items;
    private Handler handler;
    private LayoutInflater inflater;

    /**
     * Starts at 1 so the footer shows the spinner until the caller reports a result.
     */
    private int footerState = 1;// 0:初始，1：正在加载，2：没有更多，3：网络失败

    /**
     * Text for the header's count view; null or empty hides that view.
     */
    private String headerText;

    public PaiTopicRankAdapter(Context context, List<PaiTopicRankEntity.DataEntity> items, String headerText, Handler handler) {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.items = items;
        this.headerText = headerText;

    }

    @Override
    public int getItemViewType(int position) {
        //加载更多 布局
        if (position + 1 == getItemCount()) {
            // The footer test runs before the header test; with an empty list getItemCount is 2,
            // so position 0 is the header and position 1 the footer.
            return 1;
        } else if (position == 0) {
            //header 布局
            return 2;
        } else {
            //内容 布局
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // With 10 topics this returns 12: header at 0, topics at 1 to 10, footer at 11.
        return items.size() + 2;// 一位 header  一位 footer
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 is a topic and 2 the header; any other type gets the footer layout.
        if (viewType == 0) {
            //内容
            View view = inflater.inflate(R.layout.item_pai_topic_rank, parent, false);
            holder = new TopicRankViewHolder(view);

        } else if (viewType == 2) {
            //头部
            View view = inflater.inflate(R.layout.item_pai_topic_top, parent, false);
            holder = new TopHeaderViewHolder(view);
        } else {
            //footer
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

            // States 1 to 3 each show one footer element; any other value falls to default and
            // leaves the views as last bound.
            switch (footerState) {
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

                default:
                    break;
            }
            viewHolder.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only sends an empty message with what 2 to the caller's handler;
                    // footerState is unchanged until the caller calls setFooterState.
                    handler.sendEmptyMessage(2);
                }
            });
        } else if (holder instanceof TopicRankViewHolder) {
            // Any exception while binding a topic row is printed and the row stays partly bound
            // instead of ending the bind with an error.
            try {
                TopicRankViewHolder topicRankViewHolder = (TopicRankViewHolder) holder;
                // Position 0 is the header, so adapter position 1 is items[0].
                final PaiTopicRankEntity.DataEntity item = items.get(position - 1);

                //设置标题
                topicRankViewHolder.nameView.setText("#" + item.getName() + "#");

                //设置文章数量
                topicRankViewHolder.descriptionView.setText("" + item.getNum_str());

                //设置 颜色
                GenericDraweeHierarchy hierarchy = topicRankViewHolder.imageView.getHierarchy();
                Random random = new Random();
                int i = random.nextInt(7);
                // A fresh Random per bind means a row's placeholder colour can change each time it
                // is rebound.
                hierarchy.setPlaceholderImage(colorIds[i]);

                //设置图片
                Uri uri = Uri.parse("" + item.getBanner());
                // Concatenation above turns a null banner into the string "null" before parsing.
                topicRankViewHolder.imageView.setImageURI(uri);

                //进入 小组
                topicRankViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiTagActivity.class);
                        // The topic id travels as a String extra under the key tag_id.
                        intent.putExtra("tag_id", "" + item.getId());
                        context.startActivity(intent);
                    }
                });
                //设置 rank 图标
                switch (position) {
                    // Badges follow the adapter position, and since position 0 is the header,
                    // positions 1 to 3 are the first three topics.
                    case 1:
                        topicRankViewHolder.rankView.setVisibility(View.VISIBLE);
                        topicRankViewHolder.rankView.setBackgroundResource(R.mipmap.icon_topic_rank1);
                        break;
                    case 2:
                        topicRankViewHolder.rankView.setVisibility(View.VISIBLE);
                        topicRankViewHolder.rankView.setBackgroundResource(R.mipmap.icon_topic_rank2);
                        break;
                    case 3:
                        topicRankViewHolder.rankView.setVisibility(View.VISIBLE);
                        topicRankViewHolder.rankView.setBackgroundResource(R.mipmap.icon_topic_rank3);
                        break;
                    // All other rows hide the badge, which also clears a badge left on a recycled
                    // holder.
                    default:
                        topicRankViewHolder.rankView.setVisibility(View.GONE);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof TopHeaderViewHolder) {
            TopHeaderViewHolder topHeaderViewHolder = (TopHeaderViewHolder) holder;

            // Null or empty text hides the count view; any other text is shown.
            if (headerText != null && !TextUtils.isEmpty(headerText)) {
                topHeaderViewHolder.myTopicNumView.setText(headerText);
                topHeaderViewHolder.myTopicNumView.setVisibility(View.VISIBLE);
            } else {
                topHeaderViewHolder.myTopicNumView.setVisibility(View.GONE);
            }

            topHeaderViewHolder.myTopicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Signed-in users go to their own topics; others are sent to the login screen.
                    if (MyApplication.getInstance().isLogin()) {

                        //进入 我的小组
                        Intent intent = new Intent(context, PaiMyTopicActivity.class);
                        context.startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }


                }
            });

            // Opening the new-topic page does not check login here.
            topHeaderViewHolder.newTopicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入 新建小组页面
                    Intent intent = new Intent(context, PaiNewTopicActivity.class);
                    context.startActivity(intent);
                }
            });

        }
    }

    /**
     * 更改 头部 我的小组数量 的 显示文字
     *
     * @param text 显示文字
     */
    public void setHeaderText(String text) {
        // Only stores the text; the header shows it after its next bind, so the caller has to
        // trigger a notify for position 0 or the whole list.
        headerText = text;
    }

    /**
     * 追加 items
     *
     * @param itemsNew 新加载的items
     * @param position 通知插入的位置加一
     */
    public void insertItems(List<PaiTopicRankEntity.DataEntity> itemsNew, int position) {

        //在末尾追加 新加载的item
        items.addAll(itemsNew);
        // The batch is appended at the end of items, while the notification starts at position-1;
        // with 10 topics the footer was at 11, the caller passes 12, and the new rows are reported
        // from 11, where the first appended topic now sits after the header offset.
        notifyItemRangeInserted(position - 1, itemsNew.size());

    }

    /**
     * Afterwards only the header and footer remain, since getItemCount becomes 2.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the footer row, at getItemCount()-1, is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Looks up the topic row's views once per inflation, including the rank badge view that the
     * bind shows or hides.
     */
    static class TopicRankViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView descriptionView;
        SimpleDraweeView imageView;
        RelativeLayout itemLayout;
        ImageView rankView;

        public TopicRankViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_description);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic);
            rankView = (ImageView) itemView.findViewById(R.id.imv_rank);
        }
    }

    /**
     * 加载更多 布局
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;// 没有更多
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

    /**
     * 头部的 布局
     */
    static class TopHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView myTopicNumView; // 我的小组的数量
        RelativeLayout myTopicLayout; //我的小组 布局
        RelativeLayout newTopicLayout; //新建小组 布局

        public TopHeaderViewHolder(View itemView) {
            super(itemView);
            myTopicNumView = (TextView) itemView.findViewById(R.id.tv_mytopic_num);
            myTopicLayout = (RelativeLayout) itemView.findViewById(R.id.rel_mytopic);
            newTopicLayout = (RelativeLayout) itemView.findViewById(R.id.rel_newtopic);
        }
    }
}
