/*
 * Drives the RecyclerView of a post's detail page. The rows are a head row with the author, text
 * and images or video, an optional reward row, an optional likes row, one row per reply, and a
 * footer row that shows load state. Positions are mapped to rows from open_reword_block and the
 * like data, and the same offsets are recomputed wherever a reply is looked up by position. The
 * owner passes in the entities and a Handler. Reply taps, footer taps and the delayed refresh
 * after a like go back to that Handler as messages, while toggleLike, followUser and deleteReply
 * call the server and then patch the shared entities and redraw. A LikeCallback can be attached to
 * follow each like request from start to end.
 */
package com.torvoza.forum.activity.Pai.adapter;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.torvoza.forum.activity.Chat.ChatActivity;
import com.torvoza.forum.activity.Forum.RankListActivity;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.activity.Pai.PaiLikeListActivity;
import com.torvoza.forum.activity.Pai.Pai_NearDynamicActivity;
import com.torvoza.forum.activity.Pai.RewardActivity;
import com.torvoza.forum.activity.ReportActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.pai.PaiDetailsEntity;
import com.torvoza.forum.entity.reward.RewardDataEntity;
import com.torvoza.forum.event.bus.CommentDeletedEvent;
import com.torvoza.forum.event.bus.SettingChangedEvent;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.DrawableTinter;
import com.torvoza.forum.util.ImageUtils;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.TextHelper;
import com.torvoza.forum.video.VideoClickListener;
import com.torvoza.forum.wedgit.AutoSudokuLinearLayout;
import com.torvoza.forum.wedgit.UserLevelLayout;
import com.torvoza.forum.wedgit.dialog.CopyTextDialog;
import com.torvoza.forum.wedgit.dialog.ReplyMenuDialog;
import com.torvoza.forum.wedgit.listVideo.widget.ListTextureVideoView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Row layout example with 5 replies, the reward block open and likes present: 0 head, 1 reward, 2
 * likes, 3 to 7 replies, 8 footer. getItemCount gives 5 + 3 + 1 = 9 and getRepliesStartIndex gives
 * 3.
 */
