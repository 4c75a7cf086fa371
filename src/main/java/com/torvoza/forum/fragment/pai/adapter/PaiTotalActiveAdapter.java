/*
 * Backs a RecyclerView of user rows, one per entry in items, plus one trailing footer row that
 * shows a spinner, load-more, no-more or retry state. Callers feed pages through appendItems,
 * empty the list with clearItems and drive the footer with setFooterState; an empty page itself
 * switches the footer to its no-more state. Each row shows avatar, name, a rank badge for the
 * first three positions, VIP and level marks, a count text and up to four thumbnails, and routes
 * taps to profile, chat, login or a follow request. A successful follow sets the row's followed
 * flag and rebinds it, turning its follow button into a chat button; updateFollowState does the
 * same from outside.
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

/**
 * 派 全部活动 参与列表 Adapter
 */
public class PaiTotalActiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, build intents, start activities and show toasts, and it also hosts the
     * progress dialog, so it must be a context that can show a dialog.
     */
    private Context context;

    /**
     * Adapter position i maps to items.get(i) for every i below items.size(); position
     * items.size() is the footer.
     */
    List<PaiTotalActiveEntity.DataEntity> items;

    /**
     * Picks a placeholder drawable for each thumbnail load in loadPicture.
     */
    private Random random;

    /**
     * Holds one of the four *_MODE values and is read only by bindFooterViewHolder.
     */
    private int footerState = NORMAL_MODE;

    /**
     * Its only use here is to receive an empty message with what 1204 when the retry footer is
     * tapped.
     */
    private Handler handler;

    /**
     * Shared by every follow request; followUser passes the user id as a string and 1.
     */
    private EntityRequest<SimpleReplyEntity> requester;

    /**
     * Created once with a spinner and a fixed message, shown in onBefore and dismissed in onAfter
     * of each follow request.
     */
    private ProgressDialog progressDialog;

    //普通模式
    static final int NORMAL_MODE = 5;

    //载入更多模式
    static final int LOADMORE_MODE = 6;

    //上拉到底部模式
    static final int NOMORE_MODE = 7;

    //重新加载模式
    static final int AGAIN_MODE = 8;

    /**
     * The last position is always the footer (type 1) and every earlier one is a user row (type
     * 0). With 3 items getItemCount is 4, so position 3 gives 1 and positions 0 to 2 give 0; with
     * no items, position 0 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return 1;     // footerViewType
        } else {
            return 0;      // itemViewType
        }
    }

    /**
     * The list starts empty, so at first the adapter shows only the footer, in its NORMAL_MODE
     * spinner state.
     */
    public PaiTotalActiveAdapter(Context context, Handler handler) {
        this.context = context;
        random = new Random();
        this.handler = handler;
        items = new ArrayList<>();
        requester = new EntityRequest<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.pai_user_following));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type codes must match getItemViewType; any type other than 0 gets the footer layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.participate_list_item, parent, false);
            return new ItemViewHolder(
                    view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(
                    view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's class, so the holder chosen in onCreateViewHolder decides
        // which binder runs.
        if (holder instanceof ItemViewHolder) {
            bindItemViewHolder(holder, position);
        } else {
            bindFooterViewHolder(holder);
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row, which exists even when items is empty.
        return items.size() + 1;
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

        /**
         * Starts with the spinner, no-more and retry views hidden; bindFooterViewHolder then sets
         * all four views for each known state.
         */
        public FooterViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            proFooter.setVisibility(View.GONE);
            tvFooterNomore.setVisibility(View.GONE);
            tvFooterAgain.setVisibility(View.GONE);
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

        public ItemViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * data must not be null, since its size is read first. A non-empty page goes to the end: an
     * empty list gets a full refresh, otherwise only the inserted range is announced. Example:
     * with 10 items held and 5 arriving this calls notifyItemRangeInserted(10, 5), which also
     * moves the footer from position 10 to 15. An empty page adds nothing and sets the footer to
     * NOMORE_MODE.
     */
    public void appendItems(List<PaiTotalActiveEntity.DataEntity> data) {
        if (data.size() > 0) {
            int oldSize = items.size();
            if (oldSize == 0) {
                items.addAll(data);
                notifyDataSetChanged();
            } else {
                items.addAll(oldSize, data);
                notifyItemRangeInserted(oldSize, data.size());
            }
        } else {
            setFooterState(NOMORE_MODE);
        }
    }

    /**
     * Rebinds only the last position, which is always the footer, so no user row is rebound.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 清除之前的所有信息
     */
    public void clearItems() {
        // footerState is left as it was, so after clearing, the footer alone remains and keeps its
        // previous state.
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Called only for row positions, so position is a valid index into items.
     */
    private void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final PaiTotalActiveEntity.DataEntity item = items.get(position);

        // The first row has no divider above it.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.name.setText(item.getUser_name());

        holder.simpleDraweeViewHead.setImageURI(Uri.parse(item.getUser_icon()));

        // Badges go by list position, not by any item field: positions 0, 1 and 2 get the three
        // rank images, and later rows hide the badge with INVISIBLE so its space stays.
        switch (position) {
            case 0:
                holder.rank.setImageResource(R.mipmap.icon_subscribe_rank1);
                holder.rank.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.rank.setImageResource(R.mipmap.icon_subscribe_rank2);
                holder.rank.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.rank.setImageResource(R.mipmap.icon_subscribe_rank3);
                holder.rank.setVisibility(View.VISIBLE);
                break;
            default:
                holder.rank.setVisibility(View.INVISIBLE);
                break;
        }

        // Only the value 1 shows the VIP icon; any other value hides it but keeps its space.
        if (item.getUser_vip() == 1) {
            holder.iconVip.setVisibility(View.VISIBLE);
        } else {
            holder.iconVip.setVisibility(View.INVISIBLE);
        }

        holder.userLevelLayout.setUserInfo(item.getLv(), "", item.getUser_gender(), item.getIs_join_meet());

        // is_followed 0 makes the button send a follow request; any other value makes the same
        // view open a chat. In both branches a logged-out user is sent to the login screen
        // instead.
        if (item.getIs_followed() == 0) {
            holder.follow.setVisibility(View.VISIBLE);
            holder.follow.setImageResource(R.drawable.selector_bg_follow);
            holder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.getInstance().isLogin()) {
                        // position and item are the values captured at bind time, and the follow
                        // result rebinds that same position.
                        followUser(position, item);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            holder.follow.setVisibility(View.VISIBLE);
            holder.follow.setImageResource(R.drawable.selector_btn_chat);
            holder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.getInstance().isLogin()) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        // Each extra is concatenated onto an empty string, so all of them, the
                        // numeric user id included, travel as Strings.
                        intent.putExtra("uid", "" + item.getUser_id());
                        intent.putExtra("nickname", "" + item.getUser_name());
                        intent.putExtra("headimagename", "" + item.getUser_icon());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }

        holder.number.setText(item.getNum_str());

        // Thumbnails fill from the first slot onward. Unused slots are INVISIBLE so the row keeps
        // its layout, and with no images the whole container is GONE. Example: 2 images load slots
        // 1 and 2 and hide slots 3 and 4.
        switch (item.getImg().size()) {
            case 0:
                holder.listPic01.setVisibility(View.INVISIBLE);
                holder.listPic02.setVisibility(View.INVISIBLE);
                holder.listPic03.setVisibility(View.INVISIBLE);
                holder.listPic04.setVisibility(View.INVISIBLE);
                holder.pic_container.setVisibility(View.GONE);
                break;
            case 1:
                loadPicture(Uri.parse(item.getImg().get(0)), holder.listPic01);
                holder.listPic01.setVisibility(View.VISIBLE);

                holder.listPic02.setVisibility(View.INVISIBLE);
                holder.listPic03.setVisibility(View.INVISIBLE);
                holder.listPic04.setVisibility(View.INVISIBLE);

                holder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 2:
                loadPicture(Uri.parse(item.getImg().get(0)), holder.listPic01);
                holder.listPic01.setVisibility(View.VISIBLE);

                loadPicture(Uri.parse(item.getImg().get(1)), holder.listPic02);
                holder.listPic02.setVisibility(View.VISIBLE);

                holder.listPic03.setVisibility(View.INVISIBLE);
                holder.listPic04.setVisibility(View.INVISIBLE);

                holder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 3:
                loadPicture(Uri.parse(item.getImg().get(0)), holder.listPic01);
                holder.listPic01.setVisibility(View.VISIBLE);

                loadPicture(Uri.parse(item.getImg().get(1)), holder.listPic02);
                holder.listPic02.setVisibility(View.VISIBLE);

                loadPicture(Uri.parse(item.getImg().get(2)), holder.listPic03);
                holder.listPic03.setVisibility(View.VISIBLE);

                holder.listPic04.setVisibility(View.INVISIBLE);

                holder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 4:
                loadPicture(Uri.parse(item.getImg().get(0)), holder.listPic01);
                holder.listPic01.setVisibility(View.VISIBLE);

                loadPicture(Uri.parse(item.getImg().get(1)), holder.listPic02);
                holder.listPic02.setVisibility(View.VISIBLE);

                loadPicture(Uri.parse(item.getImg().get(2)), holder.listPic03);
                holder.listPic03.setVisibility(View.VISIBLE);

                loadPicture(Uri.parse(item.getImg().get(3)), holder.listPic04);
                holder.listPic04.setVisibility(View.VISIBLE);

                holder.pic_container.setVisibility(View.VISIBLE);
                break;
        }

        // Unlike the follow button, this opens the profile without a login check, passing the
        // position captured at bind time.
        holder.listItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + item.getUser_id());
                intent.putExtra("active_position", position);
                intent.putExtra("enter_from_total_active", true);
                context.startActivity(intent);
            }
        });

        // Runs last so it overrides the VISIBLE set in both follow branches: a logged-in user's
        // own row shows neither a follow nor a chat button.
        if (MyApplication.getInstance().isLogin() && MyApplication.getInstance().getUid() == item.getUser_id()) {
            holder.follow.setVisibility(View.GONE);
        } else {
            holder.follow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives each thumbnail a randomly chosen placeholder, reused as its failure image, before the
     * load starts. nextInt(7) yields 0 to 6, so PlaceholderDrawables.drawables must hold at least
     * seven entries.
     */
    private void loadPicture(Uri uri, SimpleDraweeView view) {
        // random is already set in the constructor; this only recreates it if it has become null.
        if (random == null) {
            random = new Random();
        }

        GenericDraweeHierarchy hierarchy = view.getHierarchy();

        Drawable drawable = PlaceholderDrawables.drawables[random.nextInt(7)];

        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        view.setImageURI(uri);
    }

    /**
     * For each known state exactly one footer view is visible: the spinner for NORMAL_MODE, the
     * load-more text for LOADMORE_MODE, the no-more text for NOMORE_MODE and the retry text for
     * AGAIN_MODE.
     */
    private void bindFooterViewHolder(RecyclerView.ViewHolder viewHolder) {
        FooterViewHolder holder = (FooterViewHolder) viewHolder;
        switch (footerState) {
            case NORMAL_MODE:
                holder.proFooter.setVisibility(View.VISIBLE);
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case LOADMORE_MODE:
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case NOMORE_MODE:
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.VISIBLE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case AGAIN_MODE:
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.VISIBLE);
                holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter does not reload anything itself; it only sends what 1204 to
                        // its handler.
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
        }
    }

    /**
     * Sends a follow request for the item's user through the shared requester, and the progress
     * dialog stays up from onBefore to onAfter.
     */
    private void followUser(final int position, final PaiTotalActiveEntity.DataEntity item) {
        requester.execute("" + item.getUser_id(), 1, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                // The response is cast to SimpleReplyEntity, the type the requester is declared
                // with.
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

            public void handleFollowResponse(SimpleReplyEntity entity) {
                super.onResponse(entity);
                // ret 0 counts as success: the item's flag is set to 1 and its row rebound so the
                // button becomes a chat button, then a fixed message is toasted. Any other ret
                // toasts the reply's text, and the empty-string prefix shows a null text as the
                // word null.
                if (entity.getRet() == 0) {
                    item.setIs_followed(1);
                    // Qualified with the outer class because this code runs inside the anonymous
                    // callback.
                    PaiTotalActiveAdapter.this.notifyItemChanged(position);
                    Toast.makeText(context, "\u5173\u6ce8\u6210\u529f", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets a row's followed flag from outside and rebinds it; position must be below items.size(),
     * or items.get throws.
     */
    public void updateFollowState(int position, int followed) {
        PaiTotalActiveEntity.DataEntity entity = items.get(position);
        entity.setIs_followed(followed);
        notifyItemChanged(position);
    }
}
