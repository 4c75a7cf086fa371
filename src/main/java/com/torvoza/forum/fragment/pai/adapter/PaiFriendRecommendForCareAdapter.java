/*
 * Feeds a RecyclerView with recommended users, laid out as one leading row, then the user rows,
 * then a trailing footer that reports load progress. Callers push pages through appendData,
 * setFooterState and reset; the adapter keeps the users in dataList and offsets every adapter
 * position by one for the leading row. Binding a user row fills name, avatar, rank badge, VIP
 * badge, level and up to four pictures, and wires follow, chat, profile and login navigation.
 * Following goes through followRequest, with the shared progressDialog shown around the request
 * and the row rebound on success. A retry tap in the footer is reported through the caller's
 * Handler.
 */
package com.torvoza.forum.fragment.pai.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Chat.ChatActivity;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.pai.PaiTotalActiveEntity;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.util.PlaceholderDrawables;
import com.torvoza.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiFriendRecommendForCareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Footer state code read by bindFooterViewHolder: 5 loading (the initial value), 6 load more,
     * 7 no more, 8 retry.
     */
    private int footerState = 5;

    /**
     * Picks a placeholder picture for each loaded image; loadImage recreates it if it is ever
     * null.
     */
    private Random random;
    /**
     * Receives message 1204 when the footer's retry text is tapped.
     */
    private Handler handler;
    /**
     * Holds only the user rows; the leading row and footer are not stored here, so a list index
     * equals the adapter position minus one.
     */
    List<PaiTotalActiveEntity.DataEntity> dataList;

    //发送关注请求
    private EntityRequest<SimpleReplyEntity> followRequest;

    /**
     * One spinner dialog shared by all follow requests; it is shown in onBefore and dismissed in
     * onAfter.
     */
    private ProgressDialog progressDialog;

    /**
     * The dialog is built once up front, so every follow tap reuses it instead of creating a new
     * one per request.
     */
    public PaiFriendRecommendForCareAdapter(Context context, Handler handler) {
        this.context = context;
        random = new Random();
        this.handler = handler;
        dataList = new ArrayList<>();
        followRequest = new EntityRequest<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.pai_user_following));
    }

    /**
     * 不同的 item 类型
     */
    @Override
    public int getItemViewType(int position) {
        // View types: 2 for the leading row at position 0, 0 for a user row at positions 1..size,
        // and 1 for the footer beyond that. With three users, positions 1–3 are type 0 and
        // position 4 is type 1.
        if (position == 0) return 2;
        else return dataList != null && position > 0 && position <= dataList.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //item view
        if (viewType == 0) {
            // Type 0 inflates the user row, type 2 inflates fragment_pai_friend_empty_layout, and
            // any other type gets the footer layout.
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.participate_list_item, parent, false));
        } else if (viewType == 2) {
            return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_pai_friend_empty_layout, parent, false));
        }
        //footer view
        else {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The leading row has nothing to bind. User rows shift the position down by one to index
        // dataList, so adapter position 1 maps to dataList.get(0).
        if (holder instanceof ItemViewHolder) {
            //Item 位置向前移动一个
            bindItemViewHolder(holder, position - 1);
        } else if (holder instanceof FooterViewHolder) {
            bindFooterViewHolder(holder);
        }
    }

    @Override
    public int getItemCount() {
        // 加上头部和底部两个位置
        return dataList.size() + 2;
    }

    /**
     * 追加数据
     *
     * @param list 要追加的数据
     */
    public void appendData(List<PaiTotalActiveEntity.DataEntity> list) {
        // An empty page appends nothing and switches the footer to state 7 (no more). A non-empty
        // page is added at the end of dataList and the whole list is redrawn.
        if (list.size() > 0) {
            int position = dataList.size();
            if (position == 1) {
                dataList.addAll(list);
                notifyDataSetChanged();
            } else {
                dataList.addAll(position, list);
                notifyDataSetChanged();
            }
        } else {
            setFooterState(7);
        }
    }

    /**
     * 重置数据
     */
    public void reset() {
        // clearItems clears again and then notifies the RecyclerView, so the visible list ends
        // with only the leading row and the footer.
        dataList.clear();
        clearItems();
    }

    /**
     * 设置底部View的状态
     */
    public void setFooterState(int footerState) {
        // The footer is always the last adapter position, getItemCount() - 1, so only that row is
        // rebound with the new state; for example, 3 users puts it at position 4.
        this.footerState = footerState;
        //底部View位置刷新
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 清空数据
     */
    public void clearItems() {
        dataList.clear();
        // Afterwards getItemCount() returns 2, leaving the leading row and the footer.
        notifyDataSetChanged();
    }

    /**
     * position here is the dataList index, not the adapter position; it drives the divider, the
     * rank badge and the profile extra. Every view's state is set on each call because holders are
     * recycled and would otherwise keep the previous row's state.
     */
    private void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder h = (ItemViewHolder) holder;
        final PaiTotalActiveEntity.DataEntity item = dataList.get(position);

        //处理Item的分割线
        if (position == 0) {
            h.divider.setVisibility(View.GONE);
        } else {
            h.divider.setVisibility(View.VISIBLE);
        }

        //设置Item的内容
        h.name.setText(item.getUser_name());
        h.simpleDraweeViewHead.setImageURI(Uri.parse(item.getUser_icon()));
        // Indices 0, 1 and 2 get the three rank images. Later rows use INVISIBLE rather than GONE,
        // so the badge keeps its space in the layout.
        switch (position) {
            case 0:
                h.rank.setImageResource(R.mipmap.icon_subscribe_rank1);
                h.rank.setVisibility(View.VISIBLE);
                break;
            case 1:
                h.rank.setImageResource(R.mipmap.icon_subscribe_rank2);
                h.rank.setVisibility(View.VISIBLE);
                break;
            case 2:
                h.rank.setImageResource(R.mipmap.icon_subscribe_rank3);
                h.rank.setVisibility(View.VISIBLE);
                break;
            default:
                //第四名开始没有图标显示
                h.rank.setVisibility(View.INVISIBLE);
                break;
        }
        // Only a value of 1 shows the VIP badge; any other value hides it.
        if (item.getUser_vip() == 1) {
            h.iconVip.setVisibility(View.VISIBLE);
        } else {
            h.iconVip.setVisibility(View.INVISIBLE);
        }
        h.userLevelLayout.setData(item.getLv(), "", item.getUser_gender(), item.getIs_join_meet());

        //判断该用户是否被关注
        //  1已关注 显示私信图标
        //  0未关注 显示关注图标
        if (item.getIs_followed() == 0) {
            h.follow.setVisibility(View.VISIBLE);
            h.follow.setImageResource(R.drawable.selector_bg_follow);
            h.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.getInstance().isLogin()) {
                        // position and item are captured for this bind, so followUser updates this
                        // same entity and refreshes its row.
                        followUser(position, item);
                    } else {
                        //用户的未登录 , 去登录
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            h.follow.setVisibility(View.VISIBLE);
            h.follow.setImageResource(R.drawable.selector_btn_chat);
            h.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.getInstance().isLogin()) {

                        //跳转到聊天
                        Intent intent = new Intent(context, ChatActivity.class);
                        // Each extra is joined with "" so it is stored as a String regardless of
                        // the getter's type.
                        intent.putExtra("uid", "" + item.getUser_id());
                        intent.putExtra("nickname", "" + item.getUser_name());
                        intent.putExtra("headimagename", "" + item.getUser_icon());
                        context.startActivity(intent);
                    } else {
                        //用户的未登录 , 去登录
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }

        h.number.setText(item.getNum_str());

        // The picture count decides how many of the four slots load an image. Unused slots are
        // INVISIBLE so the filled ones keep their positions, and with no pictures the whole
        // container is GONE. For example, two pictures load slots 1 and 2 and hide slots 3 and 4.
        switch (item.getImg().size()) {
            case 0:
                //无照片显示
                h.listPic01.setVisibility(View.INVISIBLE);
                h.listPic02.setVisibility(View.INVISIBLE);
                h.listPic03.setVisibility(View.INVISIBLE);
                h.listPic04.setVisibility(View.INVISIBLE);
                h.pic_container.setVisibility(View.GONE);
                break;
            case 1:
                loadImage(Uri.parse(item.getImg().get(0)), h.listPic01);
                h.listPic01.setVisibility(View.VISIBLE);
                h.listPic02.setVisibility(View.INVISIBLE);
                h.listPic03.setVisibility(View.INVISIBLE);
                h.listPic04.setVisibility(View.INVISIBLE);
                h.pic_container.setVisibility(View.VISIBLE);
                break;
            case 2:
                loadImage(Uri.parse(item.getImg().get(0)), h.listPic01);
                h.listPic01.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(item.getImg().get(1)), h.listPic02);
                h.listPic02.setVisibility(View.VISIBLE);
                h.listPic03.setVisibility(View.INVISIBLE);
                h.listPic04.setVisibility(View.INVISIBLE);
                h.pic_container.setVisibility(View.VISIBLE);
                break;
            case 3:
                loadImage(Uri.parse(item.getImg().get(0)), h.listPic01);
                h.listPic01.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(item.getImg().get(1)), h.listPic02);
                h.listPic02.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(item.getImg().get(2)), h.listPic03);
                h.listPic03.setVisibility(View.VISIBLE);
                h.listPic04.setVisibility(View.INVISIBLE);
                h.pic_container.setVisibility(View.VISIBLE);
                break;
            case 4:
                loadImage(Uri.parse(item.getImg().get(0)), h.listPic01);
                h.listPic01.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(item.getImg().get(1)), h.listPic02);
                h.listPic02.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(item.getImg().get(2)), h.listPic03);
                h.listPic03.setVisibility(View.VISIBLE);
                loadImage(Uri.parse(item.getImg().get(3)), h.listPic04);
                h.listPic04.setVisibility(View.VISIBLE);
                h.pic_container.setVisibility(View.VISIBLE);
                break;
        }
        //Item条目的点击
        h.listItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到个人主页
                Intent i = new Intent(context, PersonHomeActivity.class);
                // The profile screen receives the user id as a string, this row's list index, and
                // a flag marking entry from this list.
                i.putExtra("uid", "" + item.getUser_id());
                i.putExtra("active_position", position);
                i.putExtra("enter_from_total_active", true);
                context.startActivity(i);
            }
        });

        // This runs after the follow/chat setup, which always made the button visible, so a
        // logged-in user's own row ends with the button hidden.
        if (MyApplication.getInstance().isLogin() && MyApplication.getInstance().getUid() == item.getUser_id()) {
            h.follow.setVisibility(View.GONE);
        } else {
            h.follow.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each image gets a random one of the first seven PlaceholderDrawables entries (nextInt(7)
     * yields 0..6), used both while loading and if loading fails.
     */
    private void loadImage(Uri imageUrl, SimpleDraweeView simpleDraweeView) {
        if (random == null)
            random = new Random();
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        //设置随机占位图
        Drawable drawable = PlaceholderDrawables.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);

        simpleDraweeView.setImageURI(imageUrl);
    }

    private void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        // Each known state shows exactly one of the progress bar and the three texts and hides the
        // others; a state outside 5–8 leaves the views unchanged.
        switch (footerState) {
            //加载中
            case 5:
                //菊花显示
                footerViewHolder.proFooter.setVisibility(View.VISIBLE);
                //其他View都不显示
                footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            //加载更多
            case 6:
                //加载更多显示
                footerViewHolder.proFooter.setVisibility(View.GONE);
                footerViewHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                //其他View不显示
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;

            //没有更多显示部分
            case 7:
                footerViewHolder.proFooter.setVisibility(View.GONE);
                footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerViewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;

            //加载再试一次
            case 8:
                footerViewHolder.proFooter.setVisibility(View.GONE);
                footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                // On retry the adapter does nothing beyond sending message 1204 to the Handler
                // given to the constructor.
                footerViewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击重试
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
        }
    }

    /**
     * Holds one user row's views; ButterKnife.bind fills the annotated fields from the inflated
     * row in the constructor.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.simpleDraweeView_head_participate)
        SimpleDraweeView simpleDraweeViewHead;
        @BindView(R.id.icon_vip_participate)
        ImageView iconVip;
        @BindView(R.id.name_participate)
        TextView name;
        @BindView(R.id.level_view)
        UserLevelLayout userLevelLayout;
        @BindView(R.id.number_participate)
        TextView number;
        @BindView(R.id.rank_participate)
        ImageView rank;
        @BindView(R.id.follow_participate)
        ImageView follow;
        @BindView(R.id.participate_pic_container)
        LinearLayout pic_container;
        @BindView(R.id.participate_list_pic_01)
        SimpleDraweeView listPic01;
        @BindView(R.id.participate_list_pic_02)
        SimpleDraweeView listPic02;
        @BindView(R.id.participate_list_pic_03)
        SimpleDraweeView listPic03;
        @BindView(R.id.participate_list_pic_04)
        SimpleDraweeView listPic04;
        @BindView(R.id.participate_List_item_container)
        LinearLayout listItemContainer;
        @BindView(R.id.divider)
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Footer row views; the constructor hides the progress bar and the no-more and retry texts
     * until bindFooterViewHolder applies footerState.
     */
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
            ButterKnife.bind(this, itemView);
            proFooter.setVisibility(View.GONE);
            tvFooterNomore.setVisibility(View.GONE);
            tvFooterAgain.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for the row at position 0; it has no fields, and onBindViewHolder binds nothing into
     * it.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 关注用户
     */
    private void followUser(final int position, final PaiTotalActiveEntity.DataEntity item) {
        // The callbacks bracket the request with the shared dialog. The reply is cast to
        // SimpleReplyEntity, so the request must deliver that type.
        followRequest.follow("" + item.getUser_id(), 1, new ResponseCallback() {

            @Override
            public void onResponse(Object response) {
                handleFollowResponse((SimpleReplyEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            public void handleFollowResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                // A ret of 0 counts as success; any other value leaves the item and row unchanged
                // and shows nothing. On success the row at position + 1 is refreshed, because
                // adapter positions are data indices shifted by the leading row. For the third
                // user (index 2) that is position 3, which rebinds with the chat icon.
                if (response.getRet() == 0) {
                    //关注成功
                    item.setIs_followed(1);
                    //刷新数据
                    notifyItemChanged(position + 1);
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

}
