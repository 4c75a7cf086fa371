/*
 * Feeds a RecyclerView with recommended posts from a list shared with the caller. Each entry
 * becomes a video card, an image-and-text card, or the trailing footer that shows the load state.
 * Binding wires each card's taps to actions that start activities or call the network helpers
 * further down. Those helpers edit dataList in place and then notify the adapter, so the next bind
 * redraws from the changed model. New replies arrive through the event bus as ReplyEvent instead.
 * The constructor registers the adapter on the bus, so the owner must call unregister later, and
 * further pages must go through addMore so the footer stays last.
 */
package com.torvoza.forum.fragment.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forum.activity.Pai.PaiLikeListActivity;
import com.torvoza.forum.activity.Pai.Pai_NearDynamicActivity;
import com.torvoza.forum.activity.ReportActivity;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.callback.ApiConfig;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.chat.Chat_BadManEntity;
import com.torvoza.forum.entity.pai.PaiRecommendEntity;
import com.torvoza.forum.entity.pai.VideoEntity;
import com.torvoza.forum.event.ReplyEvent;
import com.torvoza.forum.event.bus.SettingChangedEvent;
import com.torvoza.forum.fragment.pai.adapter.PaiRecommendAdapter;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.request.BlacklistApi;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.DrawableTinter;
import com.torvoza.forum.util.ImageUtils;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.ReplyDeleter;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.TextHelper;
import com.torvoza.forum.video.VideoClickListener;
import com.torvoza.forum.wedgit.AutoSudokuLinearLayout;
import com.torvoza.forum.wedgit.ExpandableTextView;
import com.torvoza.forum.wedgit.ReplyView;
import com.torvoza.forum.wedgit.UserLevelLayout;
import com.torvoza.forum.wedgit.dialog.ConfirmDialog2;
import com.torvoza.forum.wedgit.dialog.CopyTextDialog;
import com.torvoza.forum.wedgit.dialog.PaiItemDialog;
import com.torvoza.forum.wedgit.dialog.ReplyMenuDialog;
import com.torvoza.forum.wedgit.listVideo.widget.ListTextureVideoView;
import com.torvoza.forum.wedgit.share.ShareDialog2;
import com.easemob.chat.EMContactManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Positions below dataList.size() map one-to-one onto dataList entries, and the single extra
 * position at the end is the footer. Every place that indexes dataList with an adapter position
 * relies on the footer being that last position.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Package-visible hook used only by the video card's content tap. When it is null that tap
     * does nothing, while the post card's content tap opens the detail screen directly through
     * openPostDetail.
     */
    PaiRecommendAdapter.CommentListener itemListener;
    private List<PaiRecommendEntity.DataEntity.ListEntity> dataList;
    /**
     * Working value reassigned on every card bind. It is either the bound entry itself or a new
     * entry that carries only that entry's last four replies. The bindXxxReply helpers then read
     * it at indices 0 to 3.
     */
    private PaiRecommendEntity.DataEntity.ListEntity displayEntity;
    private ApiRequest2<SimpleReplyEntity> replyApi;
    /**
     * One map shared by all rows and passed to ExpandableTextView.setText together with the
     * adapter position. Expansion state is therefore keyed by position and not held by whichever
     * recycled view happens to show the row.
     */
    private SparseBooleanArray expandedItems;
    /**
     * Footer state read by onBindViewHolder: 1 shows the spinner, 2 the no-more text and 3 the
     * retry text. It starts at 1 and changes only through setFooterMode.
     */
    private int filterMode = 1;
    /**
     * Supplied by the owner. The footer's retry tap sends it an empty message with what = 1, so
     * the reload itself happens wherever that message is handled.
     */
    private Handler handler;
    private ConfirmDialog2 confirmDialog;
    private android.support.v4.app.FragmentManager fragmentManager;
    private PaiItemDialog moreDialog;
    private ProgressDialog progressDialog;
    /**
     * Created on the first blacklist request and reused for later ones.
     */
    private BlacklistApi<Chat_BadManEntity> blacklistApi;
    private ApiRequest2<SimpleReplyEntity> deleteApi;
    /**
     * One share dialog shared by all video cards. Each share tap on a video card rewrites its data
     * and its report and delete listeners for the tapped entry. Post cards build a new dialog per
     * tap instead.
     */
    private ShareDialog2 sharePopup = null;//分享

    /**
     * Runs post deletion for the share dialog's delete entry. Its callback, installed by
     * initDeleteCallback, removes the row from dataList once deletion succeeds.
     */
    private ReplyDeleter deleteHelper;
    private boolean autoPlay = true;

    private Set<ListTextureVideoView> playingVideos = new HashSet<ListTextureVideoView>();

    /**
     * Keeps the caller's list by reference, so removals, inserts, and like and reply changes made
     * here are seen by the owner, and changes made by the owner are seen here. The context must be
     * able to host dialogs, because a ProgressDialog and a ShareDialog2 are built from it at once.
     */
    public RecommendAdapter(Context context, List<PaiRecommendEntity.DataEntity.ListEntity> dataList, Handler handler, android.support.v4.app.FragmentManager fragmentManager) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
        this.handler = handler;
        this.replyApi = new ApiRequest2<>();
        this.expandedItems = new SparseBooleanArray();
        this.fragmentManager = fragmentManager;
        // Subscribes this adapter to the application bus, which reaches onEventMainThread for
        // ReplyEvent and onEvent for SettingChangedEvent. The matching unregister() call removes
        // the subscription again.
        MyApplication.getBus().register(this);
        // One progress dialog is shared by the blacklist and delete requests. Its message is set
        // here for blacklisting, and deletePost replaces it before showing the dialog.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加入黑名单...");
        this.deleteApi = new ApiRequest2<>();

        sharePopup = new ShareDialog2(context);
        autoPlay = SettingsManager.getInstance().isAutoPlay();
        deleteHelper = new ReplyDeleter(context);
        // Has to run after deleteHelper is assigned on the line above, because it installs the
        // listener on that instance.
        initDeleteCallback();
    }

    /**
     * Installs the success callback for ReplyDeleter. The callback receives the adapter position
     * captured when the card was bound, removes that entry, and animates only that row out with
     * notifyItemRemoved instead of rebinding the whole list.
     */
    private void initDeleteCallback() {
        deleteHelper.setListener(new ReplyDeleter.DeleteCallback() {
            @Override
            public void onReplyDeleted(int position) {
                String tips = "删除"
                        + context.getString(R.string.pai_name)
                        + "成功";
                Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
                int listPos = position;
                // The position can be used directly as a dataList index because the only extra
                // item, the footer, comes after all the data rows.
                dataList.remove(listPos);
                notifyItemRemoved(listPos);
            }
        });
    }

    //1 为底部，11 为视频，0 为图文
    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer because getItemCount adds one to the list size.
        // With 3 entries, positions 0 to 2 are cards and position 3 is the footer. With an empty
        // list, position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return 1;
        } else if (dataList.get(position).getVideo() != null
                && !TextUtils.isEmpty(dataList.get(position).getVideo().getUrl())
                && dataList.get(position).getVideo().getWidth() != 0) {
            // An entry is treated as video only when it has a video object, a non-empty URL and a
            // non-zero width. The width check matters because bindVideo divides by the width when
            // it sizes the player box.
            return 11;
        } else {
            // Every other entry, including one whose video has an empty URL or a zero width, uses
            // the image-and-text layout.
            return 0;
        }
    }


    @Override
    public int getItemCount() {
        // The extra slot is the footer row, so the count is never zero and the footer shows even
        // before the first page has loaded.
        return dataList.size() + 1;
    }

    /**
     * 添加更多
     */
    public void addMore(List<PaiRecommendEntity.DataEntity.ListEntity> moreData, int lastLine) {
        // Inserts the new page at index lastLine - 1. A caller passing the current getItemCount()
        // as lastLine, for example 11 with ten entries, inserts at index 10, which is the end of
        // dataList, so the footer stays last. notifyItemRangeInserted then reports only the
        // inserted rows and leaves the existing rows bound.
        dataList.addAll(lastLine - 1, moreData);
        notifyItemRangeInserted(lastLine - 1, moreData.size());
    }

    public void clearData() {
        // Empties the shared list itself, so the owner's reference is emptied too. Only the footer
        // remains after the full rebind.
        dataList.clear();
        notifyDataSetChanged();
    }

    public void unregister() {
        // Undoes the bus registration made in the constructor. Call it when the hosting screen
        // goes away.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;
        // View type 0 from getItemViewType inflates the image-and-text card and 11 inflates the
        // video card. Any other value, in practice 1, inflates the footer.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_pai_tag_newfragmentadapter, parent, false);
            // Rescales the inflated layout's sizes through the AutoLayout helper so the card fits
            // the screen. Video cards get the same call inside their holder's constructor.
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            vh = new PostViewHolder(view);
        } else if (viewType == 11) {
            View view = inflater.inflate(R.layout.item_pai_recommend_video, parent, false);
            vh = new VideoViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            vh = new FooterViewHolder(view);
        }
        return vh;
    }


    /**
     * Holds the footer's three state views plus its container. Which state view is visible is
     * decided on each bind from filterMode.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The branch is chosen by the holder's class. That class matches the view type because
        // onCreateViewHolder picked the holder from it.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder fHolder = (FooterViewHolder) holder;
            fHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // Only the values 1, 2 and 3 are handled. Any other value leaves the visibility the
            // recycled footer already had.
            switch (filterMode) {
                case 1:
                    //正在加载
                    fHolder.progressBar.setVisibility(View.VISIBLE);
                    fHolder.retryText.setVisibility(View.GONE);
                    fHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    //没有更多数据
                    fHolder.progressBar.setVisibility(View.GONE);
                    fHolder.retryText.setVisibility(View.GONE);
                    fHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    //加载错误
                    fHolder.progressBar.setVisibility(View.GONE);
                    fHolder.retryText.setVisibility(View.VISIBLE);
                    fHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }

            // The retry listener is set on every footer bind, even while the retry text is hidden,
            // so it is ready as soon as setFooterMode(3) reveals that text.
            fHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });

        } else if (holder instanceof VideoViewHolder) {
            // The video is read from the same entry that getItemViewType checked, so its URL is
            // non-empty and its width is non-zero when this branch runs.
            final VideoEntity videoEntity = dataList.get(position).getVideo();
            final PaiRecommendEntity.DataEntity.ListEntity entity = dataList.get(position);
            //视频

            final VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // The first attachment's URL is used as the cover image, so a video entry needs at
            // least one attachment for this bind to succeed.
            videoHolder.bindVideo(videoEntity.getUrl(), entity.getAttaches().get(0).getUrl(), videoEntity.getWidth(), videoEntity.getHeight());

            // Both visibility states are set explicitly because the holder may be recycled from a
            // row with the opposite VIP flag. The same set-both-ways pattern is repeated for each
            // optional view below.
            if (entity.getVip() == 1) {
                videoHolder.vipBadge.setVisibility(View.VISIBLE);
            } else {
                videoHolder.vipBadge.setVisibility(View.GONE);
            }

            //头像
            videoHolder.avatar.setImageURI(Uri.parse("" + entity.getAvatar()));
            // Opens the author's profile, with the user id passed as a string extra named uid.
            videoHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", entity.getUser_id() + "");
                    context.startActivity(intent);
                }
            });
            videoHolder.expandIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "点击下拉展示啦", Toast.LENGTH_SHORT).show();
                }
            });
            //昵称
            videoHolder.nameText.setText(entity.getNickname() + "");

            try {
                //性别
                int gender = entity.getGender();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //正文
            String title;
            if (StringUtils.isEmpty(entity.getContent())) {
                videoHolder.expandableText.setVisibility(View.GONE);
            } else {
                videoHolder.expandableText.setVisibility(View.VISIBLE);
                title = entity.getContent() + "";
                // TextHelper.buildContent builds the displayed text from the raw content, tags,
                // module source and author id, with contentText as its target view. The result
                // goes to the expandable wrapper together with the shared expansion map and this
                // position.
                videoHolder.expandableText.setText(TextHelper.buildContent(context, videoHolder.contentText, title, entity.getTags(), entity.getModule_from(), entity.getUser_id()), expandedItems, position);
            }

            // Hands level, level name, gender and the meet-join flag to the level badge in a
            // single call.
            videoHolder.levelView.setLevel(entity.getLv(), entity.getLv_name(), entity.getGender(), entity.getIs_join_meet());

            // The more menu receives the text currently shown in the expandable view rather than
            // the raw content. Copying from the menu therefore copies what buildContent produced.
            videoHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = "";
                    content = videoHolder.expandableText.getText().toString();
                    showItemMenu(content, entity.getId(), entity.getUser_id(), position, entity.getNickname());
                }
            });

            //点赞
            if (entity.getIs_liked() == 1) {
                // An is_liked value of 1 shows the tinted pressed icon and 0 shows the plain icon.
                // Any other value leaves the icon from the previous bind on this holder untouched.
                videoHolder.zanIcon.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context,
                        R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
            } else if (entity.getIs_liked() == 0) {
                videoHolder.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
            }
            //时间
            videoHolder.timeText.setText("" + entity.getCreated_at());

            // The reason line is hidden when it is empty, so a recycled row does not keep the
            // previous entry's reason.
            if (StringUtils.isEmpty(entity.getReason())) {
                videoHolder.reasonText.setVisibility(View.GONE);
            } else {
                videoHolder.reasonText.setVisibility(View.VISIBLE);
                videoHolder.reasonText.setText("" + entity.getReason());
            }

            //复制
            videoHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    v.setTag("yc");
                    new CopyTextDialog(context, videoHolder.expandableText.getText().toString()).show();
                    return true;
                }
            });
            // A plain tap on the content goes to the external itemListener with the entry id as a
            // string and the adapter position.
            videoHolder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null)
                        itemListener.onContentClick(entity.getId() + "", position);
                }
            });
            //定位
            if (StringUtils.isEmpty(entity.getAddress())) {
                videoHolder.addressLayout.setVisibility(View.GONE);
            } else {
                videoHolder.addressLayout.setVisibility(View.VISIBLE);
                videoHolder.addressText.setText(entity.getAddress() + "");

                // The address tap opens the nearby-posts screen with the entry id under side_id
                // and the address text under address.
                videoHolder.addressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                        intent.putExtra("side_id", entity.getId());
                        intent.putExtra("address", "" + entity.getAddress());
                        context.startActivity(intent);

                    }
                });
            }

            // Each tap rebinds the shared sharePopup to this entry. The share data is set first,
            // then the report and delete listeners are tied to this entry's id and bound position.
            videoHolder.shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = entity.getId() + "";
                    String shareTitle = "来自" + entity.getNickname() + "的" + context.getString(R.string.pai_name);
                    String contentShare = entity.getContent() + "";
                    String createTime = entity.getShare_url() + "";
                    String shareImage = entity.getShare_img() + "";
                    // The arguments are, in order, the entry id, a title built from the nickname,
                    // the share URL, the content and the share image, each converted to a string,
                    // followed by the constant 1.
                    sharePopup.setShareData(title,
                            shareTitle, createTime, contentShare, shareImage, 1);
                    sharePopup.setReportVisibility(View.VISIBLE);
                    // The delete entry is made visible only for a logged-in user whose uid equals
                    // the entry's author id. Everyone else gets only the report entry.
                    if (MyApplication.getInstance().isLogin()) {
                        if (MyApplication.getInstance().getUid() == entity.getUser_id()) {
                            sharePopup.setDeleteVisibility(View.VISIBLE);
                        } else {
                            sharePopup.setDeleteVisibility(View.GONE);
                        }
                    } else {
                        sharePopup.setDeleteVisibility(View.GONE);
                    }
            // Reporting needs a login, and logged-out users are sent to the login screen.
            // Otherwise ReportActivity gets the author id, the entry id as belong_id, belong_type
            // 2 and type 1, the same extras the more menu's report uses.
            sharePopup.getReportView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sharePopup != null && sharePopup.isShowing()) {
                        sharePopup.dismiss();
                    }
                    if (!MyApplication.getInstance().isLogin()) {
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        context.startActivity(loginIntent);
                    } else {
                        Intent intent = new Intent(context, ReportActivity.class);
                        intent.putExtra("user_id", entity.getUser_id());
                        intent.putExtra("belong_type", 2);
                        intent.putExtra("type", 1);
                        intent.putExtra("belong_id", entity.getId());
                        context.startActivity(intent);
                    }
                }
            });
            // Delete passes the entry id and the bound position to ReplyDeleter, whose callback
            // removes that position from dataList on success.
            sharePopup.getDeleteView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sharePopup != null && sharePopup.isShowing()) {
                        sharePopup.dismiss();
                    }
                    deleteHelper.deleteReply(entity.getId(), position);
                }
            });
                }
            });

            //点赞
            videoHolder.zanOperation.setEnabled(true);
            // Liking runs in three stages. The icon animates, the icon is flipped locally when the
            // animation ends, and then the request is sent, with the model changed only if the
            // server accepts it.
            videoHolder.zanOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (MyApplication.getInstance().isLogin()) {
                        // Blocks further taps while the animation runs, so one tap produces one
                        // request. onAnimationEnd makes the button clickable again.
                        videoHolder.zanOperation.setClickable(false);

                        //做动画
                        AnimatorSet zanAnim = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                                R.animator.btn_like_click);
                        zanAnim.setTarget(videoHolder.zanIcon);
                        zanAnim.start();
                        // The listener is attached right after start(). It still receives
                        // onAnimationEnd, because the animation finishes on a later frame.
                        zanAnim.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                //设置点赞图标样式
                                if (entity.getIs_liked() == 1) {
                                    // The icon is flipped to the state this tap produces before
                                    // the server answers: a liked entry shows the plain icon and
                                    // an unliked one the tinted icon.
                                    videoHolder.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
                                } else if (entity.getIs_liked() == 0) {
                                    videoHolder.zanIcon.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context,
                                            R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                }
                                // Captures the state from before the tap. requestReplyLike passes
                                // it on to toggleLike, which removes a like for 1 and adds one for
                                // 0.
                                final int likeType = entity.getIs_liked();
                                videoHolder.zanOperation.setClickable(true);
                                requestReplyLike(position, entity.getId(), videoHolder.zanOperation, likeType);

                            }
                        });
                    } else {
                        // Logged-out users are sent to the login screen instead of liking.
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            // Commenting needs a login and a passing AppUtil.checkUserState(context, 3). ReplyView
            // is then opened with this position, the entry id and type 2, which is the only
            // ReplyEvent type that onEventMainThread accepts.
            videoHolder.commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.getInstance().isLogin()) {
                        if (AppUtil.checkUserState(context, 3)) {
                            new ReplyView().showReply(fragmentManager, position, entity.getId(),
                                    2, videoHolder.commentText.getWindowToken());
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            // The avatar row is sized from the likes list, while the count text uses like_num. A
            // null likes list is caught here and leaves likeNum at 0, which hides the row.
            int likeNum = 0;//点赞数
            try {
                likeNum = entity.getLikes().size();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Tapping the avatar row opens the full like list for this entry, with the id passed
            // as a string under side_id.
            videoHolder.zanRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiLikeListActivity.class);
                    intent.putExtra("side_id", entity.getId() + "");
                    context.startActivity(intent);
                }
            });
            // All eight avatar slots start hidden so a recycled row never shows avatars from its
            // previous entry. The switch below reveals as many slots as are needed.
            videoHolder.zanRow.setVisibility(View.GONE);
            videoHolder.likeAvatar1.setVisibility(View.GONE);
            videoHolder.likeAvatar2.setVisibility(View.GONE);
            videoHolder.likeAvatar3.setVisibility(View.GONE);
            videoHolder.likeAvatar4.setVisibility(View.GONE);
            videoHolder.likeAvatar5.setVisibility(View.GONE);
            videoHolder.likeAvatar6.setVisibility(View.GONE);
            videoHolder.likeAvatar7.setVisibility(View.GONE);
            videoHolder.likeAvatar8.setVisibility(View.GONE);

            // The count text uses the server's like_num, which can be larger than the eight
            // avatars shown at most.
            videoHolder.zanCountText.setText(entity.getLike_num() + "赞");

            // Cases 1 to 7 reveal that many avatars, and the default, reached with 8 or more
            // likes, shows the first eight. With 10 likes, for example, avatars 0 to 7 are shown
            // while the count text still reads 10.
            switch (likeNum) {

                case 0:
                    videoHolder.zanRow.setVisibility(View.GONE);
                    break;
                case 1:
                    videoHolder.zanRow.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar1.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar1.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    break;
                case 2:
                    videoHolder.zanRow.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar1.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar2.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar1.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    videoHolder.likeAvatar2.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    break;
                case 3:
                    videoHolder.zanRow.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar1.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar2.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar3.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar1.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    videoHolder.likeAvatar2.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    videoHolder.likeAvatar3.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    break;
                case 4:
                    videoHolder.zanRow.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar1.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar2.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar3.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar4.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar1.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    videoHolder.likeAvatar2.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    videoHolder.likeAvatar3.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    videoHolder.likeAvatar4.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    break;
                case 5:
                    videoHolder.zanRow.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar1.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar2.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar3.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar4.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar5.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar1.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    videoHolder.likeAvatar2.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    videoHolder.likeAvatar3.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    videoHolder.likeAvatar4.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    videoHolder.likeAvatar5.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                    break;
                case 6:
                    videoHolder.zanRow.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar1.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar2.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar3.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar4.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar5.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar6.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar1.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    videoHolder.likeAvatar2.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    videoHolder.likeAvatar3.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    videoHolder.likeAvatar4.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    videoHolder.likeAvatar5.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                    videoHolder.likeAvatar6.setImageURI(Uri.parse("" + entity.getLikes().get(5).getAvatar()));

                    break;
                case 7:
                    videoHolder.zanRow.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar1.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar2.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar3.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar4.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar5.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar6.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar7.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar1.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    videoHolder.likeAvatar2.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    videoHolder.likeAvatar3.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    videoHolder.likeAvatar4.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    videoHolder.likeAvatar5.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                    videoHolder.likeAvatar6.setImageURI(Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                    videoHolder.likeAvatar7.setImageURI(Uri.parse("" + entity.getLikes().get(6).getAvatar()));

                    break;
                default:
                    videoHolder.zanRow.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar1.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar2.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar3.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar4.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar5.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar6.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar7.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar8.setVisibility(View.VISIBLE);
                    videoHolder.likeAvatar1.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    videoHolder.likeAvatar2.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    videoHolder.likeAvatar3.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    videoHolder.likeAvatar4.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    videoHolder.likeAvatar5.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                    videoHolder.likeAvatar6.setImageURI(Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                    videoHolder.likeAvatar7.setImageURI(Uri.parse("" + entity.getLikes().get(6).getAvatar()));
                    videoHolder.likeAvatar8.setImageURI(Uri.parse("" + entity.getLikes().get(7).getAvatar()));
                    break;
            }

            // reply_num is the server's total and is used only for the see-all link. The number of
            // reply lines comes from the size of the replies list instead.
            int replyNum = 0;//回复数
            try {
                replyNum = entity.getReply_num();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The reply area and the see-all link start hidden and are revealed below only when
            // there is something to show.
            videoHolder.divider.setVisibility(View.GONE);
            videoHolder.commentLayout.setVisibility(View.GONE);
            videoHolder.divider2.setVisibility(View.GONE);
            videoHolder.commentCountText.setVisibility(View.GONE);//查看全部

            int replyNumReal = entity.getReplies().size();//真实回复数量

            // At most four replies are shown, taken from the end of the list. With 6 replies the
            // loop runs i = 4, 3, 2, 1 and copies indices 2, 3, 4 and 5 in that order. With 4 or
            // fewer, the entry itself is used, so indices 0 to 3 line up with the full list.
            if (replyNumReal <= 4) {
                //实际回复数不大于4条
                displayEntity = entity;
            } else if (replyNumReal > 4) {
                //实际回复数大于4条
                displayEntity = new PaiRecommendEntity.DataEntity.ListEntity();
                List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> replies = new ArrayList<>();
                for (int i = 4; i > 0; i--) {
                    replies.add(entity.getReplies().get(replyNumReal - i));
                }
                // Only the replies are set on the new entry. The bind helpers therefore read the
                // post id and everything else from dataList, not from displayEntity.
                displayEntity.setReplies(replies);
            }

            // All four reply lines start hidden, and each bind helper makes its own line visible.
            videoHolder.commentName1.setVisibility(View.GONE);
            videoHolder.commentName2.setVisibility(View.GONE);
            videoHolder.commentName3.setVisibility(View.GONE);
            videoHolder.commentName4.setVisibility(View.GONE);

            // Cases 1 to 4 bind that many lines. The default, for five or more, binds four,
            // because displayEntity then holds exactly four replies.
            switch (replyNumReal) {
                case 0://没有回复

                    break;
                case 1:
                    videoHolder.divider.setVisibility(View.VISIBLE);
                    videoHolder.commentLayout.setVisibility(View.VISIBLE);
                    bindVideoFirstReply(videoHolder, displayEntity, position);
                    break;
                case 2:
                    videoHolder.divider.setVisibility(View.VISIBLE);
                    videoHolder.commentLayout.setVisibility(View.VISIBLE);
                    bindVideoFirstReply(videoHolder, displayEntity, position);
                    bindVideoSecondReply(videoHolder, displayEntity, position);
                    break;
                case 3:
                    videoHolder.divider.setVisibility(View.VISIBLE);
                    videoHolder.commentLayout.setVisibility(View.VISIBLE);
                    bindVideoFirstReply(videoHolder, displayEntity, position);
                    bindVideoSecondReply(videoHolder, displayEntity, position);
                    bindVideoThirdReply(videoHolder, displayEntity, position);
                    break;
                case 4:
                    videoHolder.divider.setVisibility(View.VISIBLE);
                    videoHolder.commentLayout.setVisibility(View.VISIBLE);
                    bindVideoFirstReply(videoHolder, displayEntity, position);
                    bindVideoSecondReply(videoHolder, displayEntity, position);
                    bindVideoThirdReply(videoHolder, displayEntity, position);
                    bindVideoFourthReply(videoHolder, displayEntity, position);

                    break;
                default:
                    videoHolder.divider.setVisibility(View.VISIBLE);
                    videoHolder.commentLayout.setVisibility(View.VISIBLE);
                    bindVideoFirstReply(videoHolder, displayEntity, position);
                    bindVideoSecondReply(videoHolder, displayEntity, position);
                    bindVideoThirdReply(videoHolder, displayEntity, position);
                    bindVideoFourthReply(videoHolder, displayEntity, position);
                    break;
            }

            // The see-all link appears when the server total is above four, even if fewer replies
            // arrived in the list. It opens the detail screen with the id and position.
            if (replyNum > 4) {
                //超过四条评论，显示查看全部
                videoHolder.divider2.setVisibility(View.VISIBLE);
                videoHolder.commentCountText.setVisibility(View.VISIBLE);
                videoHolder.commentCountText.setText("查看全部(" + entity.getReply_num() + ")");
                videoHolder.commentCountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPostDetail(entity.getId() + "", position);
                    }
                });
            }
            // A tap elsewhere on the card opens the detail screen with only the id, whereas
            // openPostDetail also passes the position.
            videoHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiDetailActivity.class);
                    intent.putExtra("id", entity.getId() + "");
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof PostViewHolder) {
            // The whole image-and-text bind runs inside one try block. An exception anywhere in it
            // is printed, and the row keeps whatever had been set on it before the exception.
            try {
                final PostViewHolder postHolder = (PostViewHolder) holder;

                // Reading by adapter position works because this branch is never reached for the
                // last position, the footer, which has no entry.
                final PaiRecommendEntity.DataEntity.ListEntity entity = dataList.get(position);

                //标识VIP
                if (entity.getVip() == 1) {
                    postHolder.vipBadge.setVisibility(View.VISIBLE);
                } else {
                    postHolder.vipBadge.setVisibility(View.GONE);
                }

                //头像
                postHolder.avatar.setImageURI(Uri.parse("" + entity.getAvatar()));
                postHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", entity.getUser_id() + "");
                        context.startActivity(intent);
                    }
                });

                //昵称
                postHolder.nameText.setText(entity.getNickname() + "");

                postHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = postHolder.expandableText.getText().toString();
                        showItemMenu(content, entity.getId(), entity.getUser_id(), position, entity.getNickname());
                    }
                });

                try {
                    //性别
                    int gender = entity.getGender();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //等级
                postHolder.levelView.setLevel(entity.getLv(), entity.getLv_name(), entity.getGender(), entity.getIs_join_meet());

                //点赞
                if (entity.getIs_liked() == 1) {
                    // Unlike the video card, any is_liked value other than 1 shows the plain icon
                    // here, so the icon is reset on every bind.
                    postHolder.zanIcon.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context,
                            R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                } else {
                    postHolder.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
                }

                //时间
                postHolder.timeText.setText(entity.getCreated_at() + "");

                if (StringUtils.isEmpty(entity.getReason())) {
                    postHolder.reasonText.setVisibility(View.GONE);
                } else {
                    postHolder.reasonText.setVisibility(View.VISIBLE);
                    postHolder.reasonText.setText(entity.getReason() + "");
                }

                //正文
                String title;
                if (StringUtils.isEmpty(entity.getContent())) {
                    postHolder.expandableText.setVisibility(View.GONE);
                } else {
                    postHolder.expandableText.setVisibility(View.VISIBLE);
                    title = entity.getContent() + "";
                    postHolder.expandableText.setText(TextHelper.buildContent(context, postHolder.contentText, title, entity.getTags(), entity.getModule_from(), entity.getUser_id()), expandedItems, position);
                }
                postHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        v.setTag("yc");
                        new CopyTextDialog(context, postHolder.expandableText.getText().toString()).show();
                        return false;
                    }
                });
                // Tapping the content opens the detail screen through openPostDetail, which passes
                // the position as well as the id.
                postHolder.contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPostDetail(entity.getId() + "", position);
                    }
                });
                //图片
                postHolder.photoGrid.setImages(entity.getAttaches(), true, context);
                int picNum = 0;
                if (entity.getAttaches() != null) {
                    picNum = entity.getAttaches().size();
                }

                //定位
                if (StringUtils.isEmpty(entity.getAddress())) {
                    postHolder.addressLayout.setVisibility(View.GONE);
                } else {
                    postHolder.addressLayout.setVisibility(View.VISIBLE);
                    postHolder.addressText.setText(entity.getAddress() + "");

                    postHolder.addressLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                            intent.putExtra("side_id", entity.getId());
                            intent.putExtra("address", "" + entity.getAddress());
                            context.startActivity(intent);

                        }
                    });
                }
                //点分享
                postHolder.shareText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String shareTitle = "来自" + entity.getNickname() + "的" + context.getString(R.string.pai_name);

                        // A new ShareDialog2 is created on each tap here, so the report and delete
                        // listeners below capture this entry only, unlike the video card's shared
                        // sharePopup.
                        final ShareDialog2 sharePopup = new ShareDialog2(context);
                        sharePopup.setShareData(entity.getId() + "", shareTitle, entity.getShare_url() + "", entity.getContent() + "", entity.getShare_img() + "", 1);
                        sharePopup.setReportVisibility(View.VISIBLE);

                        sharePopup.getReportView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (sharePopup != null && sharePopup.isShowing()) {
                                    sharePopup.dismiss();
                                }
                                if (!MyApplication.getInstance().isLogin()) {
                                    Intent loginIntent = new Intent(context, LoginActivity.class);
                                    context.startActivity(loginIntent);
                                } else {
                                    Intent intent = new Intent(context, ReportActivity.class);
                                    intent.putExtra("user_id", entity.getUser_id());
                                    intent.putExtra("belong_type", 2);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("belong_id", entity.getId());
                                    context.startActivity(intent);
                                }
                            }
                        });

                        // As on the video card, the delete entry is made visible only when the
                        // logged-in user is the entry's author.
                        if (MyApplication.getInstance().isLogin()) {
                            if (entity.getUser_id() == MyApplication.getInstance().getUid()) {
                                sharePopup.setDeleteVisibility(View.VISIBLE);
                            } else {
                                sharePopup.setDeleteVisibility(View.GONE);
                            }
                        } else {
                            sharePopup.setDeleteVisibility(View.GONE);
                        }
                        //删除
                        sharePopup.getDeleteView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Delete goes through the same ReplyDeleter path as the video
                                // card, using the position captured when the card was bound.
                                if (sharePopup.isShowing()) {
                                    sharePopup.dismiss();
                                }
                                deleteHelper.deleteReply(entity.getId(), position);
                            }
                        });
                    }
                });

                //点赞
                postHolder.zanOperation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.getInstance().isLogin()) {
                            AnimatorSet zanAnim = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                                    R.animator.btn_like_click);
                            zanAnim.setTarget(postHolder.zanIcon);
                            zanAnim.start();
                            zanAnim.addListener(new AnimatorListenerAdapter() {

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    postHolder.zanOperation.setEnabled(false);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {

                                    super.onAnimationEnd(animation);
                                    postHolder.zanOperation.setEnabled(true);
                                    // As on the video card, the is_liked value from before the tap
                                    // is captured before the icon is flipped. requestReplyLike
                                    // then decides whether the model changes.
                                    final int likeType = entity.getIs_liked();
                                    if (entity.getIs_liked() == 1) {
                                        postHolder.zanIcon.setImageResource(R.mipmap.icon_pai_zan);

                                    } else {
                                        postHolder.zanIcon.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context,
                                                R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                    }
                                    requestReplyLike(position, entity.getId(), postHolder.zanOperation, likeType);

                                }
                            });
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }
                });

                // Uses the same login and user-state gate as the video card before opening
                // ReplyView with type 2.
                postHolder.commentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.getInstance().isLogin()) {
                            if (AppUtil.checkUserState(context, 3)) {
                                new ReplyView().showReply(fragmentManager, position, entity.getId(),
                                        2, postHolder.commentText.getWindowToken());
                            }
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });

                int likeNum = 0;//点赞数
                try {
                    likeNum = entity.getLikes().size();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                postHolder.zanRow.setVisibility(View.GONE);
                postHolder.likeAvatar1.setVisibility(View.GONE);
                postHolder.likeAvatar2.setVisibility(View.GONE);
                postHolder.likeAvatar3.setVisibility(View.GONE);
                postHolder.likeAvatar4.setVisibility(View.GONE);
                postHolder.likeAvatar5.setVisibility(View.GONE);
                postHolder.likeAvatar6.setVisibility(View.GONE);
                postHolder.likeAvatar7.setVisibility(View.GONE);
                postHolder.likeAvatar8.setVisibility(View.GONE);

                postHolder.zanCountText.setText(entity.getLike_num() + "赞");

                switch (likeNum) {

                    case 0:
                        postHolder.zanRow.setVisibility(View.GONE);
                        break;
                    case 1:
                        postHolder.zanRow.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar1.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar1.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        break;
                    case 2:
                        postHolder.zanRow.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar1.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar2.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar1.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        postHolder.likeAvatar2.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        break;
                    case 3:
                        postHolder.zanRow.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar1.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar2.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar3.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar1.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        postHolder.likeAvatar2.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        postHolder.likeAvatar3.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                        break;
                    case 4:
                        postHolder.zanRow.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar1.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar2.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar3.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar4.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar1.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        postHolder.likeAvatar2.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        postHolder.likeAvatar3.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                        postHolder.likeAvatar4.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                        break;
                    case 5:
                        postHolder.zanRow.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar1.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar2.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar3.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar4.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar5.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar1.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        postHolder.likeAvatar2.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        postHolder.likeAvatar3.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                        postHolder.likeAvatar4.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                        postHolder.likeAvatar5.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                        break;
                    case 6:
                        postHolder.zanRow.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar1.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar2.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar3.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar4.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar5.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar6.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar1.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        postHolder.likeAvatar2.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        postHolder.likeAvatar3.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                        postHolder.likeAvatar4.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                        postHolder.likeAvatar5.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                        postHolder.likeAvatar6.setImageURI(Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                        break;
                    case 7:
                        postHolder.zanRow.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar1.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar2.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar3.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar4.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar5.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar6.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar7.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar1.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        postHolder.likeAvatar2.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        postHolder.likeAvatar3.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                        postHolder.likeAvatar4.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                        postHolder.likeAvatar5.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                        postHolder.likeAvatar6.setImageURI(Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                        postHolder.likeAvatar7.setImageURI(Uri.parse("" + entity.getLikes().get(6).getAvatar()));
                        break;
                    default:
                        postHolder.zanRow.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar1.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar2.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar3.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar4.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar5.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar6.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar7.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar8.setVisibility(View.VISIBLE);
                        postHolder.likeAvatar1.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        postHolder.likeAvatar2.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        postHolder.likeAvatar3.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                        postHolder.likeAvatar4.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                        postHolder.likeAvatar5.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                        postHolder.likeAvatar6.setImageURI(Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                        postHolder.likeAvatar7.setImageURI(Uri.parse("" + entity.getLikes().get(6).getAvatar()));
                        postHolder.likeAvatar8.setImageURI(Uri.parse("" + entity.getLikes().get(7).getAvatar()));
                        break;
                }

                postHolder.zanRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiLikeListActivity.class);
                        intent.putExtra("side_id", entity.getId() + "");
                        context.startActivity(intent);
                    }
                });

                int replyNum = 0;//回复数
                try {
                    replyNum = entity.getReply_num();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                postHolder.divider.setVisibility(View.GONE);
                postHolder.commentLayout.setVisibility(View.GONE);
                postHolder.divider2.setVisibility(View.GONE);
                postHolder.commentCountText.setVisibility(View.GONE);//查看全部

                int replyNumReal = entity.getReplies().size();//真实回复数量

                if (replyNumReal <= 4) {
                    //实际回复数不大于4条
                    displayEntity = entity;
                } else if (replyNumReal > 4) {
                    //实际回复数大于4条
                    displayEntity = new PaiRecommendEntity.DataEntity.ListEntity();
                    List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> replies = new ArrayList<>();
                    for (int i = 4; i > 0; i--) {
                        replies.add(entity.getReplies().get(replyNumReal - i));
                    }
                    displayEntity.setReplies(replies);
                }

                postHolder.commentName1.setVisibility(View.GONE);
                postHolder.commentName2.setVisibility(View.GONE);
                postHolder.commentName3.setVisibility(View.GONE);
                postHolder.commentName4.setVisibility(View.GONE);

                switch (replyNumReal) {
                    case 0://没有回复

                        break;
                    case 1:
                        postHolder.divider.setVisibility(View.VISIBLE);
                        postHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindFirstReply(postHolder, displayEntity, position);
                        break;
                    case 2:
                        postHolder.divider.setVisibility(View.VISIBLE);
                        postHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindFirstReply(postHolder, displayEntity, position);
                        bindSecondReply(postHolder, displayEntity, position);
                        break;
                    case 3:
                        postHolder.divider.setVisibility(View.VISIBLE);
                        postHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindFirstReply(postHolder, displayEntity, position);
                        bindSecondReply(postHolder, displayEntity, position);
                        bindThirdReply(postHolder, displayEntity, position);
                        break;
                    case 4:
                        postHolder.divider.setVisibility(View.VISIBLE);
                        postHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindFirstReply(postHolder, displayEntity, position);
                        bindSecondReply(postHolder, displayEntity, position);
                        bindThirdReply(postHolder, displayEntity, position);
                        bindFourthReply(postHolder, displayEntity, position);

                        break;
                    default:
                        postHolder.divider.setVisibility(View.VISIBLE);
                        postHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindFirstReply(postHolder, displayEntity, position);
                        bindSecondReply(postHolder, displayEntity, position);
                        bindThirdReply(postHolder, displayEntity, position);
                        bindFourthReply(postHolder, displayEntity, position);
                        break;
                }

                if (replyNum > 4) {
                    //超过四条评论，显示查看全部
                    postHolder.divider2.setVisibility(View.VISIBLE);
                    postHolder.commentCountText.setVisibility(View.VISIBLE);
                    postHolder.commentCountText.setText("查看全部(" + entity.getReply_num() + ")");
                    postHolder.commentCountText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPostDetail(entity.getId() + "", position);
                        }
                    });
                }
                postHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", entity.getId() + "");
                        context.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes the footer state and rebinds only the last row, which is always the footer. The
     * values 1, 2 and 3 are the ones onBindViewHolder draws.
     */
    public void setFooterMode(int filterMode) {
        this.filterMode = filterMode;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Static because it only looks up views. All data binding for image-and-text cards is done in
     * onBindViewHolder and the bindXxxReply helpers.
     */
    static class PostViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        SimpleDraweeView avatar;
        ImageView vipBadge;
        TextView nameText;
        UserLevelLayout levelView;
        TextView timeText;
        TextView reasonText;
        ExpandableTextView expandableText;
        TextView contentText;
        LinearLayout moreLayout;
        AutoSudokuLinearLayout photoGrid;
        LinearLayout addressLayout;
        TextView addressText;

        ImageView zanIcon;
        TextView shareText;
        LinearLayout zanOperation;
        TextView commentText;

        LinearLayout zanRow;
        SimpleDraweeView likeAvatar1;
        SimpleDraweeView likeAvatar2;
        SimpleDraweeView likeAvatar3;
        SimpleDraweeView likeAvatar4;
        SimpleDraweeView likeAvatar5;
        SimpleDraweeView likeAvatar6;
        SimpleDraweeView likeAvatar7;
        SimpleDraweeView likeAvatar8;
        TextView zanCountText;
        View divider;

        LinearLayout commentLayout;
        TextView commentName1;
        TextView commentName2;
        TextView commentName3;
        TextView commentName4;

        View divider2;
        TextView commentCountText;

        /**
         * Looks up every view once per holder so later binds reuse them. The ids match those read
         * by VideoViewHolder, which lets both holders keep the same field names.
         */
        public PostViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rel_root);
            avatar = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_head);

            vipBadge = (ImageView) view.findViewById(R.id.imv_vip);

            nameText = (TextView) view.findViewById(R.id.tv_name);
            levelView = (UserLevelLayout) view.findViewById(R.id.level_view);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            reasonText = (TextView) view.findViewById(R.id.tv_reason);
            expandableText = (ExpandableTextView) view.findViewById(R.id.expand_text_view);
            contentText = (TextView) view.findViewById(R.id.expandable_text);
            // AutoLayout scaling is applied to the content text and the four reply lines one by
            // one, in addition to the whole-card call made in onCreateViewHolder.
            com.zhy.autolayout.utils.AutoUtils.auto(contentText);
            moreLayout = (LinearLayout) view.findViewById(R.id.linear_pai_more);
            //线性布局处理图片
            photoGrid = (AutoSudokuLinearLayout) view.findViewById(R.id.ll_photo);
            addressLayout = (LinearLayout) view.findViewById(R.id.ll_address);
            addressText = (TextView) view.findViewById(R.id.tv_address);

            zanIcon = (ImageView) view.findViewById(R.id.img_zan);
            shareText = (TextView) view.findViewById(R.id.tv_share);
            zanOperation = (LinearLayout) view.findViewById(R.id.ll_zan_operation);
            commentText = (TextView) view.findViewById(R.id.tv_pinglun);

            zanRow = (LinearLayout) view.findViewById(R.id.ll_zan);
            likeAvatar1 = (SimpleDraweeView) view.findViewById(R.id.sdv_head_one);
            likeAvatar2 = (SimpleDraweeView) view.findViewById(R.id.sdv_head_two);
            likeAvatar3 = (SimpleDraweeView) view.findViewById(R.id.sdv_head_three);
            likeAvatar4 = (SimpleDraweeView) view.findViewById(R.id.sdv_head_four);
            likeAvatar5 = (SimpleDraweeView) view.findViewById(R.id.sdv_head_five);
            likeAvatar6 = (SimpleDraweeView) view.findViewById(R.id.sdv_head_six);
            likeAvatar7 = (SimpleDraweeView) view.findViewById(R.id.sdv_head_seven);
            likeAvatar8 = (SimpleDraweeView) view.findViewById(R.id.sdv_head_eight);
            zanCountText = (TextView) view.findViewById(R.id.tv_zan_num);
            divider = view.findViewById(R.id.divier);

            commentLayout = (LinearLayout) view.findViewById(R.id.ll_pinglun);
            commentName1 = (TextView) view.findViewById(R.id.tv_pinglun_name_one);
            commentName2 = (TextView) view.findViewById(R.id.tv_pinglun_name_two);
            commentName3 = (TextView) view.findViewById(R.id.tv_pinglun_name_three);
            commentName4 = (TextView) view.findViewById(R.id.tv_pinglun_name_four);

            com.zhy.autolayout.utils.AutoUtils.auto(commentName1);
            com.zhy.autolayout.utils.AutoUtils.auto(commentName2);
            com.zhy.autolayout.utils.AutoUtils.auto(commentName3);
            com.zhy.autolayout.utils.AutoUtils.auto(commentName4);

            divider2 = view.findViewById(R.id.divier2);
            commentCountText = (TextView) view.findViewById(R.id.tv_pinglun_num);
        }
    }

    /**
     * 视频列表
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private String placeholder = "";
        RelativeLayout rootLayout;
        View topDivider;
        SimpleDraweeView avatar;
        ImageView vipBadge;
        TextView nameText;
        UserLevelLayout levelView;
        TextView timeText;
        TextView reasonText;
        ExpandableTextView expandableText;
        TextView contentText;
        LinearLayout moreLayout;
        ImageView expandIcon;
        LinearLayout addressLayout;
        TextView addressText;

        ImageView zanIcon;
        TextView shareText;
        LinearLayout zanOperation;
        TextView commentText;

        LinearLayout zanRow;
        SimpleDraweeView likeAvatar1;
        SimpleDraweeView likeAvatar2;
        SimpleDraweeView likeAvatar3;
        SimpleDraweeView likeAvatar4;
        SimpleDraweeView likeAvatar5;
        SimpleDraweeView likeAvatar6;
        SimpleDraweeView likeAvatar7;
        SimpleDraweeView likeAvatar8;
        TextView zanCountText;
        View divider;

        LinearLayout commentLayout;
        TextView commentName1;
        TextView commentName2;
        TextView commentName3;
        TextView commentName4;

        View divider2;
        TextView commentCountText;
        //视频
        SimpleDraweeView coverImage;
        RelativeLayout videoLayout;
        ImageView playIcon;

        /**
         * VideoViewHolder is an inner, non-static class because bindVideo uses the adapter's
         * context and its loadImage helper. This constructor scales the whole view through
         * AutoLayout, because onCreateViewHolder does not do so for video cards.
         */
        public VideoViewHolder(View view) {
            super(view);
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            topDivider = view.findViewById(R.id.view_divider);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rel_root);
            avatar = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_head);
            vipBadge = (ImageView) view.findViewById(R.id.imv_vip);
            expandIcon = (ImageView) view.findViewById(R.id.imv_below);

            nameText = (TextView) view.findViewById(R.id.tv_name);
            levelView = (UserLevelLayout) view.findViewById(R.id.level_view);
            moreLayout = (LinearLayout) view.findViewById(R.id.linear_pai_more);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            reasonText = (TextView) view.findViewById(R.id.tv_reason);
            expandableText = (ExpandableTextView) view.findViewById(R.id.expand_text_view);
            contentText = (TextView) view.findViewById(R.id.expandable_text);
            com.zhy.autolayout.utils.AutoUtils.auto(contentText);

            addressLayout = (LinearLayout) view.findViewById(R.id.ll_address);
            addressText = (TextView) view.findViewById(R.id.tv_address);

            zanIcon = (ImageView) view.findViewById(R.id.img_zan);
            shareText = (TextView) view.findViewById(R.id.tv_share);
            zanOperation = (LinearLayout) view.findViewById(R.id.ll_zan_operation);
            commentText = (TextView) view.findViewById(R.id.tv_pinglun);

            zanRow = (LinearLayout) view.findViewById(R.id.ll_zan);
            likeAvatar1 = (SimpleDraweeView) view.findViewById(R.id.sdv_head_one);
            likeAvatar2 = (SimpleDraweeView) view.findViewById(R.id.sdv_head_two);
            likeAvatar3 = (SimpleDraweeView) view.findViewById(R.id.sdv_head_three);
            likeAvatar4 = (SimpleDraweeView) view.findViewById(R.id.sdv_head_four);
            likeAvatar5 = (SimpleDraweeView) view.findViewById(R.id.sdv_head_five);
            likeAvatar6 = (SimpleDraweeView) view.findViewById(R.id.sdv_head_six);
            likeAvatar7 = (SimpleDraweeView) view.findViewById(R.id.sdv_head_seven);
            likeAvatar8 = (SimpleDraweeView) view.findViewById(R.id.sdv_head_eight);
            zanCountText = (TextView) view.findViewById(R.id.tv_zan_num);
            divider = view.findViewById(R.id.divier);

            commentLayout = (LinearLayout) view.findViewById(R.id.ll_pinglun);
            commentName1 = (TextView) view.findViewById(R.id.tv_pinglun_name_one);
            commentName2 = (TextView) view.findViewById(R.id.tv_pinglun_name_two);
            commentName3 = (TextView) view.findViewById(R.id.tv_pinglun_name_three);
            commentName4 = (TextView) view.findViewById(R.id.tv_pinglun_name_four);

            com.zhy.autolayout.utils.AutoUtils.auto(commentName1);
            com.zhy.autolayout.utils.AutoUtils.auto(commentName2);
            com.zhy.autolayout.utils.AutoUtils.auto(commentName3);
            com.zhy.autolayout.utils.AutoUtils.auto(commentName4);

            divider2 = view.findViewById(R.id.divier2);
            commentCountText = (TextView) view.findViewById(R.id.tv_pinglun_num);

            //视频
            coverImage = (SimpleDraweeView) view.findViewById(R.id.sdv_cover);
            // bindVideo sizes this box and casts its params to AutoLinearLayout.LayoutParams, so
            // in the video layout its parent has to be an AutoLinearLayout.
            videoLayout = (RelativeLayout) view.findViewById(R.id.rl_video);
            playIcon = (ImageView) view.findViewById(R.id.imv_play);

        }

        /**
         * Sizes the player box from the video's aspect ratio, loads the cover, and makes a tap on
         * the cover start playback through VideoClickListener. videoWidth must be non-zero, which
         * getItemViewType ensures for every row that reaches this method.
         */
        public void bindVideo(String videoUrl, String coverUrl, int videoWidth, int videoHeight) {

            AutoLinearLayout.LayoutParams lp = (AutoLinearLayout.LayoutParams) videoLayout.getLayoutParams();

            // Landscape videos get list_video_long_width, and portrait or square ones get
            // list_video_small_width. The height then keeps the aspect ratio: a 1280x720 video,
            // for example, gets a height of width x 720 / 1280, which is 0.5625 of the chosen
            // width.
            if (videoWidth > videoHeight) {
                lp.width = (int) AppUtil.getDimension(R.dimen.list_video_long_width);
                // The ratio is computed in float so that a value below 1 is not truncated to 0
                // before it scales the width.
                lp.height = (int) ((float) lp.width * ((float) videoHeight / videoWidth));
            } else {
                lp.width = (int) AppUtil.getDimension(R.dimen.list_video_small_width);
                lp.height = (int) ((float) lp.width * ((float) videoHeight / videoWidth));
            }

            LogUtils.logInfo("lp width===>" + lp.width + "lp height====>" + lp.height);

            // Writing the params back is what makes the layout pick up the new width and height.
            videoLayout.setLayoutParams(lp);

            //封面
            loadImage(coverImage, coverUrl);
            // Cover and play icon are made visible on every bind, so a recycled row shows the
            // still frame and the play icon again.
            coverImage.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            // The listener carries the URL, cover and size itself, so playback does not need to
            // read anything back from this holder.
            coverImage.setOnClickListener(new VideoClickListener(context, videoUrl, coverUrl, videoWidth, videoHeight));

        }
    }


    /**
     * 删除帖子
     */
    private void deletePost(int id) {
        // Sends the delete request for the entry id, with the progress dialog shown while the
        // request runs. On a ret of 0 the matching entry is removed from dataList and the list is
        // rebound. Otherwise the server's text is shown as a toast and the list is left unchanged.
        deleteApi.deletePost(id, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                // The shared dialog's message is replaced before showing, because the constructor
                // set it for blacklisting.
                progressDialog.setMessage("正在删除中...");
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                super.onError(request, e);
                // The dialog is dismissed in both onError and onResponse rather than in onAfter,
                // so each outcome closes it on its own path.
                progressDialog.dismiss();
                Toast.makeText(context, context.getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                progressDialog.dismiss();
                handleReply(response);
            }

            public void handleReply(SimpleReplyEntity response) {
                if (response.getRet() == 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getId() == id) {
                            dataList.remove(i);
                        }
                    }

                    // notifyDataSetChanged is used because the index of the removed entry is not
                    // kept for a narrower notification.
                    notifyDataSetChanged();
                } else {
                    String text = response.getText();
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 加入黑名单
     */
    private void addToBlacklist(final String userId) {

        if (blacklistApi == null) {
            blacklistApi = new BlacklistApi<>();
        }
        // Passes the constant "0" and the target user id. Progress is shown in onBefore and
        // dismissed in onAfter.
        blacklistApi.addToBlacklist("0", userId, new ResponseCallback<Chat_BadManEntity>() {

            @Override
            public void onResponse(Chat_BadManEntity response) {
                super.onResponse(response);
                handleBlacklist(response);

            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                try {
                    // Each UI call in these callbacks is wrapped in try/catch, so an exception
                    // from showing a dialog or a toast is printed instead of thrown out of the
                    // callback.
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                super.onError(request, e);
                try {
                    Toast.makeText(context, "网络错误，加入黑名单失败", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void handleBlacklist(Chat_BadManEntity response) {
                try {
                    if (response.getRet() == 0) {
                        // On server success, the user is also added to the chat SDK's local
                        // blacklist through EMContactManager before the success toast.
                        EMContactManager.getInstance().addUserToBlackList(userId, false);
                        Toast.makeText(context, "加入黑名单成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, response.getText() + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 图片加载
     *
     * @param imageView 图片控件
     * @param imgUrl    图片地址
     */
    private void loadImage(SimpleDraweeView imageView, String imgUrl) {
        // Asks the image pipeline to resize to fit 500x500, so list covers are not decoded at full
        // size. The source URI is built by toImageUri.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(toImageUri("" + imgUrl))
                .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(500, 500))
                .build();

        // Passing the view's old controller lets Fresco reuse it on a recycled view while
        // switching to the new request.
        imageView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController()).setImageRequest(request).build());
    }

    /**
     * 转换图片地址
     */
    private Uri toImageUri(String iurl) {
        Uri uri;
        // Local paths starting with /storage/ become a file URI built from the package name and
        // ImageUtils.encodeHashInUrl applied to the path.
        if (iurl.startsWith("/storage/")) {
            String path = "file://" + context.getPackageName() + "/" + ImageUtils.encodeHashInUrl(iurl);
            uri = Uri.parse(path);


        } else if (iurl.contains(".gif")) {
            // URLs that contain .gif get /format/jpg appended. Every other URL is parsed
            // unchanged.
            uri = Uri.parse(iurl + "/format/jpg");
        } else {
            uri = Uri.parse("" + iurl);
        }
        return uri;
    }

    /**
     * 删除回复
     */
    private void deleteReply(final int replyId, final int position, final ReplyMenuDialog menu, final int index) {
        // Deletes one reply. position is the card's adapter position, and index is the reply's
        // place in that entry's full replies list, as worked out by the bindXxxReply helpers.
        ApiRequest2<com.torvoza.forum.entity.pai.SimpleReplyEntity> request = new ApiRequest2<>();
        request.deleteReply(replyId, new ResponseCallback<com.torvoza.forum.entity.pai.SimpleReplyEntity>() {

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The menu that started the delete is closed in onAfter rather than in the
                // response handlers.
                menu.dismiss();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(com.torvoza.forum.entity.pai.SimpleReplyEntity response) {
                super.onResponse(response);
                handleReply(response);

            }

            public void handleReply(com.torvoza.forum.entity.pai.SimpleReplyEntity response) {
                if (response.getRet() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    // Removes the reply by its index in the full list and lowers reply_num by one,
                    // then rebinds only this card so the last-four window and the see-all count
                    // are worked out again. With 6 replies and the fourth shown line, index is 5,
                    // the last element.
                    dataList.get(position).getReplies().remove(index);
                    dataList.get(position).setReply_num(dataList.get(position).getReply_num() - 1);

                    RecommendAdapter.this.notifyItemChanged(position);
                } else {
                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 请求点赞
     */
    private void requestReplyLike(final int position, int id, final LinearLayout zanButton, final int likeType) {

        // Sends the like toggle for the entry id, and the button stays disabled while the request
        // runs. The local model changes only when the server reports success, and onAfter rebinds
        // the row so the icon and avatars are drawn again from the model.
        replyApi.requestLike(String.valueOf(id), 2, new ResponseCallback<SimpleReplyEntity>() {

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                handleReply(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                zanButton.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                zanButton.setEnabled(true);
                // The payload 1 asks for a partial rebind. This adapter does not override the
                // payload overload of onBindViewHolder, so RecyclerView's default runs the full
                // bind.
                RecommendAdapter.this.notifyItemChanged(position, 1);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                super.onError(request, e);
            }

            public void handleReply(SimpleReplyEntity response) {
                if (response.getRet() == 0) {
                    // On success toggleLike changes like_num, is_liked and the likes list to match
                    // the server. On failure nothing changes, and the rebind in onAfter draws the
                    // icon again from the unchanged is_liked.
                    toggleLike(likeType, position);//点赞模拟
                } else {
                    String text = response.getText();
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Applies a like or unlike to the local model without fetching it again. likeType is the
     * is_liked value from before the tap, and any value other than 0 or 1 changes nothing.
     */
    public void toggleLike(int likeType, int position) {
        PaiRecommendEntity.DataEntity.ListEntity dt = dataList.get(position);
        int oldLike = dt.getLike_num();
        int newLike;
        // Unliking: like_num 5 becomes 4 and is_liked becomes 0. The first likes entry whose user
        // id equals the current uid is then removed, and the method returns.
        if (likeType == 1) {
            newLike = oldLike - 1;
            dt.setLike_num(newLike);
            dt.setIs_liked(0);
            for (int i = 0; i < dt.getLikes().size(); i++) {
                if (dt.getLikes().get(i).getUser_id() == MyApplication.getInstance().getUid()) {
                    dt.getLikes().remove(i);
                    return;
                }
            }
        } else if (likeType == 0) {
            // Liking: like_num goes up by one, and an entry for the current user carrying their
            // avatar URL is inserted first, so their avatar leads the row on the next bind.
            newLike = oldLike + 1;
            dt.setLike_num(newLike);
            dt.setIs_liked(1);
            PaiRecommendEntity.DataEntity.ListEntity.LikesEntity likesEntity = new PaiRecommendEntity.DataEntity.ListEntity.LikesEntity();
            likesEntity.setUser_id(MyApplication.getInstance().getUid());
            likesEntity.setAvatar(MyApplication.getInstance().getUserDataEntity().getFaceurl() + "");
            dt.getLikes().add(0, likesEntity);
        }
    }

    /**
     * Bus callback for posted replies that handles only type 2 events. The event's position is
     * used directly as a dataList index, so it must still point at the same card it was created
     * for.
     */
    public void onEventMainThread(ReplyEvent event) {
        if (event.getType() == 2) {
            // Appends the new reply at the end, so it becomes the last of the four shown lines.
            // reply_num is raised by one and only that card is rebound.
            dataList.get(event.getPosition()).getReplies().add(event.getReply());
            int curNum = dataList.get(event.getPosition()).getReply_num() + 1;
            dataList.get(event.getPosition()).setReply_num(curNum);
            notifyItemChanged(event.getPosition());
        }
    }


    /**
     * Opens the detail screen with the id and the adapter position. Taps on rootLayout open the
     * same screen without the position.
     */
    private void openPostDetail(String id, int position) {
        Intent intent = new Intent(context, PaiDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("position", position);

        context.startActivity(intent);
    }

    /**
     * Builds a new PaiItemDialog for each tap. Which entries it shows depends on whether the
     * author is the current user and on the admin flag. The handlers below close the dialog as
     * they act.
     */
    private void showItemMenu(final String content, final int id, final int userId, final int position, final String userName) {
        moreDialog = new PaiItemDialog(context);
        boolean self = userId == MyApplication.getInstance().getUid();
        moreDialog.setItemVisibility(self, MyApplication.getInstance().getIsAdmin(), new PaiItemDialog.PaiItemListener() {
            @Override
            public void onManager() {
                // Admins get a web management page: ApiConfig.PAI_MANAGE_URL with the entry id as
                // the id query parameter, opened in WebviewActivity.
                String manageUrl = ApiConfig.PAI_MANAGE_URL + "?id=" + id;
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", manageUrl);
                context.startActivity(intent);
                moreDialog.dismiss();
            }

            @Override
            public void onCopy() {
                // Copies the displayed text handed over by the card's more tap.
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("onItemLongClick", content));
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                moreDialog.dismiss();
            }

            @Override
            public void onBlacklist() {
                // Blacklisting needs a login and is refused for the user's own posts. Otherwise a
                // confirm dialog naming the user is shown before anything is sent.
                if (!MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    moreDialog.dismiss();
                } else if (userId == MyApplication.getInstance().getUid()) {
                    Toast.makeText(context, "不能把自己加入黑名单哦", Toast.LENGTH_SHORT).show();
                    moreDialog.dismiss();
                } else {
                    confirmDialog = new ConfirmDialog2(context);
                    confirmDialog.setTexts("确定要将 "
                                    + userName
                                    + " 加入黑名单？",
                            "加入黑名单，你将不再收到对方的私信和聊天信息，并且你不会在"
                                    + AppUtil.getString(R.string.pai_name)
                                    + "看到对方的动态");
                    confirmDialog.setButtons("确定", "取消", new ConfirmDialog2.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // After the request is started, entries by that user are removed from
                            // the local list without waiting for the response. The i-- keeps the
                            // loop on the same index after a removal, so neighbouring entries by
                            // the same user are not skipped. With authors [A, B, B, C] and B
                            // blacklisted, index 1 is removed twice, leaving [A, C].
                            addToBlacklist(String.valueOf(userId));
                            for (int i = 0; i < dataList.size(); i++) {
                                if (dataList.get(i).getUser_id() == userId) {
                                    dataList.remove(i);
                                    i--;
                                }

                            }
                            notifyDataSetChanged();
                            confirmDialog.dismiss();
                        }
                    });
                    moreDialog.dismiss();
                    confirmDialog.show();
                }

            }

            @Override
            public void onDelete() {
                // Closes the menu first, then runs deletePost, which shows its own progress
                // dialog.
                moreDialog.dismiss();
                deletePost(id);
            }

            @Override
            public void onReport() {
                // Reporting needs a login and is refused for the user's own post. Otherwise the
                // same report extras as the share dialog's report are sent.
                if (!MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    if (userId == MyApplication.getInstance().getUid()) {
                        Toast.makeText(context, "不能举报自己哦", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, ReportActivity.class);
                        intent.putExtra("user_id", userId);
                        intent.putExtra("belong_type", 2);
                        intent.putExtra("type", 1);
                        intent.putExtra("belong_id", id);
                        moreDialog.dismiss();
                        context.startActivity(intent);
                    }
                }
            }
        });
        moreDialog.show();
    }


    /**
     * 绑定第一条回复
     */
    private void bindFirstReply(final PostViewHolder holder, final PaiRecommendEntity.DataEntity.ListEntity displayEntity, final int position) {
        // Binds the first shown reply line from displayEntity index 0. A reply with a target name
        // goes through setReplyToText with both names and both ids, and any other reply goes
        // through setReplyText with only its author.
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply1 = displayEntity.getReplies().get(0);
        TextView textView = holder.commentName1;
        textView.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(reply1.getReply_nickname())) {
            TextHelper.setReplyText(context, textView, reply1.getNickname(), reply1.getContent(), reply1.getUser_id());
        } else {
            TextHelper.setReplyToText(context, textView, reply1.getNickname(), reply1.getReply_nickname(), reply1.getContent(),
                    reply1.getUser_id(), reply1.getReply_user_id());
        }
        // A tap opens ReplyView aimed at this reply. The post id comes from dataList because
        // displayEntity may carry only replies, and the reply id, its author and its nickname are
        // passed along with it.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkUserState(context, 3)) {
                        new ReplyView().showReplyTo(fragmentManager, position, dataList.get(position).getId(), reply1.getId(),
                                reply1.getUser_id(),
                                displayEntity.getReplies().get(0).getNickname(), 2, holder.commentName1.getWindowToken());
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }

            }
        });
        // index is this reply's place in the full list, used only for deleteReply. With 6 replies
        // the first shown line is element 2, so index = 6 - 4 = 2. With 4 or fewer, the shown
        // lines are the list itself and the first is element 0.
        int index = dataList.get(position).getReplies().size();
        if (index > 4) {
            index = index - 4;
        } else {
            index = 0;
        }
        textView.setOnLongClickListener(new ReplyLongClickListener(reply1, position, index));

    }

    private void bindVideoFirstReply(final VideoViewHolder videoHolder, final PaiRecommendEntity.DataEntity.ListEntity displayEntity, final int position) {
        // Works like bindFirstReply, but for the video card's first reply line.
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply1 = displayEntity.getReplies().get(0);
        TextView textView = videoHolder.commentName1;
        textView.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(reply1.getReply_nickname())) {
            TextHelper.setReplyText(context, textView, reply1.getNickname(), reply1.getContent(), reply1.getUser_id());
        } else {
            TextHelper.setReplyToText(context, textView, reply1.getNickname(), reply1.getReply_nickname(), reply1.getContent(),
                    reply1.getUser_id(), reply1.getReply_user_id());
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkUserState(context, 3)) {
                        new ReplyView().showReplyTo(fragmentManager, position, dataList.get(position).getId(), reply1.getId(),
                                reply1.getUser_id(),
                                displayEntity.getReplies().get(0).getNickname(), 2, videoHolder.commentName1.getWindowToken());
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }

            }
        });
        int index = dataList.get(position).getReplies().size();
        if (index > 4) {
            index = index - 4;
        } else {
            index = 0;
        }
        textView.setOnLongClickListener(new RecommendAdapter.ReplyLongClickListener(reply1, position, index));

    }

    /**
     * 绑定第二条回复
     */
    private void bindSecondReply(final PostViewHolder postHolder, final PaiRecommendEntity.DataEntity.ListEntity displayEntity, final int position) {
        // Binds the second shown line from displayEntity index 1, with the same text and tap
        // handling as the first line.
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply2 = displayEntity.getReplies().get(1);
        TextView textView = postHolder.commentName2;
        textView.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(reply2.getReply_nickname())) {
            TextHelper.setReplyText(context, textView, reply2.getNickname(), reply2.getContent(), reply2.getUser_id());
        } else {
            TextHelper.setReplyToText(context, textView, reply2.getNickname(), reply2.getReply_nickname(), reply2.getContent(),
                    reply2.getUser_id(), reply2.getReply_user_id());
        }
        // With more than four replies, the second shown line is element size - 3, for example 3 of
        // 6. Otherwise it is element 1.
        int index = dataList.get(position).getReplies().size();
        if (index > 4) {
            index = index - 3;
        } else {
            index = 1;
        }
        textView.setOnLongClickListener(new ReplyLongClickListener(displayEntity.getReplies().get(1), position, index));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkUserState(context, 3)) {
                        new ReplyView().showReplyTo(fragmentManager, position, dataList.get(position).getId(),
                                displayEntity.getReplies().get(1).getId(),
                                displayEntity.getReplies().get(1).getUser_id(),
                                displayEntity.getReplies().get(1).getNickname(), 2, postHolder.commentName2.getWindowToken());
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }

            }
        });
    }

    private void bindVideoSecondReply(final VideoViewHolder postHolder, final PaiRecommendEntity.DataEntity.ListEntity displayEntity, final int position) {
        // Video-card counterpart of bindSecondReply, with the same index rule.
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply2 = displayEntity.getReplies().get(1);
        TextView textView = postHolder.commentName2;
        textView.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(reply2.getReply_nickname())) {
            TextHelper.setReplyText(context, textView, reply2.getNickname(), reply2.getContent(), reply2.getUser_id());
        } else {
            TextHelper.setReplyToText(context, textView, reply2.getNickname(), reply2.getReply_nickname(), reply2.getContent(),
                    reply2.getUser_id(), reply2.getReply_user_id());
        }
        int index = dataList.get(position).getReplies().size();
        if (index > 4) {
            index = index - 3;
        } else {
            index = 1;
        }
        textView.setOnLongClickListener(new ReplyLongClickListener(displayEntity.getReplies().get(1), position, index));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkUserState(context, 3)) {
                        new ReplyView().showReplyTo(fragmentManager, position, dataList.get(position).getId(),
                                displayEntity.getReplies().get(1).getId(),
                                displayEntity.getReplies().get(1).getUser_id(),
                                displayEntity.getReplies().get(1).getNickname(), 2, postHolder.commentName2.getWindowToken());
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }

            }
        });
    }

    /**
     * 绑定第三条回复
     */
    private void bindThirdReply(final PostViewHolder postHolder, final PaiRecommendEntity.DataEntity.ListEntity displayEntity, final int position) {
        // Binds the third shown line from displayEntity index 2.
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply3 = displayEntity.getReplies().get(2);

        TextView textView = postHolder.commentName3;
        textView.setVisibility(View.VISIBLE);

        if (StringUtils.isEmpty(reply3.getReply_nickname())) {
            TextHelper.setReplyText(context, textView, reply3.getNickname(), reply3.getContent(), reply3.getUser_id());
        } else {
            TextHelper.setReplyToText(context, textView, reply3.getNickname(), reply3.getReply_nickname(), reply3.getContent(),
                    reply3.getUser_id(), reply3.getReply_user_id());
        }
        // Element size - 2 when there are more than four replies, for example 4 of 6. Otherwise it
        // is element 2.
        int index = dataList.get(position).getReplies().size();
        if (index > 4) {
            index = index - 2;
        } else {
            index = 2;
        }
        textView.setOnLongClickListener(new ReplyLongClickListener(displayEntity.getReplies().get(2), position, index));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkUserState(context, 3)) {
                        new ReplyView().showReplyTo(fragmentManager, position, dataList.get(position).getId(),
                                displayEntity.getReplies().get(2).getId(),
                                displayEntity.getReplies().get(2).getUser_id(),
                                displayEntity.getReplies().get(2).getNickname(), 2, postHolder.commentName3.getWindowToken());
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }

            }
        });
    }

    private void bindVideoThirdReply(final VideoViewHolder postHolder, final PaiRecommendEntity.DataEntity.ListEntity displayEntity, final int position) {
        // Video-card counterpart of bindThirdReply, with the same index rule.
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply3 = displayEntity.getReplies().get(2);

        TextView textView = postHolder.commentName3;
        textView.setVisibility(View.VISIBLE);

        if (StringUtils.isEmpty(reply3.getReply_nickname())) {
            TextHelper.setReplyText(context, textView, reply3.getNickname(), reply3.getContent(), reply3.getUser_id());
        } else {
            TextHelper.setReplyToText(context, textView, reply3.getNickname(), reply3.getReply_nickname(), reply3.getContent(),
                    reply3.getUser_id(), reply3.getReply_user_id());
        }
        int index = dataList.get(position).getReplies().size();
        if (index > 4) {
            index = index - 2;
        } else {
            index = 2;
        }
        textView.setOnLongClickListener(new ReplyLongClickListener(displayEntity.getReplies().get(2), position, index));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkUserState(context, 3)) {
                        new ReplyView().showReplyTo(fragmentManager, position, dataList.get(position).getId(),
                                displayEntity.getReplies().get(2).getId(),
                                displayEntity.getReplies().get(2).getUser_id(),
                                displayEntity.getReplies().get(2).getNickname(), 2, postHolder.commentName3.getWindowToken());
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }

            }
        });
    }

    /**
     * 绑定第四条回复
     */
    private void bindFourthReply(final PostViewHolder postHolder, final PaiRecommendEntity.DataEntity.ListEntity displayEntity, final int position) {
        // Binds the fourth shown line from displayEntity index 3.
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply4 = displayEntity.getReplies().get(3);

        TextView textView = postHolder.commentName4;
        textView.setVisibility(View.VISIBLE);

        if (StringUtils.isEmpty(reply4.getReply_nickname())) {
            TextHelper.setReplyText(context, textView, reply4.getNickname(), reply4.getContent(), reply4.getUser_id());
        } else {
            TextHelper.setReplyToText(context, textView, reply4.getNickname(), reply4.getReply_nickname(), reply4.getContent(),
                    reply4.getUser_id(), reply4.getReply_user_id());
        }
        // Element size - 1, the last reply, when there are more than four replies. Otherwise it is
        // element 3. With exactly 4 replies, both rules give 3.
        int index = dataList.get(position).getReplies().size();
        if (index > 4) {
            index = index - 1;
        } else {
            index = 3;
        }
        textView.setOnLongClickListener(new ReplyLongClickListener(displayEntity.getReplies().get(3), position, index));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkUserState(context, 3)) {
                        new ReplyView().showReplyTo(fragmentManager, position, dataList.get(position).getId(),
                                displayEntity.getReplies().get(3).getId(),
                                displayEntity.getReplies().get(3).getUser_id(),
                                displayEntity.getReplies().get(3).getNickname(), 2, postHolder.commentName4.getWindowToken());
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }

            }
        });
    }

    private void bindVideoFourthReply(final VideoViewHolder postHolder, final PaiRecommendEntity.DataEntity.ListEntity displayEntity, final int position) {
        // Video-card counterpart of bindFourthReply, with the same index rule.
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply4 = displayEntity.getReplies().get(3);

        TextView textView = postHolder.commentName4;
        textView.setVisibility(View.VISIBLE);

        if (StringUtils.isEmpty(reply4.getReply_nickname())) {
            TextHelper.setReplyText(context, textView, reply4.getNickname(), reply4.getContent(), reply4.getUser_id());
        } else {
            TextHelper.setReplyToText(context, textView, reply4.getNickname(), reply4.getReply_nickname(), reply4.getContent(),
                    reply4.getUser_id(), reply4.getReply_user_id());
        }
        int index = dataList.get(position).getReplies().size();
        if (index > 4) {
            index = index - 1;
        } else {
            index = 3;
        }
        textView.setOnLongClickListener(new ReplyLongClickListener(displayEntity.getReplies().get(3), position, index));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkUserState(context, 3)) {
                        new ReplyView().showReplyTo(fragmentManager, position, dataList.get(position).getId(),
                                displayEntity.getReplies().get(3).getId(),
                                displayEntity.getReplies().get(3).getUser_id(),
                                displayEntity.getReplies().get(3).getNickname(), 2, postHolder.commentName4.getWindowToken());
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }

            }
        });
    }

    /**
     * 回复长按，增加复制功能
     */
    private class ReplyLongClickListener implements View.OnLongClickListener {
        /**
         * Long-press handler for one reply line. reply is the shown reply, position is the card,
         * and index is the reply's place in the full replies list, which is used only when
         * deleting one's own reply.
         */
        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply;
        int position;
        int index;


        public ReplyLongClickListener(PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply, int position, int index) {
            this.reply = reply;
            this.position = position;
            this.index = index;
        }

        @Override
        public boolean onLongClick(View v) {
            v.setTag(v);
            // Replies by other users get copy and report. The current user's own replies get copy
            // and delete, with the report button relabelled and reused for delete.
            if (reply.getUser_id() != MyApplication.getInstance().getUid()) {
                final ReplyMenuDialog menu = new ReplyMenuDialog(context, reply.getId());
                menu.setCopyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the reply's raw content rather than the formatted line built by
                        // TextHelper.
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
                        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                        menu.dismiss();
                    }
                });
                menu.setReportClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menu.dismiss();
                        if (!MyApplication.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ReportActivity.class);
                            intent.putExtra("user_id", reply.getUser_id());
                            intent.putExtra("belong_type", 2);
                            // Reply reports use type 2 and add the reply id as extend_id, while
                            // belong_id stays the post id read from dataList.
                            intent.putExtra("type", 2);
                            intent.putExtra("belong_id", dataList.get(position).getId());//帖子ID
                            intent.putExtra("extend_id", reply.getId());//回复id
                            context.startActivity(intent);
                        }
                    }
                });
                menu.show();
            } else {
                final ReplyMenuDialog menu = new ReplyMenuDialog(context, reply.getId());
                menu.setCopyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
                        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                        menu.dismiss();
                    }
                });
                menu.getReportView().setText("删除");
                menu.getReportView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // deleteReply closes this menu in onAfter and rebinds the card on success.
                        deleteReply(reply.getId(), position, menu, index);
                    }
                });
                menu.show();
            }
            // Returning true consumes the long press, so the line's click listener does not also
            // open the reply box.
            return true;
        }
    }

    /**
     * Keeps the auto-play preference in step with settings changes after construction. The
     * constructor reads the starting value from SettingsManager.
     */
    public void onEvent(SettingChangedEvent event) {
        autoPlay = event.isEnabled();
    }
}
