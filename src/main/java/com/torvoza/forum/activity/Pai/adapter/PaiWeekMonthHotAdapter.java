/*
 * Lists weekly or monthly hot posts in a RecyclerView, followed by one footer row. Each row shows
 * a cover sized to its own aspect ratio, the author's avatar and nickname, a like count, a video
 * icon and a friend icon. Tapping the avatar opens PersonHomeActivity, and tapping the cover opens
 * PaiDetailActivity with the post id and position. The like button plays an animation; when it
 * ends, the entity's like state and count flip locally, then the like request goes out through
 * requestHelper, whose callback re-arms the button. The owner syncs a like change back by position
 * with updateLikeState, and tapping the footer's retry text sends message 1 to the handler.
 */
package com.torvoza.forum.activity.Pai.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.pai.Pai_WeekorMonthHotEntity;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.DrawableTinter;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Random;

/**
 * 啪
 * 每周最热/每月最热  Adapter
 */
public class PaiWeekMonthHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared with the caller by reference; list indexes match adapter positions, with the footer
     * at items.size().
     */
    private List<Pai_WeekorMonthHotEntity.DataEntity> items;
    // 1: 加载中, 2: 没有更多, 3: 重新加载
    private int footerState = 1;
    private Handler handler;
    /**
     * One request helper per adapter, reused for every like request sent from sendLike.
     */
    private ApiRequest2<SimpleReplyEntity> requestHelper;

    /**
     * Placeholder colors shown while a cover loads, one picked at random on each bind.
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

    public PaiWeekMonthHotAdapter(Context context, List<Pai_WeekorMonthHotEntity.DataEntity> items, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.handler = handler;
        requestHelper = new ApiRequest2<>();
    }

    /**
     * Data plus one footer row; an empty list still shows the footer.
     */
    @Override
    public int getItemCount() {
        return items.size()+1;
    }

    /**
     * Empties the shared list and redraws, leaving only the footer.
     */
    public void clearItems() {
        items.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Only the last position is the footer (type 1); all others are post rows (type 0).
     */
    @Override
    public int getItemViewType(int position) {
        if (position +1 == getItemCount()){
            return 1;
        }
        return 0;
    }

    /**
     * The parameter shadows the field: this.items is the adapter's list and items holds the new
     * posts. The new posts go in before index position - 1, which must lie between 0 and the
     * current size or addAll throws.
     */
    public void addHotItems(List<Pai_WeekorMonthHotEntity.DataEntity> items, int position) {
        this.items.addAll(position -1, items);
        this.notifyItemRangeInserted(position - 1, items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;

        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_pai_weekormonth, parent, false);
            holder = new WeekMonthHotHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new WeekMonthFooterHolder(view);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof WeekMonthHotHolder){
            final WeekMonthHotHolder hotHolder = (WeekMonthHotHolder)holder;
            final Pai_WeekorMonthHotEntity.DataEntity entity = items.get(position);
            Pai_WeekorMonthHotEntity.DataEntity.CoverEntity coverEntity = items.get(position).getCover();
            // A new random placeholder is set on each bind, before the cover URI, so it shows
            // while the image loads.
            GenericDraweeHierarchy hierarchy = hotHolder.coverImage.getHierarchy();
            Random random = new Random();
            int index = random.nextInt(7);
            hierarchy.setPlaceholderImage(placeholderColors[index]);

            //按封面宽高设置宽高比,限制在0.3~2之间
            float h = coverEntity.getWidth() * 1.0f;
            // Here h holds the width and w the height, so ratio is width over height. Examples:
            // 1080x1920 keeps 0.5625, 400x2000 gives 0.2 and becomes 0.3, and 3000x1000 gives 3
            // and becomes 2. A zero height with a positive width gives Infinity, which is clamped
            // to 2.
            float w = coverEntity.getHeight() * 1.0f;
            float ratio = h / w;
            if (ratio > 2) {
                ratio = 2f;
            }
            if (ratio < 0.3f) {
                ratio = 30f / 100;
            }
            hotHolder.coverImage.setAspectRatio(ratio);

            hotHolder.coverImage.setImageURI(Uri.parse(""+entity.getCover().getUrl()));
            hotHolder.avatar.setImageURI(Uri.parse(""+entity.getAvatar()));
            hotHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    // The author's id is passed as a String extra named uid.
                    intent.putExtra("uid", "" + entity.getUser_id());
                    context.startActivity(intent);
                }
            });
            hotHolder.nickname.setText(""+entity.getNickname());
            hotHolder.zanCount.setText(entity.getLike_num()+"赞");
            // is_liked 0 shows the plain like icon; any other value shows the pressed icon tinted
            // with color_pai_zan_tint.
            if (entity.getIs_liked() == 0){
                //未点赞
                hotHolder.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
            }else {
                hotHolder.zanIcon.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
            }
            if (entity.getIs_join_meet()==1){
                //显示好友约会图标
                hotHolder.friendIcon.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE keeps the icon's space in the layout, unlike GONE.
                hotHolder.friendIcon.setVisibility(View.INVISIBLE);
            }
            if (entity.getSide_type()==2){
                //显示视频图标
                hotHolder.videoIcon.setVisibility(View.VISIBLE);
            }else {
                hotHolder.videoIcon.setVisibility(View.INVISIBLE);
            }
            //拍的点赞
            hotHolder.zanContainer.setVisibility(View.VISIBLE);
            hotHolder.zanContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clickable goes off first. It comes back only in the request's onAfter, or at
                    // once when the user is not logged in, so taps are ignored while a like is
                    // being processed.
                    hotHolder.zanContainer.setClickable(false);
                    if (MyApplication.getInstance().isLogin()) {
                        if (!AppUtil.isClickBlocked()) {
                            hotHolder.zanContainer.setEnabled(false);
                            final int isLiked = entity.getIs_liked();//保存原始状态
                            // The animation is inflated on each tap and aimed at this row's like
                            // icon; the state change waits until it ends.
                            final AnimatorSet zanAnimatorSet = (AnimatorSet) new AnimatorInflater().loadAnimator(context, R.animator.btn_like_click);
                            zanAnimatorSet.setTarget(hotHolder.zanIcon);
                            zanAnimatorSet.start();
                            zanAnimatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                   // Flips from the saved state, not the current one. Example: 10
                                   // likes with isLiked 0 become 11 with is_liked 1, and 10 with
                                   // isLiked 1 become 9 with is_liked 0. Any other saved value
                                   // leaves the icon and count unchanged, but the request is still
                                   // sent.
                                   int like_num = entity.getLike_num();
                                    if (isLiked == 1) { //之前已赞
                                        like_num --;
                                        hotHolder.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
                                        entity.setIs_liked(0);
                                    } else if (isLiked == 0) {
                                        like_num ++;
                                        hotHolder.zanIcon.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                        entity.setIs_liked(1);
                                    }
                                    hotHolder.zanCount.setText(like_num+"赞");
                                    entity.setLike_num(like_num);
                                    // The request goes out only after the local update, so the
                                    // entity and text already show the new state. On a non-zero
                                    // reply the server's text is toasted and the local change
                                    // stays as it is.
                                    sendLike(entity.getId(), hotHolder.zanContainer);
                                }
                            });
                            // Enabled comes back right after the animation starts, not when it
                            // ends; clickable stays off until the request finishes.
                            hotHolder.zanContainer.setEnabled(true);
                        }
                    } else {
                        //未登录
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        // Restores clickability here because no request runs, so onAfter will not
                        // do it.
                        hotHolder.zanContainer.setClickable(true);
                    }
                }
            });
            // Reset on every bind, because a recycled holder may still have the cover switched off
            // by an earlier tap.
            hotHolder.coverImage.setClickable(true);
            hotHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hotHolder.coverImage.setClickable(false);
                    Intent intent = new Intent(context, PaiDetailActivity.class);
                    intent.putExtra("id", ""+entity.getId());
                    // position is the adapter position captured when this row was bound.
                    intent.putExtra("position",position);
                    context.startActivity(intent);
                    //详情页打开后封面恢复可点，从详情页回来还能再点
                    hotHolder.coverImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hotHolder.coverImage.setClickable(true);
                        }
                    }, 1000);
                }
            });
        }else if ( holder instanceof  WeekMonthFooterHolder){
            WeekMonthFooterHolder footerHolder = (WeekMonthFooterHolder) holder;

            // 1 shows the progress bar, 2 the no-more text, 3 the retry text; other values leave
            // the recycled views as they were.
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

            footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Message 1 goes to the owner's handler; the footer changes only through
                    // setFooterState.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Stores the footer state and rebinds only the last position, which is the footer.
     */
    public void setFooterState(int state) {
        footerState = state;
        this.notifyItemChanged(getItemCount() - 1);
    }

    /**
     * holder
     */
    static class WeekMonthHotHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView coverImage;
        SimpleDraweeView avatar;
        TextView nickname;
        LinearLayout zanContainer;
        ImageView zanIcon;
        ImageView friendIcon;
        ImageView videoIcon;
        TextView zanCount;

        public WeekMonthHotHolder(View itemView) {
            super(itemView);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            nickname = (TextView) itemView.findViewById(R.id.tv_name);
            zanContainer = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            zanIcon = (ImageView) itemView.findViewById(R.id.imv_zan);
            friendIcon = (ImageView) itemView.findViewById(R.id.iv_friend);
            videoIcon = (ImageView) itemView.findViewById(R.id.iv_icon_video);
            zanCount = (TextView) itemView.findViewById(R.id.tv_zan_num);
        }
    }

    static class WeekMonthFooterHolder extends RecyclerView.ViewHolder{
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public WeekMonthFooterHolder(View itemView) {
            super(itemView);
            this.noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            this.retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            this.footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Sends the like request for postId with the fixed argument 2. The button is disabled in
     * onBefore, and onAfter makes it both enabled and clickable again, re-arming the listener that
     * switched it off on tap.
     */
    private void sendLike(int postId, final LinearLayout zanView){
        requestHelper.requestLike("" + postId, 2, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleReply((SimpleReplyEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                zanView.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                zanView.setEnabled(true);
                zanView.setClickable(true);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            // Passes the reply to the base callback, then shows the server's text as a toast
            // whenever ret is not 0.
            public void handleReply(SimpleReplyEntity reply){
                super.onResponse(reply);
                if (reply.getRet() != 0){
                    String txt = reply.getText();
                    Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * @param position 点赞/取消点赞的条目位置
     * @param status   点赞/取消点赞的状态，1表示已点赞，0表示未点赞
     */
    public void updateLikeState(int position, int status) {
        // Sets the like flag, then adjusts the stored count. Status 1 adds one (5 becomes 6),
        // status 0 subtracts one, and any other status changes only the flag. notifyItemChanged
        // then rebinds the row so the icon and count redraw from the entity.
        items.get(position).setIs_liked(status);
        int like_num = items.get(position).getLike_num();
        if (status == 1) {
            items.get(position).setLike_num(like_num + 1);
        } else if (status == 0) {
            items.get(position).setLike_num(like_num - 1);
        }
        this.notifyItemChanged(position);
    }


}
