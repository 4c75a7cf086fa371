/*
 * Renders a list of liked users followed by a single footer row that shows paging status. The list
 * passed to the constructor is used directly, so the caller changes it and then notifies. The
 * footer always sits at index items.size(), even when the list is empty. The footer's retry text
 * sends message 1103 to the caller's handler, and the caller reports progress back through
 * setFooterState.
 */
package com.torvoza.forum.activity.My.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.entity.my.MyLikeEntity;

import java.util.List;

/**
 * 喜欢列表（互相喜欢、喜欢我的、我喜欢的）
 */
public class LikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    /**
     * This only has to differ from TYPE_ITEM so the footer gets its own holder.
     */
    private static final int TYPE_FOOTER = 1203;

    private Context context;
    private List<MyLikeEntity.MyLikeData> items;
    private Handler handler;
    /**
     * Starts at 1104, so before any call the footer shows the progress bar.
     */
    private int footerState = 1104;

    public LikeAdapter(Context context, List<MyLikeEntity.MyLikeData> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    /** 1103 加载中 1104 加载更多 1105 没有更多 1106 加载失败 */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // The footer is always the last row, so getItemCount() - 1 rebinds only it. For example,
        // three items put the footer at position 3.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == items.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.item_home_activity_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // 1103 and 1104 both show the spinner, 1105 shows only the no-more text, and 1106
            // shows only the retry text. Any other value hides all three.
            footer.proFooter.setVisibility(footerState == 1103 || footerState == 1104 ? View.VISIBLE : View.GONE);
            footer.tvFooterNomore.setVisibility(footerState == 1105 ? View.VISIBLE : View.GONE);
            footer.tvFooterAgain.setVisibility(footerState == 1106 ? View.VISIBLE : View.GONE);
            footer.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the message code is sent. Acting on it is left to whoever owns the
                    // handler.
                    handler.sendEmptyMessage(1103);
                }
            });
            return;
        }
        final MyLikeEntity.MyLikeData item = items.get(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // String concatenation turns the avatar value into text before parsing, so a null avatar
        // becomes the text null rather than a null argument.
        itemHolder.sdvImage.setImageURI(Uri.parse("" + item.getAvatar()));
        itemHolder.tvTitle.setText(item.getUser_name());
        // Age and distance are joined with two spaces. For example, 23 and 1.5km give 23  1.5km.
        itemHolder.tvSubtitle.setText(item.getAge() + "  " + item.getDistance());
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // The user id is put as a String extra, not an int.
                intent.putExtra("uid", "" + item.getUser_id());
                context.startActivity(intent);
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdvImage;
        TextView tvTitle;
        TextView tvSubtitle;

        ItemViewHolder(View itemView) {
            super(itemView);
            sdvImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar proFooter;
        TextView tvFooterNomore;
        TextView tvFooterAgain;

        FooterViewHolder(View itemView) {
            super(itemView);
            proFooter = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            tvFooterNomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tvFooterAgain = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
