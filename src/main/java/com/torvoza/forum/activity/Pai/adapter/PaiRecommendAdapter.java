/*
 * Feeds a RecyclerView with posts, drawn either as plain text-and-image rows or as video rows,
 * followed by a single footer row that shows a loading, no-more or retry state. onBindViewHolder
 * fills each row from its entity in items and wires its clicks. Likes, blacklisting, post deletion
 * and reply deletion call the server through request helpers; on success they edit items in place
 * and notify the adapter, so the row is rebound from the changed data. The constructor registers
 * the adapter on the application bus for new replies and setting changes, and the owner ends that
 * with unregisterBus. Click handlers and callbacks index items by the adapter position captured
 * when the row was bound.
 */
package com.torvoza.forum.activity.Pai.adapter;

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
import android.support.v4.app.FragmentManager;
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
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each position's row type comes from resolveViewType. The list given to the constructor is kept
 * by reference, not copied, so the caller and this adapter see each other's additions and
 * removals.
 */
public class PaiRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // footer state: 1 loading, 2 no more data, 3 load again
    private int footerState = 1;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Data rows in display order. Adapter position p maps to items.get(p) for p below
     * items.size(), and position items.size() is the footer.
     */
    private List<PaiRecommendEntity.DataEntity.ListEntity> items;

    /**
     * Optional. Only the video row's text click consults it, and that tap does nothing while it is
     * null.
     */
    CommentListener listener;

    /**
     * Declares no members of its own; it only narrows the type that setCommentListener accepts to
     * one nested in this adapter.
     */
    public interface CommentListener extends com.torvoza.forum.fragment.pai.adapter.CommentListener {
    }

    public void setCommentListener(CommentListener listener) {
        this.listener = listener;
    }
    /**
     * Handed to ReplyView whenever a comment button or a previewed reply line opens a reply
     * composer.
     */
    private FragmentManager fragmentManager;
    /**
     * A single dialog shared by addToBlackList and removeItemsById. The constructor gives it the
     * blacklist message, and removeItemsById replaces that message with a deleting one before
     * showing it.
     */
    private ProgressDialog progressDialog;
    /**
     * Owner's handler. The footer retry tap sends it empty message 1; the adapter does no loading
     * of its own.
     */
    private Handler handler;
    /**
     * Reused for every like request that likePost sends.
     */
    private ApiRequest2<SimpleReplyEntity> likeRequest;
    /**
     * Kept in a field so the callbacks built in showMoreMenu can dismiss the dialog they belong
     * to. Each showMoreMenu call replaces it.
     */
    private PaiItemDialog moreDialog;
    /**
     * Replaced on each blacklist attempt, so that its own confirm callback can dismiss it.
     */
    private ConfirmDialog2 blackListDialog;
    /**
     * Created lazily on the first addToBlackList call and reused after that.
     */
    private BlacklistApi<Chat_BadManEntity> badManRequest;

    /**
     * Used by removeItemsById to delete a whole post on the server.
     */
    private ApiRequest2<SimpleReplyEntity> deleteRequest;
    /**
     * One map shared by every row. It is passed to ExpandableTextView.bindContent together with
     * the row's adapter position.
     */
    private SparseBooleanArray expandedStates;
    /**
     * Created once in the constructor and reused by the video row's share tap, which refills it
     * and rewires its report and delete handlers. Plain rows build their own dialog in
     * showShareDialog instead.
     */
    private ShareDialog2 shareDialog = null;
    /**
     * Takes the stored setting in the constructor, then follows SettingChangedEvent through
     * onEvent.
     */
    private boolean isAutoPlay = true;
    /**
     * getVideoViews returns this set itself.
     */
    private Set<ListTextureVideoView> videoViews = new HashSet<>();

    /**
     * Carries out the post deletion started from a share dialog's delete action. Its success
     * callback, installed by setMenuCallback, removes the row.
     */
    private ReplyDeleter menuHelper;

    /**
     * Builds the shared helpers up front. The bus registration made here stays in place until
     * unregisterBus is called, so the owner must pair the two.
     */
    public PaiRecommendAdapter(Context context, List<PaiRecommendEntity.DataEntity.ListEntity> items,
                               Handler handler, FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.fragmentManager = fragmentManager;
        expandedStates = new SparseBooleanArray();
        likeRequest = new ApiRequest2<>();
        // From here on, ReplyEvent reaches onEventMainThread and SettingChangedEvent reaches
        // onEvent.
        MyApplication.getBus().register(this);
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Initial message for the progress dialog, used when addToBlackList shows it before any
        // deletion has replaced it.
        progressDialog.setMessage("正在加入黑名单...");
        deleteRequest = new ApiRequest2<>();
        isAutoPlay = SettingsManager.getInstance().isAutoPlay();

        shareDialog = new ShareDialog2(context);
        menuHelper = new ReplyDeleter(context);
        // Must follow the creation of menuHelper on the line above, because it installs the
        // callback on that instance.
        setMenuCallback();
    }

    /**
     * The callback receives the index of the deleted post. Removing that index from items and
     * calling notifyItemRemoved moves the later rows up by one without a full refresh.
     */
    private void setMenuCallback() {
        menuHelper.setListener(new ReplyDeleter.DeleteCallback() {
            @Override
            public void onReplyDeleted(int position) {
                String text = "删除" + context.getString(R.string.pai_name) + "成功";
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                // position is the value the share dialog's delete action passed to
                // menuHelper.deleteReply, i.e. the row's position when that dialog was wired.
                items.remove(position);
                notifyItemRemoved(position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    // 1: footer, 11: video post, 0: normal post
    private int resolveViewType(int position) {
        // The last adapter position, equal to items.size(), is the footer. With 3 posts
        // getItemCount is 4, so position 3 returns 1 and positions 0 to 2 go on to the video test.
        if ((position + 1) == getItemCount()) {
            return 1;
        } else if (items.get(position).getVideo() != null
                && !TextUtils.isEmpty(items.get(position).getVideo().getUrl())
                && items.get(position).getVideo().getWidth() != 0) {
            return 11;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still produces a single footer row.
        return items.size() + 1;
    }

    /**
     * Empties the shared list and redraws. The footer stays, because getItemCount never drops
     * below one.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The position argument is an adapter position, and the insert index into items is one lower.
     * With 10 posts, passing getItemCount() (11) inserts at index 10, after the last post and
     * before the footer. A position of 0 gives index -1, which List.addAll rejects with an
     * exception.
     */
    public void addItems(List<PaiRecommendEntity.DataEntity.ListEntity> list, int position) {
        items.addAll(position - 1, list);
        notifyItemRangeInserted(position - 1, list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 0 is a plain post and 11 a video post. Every other value, including the
        // footer's 1, gets a footer holder.
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.item_pai_newforumsquare, parent, false);
            // AutoUtils.auto rescales the inflated plain row for the screen. The video row gets
            // the same call inside VideoViewHolder's constructor, and the footer gets none.
            AutoUtils.auto(itemView);
            holder = new PostViewHolder(itemView);
        } else if (viewType == 11) {
            View itemView = inflater.inflate(R.layout.item_pai_recommend_video, parent, false);
            // No scaling call here, because VideoViewHolder's constructor applies it.
            holder = new VideoViewHolder(itemView);
        } else {
            View footer = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(footer);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A single try covers the whole bind. An exception anywhere is printed, and the row keeps
        // whatever earlier steps had already set.
        try {
            if (holder instanceof PostViewHolder) {
                LogUtils.logDebug("reply", "start itemviewholder");
                final PostViewHolder postHolder = (PostViewHolder) holder;
                // entity and position are captured as finals, so every listener below acts on the
                // post and adapter position seen at this bind.
                final PaiRecommendEntity.DataEntity.ListEntity entity = items.get(position);
                // The first row has no divider above it; every later plain row shows one.
                if (position == 0) {
                    postHolder.divider.setVisibility(View.GONE);
                } else {
                    postHolder.divider.setVisibility(View.VISIBLE);
                }

                if (entity.getVip() == 1) {
                    postHolder.vipIcon.setVisibility(View.VISIBLE);
                } else {
                    postHolder.vipIcon.setVisibility(View.GONE);
                }
                // Concatenating with an empty string turns a null avatar into the text null, so
                // Uri.parse never receives a null reference. The same pattern appears throughout
                // the binds.
                postHolder.avatar.setImageURI(Uri.parse("" + entity.getAvatar()));

                postHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + entity.getUser_id());
                        context.startActivity(intent);
                    }
                });


                // A tap anywhere on the row opens the detail page, passing the bind-time position
                // along.
                postHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPostDetail("" + entity.getId(), position);
                    }
                });

                postHolder.nameText.setText("" + entity.getNickname());

                postHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu's copy action copies the text currently shown in the expandable
                        // view, not the raw content field.
                        showMoreMenu("" + postHolder.expandText.getText().toString(),
                                entity.getId(), entity.getUser_id(), position,
                                entity.getNickname());
                    }
                });


                try {
                    entity.getGender();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Level, level name, gender and meet-join flag are passed together to the level
                // badge view.
                postHolder.levelLayout.setLevel(entity.getLv(), entity.getLv_name(),
                        entity.getGender(), entity.getIs_join_meet());

                postHolder.timeText.setText("" + entity.getCreated_at());
                // The reason line is shown only when the post carries a non-empty reason.
                if (StringUtils.isEmpty(entity.getReason())) {
                    postHolder.reasonText.setVisibility(View.GONE);
                } else {
                    postHolder.reasonText.setVisibility(View.VISIBLE);
                    postHolder.reasonText.setText("" + entity.getReason());
                }


                if (StringUtils.isEmpty(entity.getContent())) {
                    postHolder.expandText.setVisibility(View.GONE);

                } else {
                    postHolder.expandText.setVisibility(View.VISIBLE);
                    // TextHelper decorates the content with tags, module source and author id
                    // before the expandable view lays it out.
                    postHolder.expandText.bindContent(TextHelper.buildContent(context,
                                    postHolder.expandableText, entity.getContent(),
                                    entity.getTags(), entity.getModule_from(), entity.getUser_id()),
                            expandedStates, position);
                }

                // Long-pressing the text opens a copy dialog with the displayed text. This handler
                // returns false, leaving the long press unconsumed, whereas the video row's
                // handler returns true.
                postHolder.expandableText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        v.setTag("");
                        CopyTextDialog copyTextDialog = new CopyTextDialog(context,
                                postHolder.expandText.getText().toString());
                        copyTextDialog.show();
                        return false;
                    }
                });
                // A short tap on the text opens the detail page directly, not through listener as
                // the video row does.
                postHolder.expandableText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPostDetail("" + entity.getId(), position);
                    }
                });

                postHolder.photoLayout.bindAttaches(
                        entity.getAttaches(), true, context);

                // When an address is present, the strip shows the distance, then the address, and
                // opens the nearby-posts screen for this post.
                if (StringUtils.isEmpty(entity.getAddress())) {
                    postHolder.addressLayout.setVisibility(View.GONE);
                } else {
                    postHolder.addressLayout.setVisibility(View.VISIBLE);
                    postHolder.addressText
                            .setText(entity.getNear_distance() + " " + entity.getAddress());
                    postHolder.addressLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                            // side_id carries the post id as a number here, whereas the like-list
                            // screen below receives it as a string.
                            intent.putExtra("side_id", entity.getId());
                            intent.putExtra("address", "" + entity.getAddress());
                            context.startActivity(intent);
                        }
                    });
                }
                //share
                postHolder.shareText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog(position);
                    }
                });
                //zan
                if (entity.getIs_liked() == 0) {
                    postHolder.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
                } else if (entity.getIs_liked() == 1) {
                    postHolder.zanIcon.setImageDrawable(
                            DrawableTinter.tintDrawable(
                                    ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                                    ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                }

                // For a logged-in user the tap locks the button, plays the like animation on the
                // icon, and only when the animation ends flips the icon, unlocks the button and
                // sends the request. Without a login, the login screen opens instead.
                postHolder.zanOperation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.getInstance().isLogin()) {
                            postHolder.zanOperation.setClickable(false);
                                final AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                                        R.animator.btn_like_click);
                                set.setTarget(postHolder.zanIcon);
                                set.start(); //start animation

                                set.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);


                                        // Shows the opposite of the current flag, so a liked post
                                        // shows the plain icon and an unliked one the tinted icon,
                                        // before the server has answered. likePost later rebinds
                                        // the row from the stored flag.
                                        if (entity.getIs_liked() == 1) {
                                            postHolder.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
                                        } else if (entity.getIs_liked() == 0) {
                                            postHolder.zanIcon.setImageDrawable(
                                                    DrawableTinter.tintDrawable(
                                                            ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                                                            ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                        }

                                        // Clicks are re-enabled just before the request starts.
                                        // likePost's onBefore then disables the view until
                                        // onAfter, and a disabled view ignores taps.
                                        postHolder.zanOperation.setClickable(true);
                                        likePost("" + entity.getId(), position, postHolder.zanOperation);

                                    }
                                });

                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });


                // Without a login, the login screen opens. With one, the composer opens only if
                // AppUtil.checkLogin(context, 3) also returns true; it receives the bind-time
                // position, the post id and 0.
                postHolder.commentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.getInstance().isLogin()) {
                            if (AppUtil.checkLogin(context, 3)) {
                                ReplyView postDialogView = new ReplyView();
                                postDialogView.showReply(fragmentManager, position, entity.getId(), 0,
                                        postHolder.commentText.getWindowToken());
                            }
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }

                    }
                });


                //点赞头像
                int zanNum;
                // A null or failing likes list counts as zero avatar heads. The number beside the
                // heads comes from like_num instead, so the two are independent.
                try {
                    zanNum = entity.getLikes().size();
                } catch (Exception e) {
                    e.printStackTrace();
                    zanNum = 0;
                }

                // All heads are hidden first, so a recycled row keeps no avatars from the post it
                // showed before.
                postHolder.zanLayout.setVisibility(View.GONE);
                for (int i = 0; i < postHolder.headViews.length; i++) {
                    postHolder.headViews[i].setVisibility(View.GONE);
                }

                // like_num is the post's own total, unrelated to how many heads are drawn.
                postHolder.zanNumText.setText(entity.getLike_num() + "");

                postHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiLikeListActivity.class);
                        intent.putExtra("side_id", "" + entity.getId());
                        context.startActivity(intent);
                    }
                });

                if (zanNum == 0) {
                    postHolder.zanLayout.setVisibility(View.GONE);
                } else {
                    postHolder.zanLayout.setVisibility(View.VISIBLE);
                }
                // At most eight heads are filled. maxNum starts at 8 and drops to zanNum when
                // there are no more likes than head slots. With 3 likes, heads 0 to 2 are filled;
                // with 11 likes, all 8 are.
                int maxNum = 8;

                if (zanNum <= postHolder.headViews.length) {
                    maxNum = zanNum;
                }
                for (int i = 0; i < maxNum; i++) {
                    postHolder.headViews[i].setVisibility(View.VISIBLE);
                    postHolder.headViews[i].setImageURI(Uri.parse("" + entity.getLikes().get(i).getAvatar()));
                }

                int commentNum = 0;
                try {
                    commentNum = entity.getReply_num();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The reply preview parts start hidden. The switch and the count check below bring
                // back only what this post needs.
                postHolder.divider1.setVisibility(View.GONE);
                postHolder.commentLayout.setVisibility(View.GONE);
                postHolder.divider2.setVisibility(View.GONE);
                postHolder.commentNumText.setVisibility(View.GONE);
                LogUtils.logDebug("reply", "start get rel reply");
                // Size of the full reply list. A null list throws here, and the outer catch stops
                // the bind.
                int infoSize = entity.getReplies().size();
                // Up to four replies are previewed straight from the post. With more, a detached
                // entity is built holding only the last four replies and the post id. The id is
                // copied because the bindReply helpers pass reply.getId() to the composer as the
                // post id. With 6 replies, the loop picks indices 2, 3, 4 and 5.
                if (infoSize <= 4) {
                    previewEntity = entity;
                } else if (infoSize > 4) {// keep only the last four replies
                    previewEntity = new PaiRecommendEntity.DataEntity.ListEntity();
                    List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> replyLists
                            =new ArrayList<>();
                    for(int j=4; j>0;j--){
                        replyLists.add(entity.getReplies().get(infoSize-j));
                    }
                    previewEntity.setReplies(replyLists);
                    previewEntity.setId(entity.getId());
                }
                // All four reply lines are hidden before binding, so a post with fewer replies
                // than the holder's previous post shows no leftover lines.
                postHolder.commentNameOne.setVisibility(View.GONE);
                postHolder.commentNameTwo.setVisibility(View.GONE);
                postHolder.commentNameThree.setVisibility(View.GONE);
                postHolder.commentNameFour.setVisibility(View.GONE);
                // Each case binds one line per previewed reply. The default case handles five or
                // more replies, when previewEntity holds exactly four.
                switch (infoSize) {
                    case 0:
                        break;
                    case 1: {
                        postHolder.divider1.setVisibility(View.VISIBLE);
                        postHolder.commentLayout.setVisibility(View.VISIBLE);

                        bindReplyOne(postHolder, previewEntity, position);
                        break;
                    }
                    case 2: {
                        postHolder.divider1.setVisibility(View.VISIBLE);
                        postHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindReplyOne(postHolder, previewEntity, position);
                        bindReplyTwo(postHolder, previewEntity, position);
                        break;
                    }
                    case 3: {
                        postHolder.divider1.setVisibility(View.VISIBLE);
                        postHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindReplyOne(postHolder, previewEntity, position);
                        bindReplyTwo(postHolder, previewEntity, position);
                        bindReplyThree(postHolder, previewEntity, position);
                        break;
                    }
                    case 4: {
                        postHolder.divider1.setVisibility(View.VISIBLE);
                        postHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindReplyOne(postHolder, previewEntity, position);
                        bindReplyTwo(postHolder, previewEntity, position);
                        bindReplyThree(postHolder, previewEntity, position);
                        bindReplyFour(postHolder, previewEntity, position);
                        break;
                    }

                    default: {
                        postHolder.divider1.setVisibility(View.VISIBLE);
                        postHolder.commentLayout.setVisibility(View.VISIBLE);
                        bindReplyOne(postHolder, previewEntity, position);
                        bindReplyTwo(postHolder, previewEntity, position);
                        bindReplyThree(postHolder, previewEntity, position);

                        bindReplyFour(postHolder, previewEntity, position);
                        break;
                    }

                }
                // The see-all link appears only when reply_num is above four. It depends on that
                // count field, not on the size of the reply list.
                if (commentNum > 4) {
                    postHolder.divider2.setVisibility(View.VISIBLE);
                    postHolder.commentNumText.setVisibility(View.VISIBLE);
                    postHolder.commentNumText.setText("查看全部(" + entity.getReply_num() + ")");
                    postHolder.commentNumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPostDetail("" + entity.getId(), position);
                        }
                    });
                }


            } else if (holder instanceof VideoViewHolder) {
                // Here video is non-null, with a URL and a non-zero width, because resolveViewType
                // returned 11 for this position.
                final VideoEntity video = items.get(position).getVideo();
                final PaiRecommendEntity.DataEntity.ListEntity entity = items.get(position);
                VideoViewHolder videoHolder = (VideoViewHolder) holder;
                // The cover is the first attachment's URL, so a video row needs at least one
                // attachment. With none, get(0) throws and the outer catch ends the bind at this
                // point.
                videoHolder.bindVideo(video.getUrl(), entity.getAttaches().get(0).getUrl(),
                                video.getWidth(), video.getHeight());

                // Unlike plain rows, the video row shows its divider even at position 0.
                videoHolder.divider.setVisibility(View.VISIBLE);
                if (entity.getVip() == 1) {
                    videoHolder.vipIcon.setVisibility(View.VISIBLE);
                } else {
                    videoHolder.vipIcon.setVisibility(View.GONE);
                }
                videoHolder.avatar.setImageURI(Uri.parse("" + entity.getAvatar()));

                videoHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + entity.getUser_id());
                        context.startActivity(intent);
                    }
                });

                // The arrow icon on this row only shows a toast.
                videoHolder.belowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "点击下拉展示啦", Toast.LENGTH_SHORT).show();

                    }
                });

                videoHolder.nameText.setText("" + entity.getNickname());
                try {
                    entity.getGender();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (StringUtils.isEmpty(entity.getContent())) {
                    videoHolder.expandText.setVisibility(View.GONE);
                } else {
                    videoHolder.expandText.setVisibility(View.VISIBLE);
                    // Video text goes through a different TextHelper.buildContent overload, one
                    // that takes a boolean flag and has no module or author arguments.
                    videoHolder.expandText.bindContent(
                            TextHelper.buildContent(context, true,
                                    videoHolder.expandableText,
                                    "" + entity.getContent(), entity.getTags()),
                            expandedStates, position);
                }

                videoHolder.levelLayout.setLevel(entity.getLv(),entity.getLv_name(),entity.getGender(), entity.getIs_join_meet());
                // Same menu as on plain rows; the text to copy is again read from the view.
                videoHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMoreMenu("" + videoHolder.expandText.getText().toString(), entity.getId(), entity.getUser_id(), position,
                                entity.getNickname());
                    }
                });

                // The two branches are listed liked-first but choose the same icons as on the
                // plain row.
                if (entity.getIs_liked() == 1) {
                    videoHolder.zanIcon.setImageDrawable(
                            DrawableTinter.tintDrawable(
                                    ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                                    ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                } else if (entity.getIs_liked() == 0) {
                    videoHolder.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
                }
                videoHolder.timeText.setText("" + entity.getCreated_at());

                if (StringUtils.isEmpty(entity.getReason())) {
                    videoHolder.reasonText.setVisibility(View.GONE);
                } else {
                    videoHolder.reasonText.setVisibility(View.VISIBLE);
                    videoHolder.reasonText.setText("" + entity.getReason());
                }

                // Returns true after opening the copy dialog, which consumes the long press.
                videoHolder.expandableText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        v.setTag("");
                        CopyTextDialog copyText = new CopyTextDialog(context,
                                videoHolder.expandText.getText().toString());
                        copyText.show();
                        return true;
                    }
                });

                // Opening the detail page is left to listener. With no listener set, the tap is
                // ignored.
                videoHolder.expandableText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.openPostDetail("" + entity.getId(), position);
                        }
                    }
                });

                // Video rows show the address alone, with no near_distance in front.
                if (StringUtils.isEmpty(entity.getAddress())) {
                    videoHolder.addressLayout.setVisibility(View.GONE);
                } else {
                    videoHolder.addressLayout.setVisibility(View.VISIBLE);
                    videoHolder.addressText.setText("" + entity.getAddress());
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

                // On each tap, fills the shared dialog with this post's share data and swaps in
                // report and delete handlers bound to this post and position. Delete is visible
                // only when the logged-in user's id equals the author's.
                videoHolder.shareText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = "" + entity.getId();
                        String title = "来自" + entity.getNickname() + "的"
                                + context.getString(R.string.pai_name);
                        String content = "" + entity.getContent();
                        String link = "" + entity.getShare_url();
                        String image = "" + entity.getShare_img();
                        shareDialog.setShareData(id, title, link, content, image,
                                1);
                        shareDialog.setReportVisibility(View.VISIBLE);

                        if (MyApplication.getInstance().isLogin() &&
                                MyApplication.getInstance().getUid() == entity.getUser_id()) {
                            shareDialog.setDeleteVisibility(View.VISIBLE);
                        } else {
                            shareDialog.setDeleteVisibility(View.GONE);
                        }

                shareDialog.getReportView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shareDialog != null && shareDialog.isShowing()) {
                            shareDialog.dismiss();
                        }
                        if (!MyApplication.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ReportActivity.class);
                            // The report extras match those in showShareDialog and showMoreMenu's
                            // report action, so the report screen receives the same fields from
                            // all three paths.
                            intent.putExtra("user_id", entity.getUser_id());
                            intent.putExtra("belong_type", 2);
                            intent.putExtra("type", 1);
                            intent.putExtra("belong_id", entity.getId());
                            context.startActivity(intent);
                        }
                    }
                });

                // Delete goes through menuHelper. On success its callback removes items[position]
                // and notifies the adapter.
                shareDialog.getDeleteView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shareDialog != null && shareDialog.isShowing()) {
                            shareDialog.dismiss();
                        }
                        menuHelper.deleteReply(entity.getId(), position);
                    }
                });
                    }
                });

                // Makes the button start enabled even if a like request begun under an earlier
                // binding of this holder had disabled it.
                videoHolder.zanOperation.setEnabled(true);
                // Same sequence as on the plain row: lock, animate, flip the icon against
                // is_liked, unlock, then send the request.
                videoHolder.zanOperation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.getInstance().isLogin()) {
                            videoHolder.zanOperation.setClickable(false);
                            final AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                                    R.animator.btn_like_click);
                            set.setTarget(videoHolder.zanIcon);
                            set.start(); //start animation

                            set.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    if (entity.getIs_liked() == 1) {
                                        videoHolder.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
                                    } else if (entity.getIs_liked() == 0) {
                                            videoHolder.zanIcon.setImageDrawable(
                                                    DrawableTinter.tintDrawable(
                                                            ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                                                            ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                    }
                                    videoHolder.zanOperation.setClickable(true);
                                    likePost("" + entity.getId(), position, videoHolder.zanOperation);
                                }
                            });

                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });

                // Same login gate as the plain row's comment button, with the composer anchored to
                // this row's comment view.
                videoHolder.commentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.getInstance().isLogin()) {
                            if (AppUtil.checkLogin(context, 3)) {
                                ReplyView replyView = new ReplyView();
                                replyView.showReply(fragmentManager, position, entity.getId(), 0,
                                        videoHolder.commentText.getWindowToken());
                            }
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }

                    }
                });


                //点赞
                int zanNum;
                // As on the plain row, a null or failing likes list counts as zero heads.
                try {
                    zanNum = entity.getLikes().size();
                } catch (Exception e) {
                    e.printStackTrace();
                    zanNum = 0;
                }

                videoHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiLikeListActivity.class);
                        intent.putExtra("side_id", "" + entity.getId());
                        context.startActivity(intent);
                    }
                });
                // All eight heads are hidden before the switch shows the first min(zanNum, 8).
                // Case n shows heads one to n, and the default case, reached from eight likes
                // upward, shows all eight. With 5 likes, heads one to five appear.
                videoHolder.zanLayout.setVisibility(View.GONE);
                videoHolder.headOne.setVisibility(View.GONE);
                videoHolder.headTwo.setVisibility(View.GONE);
                videoHolder.headThree.setVisibility(View.GONE);
                videoHolder.headFour.setVisibility(View.GONE);
                videoHolder.headFive.setVisibility(View.GONE);
                videoHolder.headSix.setVisibility(View.GONE);
                videoHolder.headSeven.setVisibility(View.GONE);
                videoHolder.headEight.setVisibility(View.GONE);
                videoHolder.zanNumText.setText(entity.getLike_num()+"");
                switch (zanNum) {
                    case 0: {
                        videoHolder.zanLayout.setVisibility(View.GONE);
                        break;
                    }
                    case 1: {
                        videoHolder.zanLayout.setVisibility(View.VISIBLE);
                        videoHolder.headOne.setVisibility(View.VISIBLE);
                        videoHolder.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        break;
                    }
                    case 2: {
                        videoHolder.zanLayout.setVisibility(View.VISIBLE);
                        videoHolder.headOne.setVisibility(View.VISIBLE);
                        videoHolder.headTwo.setVisibility(View.VISIBLE);
                        videoHolder.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        videoHolder.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        break;
                    }
                    case 3: {
                        videoHolder.zanLayout.setVisibility(View.VISIBLE);
                        videoHolder.headOne.setVisibility(View.VISIBLE);
                        videoHolder.headTwo.setVisibility(View.VISIBLE);
                        videoHolder.headThree.setVisibility(View.VISIBLE);
                        videoHolder.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        videoHolder.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        videoHolder.headThree.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                        break;
                    }
                    case 4: {
                        videoHolder.zanLayout.setVisibility(View.VISIBLE);
                        videoHolder.headOne.setVisibility(View.VISIBLE);
                        videoHolder.headTwo.setVisibility(View.VISIBLE);
                        videoHolder.headThree.setVisibility(View.VISIBLE);
                        videoHolder.headFour.setVisibility(View.VISIBLE);
                        videoHolder.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        videoHolder.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        videoHolder.headThree.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                        videoHolder.headFour.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                        break;
                    }
                    case 5: {
                        videoHolder.zanLayout.setVisibility(View.VISIBLE);
                        videoHolder.headOne.setVisibility(View.VISIBLE);
                        videoHolder.headTwo.setVisibility(View.VISIBLE);
                        videoHolder.headThree.setVisibility(View.VISIBLE);
                        videoHolder.headFour.setVisibility(View.VISIBLE);
                        videoHolder.headFive.setVisibility(View.VISIBLE);
                        videoHolder.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        videoHolder.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        videoHolder.headThree.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                        videoHolder.headFour.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                        videoHolder.headFive.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                        break;
                    }
                    case 6: {
                        videoHolder.zanLayout.setVisibility(View.VISIBLE);
                        videoHolder.headOne.setVisibility(View.VISIBLE);
                        videoHolder.headTwo.setVisibility(View.VISIBLE);
                        videoHolder.headThree.setVisibility(View.VISIBLE);
                        videoHolder.headFour.setVisibility(View.VISIBLE);
                        videoHolder.headFive.setVisibility(View.VISIBLE);
                        videoHolder.headSix.setVisibility(View.VISIBLE);
                        videoHolder.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        videoHolder.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        videoHolder.headThree.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                        videoHolder.headFour.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                        videoHolder.headFive.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                        videoHolder.headSix.setImageURI(Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                        break;
                    }
                    case 7: {
                        videoHolder.zanLayout.setVisibility(View.VISIBLE);
                        videoHolder.headOne.setVisibility(View.VISIBLE);
                        videoHolder.headTwo.setVisibility(View.VISIBLE);
                        videoHolder.headThree.setVisibility(View.VISIBLE);
                        videoHolder.headFour.setVisibility(View.VISIBLE);
                        videoHolder.headFive.setVisibility(View.VISIBLE);
                        videoHolder.headSix.setVisibility(View.VISIBLE);
                        videoHolder.headSeven.setVisibility(View.VISIBLE);
                        videoHolder.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        videoHolder.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        videoHolder.headThree.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                        videoHolder.headFour.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                        videoHolder.headFive.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                        videoHolder.headSix.setImageURI(Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                        videoHolder.headSeven.setImageURI(Uri.parse("" + entity.getLikes().get(6).getAvatar()));
                        break;
                    }

                    default: {
                        videoHolder.zanLayout.setVisibility(View.VISIBLE);
                        videoHolder.headOne.setVisibility(View.VISIBLE);
                        videoHolder.headTwo.setVisibility(View.VISIBLE);
                        videoHolder.headThree.setVisibility(View.VISIBLE);
                        videoHolder.headFour.setVisibility(View.VISIBLE);
                        videoHolder.headFive.setVisibility(View.VISIBLE);
                        videoHolder.headSix.setVisibility(View.VISIBLE);
                        videoHolder.headSeven.setVisibility(View.VISIBLE);
                        videoHolder.headEight.setVisibility(View.VISIBLE);
                        videoHolder.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                        videoHolder.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                        videoHolder.headThree.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                        videoHolder.headFour.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                        videoHolder.headFive.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                        videoHolder.headSix.setImageURI(Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                        videoHolder.headSeven.setImageURI(Uri.parse("" + entity.getLikes().get(6).getAvatar()));
                        videoHolder.headEight.setImageURI(Uri.parse("" + entity.getLikes().get(7).getAvatar()));
                        break;
                    }

                }

                //评论
                int commentNum = 0;
                try {
                    commentNum = entity.getReply_num();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reply preview parts are hidden first, as on the plain row.
                videoHolder.commentNumText.setVisibility(View.GONE);
                videoHolder.commentLayout.setVisibility(View.GONE);
                videoHolder.divider2.setVisibility(View.GONE);
                videoHolder.divider1.setVisibility(View.GONE);
                // Same trimming as on the plain row: with more than four replies, previewEntity
                // becomes a detached copy holding the last four replies and the post id.
                int infoSize = entity.getReplies().size();
                if (infoSize <= 4) {
                    previewEntity = entity;
                } else if (infoSize > 4) {// keep only the last four replies
                    previewEntity = new PaiRecommendEntity.DataEntity.ListEntity();
                    List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> replyLists
                            =new ArrayList<>();
                    for(int j=4; j>0;j--){
                        replyLists.add(entity.getReplies().get(infoSize-j));
                    }
                    previewEntity.setReplies(replyLists);
                    previewEntity.setId(entity.getId());
                }

                videoHolder.commentNameOne.setVisibility(View.GONE);
                videoHolder.commentNameTwo.setVisibility(View.GONE);
                videoHolder.commentNameThree.setVisibility(View.GONE);
                videoHolder.commentNameFour.setVisibility(View.GONE);

                // Binds one line per previewed reply, with the default case covering five or more
                // replies.
                switch (infoSize) {
                    case 0: {
                        break;
                    }
                    case 1: {
                        videoHolder.commentLayout.setVisibility(View.VISIBLE);
                        videoHolder.divider1.setVisibility(View.VISIBLE);
                        bindVideoReplyOne(videoHolder, previewEntity, position);

                        break;
                    }
                    case 2: {
                        videoHolder.commentLayout.setVisibility(View.VISIBLE);
                        videoHolder.divider1.setVisibility(View.VISIBLE);
                        bindVideoReplyOne(videoHolder, previewEntity, position);
                        bindVideoReplyTwo(videoHolder, previewEntity, position);

                        break;
                    }
                    case 3: {
                        videoHolder.commentLayout.setVisibility(View.VISIBLE);
                        videoHolder.divider1.setVisibility(View.VISIBLE);
                        bindVideoReplyOne(videoHolder, previewEntity, position);
                        bindVideoReplyTwo(videoHolder, previewEntity, position);
                        bindVideoReplyThree(videoHolder, previewEntity, position);

                        break;
                    }

                    case 4: {
                        videoHolder.commentLayout.setVisibility(View.VISIBLE);
                        videoHolder.divider1.setVisibility(View.VISIBLE);
                        bindVideoReplyOne(videoHolder, previewEntity, position);
                        bindVideoReplyTwo(videoHolder, previewEntity, position);
                        bindVideoReplyThree(videoHolder, previewEntity, position);
                        bindVideoReplyFour(videoHolder, previewEntity, position);

                        break;
                    }

                    default: {
                        videoHolder.commentLayout.setVisibility(View.VISIBLE);
                        videoHolder.divider1.setVisibility(View.VISIBLE);

                        bindVideoReplyOne(videoHolder, previewEntity, position);
                        bindVideoReplyTwo(videoHolder, previewEntity, position);
                        bindVideoReplyThree(videoHolder, previewEntity, position);
                        bindVideoReplyFour(videoHolder, previewEntity, position);

                        break;
                    }

                }

                // Like the plain row, the see-all link depends on reply_num being above four.
                if (commentNum > 4) {
                    videoHolder.divider2.setVisibility(View.VISIBLE);
                    videoHolder.commentNumText.setVisibility(View.VISIBLE);


                    videoHolder.commentNumText.setText("查看全部(" + entity.getReply_num() + ")");
                    videoHolder.commentNumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPostDetail("" + entity.getId(), position);
                        }
                    });
                }

                // A tap on the video row's background opens the detail page without the position
                // extra that openPostDetail adds.
                videoHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", "" + entity.getId());
                        context.startActivity(intent);
                    }
                });

            } else {
                // For states 1, 2 and 3, exactly one of progress, no-more and retry is visible.
                switch (footerState) {
                    case 1: {
                        ((FooterViewHolder) holder).footerProgress.setVisibility(View.VISIBLE);
                        ((FooterViewHolder) holder).footerAgain.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).footerNoMore.setVisibility(View.GONE);
                        break;
                    }
                    case 2: {
                        ((FooterViewHolder) holder).footerProgress.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).footerAgain.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).footerNoMore.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 3: {
                        ((FooterViewHolder) holder).footerProgress.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).footerAgain.setVisibility(View.VISIBLE);
                        ((FooterViewHolder) holder).footerNoMore.setVisibility(View.GONE);
                        break;
                    }
                    default:
                        break;
                }
                ((FooterViewHolder) holder).footerAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a new ShareDialog2 for the post at position and wires its report and delete actions.
     * The title joins the author's nickname with the pai_name string. Report sends logged-out
     * users to login. Delete is visible only when the logged-in user's id equals the author's, and
     * it hands the post id and position to menuHelper.
     */
    private void showShareDialog(final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity entity = items.get(position);
        String id = "" + entity.getId();
        String title = "来自" + entity.getNickname() + "的" + context.getString(R.string.pai_name);
        String content = "" + entity.getContent();
        String link = "" + entity.getShare_url();
        String image = "" + entity.getShare_img();
        final ShareDialog2 dialog = new ShareDialog2(context);
        dialog.setShareData(id, title, link, content,
                image, 1);
        dialog.setReportVisibility(View.VISIBLE);

        dialog.getReportView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // Report extras are belong_type 2 and type 1 with the post id as belong_id.
                    // ReplyLongClickListener sends type 2 instead and adds the reply id as
                    // extend_id.
                    Intent intent = new Intent(context, ReportActivity.class);
                    intent.putExtra("user_id", entity.getUser_id());
                    intent.putExtra("belong_type", 2);
                    intent.putExtra("type", 1);
                    intent.putExtra("belong_id", entity.getId());
                    context.startActivity(intent);
                }
            }
        });

        if (MyApplication.getInstance().isLogin() &&
                MyApplication.getInstance().getUid() == entity.getUser_id()) {
            dialog.setDeleteVisibility(View.VISIBLE);
        }else{
            dialog.setDeleteVisibility(View.GONE);
        }
        dialog.getDeleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                menuHelper.deleteReply(entity.getId(), position);
            }
        });
    }

    /**
     * Changes the footer's look and rebinds only the footer, which sits at getItemCount() - 1.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Returns the adapter's own set, so the caller's changes to it are seen here.
     */
    public Set<ListTextureVideoView> getVideoViews() {
        return videoViews;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Opens a fresh PaiItemDialog. Which entries it shows depends on whether userId is the
     * logged-in user and whether that user is an admin. Its callbacks capture the post id, author
     * id, bind-time position and nickname passed in.
     */
    private void showMoreMenu(final String content, final int id, final int userId, final int position,
                              final String nickname) {
        moreDialog = new PaiItemDialog(context);
        boolean isSelf;
        if (userId == MyApplication.getInstance().getUid()) {
            isSelf = true;
        } else {
            isSelf = false;
        }

        // setItemVisibility receives the self and admin flags together with the listener that
        // handles each menu action.
        moreDialog.setItemVisibility(isSelf, MyApplication.getInstance().getIsAdmin(),
                new PaiItemDialog.PaiItemListener() {
            @Override
            public void onManager() {
                //跳转到管理页面
                String managerUrl = ApiConfig.baseUrl + "" + id;
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", managerUrl);
                context.startActivity(intent);
                moreDialog.dismiss();
            }

            @Override
            public void onCopy() {
                ClipboardManager cmb = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the content string captured when the menu opened; from the rows, that is
                // the text shown in the expandable view.
                cmb.setPrimaryClip(ClipData.newPlainText("onItemLongClick", content));
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                moreDialog.dismiss();
            }

            @Override
            public void onBlacklist() {
                LogUtils.logWarning("onClickBlackList", "position:" + position + ",infos:" + items.get(position).getContent());
                if (!MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    moreDialog.dismiss();
                } else {
                    // Blacklisting oneself is refused with a toast before any confirmation dialog
                    // is built.
                    if (userId == MyApplication.getInstance().getUid()) {
                        Toast.makeText(context, "不能把自己加入黑名单哦", Toast.LENGTH_SHORT).show();
                        moreDialog.dismiss();
                    } else {
                        blackListDialog = new ConfirmDialog2(context);
                        // The title names the chosen nickname, and the body joins the pai_name
                        // string into a fixed message.
                        blackListDialog.setTexts("确定要将 " + nickname + " 加入黑名单？",
                                "\u52a0\u5165\u9ed1\u540d\u5355\uff0c\u4f60\u5c06\u4e0d\u518d\u6536\u5230\u5bf9\u65b9\u7684\u79c1\u4fe1\u548c\u804a\u5929\u4fe1\u606f\uff0c\u5e76\u4e14\u4f60\u4e0d\u4f1a\u5728"
                                        + AppUtil.getString(R.string.pai_name) + "\u770b\u5230\u5bf9\u65b9\u7684\u52a8\u6001");
                        // On confirm, the server request is started, and the removal below runs
                        // whatever that request later returns.
                        blackListDialog.setButtons("确定", "取消", new ConfirmDialog2.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                addToBlackList("" + userId);
                                // After each removal, i steps back so the element shifted into
                                // slot i is checked too. For authors [5, 7, 7, 9] and userId 7,
                                // index 1 is removed, i comes back to 1, the second 7 is removed,
                                // and [5, 9] remains.
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).getUser_id() == userId) {
                                        items.remove(i);
                                        i--;
                                    }
                                }
                                // Full refresh, because any number of rows at scattered positions
                                // may have gone.
                                notifyDataSetChanged();
                                blackListDialog.dismiss();
                            }
                        });
                        moreDialog.dismiss();
                        // The menu closes before the confirmation opens.
                        blackListDialog.show();
                    }

                }
            }

            @Override
            public void onDelete() {
                // The menu closes first, then the server is asked to delete. The row disappears
                // only after removeItemsById gets a success response.
                moreDialog.dismiss();
                removeItemsById(id);
            }

            @Override
            public void onReport() {
                if (!MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // Reporting one's own post is refused with a toast. Logged-out users go to
                    // login instead.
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
     * Toggles the like on the server for sideId, passing 2 through to requestLike. The stored flag
     * changes only in handleResponse on ret 0. onAfter rebinds the row so the icon and heads
     * follow the stored data, and it re-enables the button that onBefore disabled.
     */
    private void likePost(String sideId, final int position,
                          final LinearLayout zanView) {
        likeRequest.requestLike(sideId, 2, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((SimpleReplyEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Disabled while the request runs, so repeated taps cannot start overlapping
                // requests.
                zanView.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Rebinding here, not only on success, redraws the row from is_liked either way.
                // That replaces the icon flipped after the animation with the stored state.
                notifyItemChanged(position);
                zanView.setEnabled(true);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            // Not an override. onResponse casts the raw object and forwards it here, and the super
            // call passes the entity on to the base callback's onResponse.
            public void handleResponse(SimpleReplyEntity entity) {
                super.onResponse(entity);
                if (entity.getRet() == 0) {
                    // Inverts the flag as it stands when the response arrives, so the change
                    // applies to the current state, not to the state at tap time.
                    if (items.get(position).getIs_liked() == 0) {
                        updateLikeState(position, 1);
                    } else if (items.get(position).getIs_liked() == 1) {
                        updateLikeState(position, 0);
                    }
                } else {
                    // For a non-zero ret, the server's text is shown and the flag is left alone.
                    String text = entity.getText();
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * State 1 prepends a like by the current user (creating the list if it is null) and adds one
     * to like_num. State 0 subtracts one and removes the first like whose user id is the current
     * uid. Any other state only sets the flag. With like_num 5 and state 1, the count becomes 6
     * and the user's avatar becomes head one on the next bind.
     */
    public void updateLikeState(int position, int state) {
        items.get(position).setIs_liked(state);
        int like_num = items.get(position).getLike_num();
        if (state == 1) {
            PaiRecommendEntity.DataEntity.ListEntity.LikesEntity
                    likeEntity = new PaiRecommendEntity.DataEntity.ListEntity.LikesEntity();

            // The new like carries the current user's uid and face URL from the application's user
            // data.
            likeEntity.setUser_id(MyApplication.getInstance().getUid());
            likeEntity.setAvatar(MyApplication.getInstance().getUserDataEntity().getFaceurl());
            if (items.get(position).getLikes() == null) {
                List<PaiRecommendEntity.DataEntity.ListEntity.LikesEntity>
                        likes = new ArrayList<>();
                items.get(position).setLikes(likes);
            }
            // Index 0 puts the current user first among the liker heads.
            items.get(position).getLikes().add(0, likeEntity);
            items.get(position).setLike_num(like_num + 1);
        } else if (state == 0) {
            items.get(position).setLike_num(like_num - 1);
            // Stops after the first matching like is removed.
            for (int i = 0; i < items.get(position).getLikes().size(); i++) {
                if (items.get(position).getLikes().get(i).getUser_id()
                        == MyApplication.getInstance().getUid()) {
                    items.get(position).getLikes().remove(i);
                    break;
                }

            }
        }
    }

    /**
     * Passes the post id and adapter position as extras to the detail screen.
     */
    private void openPostDetail(String pid, int position) {
        Intent intent = new Intent(context, PaiDetailActivity.class);
        intent.putExtra("id", pid);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Long-press handler for one previewed reply line. index is that reply's position in the
     * post's full reply list, as computed by the bindReply helpers, and deleteReply removes it on
     * success. Replies by other users get copy and report; the user's own replies get copy and
     * delete.
     */
    private class ReplyLongClickListener implements View.OnLongClickListener {

        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply;
        int position;
        int index;

        public ReplyLongClickListener(PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity replies,
                                      int position, int index) {
            this.reply = replies;
            this.position = position;
            this.index = index;
        }

        @Override
        public boolean onLongClick(View v) {
            v.setTag("");
            // Own replies are recognised by comparing the reply's user id with the logged-in uid.
            if (reply.getUser_id() != MyApplication.getInstance().getUid()) {
                final ReplyMenuDialog menu = new ReplyMenuDialog(context, reply.getId());

                menu.setCopyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
                        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                        menu.dismiss();
                    }
                });
                menu.setReportClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ReportActivity.class);
                        intent.putExtra("user_id", reply.getUser_id());
                        intent.putExtra("belong_type", 2);
                        intent.putExtra("type", 2);
                        // The post id is read from items when the report is tapped, using the
                        // captured position.
                        intent.putExtra("belong_id", items.get(position).getId());
                        intent.putExtra("extend_id", reply.getId());
                        menu.dismiss();
                        context.startActivity(intent);
                    }
                });
                menu.show();
            } else {
                final ReplyMenuDialog menu = new ReplyMenuDialog(context, reply.getId());
                menu.setCopyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
                        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                        menu.dismiss();
                    }
                });
                // The menu's report view is reused as the delete button for the user's own
                // replies.
                menu.getReportView().setText("删除");
                menu.getReportView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteReply(reply.getId(), position, menu, index);
                    }
                });
                menu.show();
            }
            // Returns true in both branches, so the long press is consumed.
            return true;
        }
    }

    /**
     * Public single-row removal. It uses notifyItemRemoved so only later rows shift.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Handles a new reply for the post at the event's position. Type 0 appends the reply, raises
     * reply_num by one and rebinds that row; other types are ignored. The position indexes items
     * directly, so it has to still refer to the same post when the event arrives.
     */
    public void onEventMainThread(ReplyEvent event) {
        if (event.getType() == 0) {
            items.get(event.getPosition()).getReplies().add(event.getReply())
                    ;
            int commentNum = items.get(event.getPosition()).getReply_num() + 1;
            items.get(event.getPosition()).setReply_num(commentNum);
            notifyItemChanged(event.getPosition());
        }
    }

    /**
     * Deletes one reply on the server with a fresh request object. It uses the SimpleReplyEntity
     * from the pai entity package, not the one imported at the top. On ret 0, the reply at index
     * is removed from items[position], reply_num drops by one and the row is rebound. Otherwise,
     * or on error, a failure toast appears.
     */
    private void deleteReply(final int replyId, final int position,
                             final ReplyMenuDialog dialog, final int index) {
        ApiRequest2<com.torvoza.forum.entity.pai.SimpleReplyEntity> request =
                new ApiRequest2<>();
        ResponseCallback
                callback = new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((com.torvoza.forum.entity.pai.SimpleReplyEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The reply menu is dismissed in onAfter rather than in the success path.
                dialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }

            public void handleResponse(com.torvoza.forum.entity.pai.SimpleReplyEntity entity) {
                super.onResponse(entity);
                if (entity.getRet() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    // index is the full-list index from the bindReply helpers. It hits the
                    // long-pressed reply as long as the reply list has not changed since that
                    // bind.
                    items.get(position).getReplies().remove(index);
                    items.get(position).setReply_num(items.get(position).getReply_num()-1);
                    notifyItemChanged(position);
                } else {
                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        request.deleteReply(replyId, callback);
    }


    /**
     * Paths under /storage/ become a file URI built from the package name and the path, after the
     * path passes through ImageUtils.encodeHashInUrl. Any other URL containing .gif gets
     * /format/jpg appended, and the rest are parsed unchanged. The /storage/ test runs first, so a
     * local .gif file takes the file branch.
     */
    private Uri buildImageUri(String url) {
        Uri uri;
        if (url.startsWith("/storage/")) {
            uri = Uri.parse("file://" + context.getPackageName() + "/" +
                    ImageUtils.encodeHashInUrl(url));
        } else if (url.contains(".gif")) {
            uri = Uri.parse(url + "/format/jpg");
        } else {
            uri = Uri.parse("" + url);
        }
        return uri;
    }

    /**
     * Static because it holds only view references. The eight liker avatars are kept in one array
     * so the bind can loop over them.
     */
    private static class PostViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        View divider;
        ImageView vipIcon;
        ImageView belowIcon;
        TextView nameText;
        UserLevelLayout levelLayout;
        ExpandableTextView expandText;
        TextView expandableText;
        TextView timeText;
        TextView reasonText;
        AutoSudokuLinearLayout photoLayout;
        LinearLayout moreLayout;
        ImageView zanIcon;
        LinearLayout zanOperation;
        TextView commentText;
        TextView shareText;
        LinearLayout addressLayout;
        TextView addressText;
        LinearLayout zanLayout;
        /**
         * Slots are filled in the order sdv_head_one to sdv_head_eight in the constructor, which
         * matches the order of the likes list.
         */
        SimpleDraweeView[] headViews = new SimpleDraweeView[8];
        TextView zanNumText;
        View divider1;
        LinearLayout commentLayout;
        TextView commentNameOne;
        TextView commentNameTwo;
        TextView commentNameThree;
        TextView commentNameFour;
        View divider2;
        TextView commentNumText;

        /**
         * Assigned the same view that the superclass constructor receives.
         */
        View itemView;


        public PostViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            divider = itemView.findViewById(R.id.view_divider);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head);
            vipIcon = (ImageView) itemView.findViewById(R.id.imv_vip);
            belowIcon = (ImageView) itemView.findViewById(R.id.imv_below);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            levelLayout = (UserLevelLayout) itemView.findViewById(R.id.level_view);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            reasonText = (TextView) itemView.findViewById(R.id.tv_reason);
            expandableText = (TextView) itemView.findViewById(R.id.expandable_text);
            expandText = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.linear_pai_more);

            photoLayout = (AutoSudokuLinearLayout) itemView.findViewById(R.id.ll_photo);
            addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);

            zanIcon = (ImageView) itemView.findViewById(R.id.img_zan);
            shareText = (TextView) itemView.findViewById(R.id.tv_share);
            commentText = (TextView) itemView.findViewById(R.id.tv_pinglun);
            zanOperation = (LinearLayout) itemView.findViewById(R.id.ll_zan_operation);

            zanLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            headViews[0] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_one);
            headViews[1] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_two);
            headViews[2] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_three);
            headViews[3] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_four);
            headViews[4] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_five);
            headViews[5] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_six);
            headViews[6] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_seven);
            headViews[7] = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_eight);
            zanNumText = (TextView) itemView.findViewById(R.id.tv_zan_num);
            divider1 = itemView.findViewById(R.id.divier);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_pinglun);
            commentNameOne = (TextView) itemView.findViewById(R.id.tv_pinglun_name_one);
            commentNameTwo = (TextView) itemView.findViewById(R.id.tv_pinglun_name_two);
            commentNameThree = (TextView) itemView.findViewById(R.id.tv_pinglun_name_three);
            commentNameFour = (TextView) itemView.findViewById(R.id.tv_pinglun_name_four);
            divider2 = itemView.findViewById(R.id.divier2);
            commentNumText = (TextView) itemView.findViewById(R.id.tv_pinglun_num);
        }
    }

    /**
     * An inner, non-static class, because bindVideo uses the adapter's context and loadImage.
     * Unlike PostViewHolder, the liker avatars are eight separate fields, which is why the video
     * bind switches on the count.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {

        private String tag = "";
        SimpleDraweeView avatar;
        ImageView vipIcon;
        ImageView belowIcon;
        TextView nameText;
        UserLevelLayout levelLayout;
        ExpandableTextView expandText;
        TextView expandableText;
        TextView timeText;
        TextView reasonText;
        LinearLayout moreLayout;
        ImageView zanIcon;
        TextView shareText;
        TextView commentText;
        LinearLayout zanOperation;
        LinearLayout addressLayout;
        TextView addressText;
        LinearLayout zanLayout;
        SimpleDraweeView headOne;
        SimpleDraweeView headTwo;
        SimpleDraweeView headThree;
        SimpleDraweeView headFour;
        SimpleDraweeView headFive;
        SimpleDraweeView headSix;
        SimpleDraweeView headSeven;
        SimpleDraweeView headEight;
        TextView zanNumText;
        View divider1;
        LinearLayout commentLayout;
        TextView commentNameOne;
        TextView commentNameTwo;
        TextView commentNameThree;
        TextView commentNameFour;
        View divider2;
        TextView commentNumText;
        View divider;
        RelativeLayout rootLayout;

        SimpleDraweeView coverImage;
        ImageView playIcon;
        RelativeLayout videoRoot;

        public VideoViewHolder(View itemView) {
            super(itemView);

            AutoUtils.auto(itemView);
            divider = itemView.findViewById(R.id.view_divider);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_root);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head);
            vipIcon = (ImageView) itemView.findViewById(R.id.imv_vip);
            belowIcon = (ImageView) itemView.findViewById(R.id.imv_below);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            levelLayout = (UserLevelLayout) itemView.findViewById(R.id.level_view);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.linear_pai_more);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            reasonText = (TextView) itemView.findViewById(R.id.tv_reason);
            expandableText = (TextView) itemView.findViewById(R.id.expandable_text);
            expandText = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);

            zanIcon = (ImageView) itemView.findViewById(R.id.img_zan);
            shareText = (TextView) itemView.findViewById(R.id.tv_share);
            commentText = (TextView) itemView.findViewById(R.id.tv_pinglun);
            zanOperation = (LinearLayout) itemView.findViewById(R.id.ll_zan_operation);

            zanLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            headOne = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_one);
            headTwo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_two);
            headThree = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_three);
            headFour = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_four);
            headFive = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_five);
            headSix = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_six);
            headSeven = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_seven);
            headEight = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head_eight);
            zanNumText = (TextView) itemView.findViewById(R.id.tv_zan_num);
            divider1 = itemView.findViewById(R.id.divier);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_pinglun);
            commentNameOne = (TextView) itemView.findViewById(R.id.tv_pinglun_name_one);
            commentNameTwo = (TextView) itemView.findViewById(R.id.tv_pinglun_name_two);
            commentNameThree = (TextView) itemView.findViewById(R.id.tv_pinglun_name_three);
            commentNameFour = (TextView) itemView.findViewById(R.id.tv_pinglun_name_four);
            divider2 = itemView.findViewById(R.id.divier2);
            commentNumText = (TextView) itemView.findViewById(R.id.tv_pinglun_num);

            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            playIcon = (ImageView) itemView.findViewById(R.id.imv_play);
            videoRoot = (RelativeLayout) itemView.findViewById(R.id.rl_video);
        }

        /**
         * Sizes the video box from a fixed width and the source aspect ratio. Landscape (width >
         * height) uses list_video_long_width; portrait and square use list_video_small_width.
         * Height is that width times height over width. For a 1280x720 video and a 600 px long
         * width, the box is 600x337, since the int cast truncates 337.5. Then the cover loads, and
         * a tap on it goes to VideoClickListener.
         */
        public void bindVideo(String url, String cover, int width, int height) {
            // The cast requires the video box's parent in the layout to be an AutoLinearLayout;
            // any other parent type makes it throw.
            AutoLinearLayout.LayoutParams lp = (AutoLinearLayout.LayoutParams) videoRoot.getLayoutParams();
            if (width > height) {
                lp.width = (int) AppUtil.getDimension(R.dimen.list_video_long_width);
                lp.height = (int) ((float) lp.width * ((float) height / (float) width));
            } else {
                lp.width = (int) AppUtil.getDimension(R.dimen.list_video_small_width);
                lp.height = (int) ((float) lp.width * ((float) height / (float) width));
            }
            LogUtils.logInfo("lp width===>" + lp.width + "lp height====>" + lp.height);
            videoRoot.setLayoutParams(lp);
            loadImage(coverImage, cover);

            coverImage.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            // VideoClickListener receives the URL, the cover and the source size. Cover and play
            // icon are made visible on every call.
            coverImage.setOnClickListener(new VideoClickListener(context, url, cover, width, height));

        }

    }

    /**
     * Static holder for the footer's three state views and their container.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView footerNoMore;
        TextView footerAgain;
        LinearLayout footerLayout;
        ProgressBar footerProgress;


        public FooterViewHolder(View itemView) {
            super(itemView);
            footerNoMore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            footerAgain = (TextView) itemView.findViewById(R.id.tv_footer_again);
            footerProgress = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Sends the blacklist request, with the progress dialog shown in onBefore and dismissed in
     * onAfter. On ret 0, the user is also added to the chat SDK's contact blacklist through
     * EMContactManager and a success toast appears; otherwise the server's text is shown. Dialog
     * and toast calls sit in try blocks, so a failure there is printed, not thrown.
     */
    private void addToBlackList(String userId) {
        if (badManRequest == null) {
            badManRequest = new BlacklistApi<Chat_BadManEntity>();
        }

        badManRequest.addToBlacklist("0", userId, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((Chat_BadManEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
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

            @Override
            public void onError(Request request, Exception e) {
                // A network error only shows a toast. The rows removed in the confirm callback
                // stay removed.
                super.onError(request, e);
                try {
                    Toast.makeText(context, "网络错误，加入黑名单失败",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            public void handleResponse(Chat_BadManEntity response) {
                super.onResponse(response);
                try {
                    if (response.getRet() == 0) {
                        EMContactManager.getInstance().addUserToBlackList(userId, false);
                        Toast.makeText(context, "\u52a0\u5165\u9ed1\u540d\u5355\u6210\u529f",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "" + response.getText(),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes the post on the server. onBefore reuses the shared progress dialog with a deleting
     * message, and handleResponse or onError dismisses it; onAfter does not. On ret 0, posts with
     * this id are removed and the list fully refreshed; otherwise the server's text is shown.
     */
    private void removeItemsById(final int id) {
        deleteRequest.deletePost(id, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((SimpleReplyEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.setMessage("正在删除中...");
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                progressDialog.dismiss();
                Toast.makeText(context, context.getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            public void handleResponse(SimpleReplyEntity entity) {
                super.onResponse(entity);
                progressDialog.dismiss();
                if (entity.getRet() == 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getId() == id) {
                            items.remove(i);
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    String text = entity.getText();
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A scratch field written during each post or video bind and read by that same bind's
     * bindReply helpers. It holds either the post itself or a trimmed copy with its last four
     * replies and its id. Between binds its value means nothing.
     */
    private PaiRecommendEntity.DataEntity.ListEntity previewEntity;
    /**
     * Binds preview line one from reply, which is previewEntity. When the reply answers someone
     * (non-empty reply_nickname), the two-name form is used. A tap opens the reply-to composer for
     * this post and reply. The long-press index maps slot one back to the full list: size - 4 with
     * more than four replies, otherwise 0. With 6 replies, that is index 2.
     */
    private void bindReplyOne(PostViewHolder holder,
                              final PaiRecommendEntity.DataEntity.ListEntity reply, final int position){

        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity entity = reply.getReplies().get(0);
        TextView nameTv = holder.commentNameOne;
        nameTv.setVisibility(View.VISIBLE);
        if(StringUtils.isEmpty(entity.getReply_nickname())){
            TextHelper.bindReplyText(context, nameTv, entity.getNickname(), entity.getContent(), entity.getUser_id());
        }else {
            TextHelper.bindReplyText(context, nameTv, entity.getNickname(), entity.getReply_nickname(),
                    entity.getContent(), entity.getUser_id(), entity.getReply_user_id());
        }
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkLogin(context, 3)) {
                        // reply.getId() is the post id, copied into the trimmed preview, while
                        // entity.getId() and getUser_id() identify the reply being answered.
                        new ReplyView().showReplyTo(fragmentManager, position, reply.getId(), entity.getId(),
                                entity.getUser_id(), reply.getReplies().get(0).getNickname(), 0,
                                holder.commentNameOne.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }

            }
        });
        int infoSize = items.get(position).getReplies().size();
        if(infoSize>4){
            infoSize = infoSize -4;
        }else {
            infoSize = 0;
        }
        nameTv.setOnLongClickListener(new ReplyLongClickListener(
                entity, position, infoSize));
    }

    /**
     * Preview slot two. Its full-list index is size - 3 with more than four replies, otherwise 1.
     * With 6 replies that is index 3, the second of the last four.
     */
    private void  bindReplyTwo(PostViewHolder holder,
                               PaiRecommendEntity.DataEntity.ListEntity reply, final int position){

        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity entity = reply.getReplies().get(1);
        TextView nameTv = holder.commentNameTwo;
        nameTv.setVisibility(View.VISIBLE);
        if(StringUtils.isEmpty(entity.getReply_nickname())){
            TextHelper.bindReplyText(context, nameTv, entity.getNickname(), entity.getContent(), entity.getUser_id());
        }else {
            TextHelper.bindReplyText(context, nameTv, entity.getNickname(), entity.getReply_nickname(),
                    entity.getContent(), entity.getUser_id(), entity.getReply_user_id());
        }
        int infoSize = items.get(position).getReplies().size();
        if(infoSize>4){
            infoSize = infoSize -3;
        }else {
            infoSize = 1;
        }
        nameTv.setOnLongClickListener(new ReplyLongClickListener(reply.getReplies().get(1), position,infoSize));

        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkLogin(context, 3)) {
                        new ReplyView().showReplyTo(fragmentManager, position, reply.getId(),
                                reply.getReplies().get(1).getId(),
                                reply.getReplies().get(1).getUser_id(),
                                reply.getReplies().get(1).getNickname(), 0,
                                holder.commentNameTwo.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Preview slot three. Its full-list index is size - 2 with more than four replies, otherwise
     * 2. With 6 replies that is index 4.
     */
    private void  bindReplyThree(PostViewHolder holder,
                                 PaiRecommendEntity.DataEntity.ListEntity reply, final int position){

        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity entity = reply.getReplies().get(2);
        TextView nameTv = holder.commentNameThree;
        nameTv.setVisibility(View.VISIBLE);
        if(StringUtils.isEmpty(entity.getReply_nickname())){
            TextHelper.bindReplyText(context, nameTv, entity.getNickname(), entity.getContent(), entity.getUser_id());
        }else {
            TextHelper.bindReplyText(context, nameTv, entity.getNickname(), entity.getReply_nickname(),
                    entity.getContent(), entity.getUser_id(), entity.getReply_user_id());
        }
        int infoSize = items.get(position).getReplies().size();
        if(infoSize>4){
            infoSize = infoSize -2;
        }else {
            infoSize = 2;
        }
        nameTv.setOnLongClickListener(new ReplyLongClickListener(reply.getReplies().get(2), position,infoSize));
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkLogin(context, 3)) {
                        new ReplyView().showReplyTo(fragmentManager, position, reply.getId(),
                                reply.getReplies().get(2).getId(),
                                reply.getReplies().get(2).getUser_id(),
                                reply.getReplies().get(2).getNickname(), 0,
                                holder.commentNameThree.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Preview slot four. Its full-list index is size - 1 with more than four replies, otherwise 3.
     * With 6 replies that is index 5, the newest reply in the list.
     */
    private void  bindReplyFour(PostViewHolder holder,
                                PaiRecommendEntity.DataEntity.ListEntity reply, final int position){
        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity entity = reply.getReplies().get(3);
        TextView nameTv = holder.commentNameFour;
        nameTv.setVisibility(View.VISIBLE);
        if(StringUtils.isEmpty(entity.getReply_nickname())){
            TextHelper.bindReplyText(context, nameTv, entity.getNickname(), entity.getContent(), entity.getUser_id());
        }else {
            TextHelper.bindReplyText(context, nameTv, entity.getNickname(), entity.getReply_nickname(),
                    entity.getContent(), entity.getUser_id(), entity.getReply_user_id());
        }
        int infoSize = items.get(position).getReplies().size();
        if(infoSize>4){
            infoSize = infoSize -1;
        }else {
            infoSize = 3;
        }
        nameTv.setOnLongClickListener(new ReplyLongClickListener(reply.getReplies().get(3), position,infoSize));
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkLogin(context, 3)) {
                        new ReplyView().showReplyTo(fragmentManager, position, reply.getId(),
                                reply.getReplies().get(3).getId(),
                                reply.getReplies().get(3).getUser_id(),
                                reply.getReplies().get(3).getNickname(), 0,
                                holder.commentNameFour.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Same as bindReplyOne but targets the video holder's first reply line. The index rule is the
     * same, size - 4 or 0.
     */
    private void bindVideoReplyOne(VideoViewHolder holder,
                              final PaiRecommendEntity.DataEntity.ListEntity reply, final int position){

        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity entity = reply.getReplies().get(0);
        TextView nameTv = holder.commentNameOne;
        nameTv.setVisibility(View.VISIBLE);
        if(StringUtils.isEmpty(entity.getReply_nickname())){
            TextHelper.bindReplyText(context, nameTv, entity.getNickname(), entity.getContent(), entity.getUser_id());
        }else {
            TextHelper.bindReplyText(context, nameTv, entity.getNickname(), entity.getReply_nickname(),
                    entity.getContent(), entity.getUser_id(), entity.getReply_user_id());
        }
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkLogin(context, 3)) {
                        new ReplyView().showReplyTo(fragmentManager, position, reply.getId(), entity.getId(),
                                entity.getUser_id(), reply.getReplies().get(0).getNickname(), 0,
                                holder.commentNameOne.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        int infoSize = items.get(position).getReplies().size();
        if(infoSize>4){
            infoSize = infoSize -4;
        }else {
            infoSize = 0;
        }
        nameTv.setOnLongClickListener(new ReplyLongClickListener(
                entity, position, infoSize));
    }

    /**
     * Video counterpart of bindReplyTwo, with full-list index size - 3 or 1.
     */
    private void  bindVideoReplyTwo(VideoViewHolder holder,
                               PaiRecommendEntity.DataEntity.ListEntity reply, final int position){
        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity entity = reply.getReplies().get(1);
        TextView nameTv = holder.commentNameTwo;
        nameTv.setVisibility(View.VISIBLE);
        if(StringUtils.isEmpty(entity.getReply_nickname())){
            TextHelper.bindReplyText(context, nameTv, entity.getNickname(), entity.getContent(), entity.getUser_id());
        }else {
            TextHelper.bindReplyText(context, nameTv, entity.getNickname(), entity.getReply_nickname(),
                    entity.getContent(), entity.getUser_id(), entity.getReply_user_id());
        }
        int infoSize = items.get(position).getReplies().size();
        if(infoSize>4){
            infoSize = infoSize -3;
        }else {
            infoSize = 1;
        }
        nameTv.setOnLongClickListener(new ReplyLongClickListener(reply.getReplies().get(1), position,infoSize));

        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkLogin(context, 3)) {
                        new ReplyView().showReplyTo(fragmentManager, position, reply.getId(),
                                reply.getReplies().get(1).getId(),
                                reply.getReplies().get(1).getUser_id(),
                                reply.getReplies().get(1).getNickname(), 0,
                                holder.commentNameTwo.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Video counterpart of bindReplyThree, with full-list index size - 2 or 2.
     */
    private void  bindVideoReplyThree(VideoViewHolder holder,
                                 PaiRecommendEntity.DataEntity.ListEntity reply, final int position){
        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity entity = reply.getReplies().get(2);
        TextView nameTv = holder.commentNameThree;
        nameTv.setVisibility(View.VISIBLE);
        if(StringUtils.isEmpty(entity.getReply_nickname())){
            TextHelper.bindReplyText(context, nameTv, entity.getNickname(), entity.getContent(), entity.getUser_id());
        }else {
            TextHelper.bindReplyText(context, nameTv, entity.getNickname(), entity.getReply_nickname(),
                    entity.getContent(), entity.getUser_id(), entity.getReply_user_id());
        }
        int infoSize = items.get(position).getReplies().size();
        if(infoSize>4){
            infoSize = infoSize -2;
        }else {
            infoSize = 2;
        }
        nameTv.setOnLongClickListener(new ReplyLongClickListener(reply.getReplies().get(2), position,infoSize));
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkLogin(context, 3)) {
                        new ReplyView().showReplyTo(fragmentManager, position, reply.getId(),
                                reply.getReplies().get(2).getId(),
                                reply.getReplies().get(2).getUser_id(),
                                reply.getReplies().get(2).getNickname(), 0,
                                holder.commentNameThree.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Video counterpart of bindReplyFour, with full-list index size - 1 or 3.
     */
    private void  bindVideoReplyFour(VideoViewHolder holder,
                                PaiRecommendEntity.DataEntity.ListEntity reply, final int position){
        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity entity = reply.getReplies().get(3);
        TextView nameTv = holder.commentNameFour;
        nameTv.setVisibility(View.VISIBLE);
        if(StringUtils.isEmpty(entity.getReply_nickname())){
            TextHelper.bindReplyText(context, nameTv, entity.getNickname(), entity.getContent(), entity.getUser_id());
        }else {
            TextHelper.bindReplyText(context, nameTv, entity.getNickname(), entity.getReply_nickname(),
                    entity.getContent(), entity.getUser_id(), entity.getReply_user_id());
        }
        int infoSize = items.get(position).getReplies().size();
        if(infoSize>4){
            infoSize = infoSize -1;
        }else {
            infoSize = 3;
        }
        nameTv.setOnLongClickListener(new ReplyLongClickListener(reply.getReplies().get(3), position,infoSize));
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkLogin(context, 3)) {
                        new ReplyView().showReplyTo(fragmentManager, position, reply.getId(),
                                reply.getReplies().get(3).getId(),
                                reply.getReplies().get(3).getUser_id(),
                                reply.getReplies().get(3).getNickname(), 0,
                                holder.commentNameFour.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Resolves url through buildImageUri and builds a Fresco request with a 500 by 500 resize
     * hint. Passing the view's current controller as the old controller lets Fresco reuse it when
     * the holder is rebound.
     */
    private void loadImage(SimpleDraweeView sdv, String url) {
        Uri uri = buildImageUri("" + url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(500, 500)).build();

        DraweeController controller = Fresco
                .newDraweeControllerBuilder().setOldController(sdv.getController()).setImageRequest(request).build();
        sdv.setController(controller);

    }

    /**
     * Bus callback that keeps isAutoPlay in step with the setting.
     */
    public void onEvent(SettingChangedEvent event) {
        isAutoPlay = event.isAutoPlay();
    }

    /**
     * Undoes the registration made in the constructor. After this call the adapter gets no more
     * ReplyEvent or SettingChangedEvent.
     */
    public void unregisterBus() {
        MyApplication.getBus().unregister(this);
    }
}
