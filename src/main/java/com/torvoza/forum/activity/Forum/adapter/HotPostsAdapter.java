/*
 * Feeds a RecyclerView with hot-post rows followed by one trailing footer row that shows loading,
 * no-more or retry. Adapter positions 0..size-1 map straight onto the shared entity list, and the
 * last position is always the footer. The owning screen adds data through appendList or clearList
 * and moves the footer between states with setFooterState. A retry tap sends message 1 to the
 * supplied Handler so the owner can reload.
 */
package com.torvoza.forum.activity.Forum.adapter;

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
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.ForumListActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.entity.forum.Forum_48HotActivityEntity;
import com.torvoza.forum.util.TextHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
*
* @classUse 四十八小时热点列表
*/

public class HotPostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so clearList and appendList also change the list the caller
     * passed in.
     */
    private List<Forum_48HotActivityEntity.DataEntity> hotList;
    private Context context;
    /**
     * Receives message 1 when the footer retry text is tapped.
     */
    private Handler handler;
    /**
     * Footer mode read in onBindViewHolder; it starts at 1 so the footer shows the progress bar
     * before any state is set.
     */
    private int footerState = 1;

    public HotPostsAdapter(Context context, List<Forum_48HotActivityEntity.DataEntity> list, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.hotList = list;
        this.handler = handler;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, so an empty list still yields one row, the footer alone.
        return 1 + hotList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is type 1 (footer). With 5 posts the count is 6, so position 5
        // returns 1 and positions 0 to 4 return 0.
        if (position + 1 == getItemCount()) {
            return 1;
        } else
            return 0;
    }

    public void clearList() {
        hotList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the end of the shared list and notifies only the inserted range, starting at
     * position - 1, instead of rebinding everything.
     */
    public void appendList(List<Forum_48HotActivityEntity.DataEntity> list, int position) {
        hotList.addAll(list);
        notifyItemRangeInserted(position - 1, list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // View type 0 inflates a post row; any other value inflates the footer layout.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_forum_48hot, parent, false);
            holder = new HotPostViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer positions never reach the post branch, so hotList.get(position) is only
            // called for positions below the list size.
            if (holder instanceof HotPostViewHolder) {
                // Any exception while binding a post is printed and swallowed, so the row keeps
                // whatever values were set before the throw.
                try {
                    HotPostViewHolder viewHolder = (HotPostViewHolder) holder;
                    final Forum_48HotActivityEntity.DataEntity entity = hotList.get(position);
                    // Concatenating with "" turns a null field into the text "null" instead of
                    // passing null on.
                    viewHolder.avatarView.setImageURI(Uri.parse("" + entity.getAuthoricon()));
                    viewHolder.nameText.setText("" + entity.getAuthor());
                    // A new listener is attached on every bind, so a recycled view always opens
                    // the author of the entity bound to it now.
                    viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PersonHomeActivity.class);
                            intent.putExtra("uid", ""+entity.getAuthorid());
                            context.startActivity(intent);
                        }
                    });
                    viewHolder.forumText.setText("" + entity.getForumname());
                    // Opens the post's forum list, passing the forum id and name as string extras.
                    viewHolder.forumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ForumListActivity.class);
                            intent.putExtra("fid", "" + entity.getFid());
                            intent.putExtra("FNAME", "" + entity.getForumname());
                            context.startActivity(intent);
                        }
                    });
                    viewHolder.contentText.setText(TextHelper.formatText(context, viewHolder.contentText, "" + entity.getSubject()));
                    int count = 0;
                    // If getImgs() throws, for example on a null image list, count stays 0 and the
                    // photo strip is hidden.
                    try {
                        count = entity.getImgs().size();
                    } catch (Exception e) {
                    }
                    // The three photo slots are filled from the front; unused slots are INVISIBLE
                    // rather than GONE so the filled ones keep their width.
                    switch (count) {
                        case 0:
                            viewHolder.photoLayout.setVisibility(View.GONE);
                            break;
                        case 1:
                            viewHolder.photoLayout.setVisibility(View.VISIBLE);
                            viewHolder.photoOne.setVisibility(View.VISIBLE);
                            viewHolder.photoTwo.setVisibility(View.INVISIBLE);
                            viewHolder.photoThree.setVisibility(View.INVISIBLE);
                            viewHolder.photoOne.setImageURI(Uri.parse("" + entity.getImgs().get(0).getAttachurl()));
                            break;
                        case 2:
                            viewHolder.photoLayout.setVisibility(View.VISIBLE);
                            viewHolder.photoOne.setVisibility(View.VISIBLE);
                            viewHolder.photoTwo.setVisibility(View.VISIBLE);
                            viewHolder.photoThree.setVisibility(View.INVISIBLE);
                            viewHolder.photoOne.setImageURI(Uri.parse("" + entity.getImgs().get(0).getAttachurl()));
                            viewHolder.photoTwo.setImageURI(Uri.parse("" + entity.getImgs().get(1).getAttachurl()));
                            break;
                        // Three or more images show only the first three; a post with 5 images
                        // shows indexes 0, 1 and 2.
                        default:
                            viewHolder.photoLayout.setVisibility(View.VISIBLE);
                            viewHolder.photoOne.setVisibility(View.VISIBLE);
                            viewHolder.photoTwo.setVisibility(View.VISIBLE);
                            viewHolder.photoThree.setVisibility(View.VISIBLE);
                            viewHolder.photoOne.setImageURI(Uri.parse("" + entity.getImgs().get(0).getAttachurl()));
                            viewHolder.photoTwo.setImageURI(Uri.parse("" + entity.getImgs().get(1).getAttachurl()));
                            viewHolder.photoThree.setImageURI(Uri.parse("" + entity.getImgs().get(2).getAttachurl()));
                            break;
                    }
                    // Hit and reply counts are shown with fixed Chinese suffixes meaning viewers
                    // and replies.
                    viewHolder.viewCountText.setText(entity.getHits() + "人浏览");
                    viewHolder.replyCountText.setText(entity.getReplies() + "人更贴");
                    viewHolder.timeText.setText("" + entity.getPostdate());
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                // Any holder that is not a post row is taken to be the footer, matching the two
                // types made in onCreateViewHolder.
                FooterViewHolder viewHolder = (FooterViewHolder) holder;
                // 1 加载中，2 没有更多，3 加载失败可重试
                switch (footerState) {
                    case 1:
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.retryText.setVisibility(View.GONE);
                        viewHolder.noMoreText.setVisibility(View.GONE);
                        break;
                    case 2:
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.retryText.setVisibility(View.GONE);
                        viewHolder.noMoreText.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.retryText.setVisibility(View.VISIBLE);
                        viewHolder.noMoreText.setVisibility(View.GONE);
                        break;
                }
                // The listener is set in every state, but the text can only be tapped while it is
                // visible, which is state 3.
                viewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1);
                    }
                });
            }
    }


    /**
     * Rebinds just the footer position so the new state shows at once without touching the post
     * rows.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Caches the post row's views once per inflated layout so binding does no further lookups.
     */
    static class HotPostViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatarView, photoOne, photoTwo, photoThree;
        TextView nameText, forumText, contentText, viewCountText, replyCountText, timeText;
        LinearLayout photoLayout;

        public HotPostViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            forumText = (TextView) itemView.findViewById(R.id.tv_forum);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            photoLayout = (LinearLayout) itemView.findViewById(R.id.ll_photo);
            photoOne = (SimpleDraweeView) itemView.findViewById(R.id.sdv_one);
            photoTwo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_two);
            photoThree = (SimpleDraweeView) itemView.findViewById(R.id.sdv_three);
            viewCountText = (TextView) itemView.findViewById(R.id.tv_look_num);
            replyCountText = (TextView) itemView.findViewById(R.id.tv_reply_num);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holds the footer's progress bar and two texts; footerLayout is looked up but never used in
     * binding.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText, retryText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

}
