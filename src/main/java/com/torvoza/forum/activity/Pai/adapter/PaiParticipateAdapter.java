/*
 * A RecyclerView adapter that lists participating users, with one row per entry plus one trailing
 * footer row that shows the paging status. The owner adds pages through appendData, empties the
 * list through clearData and sets the footer through setFooterState. When a load has failed,
 * tapping the footer posts message 1204 to the Handler given at construction so the owner can
 * retry. Tapping a user row opens PersonHomeActivity for that user. updateFollowState changes one
 * entry's follow flag and redraws its row.
 */
package com.torvoza.forum.activity.Pai.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.pai.PaiParticipateActivityEntity;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 参与的用户列表
 */
public class PaiParticipateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate row layouts and to start PersonHomeActivity, so it must be a Context
     * that can start activities.
     */
    private Context context;
    /**
     * Starts at 5 so the footer shows the spinner until the owner reports a result; a value
     * outside 5 to 8 leaves the footer views as they were last bound.
     */
    private int footerState = 5;// 5-加载中，6-显示加载更多，7-没有更多，8-加载失败点击重试
    /**
     * Owned by the caller; the failed-load footer sends it message 1204.
     */
    private Handler handler;
    private int enterSource;
    private EntityRequest<SimpleReplyEntity> replyList;
    /**
     * Holds only user rows; the footer's adapter position always equals this list's size.
     */
    private List<PaiParticipateActivityEntity.DataEntity> dataList;
    private ProgressDialog progressDialog;
    private Random random;

    public PaiParticipateAdapter(Context pContext, Handler handler, int enterSource) {
        this.context = pContext;
        this.handler = handler;
        this.enterSource = enterSource;
        random = new Random();
        dataList = new ArrayList<>();
        replyList = new EntityRequest<>();
        progressDialog = new ProgressDialog(pContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //显示详细信息
        progressDialog.setMessage(pContext.getString(R.string.pai_user_following));
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer (type 1). With 3 entries the count is 4, so position 3
        // gives 1 and positions 0 to 2 give 0; with an empty list position 0 is the footer.
        return (position + 1 == getItemCount() ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a user row and any other type inflates the footer, matching the two
        // values from getItemViewType.
        return viewType == 0 ?
                new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pai_participate, parent, false)) :
                new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
    }

    /**
     * 绑定数据
     *
     * @param viewHolder 已经定义好的ViewHolder
     * @param position   item位置
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            bindItem(viewHolder, position);
        } else {
            bindFooter(viewHolder);
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row, so the count is never below 1, even with no data.
        return dataList.size() + 1;
    }

    public void appendData(List<PaiParticipateActivityEntity.DataEntity> appendList) {
        // An empty page is read as the end of the data and switches the footer to "no more"
        // without adding rows; a null list would throw here.
        if (appendList.size() > 0) {
            int count = dataList.size();
            // The first page triggers a full refresh. Later pages are inserted after the existing
            // rows: with 10 rows and 5 new, the range is 10 to 14 and the footer moves to 15.
            if (count == 0) {
                dataList.addAll(appendList);
                notifyDataSetChanged();
            } else {
                dataList.addAll(dataList.size(), appendList);
                notifyItemRangeInserted(count, appendList.size());
            }
        } else {
            setFooterState(7);
        }
    }

    public void setFooterState(int state) {
        footerState = state;
        // Redraws only the footer, which is always the last position.
        notifyItemChanged(getItemCount() - 1);
    }

    public int getFooterState() {
        return footerState;
    }

    public void clearData() {
        // footerState is kept, so after clearing, the footer at position 0 still shows its
        // previous state.
        dataList.clear();
        notifyDataSetChanged();
    }

    /*------------------------------填充数据------------------------------*/

    /**
     * 填充item
     */
    private void bindItem(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // Safe only for item positions; the footer position never reaches here because its holder
        // is a FooterViewHolder.
        final PaiParticipateActivityEntity.DataEntity entity = dataList.get(position);
        holder.name.setText(entity.getUser_name());
        holder.simpleDraweeViewHead.setImageURI(Uri.parse(entity.getUser_icon()));

        // Only a value of exactly 1 shows the badge; INVISIBLE keeps its space so row layouts stay
        // aligned.
        if (entity.getUser_vip() == 1) {
            holder.iconVip.setVisibility(View.VISIBLE);
        } else {
            holder.iconVip.setVisibility(View.INVISIBLE);
        }
        holder.userLevelLayout.setUserLevel(entity.getLv(), "", entity.getUser_gender(), entity.getIs_join_meet());

        // A null or empty signature shows the fixed placeholder text instead.
        if (TextUtils.isEmpty(entity.getUser_sign_message())) {
            holder.number.setText("这人很懒，什么都没有留下...");
        } else {
            holder.number.setText(entity.getUser_sign_message());
        }


        // The listener captures the entity and the position from bind time, so the position sent
        // is the one the row had when it was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // The user id is sent as a String extra, not a number.
                intent.putExtra("uid", "" + entity.getUser_id());
                intent.putExtra("active_position", position);
                intent.putExtra("enter_from_zan_active", true);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 填充footer
     */
    private void bindFooter(RecyclerView.ViewHolder viewHolder) {
        FooterViewHolder holder = (FooterViewHolder) viewHolder;
        // Each handled state shows exactly one of the four footer views and hides the other three.
        switch (footerState) {
            // 上拉加载更多
            case 5:
                holder.proFooter.setVisibility(View.VISIBLE);
                holder.tvFooterLoadMore.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 6:
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterLoadMore.setVisibility(View.VISIBLE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 7:
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterLoadMore.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.VISIBLE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 8:
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterLoadMore.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The retry listener is set only in state 8; it stays attached afterwards, but the
                // view is hidden in the other states.
                holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 1204 is the message the owner must handle to reload the failed page.
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
        }
    }

    /**
     * position must be a data index below dataList.size(); passing the footer position throws
     * IndexOutOfBoundsException.
     */
    public void updateFollowState(int position, int isFollow) {
        dataList.get(position).setIs_followed(isFollow);
        notifyItemChanged(position);
    }

    /*------------------------------ViewHolder------------------------------*/

    class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * This field shadows RecyclerView.ViewHolder.itemView and is set to the same view in the
         * constructor.
         */
        View itemView;

        @BindView(R.id.icon_vip_nearby)
        ImageView iconVip;

        @BindView(R.id.simpleDraweeView_head_nearby)
        SimpleDraweeView simpleDraweeViewHead;

        @BindView(R.id.name_nearby)
        TextView name;

        @BindView(R.id.sex_nearby)
        UserLevelLayout userLevelLayout;

        @BindView(R.id.sign_message)
        TextView number;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields by looking up their ids in the inflated row,
            // so each id must exist in item_pai_participate.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadMore;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            // The bound ids must exist in item_footer, or binding fails when the footer is
            // created.
            ButterKnife.bind(this, itemView);
        }
    }
}
