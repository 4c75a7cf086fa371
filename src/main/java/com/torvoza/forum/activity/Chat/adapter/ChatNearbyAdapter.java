/*
 * Feeds a RecyclerView with a list of nearby users followed by a single footer row that reports
 * paging status. Each position below the last maps to an entry of items, and the last position is
 * the footer, so the footer shows even when the list is empty. Callers append pages with addItems,
 * reset with clearItems and switch the footer among its four display codes with setFooterState. A
 * retry tap in the footer reaches the owner only as an empty message on the supplied Handler,
 * while a tap on a user row opens that user's home screen.
 */
package com.torvoza.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.entity.chat.NearbyEntity;
import com.torvoza.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ChatNearbyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Loaded users in display order, with entry i shown at adapter position i.
     */
    List<NearbyEntity.DataEntity> items;
    /**
     * Owner's Handler, which receives message 1204 when the retry footer is tapped.
     */
    private Handler handler;
    // 5 loading, 6 load more, 7 no more data, 8 retry
    private int footerState = 5;

    /**
     * Starts with an empty list, so the first layout shows only the footer in its loading state.
     */
    public ChatNearbyAdapter(Context c, Handler h) {
        this.context = c;
        this.handler = h;
        this.items = new ArrayList<>();
    }


    // The last position is the footer (type 1), all others are items (type 0)
    @Override
    public int getItemViewType(int position) {
        // With 3 items the count is 4, so position 3 gives 1 and positions 0 to 2 give 0.
        return position + 1 == getItemCount() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 inflates a user row and any other type inflates the footer, matching the two
        // values getItemViewType returns.
        return viewType == 0
                ? new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.nearby_list_item, parent, false))
                : new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder class, which follows from the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof ItemViewHolder) {
            bindItemViewHolder(holder, position);
        } else {
            bindFooterViewHolder(holder);
        }

    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row.
        return items.size() + 1;
    }

    public void addItems(List<NearbyEntity.DataEntity> list) {


        // An empty page is taken as the end of data: no rows are added and the footer switches to
        // the no-more state.
        if (list.size() > 0) {
            int preSize = items.size();
            for (NearbyEntity.DataEntity item : list) {
                // Skips entries already present, as judged by the entity's equals, so a repeated
                // page adds no duplicate rows.
                if (!items.contains(item)) {
                    items.add(item);
                }
            }
            // From an empty list the whole set is redrawn; otherwise only the new range is
            // announced, starting where the footer sat. With 10 items and 5 new ones, positions 10
            // to 14 are inserted and the footer moves to 15. If every entry was a duplicate, the
            // range count is zero.
            if (preSize == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(preSize, items.size() - preSize);
            }
        } else {
            setFooterState(7);
        }


    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Redraws only the footer, which is always the last position.
        notifyItemChanged(getItemCount() - 1);
    }

    public void clearItems() {
        // The footer stays, so the count drops to 1.
        items.clear();
        notifyDataSetChanged();
    }

    private void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // The position is below items.size() here because the last position belongs to the footer.
        final NearbyEntity.DataEntity item = items.get(position);
        viewHolder.name.setText(item.getUser_name());
        viewHolder.simpleDraweeViewHead.setImageURI(Uri.parse(item.getUser_icon()));
        // Only a VIP value of 1 shows the badge, and INVISIBLE keeps its space so the row layout
        // does not shift.
        if (item.getUser_vip() == 1) {
            viewHolder.iconVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iconVip.setVisibility(View.INVISIBLE);
        }
        viewHolder.sex.setUserLevel(item.getLv(), "", item.getUser_gender(), item.getIs_join_meet());
        if (item.getUser_gender() == 1) {

        }
        // A null signature leaves the view's text unchanged, while an empty one shows a fixed
        // placeholder line.
        if (item.getUser_sign_message() != null) {
            if (item.getUser_sign_message().equals("")) {
                viewHolder.signMessage.setText("这人很懒，什么都没有留下...");
            } else {
                viewHolder.signMessage.setText(item.getUser_sign_message());
            }
        }
        // A new listener is set on each bind and captures this row's item, so a recycled view
        // opens the user most recently bound to it. The id is passed as a String extra named uid.
        viewHolder.listItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + item.getUser_id());
                context.startActivity(intent);
            }
        });
        viewHolder.nearbyTime.setText(item.getNear_last_time());
        viewHolder.nearbyDistance.setText(item.getNear_distance());


    }

    private void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
        FooterViewHolder viewHolder = (((FooterViewHolder) holder));
        // Each of the codes 5 to 8 makes exactly one of the four footer views visible, and any
        // other value leaves the views as they were last bound.
        switch (footerState) {
            case 5:
                viewHolder.proFooter.setVisibility(View.VISIBLE);
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 6:
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 7:
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 8:
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.VISIBLE);

                viewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;


        }

    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;

        public FooterViewHolder(View itemView) {
            super(itemView);

            // Fills the @BindView fields from itemView; they are null until this call.
            ButterKnife.bind(this, itemView);

        }
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.simpleDraweeView_head_nearby)
        SimpleDraweeView simpleDraweeViewHead;
        @BindView(R.id.icon_vip_nearby)
        ImageView iconVip;
        @BindView(R.id.name_nearby)
        TextView name;
        /**
         * Despite its name, this view receives level, gender and the meet flag through
         * setUserLevel.
         */
        @BindView(R.id.sex_nearby)
        UserLevelLayout sex;
        @BindView(R.id.sign_message)
        TextView signMessage;
        @BindView(R.id.nearby_time)
        TextView nearbyTime;
        @BindView(R.id.nearby_distance)
        TextView nearbyDistance;
        @BindView(R.id.nearby_List_item_container)
        RelativeLayout listItemContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // Fills the row's @BindView fields, which bindItemViewHolder reads on every bind.
            ButterKnife.bind(this, itemView);


        }


    }


}
