/*
 * Feeds a RecyclerView with a list of active users followed by one trailing footer row whose look
 * reflects a load state. The host appends pages with addItems, empties the list with clearItems
 * and moves the footer through setFooterState; binding then draws each user row with rank badges
 * for the first three, up to four pictures and a follow or chat button. Tapping follow while
 * logged in sends a follow request, and its reply flips the row's followed flag and rebinds the
 * row, while a tap on the row opens that user's home page. The footer's retry text reports back
 * through the host's Handler.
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
import com.torvoza.forum.entity.pai.Pai24hActiveEntity;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.util.PlaceholderDrawables;
import com.torvoza.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Pai24hActiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as loading, so the footer shows the spinner until the host sets another state; the
     * values 5 to 8 are only compared in bindFooterHolder, and a value outside them leaves the
     * footer views as they were.
     */
    private int footerState = FOOTER_STATE_LOADING;
    private static final int FOOTER_STATE_LOADING = 5;
    private static final int FOOTER_STATE_NORULT = 6;
    private static final int FOOTER_STATE_NOMORE = 7;
    private static final int FOOTER_STATE_REFRESH_AGAIN = 8;

    private Context context;
    /**
     * Holds only user rows; the footer has no entry here, so adapter position p maps to
     * items.get(p) for every p below items.size().
     */
    private List<Pai24hActiveEntity.DataEntity> items;
    /**
     * Used only by the retry text, which posts an empty message to it.
     */
    private Handler handler;
    /**
     * Shared by every follow tap; the dialog below is shown and dismissed around each request by
     * the callback in followUser.
     */
    private EntityRequest<SimpleReplyEntity> followRequester;
    private ProgressDialog progressDialog;
    private Random random;

    /**
     * The progress dialog is built once here with this context, so the context must be one that
     * can show a dialog when followUser runs.
     */
    public Pai24hActiveAdapter(Context context, Handler handler) {
        this.context = context;
        random = new Random();
        this.handler = handler;
        items = new ArrayList<>();
        followRequester = new EntityRequest<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.pai_user_following));
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer (type 1) and all others are user rows (type 0);
        // with 3 users getItemCount is 4 and only position 3 gives 1, and with no users position 0
        // is the footer.
        return (position + 1 == getItemCount()) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types match getItemViewType: 0 inflates a user row, any other value the footer layout.
        return viewType == 0 ?
                new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.participate_list_item, parent, false)) :
                new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, which was fixed by its view type when the holder was
        // created.
        if (holder instanceof ItemViewHolder) {
            bindItemHolder(holder, position);
        } else {
            bindFooterHolder(holder);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the user count for the footer, so the count is never zero.
        return items.size() + 1;
    }

    public void addItems(List<Pai24hActiveEntity.DataEntity> items) {
        // An empty list is taken as the end of data: nothing is inserted and the footer switches
        // to no-more. A first page gets a full refresh; later pages are inserted at the old size,
        // where the footer sat, so with 10 users and 5 new ones rows 10 to 14 are inserted and the
        // footer moves to 15.
        if (items.size() > 0) {
            int lastIndex = this.items.size();
            if (lastIndex == 0) {
                this.items.addAll(items);
                notifyDataSetChanged();
            } else {
                this.items.addAll(lastIndex, items);
                notifyItemRangeInserted(lastIndex, items.size());
            }
        } else {
            setFooterState(FOOTER_STATE_NOMORE);
        }
    }

    public void setFooterState(int newState) {
        this.footerState = newState;
        // Only the last row, the footer, is rebound; the user rows are left as they are.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Leaves footerState unchanged, so the footer keeps its last state after the list is emptied.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Fills one user row. position is both the index into items and the rank shown; the click
     * listeners capture it, so they act on the index the row had when it was bound.
     */
    private void bindItemHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final Pai24hActiveEntity.DataEntity item = items.get(position);
        viewHolder.name.setText(item.getUser_name());
        viewHolder.simpleDraweeViewHead.setImageURI(Uri.parse(item.getUser_icon()));
        // The first row has no divider above it and every other row shows one; both branches set
        // the visibility because holders are reused across positions.
        if (position == 0) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        // Positions 0, 1 and 2 get the three rank images; later rows hide the badge with
        // INVISIBLE, which keeps its space in the layout.
        switch (position) {
            case 0:
                viewHolder.rank.setImageResource(R.mipmap.icon_subscribe_rank1);
                viewHolder.rank.setVisibility(View.VISIBLE);
                break;
            case 1:
                viewHolder.rank.setImageResource(R.mipmap.icon_subscribe_rank2);
                viewHolder.rank.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.rank.setImageResource(R.mipmap.icon_subscribe_rank3);
                viewHolder.rank.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.rank.setVisibility(View.INVISIBLE);
                break;
        }
        // Only a user_vip value of exactly 1 shows the badge.
        if (item.getUser_vip() == 1) {
            viewHolder.iconVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iconVip.setVisibility(View.INVISIBLE);
        }
        viewHolder.userLevelLayout.setLevelInfo(item.getLv(), "", item.getUser_gender(), item.getIs_join_meet());
        // A followed flag of 0 makes the button a follow action, and any other value makes it a
        // chat action; on both paths a logged-out user is sent to the login screen instead.
        if (item.getIs_followed() == 0) {
            viewHolder.follow.setVisibility(View.VISIBLE);
            viewHolder.follow.setImageResource(R.drawable.selector_bg_follow);
            viewHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyApplication.getInstance().isLogin()) {
                        followUser(position, item);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            viewHolder.follow.setVisibility(View.VISIBLE);
            viewHolder.follow.setImageResource(R.drawable.selector_btn_chat);
            viewHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyApplication.getInstance().isLogin()) {
                        Intent i = new Intent(context, ChatActivity.class);
                        // Concatenation turns each value into a String extra, so a null field
                        // arrives as the text null.
                        i.putExtra("uid", "" + item.getUser_id());
                        i.putExtra("nickname", "" + item.getUser_name());
                        i.putExtra("headimagename", "" + item.getUser_icon());
                        context.startActivity(i);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }
        viewHolder.number.setText(item.getNum_str());
        // Shows one picture view per image URL, filled in order from listPic01; unused slots are
        // INVISIBLE so the filled ones keep their place, and with no images the whole container is
        // GONE. With 2 URLs, slots 1 and 2 load and slots 3 and 4 are hidden.
        switch (item.getImg().size()) {
            case 0:
                viewHolder.listPic01.setVisibility(View.INVISIBLE);
                viewHolder.listPic02.setVisibility(View.INVISIBLE);
                viewHolder.listPic03.setVisibility(View.INVISIBLE);
                viewHolder.listPic04.setVisibility(View.INVISIBLE);
                viewHolder.pic_container.setVisibility(View.GONE);
                break;
            case 1:
                loadPicture(Uri.parse(item.getImg().get(0)), viewHolder.listPic01);
                viewHolder.listPic01.setVisibility(View.VISIBLE);
                viewHolder.listPic02.setVisibility(View.INVISIBLE);
                viewHolder.listPic03.setVisibility(View.INVISIBLE);
                viewHolder.listPic04.setVisibility(View.INVISIBLE);
                viewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 2:
                loadPicture(Uri.parse(item.getImg().get(0)), viewHolder.listPic01);
                viewHolder.listPic01.setVisibility(View.VISIBLE);
                loadPicture(Uri.parse(item.getImg().get(1)), viewHolder.listPic02);
                viewHolder.listPic02.setVisibility(View.VISIBLE);
                viewHolder.listPic03.setVisibility(View.INVISIBLE);
                viewHolder.listPic04.setVisibility(View.INVISIBLE);
                viewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 3:
                loadPicture(Uri.parse(item.getImg().get(0)), viewHolder.listPic01);
                viewHolder.listPic01.setVisibility(View.VISIBLE);
                loadPicture(Uri.parse(item.getImg().get(1)), viewHolder.listPic02);
                viewHolder.listPic02.setVisibility(View.VISIBLE);
                loadPicture(Uri.parse(item.getImg().get(2)), viewHolder.listPic03);
                viewHolder.listPic03.setVisibility(View.VISIBLE);
                viewHolder.listPic04.setVisibility(View.INVISIBLE);
                viewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 4:
                loadPicture(Uri.parse(item.getImg().get(0)), viewHolder.listPic01);
                viewHolder.listPic01.setVisibility(View.VISIBLE);
                loadPicture(Uri.parse(item.getImg().get(1)), viewHolder.listPic02);
                viewHolder.listPic02.setVisibility(View.VISIBLE);
                loadPicture(Uri.parse(item.getImg().get(2)), viewHolder.listPic03);
                viewHolder.listPic03.setVisibility(View.VISIBLE);
                loadPicture(Uri.parse(item.getImg().get(3)), viewHolder.listPic04);
                viewHolder.listPic04.setVisibility(View.VISIBLE);
                viewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
        }
        // Tapping anywhere on the row opens the person page with the user id, the row position and
        // enter_from_24_active set to true.
        viewHolder.listItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + item.getUser_id());
                intent.putExtra("active_position", position);
                intent.putExtra("enter_from_24_active", true);
                context.startActivity(intent);
            }
        });
        // Runs last so it overrides the visibility set above: a logged-in user's own row never
        // shows the follow or chat button, and every other row shows it.
        if (MyApplication.getInstance().isLogin() &&
                MyApplication.getInstance().getUserDataEntity().getUid() == item.getUser_id()) {
            viewHolder.follow.setVisibility(View.GONE);
        } else {
            viewHolder.follow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks one of the first seven entries of PlaceholderDrawables.drawables at random (nextInt(7)
     * returns 0 to 6) and uses it both while loading and on failure, then starts the load, so the
     * array needs at least seven entries. The null check recreates random if it is missing.
     */
    private void loadPicture(Uri uri, SimpleDraweeView simpleDraweeView) {
        if (random == null) {
            random = new Random();
        }
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        Drawable drawable = PlaceholderDrawables.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        simpleDraweeView.setImageURI(uri);
    }

    private void bindFooterHolder(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerHolder = (FooterViewHolder) holder;
        // Each state makes exactly one of the four footer views visible; all four are set every
        // time because the footer holder can be rebound from any earlier state.
        switch (footerState) {
            case FOOTER_STATE_LOADING:
                footerHolder.proFooter.setVisibility(View.VISIBLE);
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTER_STATE_NORULT:
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTER_STATE_NOMORE:// 没有更多
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTER_STATE_REFRESH_AGAIN:
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The tap sends message code 1204 to the host Handler with no data; nothing else
                // happens here, so any reload has to come from the host's handling of that code.
                footerHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // tell the host that the retry text was tapped
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
        }
    }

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
     * Holds the footer's four state views and its container; llFooter is bound but never changed
     * in this adapter.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;//底部加载更多时旋转的风火轮
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;//显示没有更多的文字
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Sends a follow request for the user's id with 1 as the second argument. The callback shows
     * the dialog before the request and dismisses it after; handleFollowResult treats ret 0 as
     * success, marking the item followed and rebinding the row at position so its button becomes a
     * chat button, and for any other ret shows the reply's text as a toast.
     */
    private void followUser(final int position, final Pai24hActiveEntity.DataEntity item) {
        followRequester.requestFollow(item.getUser_id() + "", 1, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                // The response is cast to SimpleReplyEntity, so the requester must deliver that
                // type.
                handleFollowResult((SimpleReplyEntity) response);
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
                // Errors go only to the base callback; nothing is shown to the user here.
                super.onError(request, e);
            }

            public void handleFollowResult(SimpleReplyEntity replyEntity) {
                super.onResponse(replyEntity);
                if (replyEntity.getRet() == 0) {
                    item.setIs_followed(1);
                    notifyItemChanged(position);
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, replyEntity.getText() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Lets the host set a row's followed flag from outside and redraw that row; position must be a
     * user index below items.size(), since the footer has no entry in items.
     */
    public void updateFollowState(int position, int isFollowed) {
        items.get(position).setIs_followed(isFollowed);
        notifyItemChanged(position);
    }
}
