/*
 * Shows a forum's pinned posts, limited to three rows plus an expand/collapse row when there are
 * more than three. itemCount holds how many rows RecyclerView sees, and addTopics, expandList and
 * collapseList set it. Whenever more than three posts are stored, getItemViewType makes the last
 * of those rows the toggle row. Tapping a post opens PostActivity with its tid, and tapping the
 * toggle row switches between all posts and three.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.entity.forum.ForumListActivityEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @className TopPostsAdapter
 * @classUse 置顶帖列表，超过三条时可展开收起
 */

public class TopPostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ForumListActivityEntity.DataEntity.Topped> topList;
    private LayoutInflater inflater;
    /**
     * Rows currently exposed: 0 when empty, 1 to 3 when all posts fit, 4 when collapsed (three
     * posts plus the toggle), or size+1 when expanded.
     */
    private int itemCount = 0;
    /**
     * Whether all posts are shown. It picks the toggle row's text, icon and click action.
     */
    private boolean expanded =false;

    public TopPostsAdapter(Context context){
        inflater = LayoutInflater.from(context);
        topList = new ArrayList<>();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 1 is a post row and type 0 is the toggle row, matching getItemViewType.
        if(viewType==1) {
            holder = new TopPostViewHolder(inflater.inflate(R.layout.item_forumlist_top_detail, parent, false));
        }else if(viewType==0){
            holder = new MoreViewHolder(inflater.inflate(R.layout.item_more_top_item,parent,false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof TopPostViewHolder){
            TopPostViewHolder viewHolder = (TopPostViewHolder) holder;
            viewHolder.titleText.setText(""+topList.get(position).getSubject());
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PostActivity.class);
                    // The tid goes to PostActivity as a String extra, using the position captured
                    // at bind.
                    intent.putExtra("tid",""+topList.get(position).getTid());
                    context.startActivity(intent);
                }
            });
        }else if(holder instanceof MoreViewHolder){
            MoreViewHolder viewHolder = (MoreViewHolder) holder;
            if(topList.size()>3) {
                String imgPath = "res://" + context.getPackageName() + "/";
                String imgUrl;
                if (expanded) {
                    viewHolder.moreText.setText(context.getString(R.string.plate_collapse));
                    imgUrl = imgPath + R.mipmap.icon_top_posts_collapse;
                } else {
                    viewHolder.moreText.setText(context.getString(R.string.plate_expand));
                    imgUrl = imgPath + R.mipmap.icon_top_posts_expand;
                }
                viewHolder.arrowImage.setImageURI(Uri.parse(imgUrl));
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (expanded) {
                            collapseList();
                        } else {
                            expandList();
                        }
                    }
                });
            }else{
                viewHolder.rootView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 posts collapsed (itemCount 4), position 3 is the toggle. Expanded (itemCount 6),
        // position 5 is. With three or fewer posts, every row is a post.
        return (topList.size()>3&&position+1==getItemCount())?0:1;
    }

    /**
     * Appends rather than replaces. For example, adding 2 posts to 3 stored ones gives 5 posts and
     * an itemCount of 4.
     */
    public void addTopics(List<ForumListActivityEntity.DataEntity.Topped> list){
        topList.addAll(list);
        if(topList.size()==0) {
            itemCount = 0;
        }else if(topList.size()>3){
            itemCount = 4;
        }else{
            itemCount = topList.size();
        }
        notifyDataSetChanged();
    }

    public void expandList(){
        // The +1 keeps the toggle row after all posts, so 5 posts give 6 rows.
        itemCount = topList.size()+1;
        expanded = true;
        notifyDataSetChanged();
    }

    public void collapseList(){
        // Three posts plus the toggle row.
        itemCount = 4;
        expanded = false;
        notifyDataSetChanged();
    }

    /**
     * A post row. rootView is the whole item, so the entire row can be tapped.
     */
    public class TopPostViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView titleText;

        public TopPostViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.titleText = (TextView)view.findViewById(R.id.tv_top_title);
        }
    }

    /**
     * The toggle row, with its label and its arrow icon.
     */
    public class MoreViewHolder extends RecyclerView.ViewHolder{

        View rootView;
        TextView moreText;
        SimpleDraweeView arrowImage;

        public MoreViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.moreText = (TextView)view.findViewById(R.id.tv_view_more);
            this.arrowImage = (SimpleDraweeView)view.findViewById(R.id.img_down);
        }
    }
}
