/*
 * Builds one scrolling list of reward ranks made of two sections, cash and gold, followed by a
 * single footer. addData appends server pages to cashItems and goldItems and rebuilds allItems as
 * all cash entries followed by all gold entries. The position helpers derive where each section
 * title falls from the two list sizes, and toDataPosition maps a row back to an index in allItems.
 * User actions go outward: following a user is a network call, opening a profile or chat is an
 * Activity start, and closing or retrying sends numbered messages to the Handler supplied by the
 * owner.
 */
package com.torvoza.forum.wedgit.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.activity.Chat.ChatActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.reward.RewardListEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardListAdapter extends RecyclerView.Adapter {
    /**
     * allItems is always rebuilt as cash followed by gold; toDataPosition depends on that order.
     */
    private List<RewardListEntity.DataEntity.RewardListItem> cashItems, goldItems, allItems;//现金列表、金币列表
    private Context context;
    private Handler handler;
    /**
     * One request object shared by every row's follow button.
     */
    private EntityRequest<SimpleReplyEntity> followPresenter;
    /**
     * Created once here and reused for every follow request; it is shown in onBefore and dismissed
     * in onAfter.
     */
    private ProgressDialog progressDialog;
    /**
     * Footer mode read by onBindViewHolder. 10 shows the load-more text, 11 the progress bar, 12
     * the no-more text and 13 the retry text. It starts in the load-more mode.
     */
    private int footerState = 10;

    public RewardListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        allItems = new ArrayList<>();
        cashItems = new ArrayList<>();
        goldItems = new ArrayList<>();
        allItems.addAll(cashItems);
        allItems.addAll(goldItems);
        followPresenter = new EntityRequest<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.dialog_following) + "");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type numbers come from getItemViewType. Any type other than 0 or 1 gets the
        // footer layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_reward_rank, parent, false);
            AutoUtils.autoSize(view);
            return new ItemViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_reward_section, parent, false);
            return new SectionViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Section rows are not entries in allItems, so the adapter position must be translated
            // first.
            final RewardListEntity.DataEntity.RewardListItem item = allItems.get(toDataPosition(position));
            itemHolder.dvHead.setImageURI(Uri.parse(item.getAvatar() + ""));
            itemHolder.tvNickname.setText(item.getUsername() + "");
            itemHolder.tvRewardContent.setText(item.getSign());
            // Hides the follow and chat controls on the logged-in user's own row. INVISIBLE keeps
            // their space, so all rows stay aligned.
            if (MyApplication.getInstance().isLogin() && item.getUid() == MyApplication.getInstance().getUid()) {
                itemHolder.imvFocus.setVisibility(View.INVISIBLE);
                itemHolder.tvFocus.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.imvFocus.setVisibility(View.VISIBLE);
                itemHolder.tvFocus.setVisibility(View.VISIBLE);
            }
            // 0 means not followed (follow icon, green label) and 1 means followed (chat icon,
            // orange label). Any other value leaves the icon and label as the recycled view last
            // had them.
            switch (item.getFollowed()) {
                case 0:
                    itemHolder.imvFocus.setImageResource(R.mipmap.icon_follow);
                    itemHolder.tvFocus.setTextColor(Color.parseColor("#50d165"));
                    itemHolder.tvFocus.setText("关注");
                    break;
                case 1:
                    itemHolder.imvFocus.setImageResource(R.mipmap.icon_chat);
                    itemHolder.tvFocus.setTextColor(Color.parseColor("#f4a317"));
                    itemHolder.tvFocus.setText("聊天");
                    break;
            }
            itemHolder.rlItemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", item.getUid() + "");
                    context.startActivity(intent);
                }
            });
            itemHolder.tvRank.setText(item.getFloor() + "");
            itemHolder.llFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An already followed user opens the chat screen directly, with uid, name and
                    // avatar passed as string extras.
                    if (item.getFollowed() == 1) {//如果已经是关注了
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", item.getUid() + "");
                        intent.putExtra("nickname", item.getUsername() + "");
                        intent.putExtra("headimagename", item.getAvatar() + "");
                        context.startActivity(intent);
                    } else {
                        // Sends a follow request for this uid. On ret 0 the item model is updated
                        // as well as the views, so a later rebind of this row shows the chat
                        // state.
                        followPresenter.followUser(item.getUid() + "", 1, new ResponseCallback<SimpleReplyEntity>() {
                            @Override
                            public void onResponse(SimpleReplyEntity simpleReplyEntity) {
                                super.onResponse(simpleReplyEntity);
                                if (simpleReplyEntity.getRet() == 0) {
                                    item.setFollowed(1);
                                    itemHolder.imvFocus.setImageResource(R.mipmap.icon_chat);
                                    itemHolder.tvFocus.setTextColor(Color.parseColor("#f4a317"));
                                    itemHolder.tvFocus.setText("聊天");
                                } else {
                                    Toast.makeText(context, simpleReplyEntity.getText(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                progressDialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                // The dialog is checked for showing before dismiss, because
                                // onAfter can run without a matching show.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                super.onError(request, e);
                            }
                        });
                    }
                }
            });
        } else if (holder instanceof SectionViewHolder) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            // Only the section at position 0, the first title in the list, gets the close icon.
            // Its click sends message 4 to the owner's Handler.
            if (position == 0) {
                sectionViewHolder.imvClose.setVisibility(View.VISIBLE);
                sectionViewHolder.imvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(4);
                    }
                });
            } else {
                sectionViewHolder.imvClose.setVisibility(View.GONE);
            }
            // The title is chosen by comparing the position with the computed section positions.
            // When there is no cash, the gold section sits at 0 and gets the gold title.
            if (position == getCashSectionPosition()) {
                sectionViewHolder.tvSection.setText("现金排行");
            } else if (position == getGoldSectionPosition()) {
                sectionViewHolder.tvSection.setText("金币排行");
            }
        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            switch (footerState) {
                case 10:
                    footerViewHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    break;
                case 11:
                    footerViewHolder.proFooter.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 12:
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 13:
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
            }
            // Retry sends message 3 to the owner's Handler; the footer modes themselves change
            // only through setFooterState.
            footerViewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(3);
                }
            });
        }

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so the last row is always the footer even if a section
        // position could match it.
        return isFooterPosition(position) ? 2 : (isSectionPosition(position) ? 1 : 0);
    }

    private boolean isFooterPosition(int position) {
        return position == getItemCount() - 1;
    }

    private boolean isSectionPosition(int position) {
        return position == getCashSectionPosition() || position == getGoldSectionPosition();
    }

    /**
     * Counts data rows, plus one title per non-empty list, plus one footer. With 3 cash and 2 gold
     * entries this gives 5 + 2 + 1 = 8. With no data it returns 0, so the footer disappears too.
     */
    @Override
    public int getItemCount() {
        if (allItems.size() > 0) {
            return allItems.size() + getHeaderFooterCount() + 1;
        } else {
            return 0;
        }
    }

    /**
     * Appends rather than replaces, so calling it for each page builds up both lists. A null or
     * empty cash or gold part is skipped, and allItems is then rebuilt in cash-then-gold order.
     */
    public void addData(RewardListEntity.DataEntity dataEntity) {
        //先在可操作的列表中添加
        if (dataEntity.getCash() != null && dataEntity.getCash().size() > 0) {
            cashItems.addAll(dataEntity.getCash());
        }
        if (dataEntity.getGold() != null && dataEntity.getGold().size() > 0) {
            goldItems.addAll(dataEntity.getGold());
        }

        allItems.clear();
        allItems.addAll(cashItems);
        allItems.addAll(goldItems);
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.dv_head)
        SimpleDraweeView dvHead;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_reward_content)
        TextView tvRewardContent;
        @BindView(R.id.imv_focus)
        ImageView imvFocus;
        @BindView(R.id.tv_focus)
        TextView tvFocus;
        @BindView(R.id.ll_focus)
        LinearLayout llFocus;
        @BindView(R.id.rl_item_container)
        RelativeLayout rlItemContainer;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_section)
        TextView tvSection;
        @BindView(R.id.imv_close)
        ImageView imvClose;

        public SectionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;
        @BindView(R.id.tv_footer_load_all)
        TextView tvFooterLoadAll;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private int getHeaderFooterCount() {
        // Number of section titles shown: one for each list that has entries.
        return (cashItems.size() > 0 ? 1 : 0) + (goldItems.size() > 0 ? 1 : 0);

    }

    private int getCashSectionPosition() {
        // The cash title, when present, is always the first row; -1 never matches a real position.
        return cashItems.size() > 0 ? 0 : -1;
    }

    /**
     * With 3 cash entries the gold title follows the cash title and the three cash rows, at 3 + 1
     * = 4. Without cash it moves to 0, and without gold it returns -1.
     */
    private int getGoldSectionPosition() {
        if (goldItems.size() > 0) {
            if (cashItems.size() > 0 && goldItems.size() > 0) {
                return cashItems.size() + 1;
            } else if (cashItems.size() <= 0 && goldItems.size() > 0) {
                return 0;
            }
        }
        return -1;
    }

    /**
     * Only the last row is redrawn, because the footer is always at getItemCount() - 1.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    // Maps an adapter position to an index in allItems, skipping the section rows
    public int toDataPosition(int position) {
        // Worked case with 3 cash and 2 gold entries: positions 1 to 3 map to 0 to 2, and
        // positions 5 and 6 map to 5 - 2 = 3 and 4. With only one list, position p maps to p - 1.
        // Section positions fall through and return 0.
        int num = 0;
        if (cashItems.size() > 0 && goldItems.size() > 0) {
            if (position > 0 && position < getGoldSectionPosition()) {
                num = position - 1;
            } else if (position > getGoldSectionPosition()) {
                num = position - getHeaderFooterCount();
            }
        } else if (cashItems.size() > 0 && goldItems.size() <= 0 || cashItems.size() <= 0 && goldItems.size() > 0) {
            num = position - 1;
        }
        return num;
    }

    /**
     * Empties all three lists, so getItemCount drops to 0 and no section or footer row remains.
     */
    public void clear() {
        allItems.clear();
        cashItems.clear();
        goldItems.clear();
        notifyDataSetChanged();
    }

    public int getFooterState() {
        return footerState;
    }

}
