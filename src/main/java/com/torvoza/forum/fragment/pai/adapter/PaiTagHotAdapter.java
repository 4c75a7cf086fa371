/*
 * Shows the hot posts of a tag in a RecyclerView: each row has a cover image sized by its aspect
 * ratio, the author's avatar and nickname, and a like button, with one footer row after them for
 * paging state. The item count is the caller's shared list plus one, and getItemViewType marks the
 * last slot as the footer. A like tap plays an animation, and when it ends the item's is_liked and
 * like_num are flipped in place and the like request is sent through the one ApiRequest2 created
 * with the adapter; only a failed reply reaches the user, as a toast. Footer state is set by the
 * caller through setFooterState, and retry taps are reported back through the Handler.
 */
package com.torvoza.forum.fragment.pai.adapter;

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
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.DrawableTinter;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Random;

/**
 * Row types are 0 for a post and 1 for the footer; with no header, adapter position equals list
 * index.
 */
public class PaiTagHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Colour resources used as the cover placeholder while the image loads; one is picked at
     * random on each bind.
     */
    private static final int[] colorIds = {R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4, R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};
    private Context context;
    private LayoutInflater inflater;
    private List<Pai_Tag_HotFragmentEntity.DataEntity> items;
    private Handler handler;
    /**
     * Starts at 1 so the footer shows the spinner until the caller reports a result.
     */
    private int footerState = 1;// 0:初始，1：正在加载，2：没有更多，3：网络失败
    /**
     * One request helper shared by every row's like call.
     */
    private ApiRequest2<SimpleReplyEntity> requester;

    public PaiTagHotAdapter(Context context, List<Pai_Tag_HotFragmentEntity.DataEntity> items, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.requester = new ApiRequest2<>();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer; an empty list still shows the footer row.
        return items.size() + 1;
    }

    /**
     * Empties the caller's shared list; only the footer row remains afterwards.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // The last position is the footer, so with 0 posts position 0 is the footer.
        if (position + 1 == getItemCount()) { // 最后一位设置 footer
            return 1;
        } else {
            return 0;
        }

    }

    public void insertItems(List<Pai_Tag_HotFragmentEntity.DataEntity> itemsNew, int position) {
        //在 position-1这个条目的位置插入 将要新加载的item
        items.addAll(position - 1, itemsNew);
        // Inserts before list index position-1 and reports that range; with 20 posts the caller
        // passes 21, putting the batch at index 20, just before the footer. position below 1 or
        // above items.size()+1 makes addAll throw.
        notifyItemRangeInserted(position - 1, itemsNew.size());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than 0 gets the footer layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_pai_tag_hotfragment, parent, false);
            holder = new TagHotViewHolder(view);

        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TagHotViewHolder) {
            final TagHotViewHolder tagHotViewHolder = (TagHotViewHolder) holder;
            // No header offset, so the adapter position is the list index; the cover is read from
            // the same item.
            final Pai_Tag_HotFragmentEntity.DataEntity item = items.get(position);
            final Pai_Tag_HotFragmentEntity.DataEntity.CoverEntity cover = items.get(position).getCover();

            // 查看大图布局
            //先设置 颜色
            GenericDraweeHierarchy hierarchy = tagHotViewHolder.coverView.getHierarchy();
            // A fresh Random per bind means the placeholder colour of a row can change each time
            // it is rebound.
            Random random = new Random();
            int i = random.nextInt(7);
            hierarchy.setPlaceholderImage(colorIds[i]);

            // Heights under 130 are raised to 130 before dividing, which also keeps a zero height
            // from being a divisor: a 100x0 cover gives 100/130, about 0.77.
            int height2 = cover.getHeight();
            if (height2 < 130) {
                height2 = 130;
            }
            // Multiplying by 1.0f makes this a float division; an int division would drop the
            // fraction.
            float coverRatio = cover.getWidth() * 1.0f / height2;

            // Width-to-height is clamped to 0.3 to 2.0: a 1200x400 cover gives 3.0 and is cut to
            // 2.0, and a 100x800 cover gives 0.125 and is raised to 0.3, which bounds how short or
            // tall a row gets.
            if (coverRatio > 2.0f) {
                coverRatio = 2.0f;
            }

            if (coverRatio < 0.3f) {
                coverRatio = 0.3f;
            }

            // The view derives its height from its width and this ratio, so the row's height
            // follows the cover's shape.
            tagHotViewHolder.coverView.setAspectRatio(coverRatio);

            //然后设置图片
            Uri uri = Uri.parse("" + item.getCover().getUrl());
            tagHotViewHolder.coverView.setImageURI(uri);
            Uri uri1 = Uri.parse("" + item.getAvatar());
            // As with the cover, concatenation turns a null avatar into the string "null" before
            // parsing.
            tagHotViewHolder.avatarView.setImageURI(uri1);

            // Tapping the avatar opens the author's home page, passing the user id as a String
            // extra under uid.
            tagHotViewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + item.getUser_id());
                    context.startActivity(intent);
                }
            });

            tagHotViewHolder.nicknameView.setText("" + item.getNickname());
            tagHotViewHolder.likeNumView.setText("" + item.getLike_num());

            // 0 means not liked and shows the plain icon; any other value shows the pressed icon
            // tinted with the like colour.
            if (item.getIs_liked() == 0) {
                tagHotViewHolder.likeIcon.setImageResource(R.mipmap.icon_pai_zan);
            } else {

                tagHotViewHolder.likeIcon.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
            }

            // Forced visible on every bind so a recycled holder never keeps a hidden like area.
            tagHotViewHolder.likeLayout.setVisibility(View.VISIBLE);

            tagHotViewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clickable is switched off at once so further taps are ignored while this one
                    // is handled; the fast-repeat branch, the not-logged-in branch and the
                    // request's onAfter each switch it back on.
                    tagHotViewHolder.likeLayout.setClickable(false);
                    if (MyApplication.getInstance().isLogin()) {// 登录

                        // When AppUtil reports a fast repeat tap, nothing runs except restoring
                        // clickability.
                        if (!AppUtil.isFastDoubleClick()) {// 防止连续点击
                            tagHotViewHolder.likeLayout.setEnabled(false);
                            // The state is read at tap time so the toggle at the end of the
                            // animation uses the value shown when the user tapped.
                            final int isLiked = item.getIs_liked();
                            new AnimatorInflater();
                            // The click animation is loaded from a resource and played on the like
                            // icon; the toggle and request happen only once it ends.
                            AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                            animatorSet.setTarget(tagHotViewHolder.likeIcon);
                            animatorSet.start();
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    tagHotViewHolder.likeLayout.setEnabled(true);

                                    // From liked with 5 likes the tap shows 4 and sets is_liked to
                                    // 0; from not liked with 5 it shows 6 and sets it to 1. Any
                                    // other is_liked value leaves icon and count as they were but
                                    // still sends the request.
                                    int likeNum = item.getLike_num();
                                    if (isLiked == 1) {// 点赞状态，点击取消赞的过程
                                        likeNum = likeNum - 1;
                                        // reshape the like icon
                                        tagHotViewHolder.likeIcon.setImageResource(R.mipmap.icon_pai_zan);

                                        // setting is_liked
                                        item.setIs_liked(0);

                                    } else if (isLiked == 0) {
                                        likeNum = likeNum + 1;
                                        //reshape like icon
                                        tagHotViewHolder.likeIcon.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));

                                        // settting is_liked
                                        item.setIs_liked(1);
                                    }
                                    // The new count goes to the view and then to the item, so a
                                    // later rebind after scrolling shows the same value; the
                                    // item's id is then passed to requestLike.
                                    tagHotViewHolder.likeNumView.setText("" + likeNum);

                                    // setting like_num
                                    item.setLike_num(likeNum);

                                    // 网络请求
                                    requestLike(item.getId(), tagHotViewHolder.likeLayout);

                                }

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    // The like area stays disabled while the animation runs;
                                    // onAnimationEnd enables it again.
                                    tagHotViewHolder.likeLayout.setEnabled(false);
                                }
                            });
                            tagHotViewHolder.likeLayout.setEnabled(true);

                        } else {
                            // Fast repeat tap: only clickability is restored, and no state
                            // changes.
                            tagHotViewHolder.likeLayout.setClickable(true);
                        }

                    } else {//未登录
                        // Not logged in: the login screen opens and the like state is left
                        // untouched.
                        context.startActivity(new Intent(context, LoginActivity.class));
                        tagHotViewHolder.likeLayout.setClickable(true);
                    }
                }
            });

            // Set before the listener on each bind so a recycled holder never keeps the cover
            // disabled from an earlier tap.
            tagHotViewHolder.coverView.setClickable(true);
            tagHotViewHolder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cover is disabled at once and enabled again 1000 ms later on the view's
                    // own queue, so taps inside that window do not start another detail screen.
                    tagHotViewHolder.coverView.setClickable(false);
                    Intent intent = new Intent(context, PaiDetailActivity.class);
                    // The post id travels as a String extra under the key id.
                    intent.putExtra("id", "" + item.getId());
                    context.startActivity(intent);
                    //详情页打开后封面恢复可点，从详情页回来还能再点
                    tagHotViewHolder.coverView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tagHotViewHolder.coverView.setClickable(true);
                        }
                    }, 1000);
                }
            });


        } else if (holder instanceof FooterViewHolder) {

            final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // States 1 to 3 each show one footer element; any other value falls to default and
            // leaves the views as last bound.
            switch (footerState) {
                case 1:// 正在加载
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.againView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    break;
                case 2:// 没有更多数据
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3:// 网络失败，点击再试
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againView.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
            footerViewHolder.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only sends an empty message with what 1 to the caller's handler;
                    // footerState is not changed here, so the caller must call setFooterState
                    // again.
                    handler.sendEmptyMessage(1);
                }
            });

        }

    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;

        // Only the footer row, at getItemCount()-1, is rebound.
        notifyItemChanged(getItemCount() - 1);

    }

    /**
     * 发起赞的网络请求，请求期间禁用赞布局
     */
    private void requestLike(int pid, final LinearLayout likeLayout) {

        // Sends the post id as a string together with the fixed value 2; the same call serves both
        // like and unlike, and by the time it runs the local icon and count have already been
        // toggled.
        requester.like(pid + "", 2, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                // The response is cast to SimpleReplyEntity and handed to handleReply.
                handleReply((SimpleReplyEntity) response);

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The like area stays disabled for the duration of the request.
                likeLayout.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Enabled and clickable are both restored here, which ends the lock set when the
                // tap began.
                likeLayout.setEnabled(true);
                likeLayout.setClickable(true);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            public void handleReply(SimpleReplyEntity simpleReplyEntity) {
                super.onResponse(simpleReplyEntity);
                // A non-zero ret is a failure, and the server's text is shown as a short toast;
                // ret 0 shows nothing.
                if (simpleReplyEntity.getRet() != 0) {// 点赞 失败

                    String numStr = simpleReplyEntity.getText();
                    Toast.makeText(context, numStr, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Looks up the post row's views once per inflation so each bind reuses them.
     */
    static class TagHotViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverView;//小组封面
        SimpleDraweeView avatarView;//头像
        TextView nicknameView;
        LinearLayout likeLayout;//赞 布局
        ImageView likeIcon;// 赞 图标
        TextView likeNumView;// 赞的数量

        public TagHotViewHolder(View itemView) {
            super(itemView);

            //查看大图布局
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_name);

            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            likeIcon = (ImageView) itemView.findViewById(R.id.imv_zan);
            likeNumView = (TextView) itemView.findViewById(R.id.tv_zan_num);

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