public class PaiDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Reward settings. getOpen_reword_block() is added straight into row counts and index offsets,
     * so it acts as a count of reward rows, 0 or 1, while getItemViewType treats only 1 as open.
     */
    private PaiDetailsEntity.DataEntity.RewardEntity rewardEntity;
    /**
     * The post itself. Its like_num and likes list decide whether the likes row exists, and
     * toggleLike and followUser edit it in place rather than replacing it.
     */
    private PaiDetailsEntity.DataEntity.SideEntity sideEntity;
    /**
     * Held by reference from the constructor, so appendReplies, addReply, clearReplies and
     * deleteReply also change the caller's list.
     */
    private List<PaiDetailsEntity.DataEntity.RepliesEntity> replies;
    /**
     * Built once in the constructor and shown only while followUser's request is running.
     */
    private ProgressDialog progressDialog;//正在关注对话框
    /**
     * Replaced by toggleLike with its delayed refresh task. getPendingRunnable hands out the
     * current one so the owner can remove it from the handler.
     */
    private Runnable pendingRunnable;//刷新状态的runnable
    private ApiRequest2<SimpleReplyEntity> likeApi;//点赞的接口
    private EntityRequest<SimpleReplyEntity> followApi;//关注的接口
    /**
     * Owner's handler. Reply taps send what 2 with a bundle, footer taps send 1, 17 or 2052, and
     * the task posted after a like sends 2048.
     */
    private Handler handler;
    /**
     * Read by the footer branch of onBindViewHolder as 1 loading, 2 no more, 3 failed, 4 load-all
     * link and 5 empty. It starts in the loading state.
     */
    private int footerState = 1;//上拉加载刷新状态
    private boolean loading = false;
    private Set<ListTextureVideoView> videoViews = new HashSet<>();
    private boolean videoMuted = false;
    /**
     * Read from SettingsManager in the constructor and afterwards overwritten by onEvent.
     */
    private boolean autoPlayEnabled = true; //是否自动播放视频，默认为是
    private FragmentManager fragmentManager;
    /**
     * Package-private and optional. Every use inside toggleLike checks it for null first, so a
     * missing callback only skips the notifications.
     */
    LikeCallback likeCallback;//点赞回调

    /**
     * Stores the shared entities and builds the like and follow request objects and the follow
     * progress dialog up front, so each tap only issues a request. The context is used to inflate
     * rows, build dialogs and start activities, so it must be one that can show a ProgressDialog.
     */
    public PaiDetailsAdapter(Context context, FragmentManager fragmentManager, PaiDetailsEntity.DataEntity.RewardEntity rewardEntity, PaiDetailsEntity.DataEntity.SideEntity sideEntity
            , List<PaiDetailsEntity.DataEntity.RepliesEntity> replies, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.rewardEntity = rewardEntity;
        this.sideEntity = sideEntity;
        this.replies = replies;
        this.handler = handler;
        this.fragmentManager = fragmentManager;
        likeApi = new ApiRequest2<>();
        followApi = new EntityRequest<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.pai_user_following));
        // Starts as an empty task so getPendingRunnable has something to return before the first
        // like finishes.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        autoPlayEnabled = SettingsManager.getInstance().isAutoPlayVideo();
    }

    /**
     * 根据位置确定item的类型，0为动态头部，1为动态回复，2为底部加载栏，3赞，4打赏
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        // With the reward block open, row 1 is always the reward row and the likes row, if any,
        // moves down to 2. The footer test uses getItemCount, so it matches whichever count
        // formula applies.
        if (rewardEntity.getOpen_reword_block() == 1) {
            if (position == 0) {
                viewType = 0;
            } else if (position == 1) {
                viewType = 4;
            } else if (position == 2 && !sideEntity.getLikes().isEmpty() && sideEntity.getLikes().size() > 0 && sideEntity.getLike_num() != 0) {
                viewType = 3;
            } else if (position + 1 == getItemCount()) {
                viewType = 2;
            } else {
                viewType = 1;
            }
        } else {
            if (position == 0) {
                viewType = 0;
            } else if (position == 1 && sideEntity.getLike_num() != 0) {
                viewType = 3;
            } else if (position + 1 == getItemCount()) {
                viewType = 2;
            } else {
                viewType = 1;
            }
        }
        return viewType;

    }

    @Override
    public int getItemCount() {
        // Base rows are the head and the footer (2). One more is added for the likes row when
        // likes exist, plus open_reword_block. Example: 0 replies, no likes and the reward block
        // off give 2 rows, head and footer, which is what the empty footer state shows against.
        if (sideEntity.getLikes() == null || (sideEntity.getLike_num() == 0) || sideEntity.getLikes().isEmpty()) {
            return replies.size() + 2 + rewardEntity.getOpen_reword_block();
        }
        return replies.size() + 3 + rewardEntity.getOpen_reword_block();
    }

    /**
     * 设置动态实体对象
     */
    public void setSideEntity(PaiDetailsEntity.DataEntity.SideEntity sideEntity) {
        // Only rows 0 and 1 are rebound: the head, and whichever of the reward or likes row sits
        // at position 1.
        this.sideEntity = sideEntity;
        notifyItemChanged(0);
        notifyItemChanged(1);
    }

    /**
     * 设置打赏实体对象
     */
    public void setRewardEntity(PaiDetailsEntity.DataEntity.RewardEntity rewardEntity) {
        // Row 1 is the reward row when the block is open, so only that row is rebound.
        this.rewardEntity = rewardEntity;
        notifyItemChanged(1);
    }

    /**
     * 动态回复列表添加
     */
    public void appendReplies(List<PaiDetailsEntity.DataEntity.RepliesEntity> replies, int position) {
        // Walks backward so that removing index i leaves the indices still to be visited
        // unchanged. An existing reply is dropped only when getIsMock() is 2 and an incoming reply
        // has the same id, so any other duplicates stay in the list.
        for (int i = this.replies.size() - 1; i >= 0; i--) {
            for (PaiDetailsEntity.DataEntity.RepliesEntity reply : replies) {
                if (this.replies.get(i).getIsMock() == 2 && this.replies.get(i).getId() == reply.getId()) {
                    this.replies.remove(i);
                    break;
                }
            }
        }
        // Appended after the removals. A full refresh follows because both the removals and the
        // insertion may have shifted rows.
        this.replies.addAll(replies);
        notifyDataSetChanged();
    }

    /**
     * 用于增加新评论
     */
    public void addReply(PaiDetailsEntity.DataEntity.RepliesEntity reply) {
        this.replies.add(reply);
        // The count already includes the new reply, so the new row sits at getItemCount() - 2,
        // just above the footer. Example with 3 replies, no likes and no reward: after adding, the
        // count is 4 + 2 = 6, the new reply is row 4 and the footer is row 5.
        notifyItemInserted(getItemCount() - 2);
    }

    /**
     * 获取评论列表开始的位置
     */
    public int getRepliesStartIndex() {
        // Every row before the replies equals the count minus the replies minus the footer.
        // Example: 9 rows with 5 replies gives 9 - 5 - 1 = 3.
        return getItemCount() - replies.size() - 1;
    }

    /**
     * 清空评论列表中数据
     */
    public void clearReplies() {
        // Empties the shared list, leaving the head, the optional reward and likes rows and the
        // footer.
        replies.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Type 2 and any unknown type both get the footer layout, so every type produces a holder.
        switch (viewType) {
            case 0: //头部
                view = inflater.inflate(R.layout.item_pai_detail_head, parent, false); //动态详情页头部
                holder = new HeadViewHolder(view);
                break;
            case 1: //回复
                view = inflater.inflate(R.layout.item_pai_details_replies, parent, false); //动态回复列表
                holder = new ReplyViewHolder(view);
                break;
            case 3: //点赞
                view = inflater.inflate(R.layout.item_pai_detail_zan, parent, false); //动态详情页点赞
                holder = new LikeViewHolder(view);
                break;
            case 4: //打赏
                // The reward layout is picked from show_mode when the holder is created. A
                // recycled reward holder keeps the layout it was inflated with.
                if (rewardEntity.getShow_mode() == 1) {
                    view = inflater.inflate(R.layout.item_pai_detail_reward_vertical, parent, false); //动态详情竖向打赏
                } else {
                    view = inflater.inflate(R.layout.item_pai_detail_reward_horizental, parent, false); //动态详情横向打赏
                }
                holder = new RewardViewHolder(view);
                break;
            case 2:
            default:
                view = inflater.inflate(R.layout.item_footer, parent, false); //列表底部
                holder = new FooterViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Branches on the holder class rather than the view type. Each holder class comes from
        // exactly one type in onCreateViewHolder, and the final else handles footer holders.
        if (holder instanceof HeadViewHolder) { //动态详情的头部
            final HeadViewHolder headHolder = (HeadViewHolder) holder;
            // The empty-string prefix turns a null avatar into the text "null" instead of handing
            // null to Uri.parse.
            headHolder.avatar.setImageURI(Uri.parse("" + sideEntity.getAvatar()));
            headHolder.avatar.setOnClickListener(new View.OnClickListener() { //点击头像，前往主页
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + sideEntity.getUser_id());
                    context.startActivity(intent);
                }
            });
            if (sideEntity.getVip() == 1) { //加v
                headHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                headHolder.vipIcon.setVisibility(View.GONE);
            }
            headHolder.nameText.setText("" + sideEntity.getNickname()); //用户名称
            // Genders 0 to 2 show the level badge, with the group name and colour when the author
            // has a group. Any other value hides the badge.
            switch (sideEntity.getGender()) {
                case 0:
                case 1:
                case 2:
                    headHolder.levelLayout.setVisibility(View.VISIBLE);
                    if (sideEntity.getGroup() == null) {
                        headHolder.levelLayout.setLevel(sideEntity.getLv(), sideEntity.getLv_name(), sideEntity.getGender(), sideEntity.getIs_join_meet());
                    } else {
                        headHolder.levelLayout.setLevelWithGroup(sideEntity.getLv(), sideEntity.getLv_name(), sideEntity.getGender(), sideEntity.getIs_join_meet(),
                                false, sideEntity.getGroup().getGroup_name(), sideEntity.getGroup().getColor());
                    }
                    break;
                default:
                    headHolder.levelLayout.setVisibility(View.GONE);
                    break;
            }
            // is_followed 0 gets the follow style and label. Any other value gets the chat style
            // and label.
            if (sideEntity.getIs_followed() == 0) { //未关注
                headHolder.followButton.setBackgroundResource(R.drawable.checkbox_follow_operation);
                headHolder.followButton.setText("关注");
            } else { //已关注
                headHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                headHolder.followButton.setText("聊天");
            }
            headHolder.timeText.setText("" + sideEntity.getCreated_at());
            headHolder.readNumText.setText(sideEntity.getView_num() + "阅读");
            headHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.getInstance().isLogin()) { //未登录
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        // Only values 1 and 0 do anything. 1 opens chat with the author's id,
                        // nickname and avatar. 0 calls followUser, which on success sets
                        // is_followed to 1 and rebinds this row, switching it to chat.
                        int is_followed_value = sideEntity.getIs_followed();
                        if (is_followed_value == 1) { //聊天
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("uid", "" + sideEntity.getUser_id());
                            intent.putExtra("nickname", "" + sideEntity.getNickname());
                            intent.putExtra("headimagename", "" + sideEntity.getAvatar());
                            context.startActivity(intent);
                        } else if (is_followed_value == 0) { //关注
                            followUser("" + sideEntity.getUser_id(), headHolder.followButton);
                        }
                    }
                }
            });
            if (StringUtils.isEmpty(sideEntity.getContent())) {
                headHolder.contentText.setVisibility(View.GONE);
            } else {
                headHolder.contentText.setVisibility(View.VISIBLE);
                // TextHelper.formatContent gets the post's tags, source module and author id along
                // with the raw content. An empty content hides the view instead.
                headHolder.contentText.setText(TextHelper.formatContent(context, headHolder.contentText, "" + sideEntity.getContent(),
                        sideEntity.getTags(), sideEntity.getModule_from(), sideEntity.getUser_id()));
            }
            headHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View view) {
                    // Tags the view with "yc" before opening the copy dialog. Returning true
                    // consumes the long press, so no click follows it.
                    view.setTag("yc");
                    new CopyTextDialog(context, headHolder.contentText.getText().toString()).show();
                    return true;
                }
            });
            // Falls back to the image grid unless the post has a video with a URL.
            if (sideEntity.getVideo() == null || StringUtils.isEmpty(sideEntity.getVideo().getUrl()) || StringUtils.isEmpty("" + sideEntity.getVideo().getWidth())) { //不是视频
                headHolder.videoRoot.setVisibility(View.GONE);
                headHolder.autoSudokuLayout.setVisibility(View.VISIBLE);
                headHolder.autoSudokuLayout.setAttaches(sideEntity.getAttaches(), true, context);
            } else { //有视频
                // The first attachment serves as the video cover. With no attachments the cover is
                // an empty string, which toImageUri passes unchanged to Uri.parse.
                if (sideEntity.getAttaches().size() == 0) { //视频没有封面的情况
                    headHolder.bindVideo(sideEntity.getVideo().getUrl(), "", sideEntity.getVideo().getWidth(), sideEntity.getVideo().getHeight());
                } else {
                    headHolder.bindVideo(sideEntity.getVideo().getUrl(),
                            sideEntity.getAttaches().get(0).getUrl(), sideEntity.getVideo().getWidth(), sideEntity.getVideo().getHeight());
                }
                headHolder.autoSudokuLayout.setVisibility(View.GONE);
                headHolder.videoRoot.setVisibility(View.VISIBLE);
            }
            // The address row appears only for a non-empty address. Its click opens the nearby
            // list with the post id and the address.
            if (!StringUtils.isEmpty(sideEntity.getAddress())) { //地址
                headHolder.addressLayout.setVisibility(View.VISIBLE);
                headHolder.addressText.setText("" + sideEntity.getAddress());
            } else {
                headHolder.addressLayout.setVisibility(View.GONE);
            }
            headHolder.addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                    intent.putExtra("side_id", sideEntity.getId());
                    intent.putExtra("address", "" + sideEntity.getAddress());
                    context.startActivity(intent);
                }
            });
            // Runs after the follow button has been configured, so the author viewing their own
            // post gets neither a follow nor a chat button.
            if (MyApplication.getInstance().isLogin() && MyApplication.getInstance().getUid() == sideEntity.getUser_id()) { //隐藏关注栏
                headHolder.followButton.setVisibility(View.GONE);
            } else {
                headHolder.followButton.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof LikeViewHolder) { //点赞
            final LikeViewHolder likeHolder = (LikeViewHolder) holder;
            // Shown only for a positive like count. Otherwise the row collapses.
            if (sideEntity.getLike_num() > 0) {
                likeHolder.likeLayout.setVisibility(View.VISIBLE);
                likeHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { //点击后前往点赞列表页面
                        Intent intent = new Intent(context, PaiLikeListActivity.class);
                        intent.putExtra("side_id", "" + sideEntity.getId());
                        context.startActivity(intent);
                    }
                });
                // Liked means the current user's id appears in the likes list, not the is_liked
                // flag, so the icon agrees with the names shown next to it.
                boolean isLiked = false;
                //判断是否点赞过
                if (sideEntity.getLikes() != null) {
                    for (int i = 0; i < sideEntity.getLikes().size(); i++) {
                        if (sideEntity.getLikes().get(i).getUser_id() == MyApplication.getInstance().getUid()) {
                            isLiked = true;
                            break;
                        }
                    }
                }
                // Order matters here. bindLikeCount replaces the text with the icon and count,
                // then bindLikeNames appends the names after it.
                bindLikeCount(likeHolder.likeText, sideEntity.getLike_num(), isLiked); //显示点赞数量
                bindLikeNames(likeHolder.likeText, sideEntity.getLikes()); //显示点赞的用户名
            } else {
                likeHolder.likeLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof ReplyViewHolder) { //回复
            try {
                final ReplyViewHolder replyHolder = (ReplyViewHolder) holder;
                // The top divider shows only on the first reply, and only when neither a likes row
                // nor a reward row sits above it. Every other reply row hides it, so a recycled
                // holder never keeps a stale divider.
                if (position == getRepliesStartIndex()) { //分隔条
                    if ((sideEntity.getLikes() != null) && (sideEntity.getLike_num() != 0) && !sideEntity.getLikes().isEmpty()) {
                        replyHolder.divider.setVisibility(View.GONE);
                    } else if (rewardEntity.getOpen_reword_block() == 0) {
                        replyHolder.divider.setVisibility(View.VISIBLE);
                    } else {
                        replyHolder.divider.setVisibility(View.GONE);
                    }
                } else {
                    replyHolder.divider.setVisibility(View.GONE);
                }
                if (replies != null && !replies.isEmpty()) {
                    final PaiDetailsEntity.DataEntity.RepliesEntity reply;
                    // Turns the position into a list index by subtracting the head, the likes row
                    // when like_num is non-zero, and the reward row. Example with the reward block
                    // open and likes present: position 3 gives 3 - 2 - 1 = 0, the first reply.
                    if (sideEntity.getLike_num() != 0) {
                        reply = replies.get(position - 2 - rewardEntity.getOpen_reword_block());
                    } else {
                        reply = replies.get(position - 1 - rewardEntity.getOpen_reword_block());
                    }
                    final String userId = reply.getUser_id() + "";
                    replyHolder.avatar.setImageURI(Uri.parse(reply.getAvatar() + ""));
                    replyHolder.avatar.setOnClickListener(new View.OnClickListener() { //前往主页
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PersonHomeActivity.class);
                            intent.putExtra("uid", userId);
                            context.startActivity(intent);
                        }
                    });
                    switch (reply.getGender()) {
                        case 0:
                        case 1:
                        case 2:
                            replyHolder.levelLayout.setVisibility(View.VISIBLE);
                            // Replies always pass 0 for the join-meet flag and false for the next
                            // argument. The group name and colour come straight from the reply.
                            replyHolder.levelLayout.setLevelWithGroup(reply.getLv(), reply.getLv_name(), reply.getGender(), 0, false, reply.getGroup_name(), reply.getGroup_color());
                            break;
                        default:
                            replyHolder.levelLayout.setVisibility(View.GONE);
                            break;
                    }
                    // Marks replies written by the post's own author.
                    if (reply.getUser_id() == sideEntity.getUser_id()) { //显示楼主标记
                        replyHolder.floorText.setVisibility(View.VISIBLE);
                    } else {
                        replyHolder.floorText.setVisibility(View.GONE);
                    }
                    if (reply.getIs_join_meet() == 1) { //好友打标
                        replyHolder.friendIcon.setVisibility(View.VISIBLE);
                    } else {
                        replyHolder.friendIcon.setVisibility(View.GONE);
                    }
                    // Reward types 1 and 2 pick the gold or the cash icon. Other types leave the
                    // icon image as it was.
                    if (reply.getIs_reward() == 1) { //显示打赏标记
                        replyHolder.rewardIcon.setVisibility(View.VISIBLE);
                        if (reply.getReward_type() == 1) {
                            replyHolder.rewardIcon.setImageResource(R.mipmap.ic_have_reward_gold); //显示金币打赏标记
                        } else if (reply.getReward_type() == 2) {
                            replyHolder.rewardIcon.setImageResource(R.mipmap.ic_have_reward_cash); //显示现金打赏标记
                        }
                    } else {
                        replyHolder.rewardIcon.setVisibility(View.GONE);
                    }
                    replyHolder.vipIcon.setVisibility(View.GONE); //隐藏认证标记
                    replyHolder.nameText.setText(reply.getNickname() + "");
                    replyHolder.timeText.setText(reply.getCreated_at() + "");
                    // With a reply_nickname, the text carries ~`~ markers around the reply prefix,
                    // and TextHelper.linkReplyUsers is then called on the same view with both user
                    // ids. A failure here is only logged, so the rest of the row still binds.
                    try {
                        if (StringUtils.isEmpty(reply.getReply_nickname())) {
                            replyHolder.contentText.setText(TextHelper.formatReply(context, replyHolder.contentText, reply.getContent() + ""));
                        } else {
                            replyHolder.contentText.setText("回复~`~" + reply.getReply_nickname() + ":~`~" + reply.getContent() + "");
                            TextHelper.linkReplyUsers(context, replyHolder.contentText, reply.getUser_id(), reply.getReply_user_id());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // A tap on the row or on the text asks the owner to open a reply to this
                    // comment. A logged-in user allowed by AppUtil.isAllowed(context, 3) triggers
                    // a what 2 message with the target's nickname, reply id and user id. Anyone
                    // else is sent to login.
                    replyHolder.replyLayout.setOnClickListener(new View.OnClickListener() { //回复该评论
                        @Override
                        public void onClick(View v) {
                            if (MyApplication.getInstance().isLogin()) {
                                if (AppUtil.isAllowed(context, 3)) {
                                    final Message msg = new Message();
                                    msg.what = 2;
                                    final Bundle bundle = new Bundle();
                                    // This offset tests like_num and the likes list together, and
                                    // uses the position captured when the row was bound rather
                                    // than the one current at tap time.
                                    if ((sideEntity.getLike_num() != 0) && !sideEntity.getLikes().isEmpty()) {
                                        bundle.putString("user_name", replies.get(position - 2 - rewardEntity.getOpen_reword_block()).getNickname());
                                        bundle.putInt("replay_id", replies.get(position - 2 - rewardEntity.getOpen_reword_block()).getId());
                                        bundle.putInt("to_replay_id", replies.get(position - 2 - rewardEntity.getOpen_reword_block()).getUser_id());
                                    } else {
                                        bundle.putString("user_name", replies.get(position - 1 - rewardEntity.getOpen_reword_block()).getNickname());
                                        bundle.putInt("replay_id", replies.get(position - 1 - rewardEntity.getOpen_reword_block()).getId());
                                        bundle.putInt("to_replay_id", replies.get(position - 1 - rewardEntity.getOpen_reword_block()).getUser_id());
                                    }
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                            } else {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    });
                    replyHolder.contentText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) { //回复该评论
                            if (MyApplication.getInstance().isLogin()) {
                                if (AppUtil.isAllowed(context, 3)) {
                                    final Message msg = new Message();
                                    msg.what = 2;
                                    // Same message as the row tap, so either target opens the same
                                    // reply.
                                    Bundle bundle = new Bundle();
                                    if ((sideEntity.getLike_num() != 0) && !sideEntity.getLikes().isEmpty()) {
                                        bundle.putString("user_name", replies.get(position - 2 - rewardEntity.getOpen_reword_block()).getNickname());
                                        bundle.putInt("replay_id", replies.get(position - 2 - rewardEntity.getOpen_reword_block()).getId());
                                        bundle.putInt("to_replay_id", replies.get(position - 2 - rewardEntity.getOpen_reword_block()).getUser_id());
                                    } else {
                                        bundle.putString("user_name", replies.get(position - 1 - rewardEntity.getOpen_reword_block()).getNickname());
                                        bundle.putInt("replay_id", replies.get(position - 1 - rewardEntity.getOpen_reword_block()).getId());
                                        bundle.putInt("to_replay_id", replies.get(position - 1 - rewardEntity.getOpen_reword_block()).getUser_id());
                                    }
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                            } else {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    });
                    // The row and the text share one long-press menu. The adapter position is read
                    // at bind time and later used by deleteReply to find the list entry.
                    replyHolder.replyLayout.setOnLongClickListener(new ReplyLongClickListener(reply, holder.getAdapterPosition()));
                    replyHolder.contentText.setOnLongClickListener(new ReplyLongClickListener(reply, holder.getAdapterPosition()));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (holder instanceof RewardViewHolder) {
            final RewardViewHolder rewardHolder = (RewardViewHolder) holder;
            // With rewarders, show_mode 0 hides the description and other modes show it in corner
            // brackets. With none, the description always shows, and show_mode picks between the
            // no-reward text (non-zero) and the coin image (0).
            if (rewardEntity.getRewarder_total_num() > 0) {
                if (rewardEntity.getShow_mode() == 0) {
                    rewardHolder.tvDes.setVisibility(View.GONE);
                    rewardHolder.tvDes.setText("" + rewardEntity.getReward_txt());
                } else {
                    rewardHolder.tvDes.setVisibility(View.VISIBLE);
                    rewardHolder.tvDes.setText("「" + rewardEntity.getReward_txt() + "」");
                }
                rewardHolder.tvNoReward.setVisibility(View.GONE);
                if (rewardEntity.getShow_mode() == 0) {
                    rewardHolder.imvMoneyNoReward.setVisibility(View.GONE);
                } else {
                    rewardHolder.imvMoneyNoReward.setVisibility(View.GONE);
                }
            } else {
                rewardHolder.tvDes.setVisibility(View.VISIBLE);
                if (rewardEntity.getShow_mode() == 0) {
                    rewardHolder.tvDes.setText("" + rewardEntity.getReward_txt());
                } else {
                    rewardHolder.tvDes.setText("「" + rewardEntity.getReward_txt() + "」");
                }
                if (rewardEntity.getShow_mode() == 0) {
                    rewardHolder.tvNoReward.setVisibility(View.GONE);
                } else {
                    rewardHolder.tvNoReward.setVisibility(View.VISIBLE);
                }
                if (rewardEntity.getShow_mode() == 0) {
                    rewardHolder.imvMoneyNoReward.setVisibility(View.VISIBLE);
                } else {
                    rewardHolder.imvMoneyNoReward.setVisibility(View.GONE);
                }
            }
            // The summary line appears only when someone has rewarded, and its text is
            // getReward_total() as given.
            if (rewardEntity.getRewarder_total_num() <= 0) {
                rewardHolder.tvRewardInfo.setVisibility(View.GONE);
            } else {
                rewardHolder.tvRewardInfo.setVisibility(View.VISIBLE);
                float cashToGold = Math.round((rewardEntity.getGold_total_num()) * 100.0F) / 100.0F;
                rewardHolder.tvRewardInfo.setText(rewardEntity.getReward_total());
            }
            // Expected non-null, since its size() gates both the face row and the avatar loop
            // below.
            final List<PaiDetailsEntity.DataEntity.RewardEntity.Rewarder> userRewarLists = rewardEntity.getUser_list();
            rewardHolder.btnReward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.getInstance().isLogin()) {
                        // Rewarding one's own post only shows a toast. Logged-out users go to
                        // login.
                        if (sideEntity.getUser_id() == MyApplication.getInstance().getUid()) {
                            Toast.makeText(context, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
                        } else {
                            // Target type 2 and the post id tell RewardActivity what is being
                            // rewarded. The gold and cash steps are unboxed by toFloatArray, and
                            // each option opens only when its show flag is 1.
                            RewardDataEntity rewardDataEntity = new RewardDataEntity();
                            rewardDataEntity.setFaceUrl(sideEntity.getAvatar());
                            rewardDataEntity.setDesc(rewardEntity.getReward_txt());
                            rewardDataEntity.setToUid(sideEntity.getUser_id());
                            rewardDataEntity.setTargetLink("");
                            rewardDataEntity.setUserName(sideEntity.getNickname());
                            rewardDataEntity.setTargetType(2);
                            rewardDataEntity.setTargetTid(sideEntity.getId());
                            rewardDataEntity.setGoldStep(toFloatArray(rewardEntity.getStep()));
                            rewardDataEntity.setCashStep(toFloatArray(rewardEntity.getStep_cash()));
                            rewardDataEntity.setDefaultReply(rewardEntity.getDefault_reply());
                            rewardDataEntity.setTargetSource(0);
                            rewardDataEntity.setOpenGold(rewardEntity.getShow_gold_block() == 1);
                            rewardDataEntity.setOpenCash(rewardEntity.getShow_cash_block() == 1);
                            Intent intent = new Intent(context, RewardActivity.class);
                            intent.putExtra("data", rewardDataEntity);
                            context.startActivity(intent);
                        }
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });
            // The stub is inflated at most once per holder. Afterwards the views it produced stay
            // in the holder's fields, which the avatar code below reads.
            if (rewardHolder.llRewardFaceContainer != null && userRewarLists.size() > 0) {
                rewardHolder.inflateRewardFaces();
            }
            if (userRewarLists.size() > 0) {
                rewardHolder.rewardContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the same reward data as the reward button and opens the rank list
                        // with the post id and type 2 as extras.
                        RewardDataEntity rewardDataEntity = new RewardDataEntity();
                        rewardDataEntity.setFaceUrl(sideEntity.getAvatar());
                        rewardDataEntity.setDesc(rewardEntity.getReward_txt());
                        rewardDataEntity.setToUid(sideEntity.getUser_id());
                        rewardDataEntity.setTargetLink("");
                        rewardDataEntity.setUserName(sideEntity.getNickname());
                        rewardDataEntity.setTargetType(2);
                        rewardDataEntity.setTargetTid(sideEntity.getId());
                        rewardDataEntity.setGoldStep(toFloatArray(rewardEntity.getStep()));
                        rewardDataEntity.setCashStep(toFloatArray(rewardEntity.getStep_cash()));
                        rewardDataEntity.setDefaultReply(rewardEntity.getDefault_reply());
                        rewardDataEntity.setTargetSource(0);
                        rewardDataEntity.setOpenGold(rewardEntity.getShow_gold_block() == 1);
                        rewardDataEntity.setOpenCash(rewardEntity.getShow_cash_block() == 1);
                        Intent intent = new Intent(context, RankListActivity.class);
                        intent.putExtra("tid", sideEntity.getId());
                        intent.putExtra("type", 2);
                        intent.putExtra("data", rewardDataEntity);
                        context.startActivity(intent);
                    }
                });
                // Fills the six stub avatars in order and hides the rest, so rewarders past the
                // sixth are not shown. Example: 3 rewarders show avatars 0 to 2 and hide 3 to 5.
                for (int i = 0; i < rewardHolder.avatars.size(); i++) {
                    if (i < userRewarLists.size()) {
                        rewardHolder.avatars.get(i).setVisibility(View.VISIBLE);
                        rewardHolder.avatars.get(i).setImageURI(Uri.parse("" + userRewarLists.get(i).getAvatar()));
                    } else {
                        rewardHolder.avatars.get(i).setVisibility(View.GONE);
                    }
                }
                // With 1 to 4 rewarders, the last visible avatar loses its margins. Example: 3
                // rewarders zero the margins of avatar 2.
                if ((userRewarLists.size() > 0) && (userRewarLists.size() < 5)) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rewardHolder.avatars.get(userRewarLists.size() - 1).getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    rewardHolder.avatars.get(userRewarLists.size() - 1).setLayoutParams(params);
                    rewardHolder.avatars.get(userRewarLists.size() - 1).requestLayout();
                }
            }
        } else {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // The background is reset to white on every bind.
            footerHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // Each state from 1 to 5 shows exactly one of the five children and hides the others.
            // Any other value leaves them as they were last bound.
            switch (footerState) {
                case 1: //加载中
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    break;
                case 2: //没有更多显示
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    break;
                case 3: //加载失败
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.VISIBLE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    // This listener is attached only in state 4. It sends what 17 to the owner.
                    footerHolder.loadAllText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.sendEmptyMessage(17);
                        }
                    });
                    break;
                case 5: //列表为空
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.VISIBLE);
                    // This listener is attached only in state 5. A tap on the empty icon sends
                    // what 2052.
                    footerHolder.emptyIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.sendEmptyMessage(2052);
                        }
                    });
                    break;
            }
            // Attached in every state, though the retry text is visible only in state 3. A tap
            // sends what 1 to the owner.
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Non-static so that bindVideo can reach the adapter's context and loadImage.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        private String caption = "";
        SimpleDraweeView avatar;
        ImageView vipIcon;
        TextView nameText;
        TextView readNumText;
        UserLevelLayout levelLayout;
        TextView timeText;
        Button followButton;
        TextView contentText;
        AutoSudokuLinearLayout autoSudokuLayout;
        LinearLayout addressLayout;
        TextView addressText;
        SimpleDraweeView coverView;
        ImageView playIcon;
        RelativeLayout videoRoot;

        public HeadViewHolder(View view) {
            super(view);
            // AutoUtils scaling is applied to the whole inflated row before the child views are
            // looked up.
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
            vipIcon = (ImageView) view.findViewById(R.id.imv_vip);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            readNumText = (TextView) view.findViewById(R.id.tv_read_num);
            levelLayout = (UserLevelLayout) view.findViewById(R.id.user_level);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            followButton = (Button) view.findViewById(R.id.btn_follow_user);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            autoSudokuLayout = (AutoSudokuLinearLayout) view.findViewById(R.id.autosudoku_ll);
            addressLayout = (LinearLayout) view.findViewById(R.id.ll_address);
            addressText = (TextView) view.findViewById(R.id.tv_address);
            coverView = (SimpleDraweeView) view.findViewById(R.id.sdv_cover);
            playIcon = (ImageView) view.findViewById(R.id.imv_play);
            videoRoot = (RelativeLayout) view.findViewById(R.id.rl_video_root);
        }

        public void bindVideo(String url, String cover, int videoWidth, int videoHeight) {
            // The cast requires videoRoot's parent to be a FrameLayout. Landscape videos get the
            // long width dimension and others the small one, and the height keeps the aspect
            // ratio. Example: 1280 by 720 with a long width of 600 px gives a height of (int)(600
            // * 0.5625) = 337. Both dimensions are expected to be positive.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoRoot.getLayoutParams();
            if (videoWidth > videoHeight) {
                params.width = (int) AppUtil.getDimension(R.dimen.detail_video_long_width);
                params.height = (int) (params.width * ((float) videoHeight / videoWidth));
            } else {
                params.width = (int) AppUtil.getDimension(R.dimen.detail_video_small_width);
                params.height = (int) (params.width * ((float) videoHeight / videoWidth));
            }
            videoRoot.setLayoutParams(params);
            loadImage(coverView, cover);
            coverView.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            // Nothing plays inline. A tap on the cover hands the URL, the cover and the size to
            // VideoClickListener.
            coverView.setOnClickListener(new VideoClickListener(context, url, cover, videoWidth, videoHeight));
        }
    }

    static class LikeViewHolder extends RecyclerView.ViewHolder {
        TextView likeText;
        LinearLayout likeLayout;

        public LikeViewHolder(View view) {
            super(view);
            likeText = (TextView) view.findViewById(R.id.tv_like);
            likeLayout = (LinearLayout) view.findViewById(R.id.ll_like);
        }
    }

    static class ReplyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        ImageView vipIcon;
        TextView nameText;
        UserLevelLayout levelLayout;
        TextView timeText;
        TextView contentText;
        View divider;
        TextView floorText;
        ImageView rewardIcon;
        ImageView friendIcon;
        LinearLayout replyLayout;

        public ReplyViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
            vipIcon = (ImageView) view.findViewById(R.id.imv_vip);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            levelLayout = (UserLevelLayout) view.findViewById(R.id.user_level);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            divider = view.findViewById(R.id.divider_reply_top);
            // Only the reply text gets AutoUtils text scaling. The other views are used as
            // inflated.
            com.zhy.autolayout.utils.AutoUtils.autoTextSize(contentText);
            floorText = (TextView) view.findViewById(R.id.tv_floor);
            rewardIcon = (ImageView) view.findViewById(R.id.imv_have_reward);
            friendIcon = (ImageView) view.findViewById(R.id.iv_detail_friend);
            replyLayout = (LinearLayout) view.findViewById(R.id.ll_reply);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView againText;
        TextView loadAllText;
        ProgressBar progressBar;
        LinearLayout footerLayout;
        RelativeLayout emptyLayout;
        ImageView emptyIcon;

        public FooterViewHolder(View view) {
            super(view);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            // Set once at creation, because every footer shares this label.
            noMoreText.setText("没有更多回复");
            againText = (TextView) view.findViewById(R.id.tv_footer_again);
            loadAllText = (TextView) view.findViewById(R.id.tv_footer_load_all);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
            emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_pai_reply_empty);
            emptyIcon = (ImageView) view.findViewById(R.id.icon_pai_reply_empty);
        }
    }

    /**
     * ButterKnife binds the views that are present in both reward layouts. The avatars, the
     * container, the more icon and the top layout live inside the ViewStub and stay null until
     * inflateRewardFaces runs.
     */
    static class RewardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_des_reward)
        TextView tvDes;

        @BindView(R.id.tv_no_reward)
        TextView tvNoReward;

        @BindView(R.id.btn_reward)
        Button btnReward;

        @BindView(R.id.tv_reward_info)
        TextView tvRewardInfo;

        @BindView(R.id.imv_money_no_reward)
        ImageView imvMoneyNoReward;

        @BindView(R.id.vs_reward_face_group)
        ViewStub llRewardFaceContainer;

        List<SimpleDraweeView> avatars;
        ImageView moreIcon;
        LinearLayout rewardContainer;
        LinearLayout faceTopLayout;
        View rootView;

        public RewardViewHolder(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }

        public void inflateRewardFaces() {
            // A ViewStub leaves its parent when inflated, so a null parent means this has already
            // run. The early return keeps the first set of views found. A layout resource of 0
            // also skips inflation.
            if (llRewardFaceContainer.getLayoutResource() == 0 || llRewardFaceContainer.getParent() == null) {
                return;
            }
            llRewardFaceContainer.inflate();
            avatars = new ArrayList<>();
            rewardContainer = (LinearLayout) rootView.findViewById(R.id.ll_rewrad_container);
            // Six avatar slots are collected in order, sdv_reward_0 to sdv_reward_5, and
            // onBindViewHolder indexes them by rewarder order.
            avatars.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_0));
            avatars.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_1));
            avatars.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_2));
            avatars.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_3));
            avatars.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_4));
            avatars.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_5));
            moreIcon = (ImageView) rootView.findViewById(R.id.imv_more);
            faceTopLayout = (LinearLayout) rootView.findViewById(R.id.ll_reward_face_top);
        }
    }

    /**
     * 将点赞数量加到点赞的span中
     */
    private void bindLikeCount(TextView likeText, int likeCount, boolean isLiked) {
        // The trailing space keeps a gap after the number. Example: 12 likes gives "12 ", and the
        // text becomes "icon 12 ".
        String count = likeCount + " ";
        PaiDetailsAdapter.LikeIconSpan imgSpan = isLiked ? new PaiDetailsAdapter.LikeIconSpan(
                context, R.mipmap.icon_like_small_pressed, true)
                : new PaiDetailsAdapter.LikeIconSpan(context, R.mipmap.icon_like_small_normal, false);
        SpannableString spannable = new SpannableString("icon " + count);
        // Characters 0 to 3, "icon", are drawn as the image. The colour span starts at 5, past the
        // space. Example: "icon 12 " gets colour over 5 to 8.
        spannable.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A liked post gets the tint colour, which matches the tinted icon. Otherwise the count is
        // grey.
        if (isLiked) {
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_pai_zan_tint)), 5, 5 + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 5, 5 + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        likeText.setText(spannable);
    }

    /**
     * 显示用户名称，用 · 分隔
     */
    private void bindLikeNames(TextView likeText, List<PaiDetailsEntity.DataEntity.SideEntity.LikesEntity> likes) {
        // Each name gets a leading space, and every name but the last gets a trailing " ·".
        // Example: A, B and C append " A · B · C". An empty list appends nothing.
        for (int i = 0; i < likes.size(); i++) {
            String temp;
            if (i == likes.size() - 1) {
                temp = " " + likes.get(i).getUser_name();
            } else {
                temp = " " + likes.get(i).getUser_name() + " ·";
            }
            likeText.append(temp);
        }
    }

    private float[] toFloatArray(List<Float> list) {
        // Unboxes in order. An empty list gives an empty array, and a null element throws
        // NullPointerException.
        float[] result = new float[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /**
     * 删除自己的评论
     */
    private void deleteReply(int id, final int position, final ReplyMenuDialog dialog) {
        // A fresh request object is used for each delete, separate from the shared like and follow
        // requests.
        ApiRequest2<SimpleReplyEntity> deleteApi = new ApiRequest2<>();
        deleteApi.deleteReply(id, new ResponseCallback<com.torvoza.forum.entity.pai.SimpleReplyEntity>() {
            @Override
            public void onResponse(com.torvoza.forum.entity.pai.SimpleReplyEntity entity) {
                super.onResponse(entity);
                // Only ret 0 counts as success. The list index is rebuilt from the position
                // captured at bind time by subtracting the head, the likes row when like_num is
                // positive, and the reward row. The entry is removed only when that index is below
                // the list size.
                if (entity.getRet() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    if (sideEntity.getLike_num() > 0) {
                        if (position - 2 - rewardEntity.getOpen_reword_block() < replies.size()) {
                            replies.remove(position - 2 - rewardEntity.getOpen_reword_block());
                        }
                    } else {
                        if (position - 1 - rewardEntity.getOpen_reword_block() < replies.size()) {
                            replies.remove(position - 1 - rewardEntity.getOpen_reword_block());
                        }
                    }
                    // Each successful delete posts one CommentDeletedEvent on the application bus.
                    MyApplication.getBus().post(new CommentDeletedEvent());
                    // Removing the last reply switches the footer to the empty state 5 before the
                    // full refresh.
                    if (replies.size() == 0) {
                        footerState = 5;
                    }
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The menu closes after every response, successful or not.
                dialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // A transport error only shows a toast. The list stays unchanged.
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds the reply and the position it was bound at, because the menu's actions run later.
     */
    private class ReplyLongClickListener implements View.OnLongClickListener {
        PaiDetailsEntity.DataEntity.RepliesEntity reply;
        int position;

        public ReplyLongClickListener(PaiDetailsEntity.DataEntity.RepliesEntity reply, int position) {
            this.reply = reply;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            try {
                v.setTag("yc");
                // Replies by other users get copy and report. The user's own replies get copy and
                // a report slot relabelled as delete.
                if (this.reply.getUser_id() != MyApplication.getInstance().getUid()) {
                    final ReplyMenuDialog menu = new ReplyMenuDialog(context, this.reply.getId());
                    menu.setCopyClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copies the raw reply content under the clip label "reply", not the
                            // formatted text shown in the view.
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("reply", reply.getContent());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                            menu.dismiss();
                        }
                    });
                    menu.setReportClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menu.dismiss();
                            if (MyApplication.getInstance().isLogin()) {
                                // Report extras: the reply author, belong and report type 2, the
                                // post id as belong_id and the reply id as extend_id.
                                Intent intent = new Intent(context, ReportActivity.class);
                                intent.putExtra("user_id", reply.getUser_id());
                                intent.putExtra("belong_type", 2);
                                intent.putExtra("type", 2);
                                intent.putExtra("belong_id", sideEntity.getId());
                                intent.putExtra("extend_id", reply.getId());
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
                    menu.show();
                } else {
                    final ReplyMenuDialog menu = new ReplyMenuDialog(context, this.reply.getId());
                    menu.setCopyClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("reply", reply.getContent());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                            menu.dismiss();
                        }
                    });
                    // The report view is reused for delete, and its click passes the menu so
                    // deleteReply can close it.
                    menu.getReportView().setText("删除");
                    menu.getReportView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteReply(reply.getId(), position, menu);
                        }
                    });
                    menu.show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Always consumes the long press, even when building the menu fails.
            return true;
        }
    }

    /**
     * Only the last row is refreshed, and that row is always the footer.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // 刷新底部加载栏
        notifyItemChanged(getItemCount() - 1);
    }

    public int getFooterState() {
        return footerState;
    }

    public Runnable getPendingRunnable() {
        return pendingRunnable;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // Rebinds row open_reword_block + 1, the row just after the head and the reward row.
        notifyItemChanged(rewardEntity.getOpen_reword_block() + 1);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void onEvent(SettingChangedEvent event) {
        // Only the stored flag changes. No row is rebound here.
        autoPlayEnabled = event.isAutoPlay();
    }

    /**
     * 设置点赞和取消点赞
     *
     * @param likeStatus 当前点赞的状态
     * @param sideId     动态的id值
     * @param itemPos    item在列表中的位置
     * @param view       点击的控件
     */
    public void toggleLike(final int likeStatus, String sideId, int itemPos, final View view) {
        // likeStatus is the state before the tap: 1 means undo a like, 0 means add one.
        LogUtils.logWarning("requestZan", "is_like: " + likeStatus);
        likeApi.requestLike(sideId, 1, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onResponse(SimpleReplyEntity entity) {
                super.onResponse(entity);
                try {
                    if (entity.getRet() == 0) {
                        int likeNum = sideEntity.getLike_num();
                        // Undo: decrement like_num, clear is_liked and drop the first likes entry
                        // with the current uid.
                        if (likeStatus == 1) {
                            sideEntity.setIs_liked(0);
                            sideEntity.setLike_num(likeNum - 1);
                            for (int i = 0; i < sideEntity.getLikes().size(); i++) {
                                if (sideEntity.getLikes().get(i).getUser_id() == MyApplication.getInstance().getUid()) {
                                    sideEntity.getLikes().remove(i);
                                    break;
                                }
                            }
                        } else if (likeStatus == 0) {
                            // Like: increment like_num, set is_liked and insert the current user
                            // at index 0, so their name is listed first. Example: 4 likes become
                            // 5, and bindLikeNames starts with the user's name.
                            sideEntity.setLike_num(likeNum + 1);
                            sideEntity.setIs_liked(1);
                            PaiDetailsEntity.DataEntity.SideEntity.LikesEntity likeEntity = new PaiDetailsEntity.DataEntity.SideEntity.LikesEntity();
                            likeEntity.setUser_id(MyApplication.getInstance().getUid());
                            likeEntity.setUser_name("" + MyApplication.getInstance().getUserName());
                            sideEntity.getLikes().add(0, likeEntity);
                        }
                        // onLikeChanged receives the entity's new is_liked value.
                        if (likeCallback != null) {
                            likeCallback.onLikeChanged(sideEntity.getIs_liked());
                        }
                    } else {
                        // A server refusal shows the server's text and rolls the caller back to
                        // the state before the tap. The entity stays untouched.
                        String errorMsg = entity.getText();
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                        if (likeCallback != null) {
                            likeCallback.onLikeRollback(likeStatus);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The tapped view stays disabled until onAfter, which blocks repeat taps during
                // the request.
                if (view != null) {
                    view.setEnabled(false);
                }
                if (likeCallback != null) {
                    likeCallback.onRequestStart();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // A full refresh is needed because going from 0 likes to 1, or back, adds or
                    // removes the likes row and changes getItemCount.
                    notifyDataSetChanged();
                    if (view != null) {
                        view.setEnabled(true);
                    }
                    if (likeCallback != null) {
                        likeCallback.onRequestEnd();
                    }
                    // A new task replaces the stored one and runs on the handler 1000 ms later. It
                    // clears the loading flag and sends what 2048. getPendingRunnable returns this
                    // latest task.
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setLoading(false);
                                handler.sendEmptyMessage(2048);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    };
                    handler.postDelayed(pendingRunnable, 1000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    if (likeCallback != null) {
                        // Transport errors also roll the caller back to the state before the tap.
                        likeCallback.onLikeRollback(likeStatus);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * toggleLike calls onRequestStart before the request, then onLikeChanged or onLikeRollback
     * with a like state once it settles, and onRequestEnd from onAfter.
     */
    public interface LikeCallback {
        public void onRequestStart();

        public void onLikeRollback(int newState);

        public void onLikeChanged(int newState);

        public void onRequestEnd();
    }

    public void setLikeCallback(LikeCallback likeCallback) {
        this.likeCallback = likeCallback;
    }

    /**
     * 关注某个用户
     */
    private void followUser(final String userId, final Button button) {
        // Sends a follow with flag 1. This adapter only follows; chat replaces the button
        // afterwards.
        followApi.followUser(userId, 1, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onResponse(SimpleReplyEntity entity) {
                super.onResponse(entity);
                try {
                    if (entity.getRet() == 0) {
                        // On success the entity is marked followed and row 0 rebinds, which
                        // switches the button text to chat.
                        button.setBackgroundResource(R.drawable.selector_btn_chat);
                        sideEntity.setIs_followed(1);
                        notifyItemChanged(0);
                    } else {
                        String errorMsg = entity.getText();
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // The button is disabled and the dialog shown for the length of the request,
                    // and both are undone in onAfter.
                    if (button != null) {
                        button.setEnabled(false);
                    }
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (button != null) {
                        button.setEnabled(true);
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    // An error dismisses the dialog. Re-enabling the button is left to onAfter.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void loadImage(SimpleDraweeView view, String url) {
        // Decodes at most 500 by 500 through Fresco's resize options, whatever the cover's real
        // size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(toImageUri("" + url)).setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(500, 500)).build();
        // Passes the view's old controller so Fresco can reuse it when the holder is rebound.
        com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder)
                com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setOldController(view.getController())).setImageRequest(request)).build();
        view.setController(controller);
    }

    private Uri toImageUri(String url) {
        Uri uri;
        // Paths under /storage/ become file URIs built from the package name and
        // ImageUtils.toLocalPath. Any URL containing ".gif" gets "/format/jpg" appended, so
        // "a.gif" becomes "a.gif/format/jpg". Everything else is parsed as it is.
        if (url.startsWith("/storage/")) {
            uri = Uri.parse("file://" + context.getPackageName() + "/" + ImageUtils.toLocalPath(url));
        } else if (url.contains(".gif")) {
            uri = Uri.parse(url + "/format/jpg");
        } else {
            uri = Uri.parse("" + url);
        }
        return uri;
    }

    /**
     * Non-static so that draw can use the adapter's context for the tint colour.
     */
    public class LikeIconSpan extends ImageSpan {
        private boolean tinted = false;

        public LikeIconSpan(Context context, int resId, boolean isTint) {
            super(context, resId);
            this.tinted = isTint;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            // Centres the line's font metrics on the drawable's vertical middle. Example: a
            // drawable 40 high and a font 30 high give top = 20 - 15 = 5 and bottom = 20 + 15 =
            // 35, so ascent becomes -35 and descent 5.
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                int top = drHeight / 2 - fontHeight / 2;
                int bottom = drHeight / 2 + fontHeight / 2;

                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            // The reported width is the drawable's right bound, so the bounds must start at 0 for
            // the width to match.
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable d;
            // Only the liked icon is tinted, with the same colour bindLikeCount uses for the
            // count.
            if (tinted) {
                d = DrawableTinter.tintDrawable(getDrawable(), ContextCompat.getColor(context, R.color.color_pai_zan_tint));
            } else {
                d = getDrawable();
            }
            // save and restore keep the translation from leaking into later drawing on the canvas.
            canvas.save();

            int transY = 0;
            // Centres the icon vertically in the line. Example: a line from 0 to 50 with a
            // drawable bottom of 40 gives transY = (50 - 40) / 2 + 0 = 5.
            transY = ((bottom - top) - d.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }
}
