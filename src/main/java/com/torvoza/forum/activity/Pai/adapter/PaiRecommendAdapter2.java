/*
 * Feeds a RecyclerView with a feed of posts followed by one footer row. getItemViewType sorts each
 * position into a published post, a published post with a sized video, a post that is still
 * uploading or has failed, or the footer, and onBindViewHolder fills the matching holder. It wires
 * each row's clicks to activities, dialogs, like and delete requests and the upload service.
 * Server callbacks and bus events change the shared items list and then call notify methods so
 * affected rows rebind. Positions captured at bind time are later used to index items, so the
 * mutations here are paired with notify calls that rebind rows.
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
import android.graphics.drawable.Drawable;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forum.activity.Pai.PaiLikeListActivity;
import com.torvoza.forum.activity.Pai.PaiPublishActivity;
import com.torvoza.forum.activity.Pai.Pai_NearDynamicActivity;
import com.torvoza.forum.activity.ReportActivity;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.request.BlacklistApi;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.chat.Chat_BadManEntity;
import com.torvoza.forum.entity.pai.PaiRecommendEntity;
import com.torvoza.forum.entity.pai.Pai_PublishEntity;
import com.torvoza.forum.entity.pai.VideoEntity;
import com.torvoza.forum.event.ReplyEvent;
import com.torvoza.forum.event.bus.SettingChangedEvent;
import com.torvoza.forum.fragment.pai.adapter.CommentListener;
import com.torvoza.forum.callback.ApiConfig;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.service.UpLoadService;
import com.torvoza.forum.util.ImageUtils;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.ReplyDeleter;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.DrawableTinter;
import com.torvoza.forum.util.AppUtil;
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
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PaiRecommendAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to build dialogs, resolve strings, colours and drawables, and start activities and the
     * upload service. ProgressDialog and ShareDialog2 are created from it in the constructor, so
     * it has to be a context that can show dialogs.
     */
    private Context context;
    /**
     * Backing list. Item i is shown at adapter position i, and the footer sits at items.size().
     * Callbacks remove entries by index or by id and then notify.
     */
    private List<PaiRecommendEntity.DataEntity.ListEntity> items;
    /**
     * Rebuilt on every toggleLikeOrShare call and kept in a field so each menu callback can
     * dismiss the instance that is showing.
     */
    private com.torvoza.forum.wedgit.dialog.PaiItemDialog postMenuDialog;
    /**
     * Blacklist confirmation built in onBlacklist; held in a field so its confirm handler can
     * dismiss it after acting.
     */
    private com.torvoza.forum.wedgit.dialog.ConfirmDialog2 confirmDialog;
    /**
     * Created lazily by the first addToBlackList call and reused for every later one.
     */
    private BlacklistApi<Chat_BadManEntity> blackListRequest;
    /**
     * Spinner shared by addToBlackList and deletePost. The constructor sets the blacklist message,
     * and deletePost replaces it with its own before showing.
     */
    private ProgressDialog progressDialog;
    private FragmentManager fragmentManager;
    /**
     * Supplied by the owner. The footer's retry text sends it an empty message with what = 1,
     * which is the only message this adapter sends.
     */
    private Handler handler;
    /**
     * Set through setDeleteListener and may be null. After a pending post is deleted from the
     * local database and from the list, it is told the position that post had.
     */
    private DeleteCallback deleteListener;
    /**
     * 各条目正文的展开状态
     */
    private SparseBooleanArray expandedStates;
    /**
     * Created from the constructor's context and used by onCreateViewHolder for every row layout.
     */
    private LayoutInflater inflater;
    /**
     * 1--正常加载更多 2--没有更多 3--加载失败
     */
    private int footerState = 1;

    /**
     * One dialog reused by every video row. Each share click rewrites its content and replaces its
     * report and delete listeners, so those buttons act on the row clicked last.
     */
    private ShareDialog2 shareDialog = null;
    /**
     * Used by deletePost to delete a whole post by its id.
     */
    private ApiRequest2<SimpleReplyEntity> deleteReplyRequest;
    /**
     * Shared by all rows for like toggles; see toggleLike.
     */
    private ApiRequest2<SimpleReplyEntity> likeRequest;
    /**
     * Deletes a post from the image rows' and video rows' share dialogs. Its callback, set in
     * initDeleteCallback, removes the row by the position it was given.
     */
    private ReplyDeleter postDeleter;

    /**
     * Read only by a video row's text click; while null, that click does nothing.
     */
    CommentListener commentListener;

    /**
     * Returned as is by getVideoViews; within this adapter the set is only created here.
     */
    private Set<ListTextureVideoView> videoViews = new HashSet<>();

    /**
     * Seeded from SettingsManager in the constructor and kept current by
     * onEvent(SettingChangedEvent).
     */
    private boolean autoPlay = true;
    /**
     * Scratch value reassigned on each bind of a published row. It is either the entity itself or
     * a new entity holding only that post's last four replies and its id. The reply binders read
     * the shown replies from it.
     */
    private PaiRecommendEntity.DataEntity.ListEntity trimmedEntity;


    /**
     * Builds the empty list and the helper objects, and registers with the application bus so
     * onEventMainThread and onEvent receive events. postDeleter must exist before
     * initDeleteCallback attaches its listener, which is why that call comes last.
     */
    public PaiRecommendAdapter2(Context context, Handler handler, FragmentManager fragmentManager) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = new ArrayList<>();
        this.handler = handler;
        this.expandedStates = new SparseBooleanArray();
        this.fragmentManager = fragmentManager;
        MyApplication.getBus().register(this);
        likeRequest = new ApiRequest2<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加入黑名单...");
        deleteReplyRequest = new ApiRequest2<>();
        shareDialog = new ShareDialog2(context);
        // Only the setting's value at construction is read here; later changes arrive through
        // onEvent.
        autoPlay = SettingsManager.getInstance().isAutoPlay();
        postDeleter = new ReplyDeleter(context);
        initDeleteCallback();
    }

    /**
     * Attaches the success handler for post deletion. On success it shows a toast built from the
     * localized post name and removes the item at the position passed to deleteReply. Example:
     * deleting position 2 of five items leaves four, and the footer moves from position 5 to 4.
     */
    private void initDeleteCallback() {
        postDeleter.setListener(new ReplyDeleter.DeleteCallback() {
            @Override
            public void onReplyDeleted(int position) {
                String msg = "删除" + context.getString(R.string.pai_name) + "成功";
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                items.remove(position);
                notifyItemRemoved(position);
            }
        });
    }

    /**
     * The last position is always the footer (type 1). Any other position holding a published post
     * (state 0) becomes type 11 only when it has a video with a non-empty URL and a non-zero
     * width; otherwise it is type 0. Any non-zero state gives type 2. Example: with three items,
     * position 3 is the footer, and a published item whose video has a URL but width 0 gets type 0
     * and is drawn as a photo post.
     */
    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            if (items.get(position).getState() == 0) {
                if (items.get(position).getVideo() != null) {
                    if (!TextUtils.isEmpty(items.get(position).getVideo().getUrl())) {
                        // The width check keeps a published video row from reaching setupVideo,
                        // which divides by this width when sizing the video box.
                        if (items.get(position).getVideo().getWidth() != 0) {
                            return 11;
                        }
                    }
                }
                return 0;
            } else {
                return 2;
            }
        }
    }

    /**
     * One extra slot for the footer. The count is 1 even when items is empty, and the footer then
     * sits at position 0.
     */
    @Override
    public int getItemCount() {
        return this.items.size() + 1;
    }

    /**
     * Empties the list and rebinds everything, so only the footer remains.
     */
    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds at the end and reports the insertion starting at the old size, which was the footer's
     * position, so the footer shifts down. Example: with five items and three new ones, positions
     * 5 to 7 are inserted and the footer moves from 5 to 8. A null list throws from addAll.
     */
    public void appendItems(List<PaiRecommendEntity.DataEntity.ListEntity> items) {
        int startIndex = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(startIndex, items.size());
    }

    /**
     * Adds the new items in front only when none of their ids matches an existing id; a single
     * match blocks the whole batch. Example: existing ids 10 and 11 with incoming 12 and 11 adds
     * nothing, while incoming 12 and 13 lands at positions 0 and 1. Every pair is compared without
     * stopping early, and any exception is printed and swallowed.
     */
    public void prependNewItems(List<PaiRecommendEntity.DataEntity.ListEntity> items) {
        try {
            boolean isIdExist = false;
            for (PaiRecommendEntity.DataEntity.ListEntity p : this.items) {
                for (PaiRecommendEntity.DataEntity.ListEntity temp : items) {
                    if (temp.getId() == p.getId()) {
                        isIdExist = true;
                    }
                }
            }
            if (!isIdExist) {
                this.items.addAll(0, items);
                // A full refresh rather than a range insert, so every row rebinds and its
                // listeners capture positions shifted by the new items.
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes only the first item whose local upload record id equals id; with no match, nothing
     * changes. Pending rows carry that id, as the sending holder's delete action shows.
     */
    public void removeByUploadId(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUploadItemDBId() == id) {
                removeItem(i);
                break;
            }
        }
    }

    /**
     * Valid only for 0 to items.size() - 1; asking for the footer position throws
     * IndexOutOfBoundsException.
     */
    public PaiRecommendEntity.DataEntity.ListEntity getItem(int position) {
        return items.get(position);
    }

    /**
     * Maps view types to layouts and holders. Types 0 and 2 get AutoUtils scaling here, type 11
     * gets it in the VideoHolder constructor, and any other type, including the footer's 1, falls
     * through to the footer layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_pai_newforumsquare, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            holder = new ItemHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_pai_newforumsquare_sending, parent, false);
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            holder = new SendingHolder(view);
        }else if(viewType == 11){
            View view = inflater.inflate(R.layout.item_pai_recommend_video,parent,false);
            holder = new VideoHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterHolder(view);
        }
        return holder;
    }

    /**
     * Dispatches on the holder class rather than on the view type, and binds from
     * items.get(position). The same position is captured by the listeners set here, so until the
     * next rebind they act on whatever item holds that index when clicked.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {

            final ItemHolder holder2 = (ItemHolder) holder;
            final PaiRecommendEntity.DataEntity.ListEntity entity = items.get(position);

            // The top row drops its separator so the list does not start with a line.
            if (position == 0) {
                holder2.dividerView.setVisibility(View.GONE);
            } else {
                holder2.dividerView.setVisibility(View.VISIBLE);
            }

            // Both branches set visibility explicitly because a recycled holder keeps whatever the
            // previous item set.
            if (entity.getVip() == 1) {
                holder2.vipImage.setVisibility(View.VISIBLE);
            } else {
                holder2.vipImage.setVisibility(View.GONE);
            }
            // Concatenating with "" turns a null avatar into the text "null" instead of passing
            // null to Uri.parse. The same pattern is used for names, times and URLs below.
            holder2.headImage.setImageURI(Uri.parse("" + entity.getAvatar()));
            holder2.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + entity.getUser_id());
                    context.startActivity(intent);
                }
            });
            holder2.nameText.setText("" + entity.getNickname());


            holder2.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the item menu with the text the expandable view currently shows, which
                    // is what the menu's copy action puts on the clipboard.
                    toggleLikeOrShare(holder2.expandTextView.getText().toString(), entity.getId(), entity.getUser_id(), position, entity.getNickname());
                }
            });


            int genderInt = 1;
            try {
                genderInt = entity.getGender();
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder2.levelView.setLevel(entity.getLv(), entity.getLv_name(), entity.getGender(), entity.getIs_join_meet());
            // Liked (1) shows the tinted pressed icon and not liked (0) the plain one. Any other
            // value leaves whatever icon the recycled holder had.
            if (entity.getIs_liked() == 1) {
                Drawable like = DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint));
                holder2.zanIcon.setImageDrawable(like);
            } else if (entity.getIs_liked() == 0) {
                holder2.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
            }
            holder2.timeText.setText("" + entity.getCreated_at());

            if (StringUtils.isEmpty(entity.getReason())) {
                holder2.reasonText.setVisibility(View.GONE);
            } else {
                holder2.reasonText.setVisibility(View.VISIBLE);
                holder2.reasonText.setText("" + entity.getReason());
            }

            if (StringUtils.isEmpty(entity.getContent())) {
                holder2.expandTextView.setVisibility(View.GONE);
            } else {
                holder2.expandTextView.setVisibility(View.VISIBLE);
                // Expansion state lives in expandedStates keyed by adapter position, so an
                // expanded post stays expanded after its holder is recycled and rebound.
                // TextHelper builds the styled text from content, tags, source module and author.
                holder2.expandTextView.setExpandableText(TextHelper.buildContentText(context, holder2.expandableText, entity.getContent(), entity.getTags(), entity.getModule_from(), entity.getUser_id()), expandedStates, position);
            }

            holder2.expandableText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    v.setTag("yc");
                    // 长按弹出正文文本对话框
                    new CopyTextDialog(context, holder2.expandTextView.getText().toString()).show();
                    // Returning false leaves the long press unconsumed, so on release the text's
                    // click listener can still run and open the detail page after the copy dialog
                    // appears. The video row returns true instead.
                    return false;
                }
            });
            holder2.expandableText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the text opens this post's detail page with its position.
                    openPostDetail(entity.getId() + "", position);
                }
            });

            holder2.photoLayout.setPhotos(entity.getAttaches(), true, context);


            if (StringUtils.isEmpty(entity.getAddress())) {
                holder2.addressLayout.setVisibility(View.GONE);
            } else {
                holder2.addressLayout.setVisibility(View.VISIBLE);
                holder2.addressText.setText("" + entity.getAddress());

                // The listener is attached only when an address exists. Otherwise the layout is
                // GONE, so a listener left from an earlier item cannot be tapped.
                holder2.addressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                        intent.putExtra("side_id", entity.getId());
                        intent.putExtra("address", entity.getAddress() + "");
                        context.startActivity(intent);
                    }
                });
            }


            holder2.shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String id = entity.getId() + "";
                    // The title joins the author's nickname with the localized post name. Null
                    // fields become the text "null" through the "" concatenation.
                    String title = "来自" + entity.getNickname() + "的" + context.getString(R.string.pai_name);
                    String content = entity.getContent() + "";
                    String link_url = entity.getShare_url() + "";
                    String pic_url = entity.getShare_img() + "";
                    // Creates a fresh dialog per click, unlike video rows, which reuse
                    // shareDialog. Its buttons are wired with this row's entity and position.
                    final ShareDialog2 itemShareDialog = new ShareDialog2(context);
                    itemShareDialog.setShareContent(id, title, link_url, content, pic_url, 1);

                    itemShareDialog.setReportVisibility(View.VISIBLE);
                    itemShareDialog.getReportButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (itemShareDialog != null && itemShareDialog.isShowing()) {
                                itemShareDialog.dismiss();
                            }
                            // Reporting requires a login, and a guest is sent to LoginActivity
                            // instead. Post reports use belong_type 2 and type 1, while reply
                            // reports below use type 2 with extend_id.
                            if (!MyApplication.getInstance().isLogin()) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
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
                    // Delete is offered only when a user is logged in and wrote this post.
                    if (MyApplication.getInstance().isLogin() && MyApplication.getInstance().getUid() == entity.getUser_id()) {
                        itemShareDialog.setDeleteVisibility(View.VISIBLE);
                    } else {
                        itemShareDialog.setDeleteVisibility(View.GONE);
                    }

                    itemShareDialog.getDeleteButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (itemShareDialog.isShowing()) {
                                itemShareDialog.dismiss();
                            }
                            // Delegates to postDeleter. On success, initDeleteCallback's listener
                            // removes the item at this captured position.
                            postDeleter.deleteReply(entity.getId(), position);
                        }
                    });
                }
            });

            // 点赞
            holder2.zanOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.getInstance().isLogin()) {
                        // Blocks further taps while the bounce animation plays. At its end the
                        // icon is switched to the opposite of the current state as an immediate
                        // response, taps are re-enabled, and toggleLike sends the request, whose
                        // onAfter rebinds the row from the model.
                        holder2.zanOperation.setClickable(false);
                        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                        animatorSet.setTarget(holder2.zanIcon);
                        animatorSet.start();
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The entity still holds the old state here, so 1 draws the
                                // unliked icon and 0 the liked one.
                                if (entity.getIs_liked() == 1) {
                                    holder2.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
                                } else if (entity.getIs_liked() == 0) {
                                    Drawable like = DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint));
                                    holder2.zanIcon.setImageDrawable(like);
                                }
                                holder2.zanOperation.setClickable(true);
                                toggleLike(entity.getId() + "", holder2.zanOperation, position);
                            }
                        });
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            holder2.commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.getInstance().isLogin()) {
                        // Replying needs a login and a passing AppUtil.checkPermission(context, 3)
                        // check. The reply dialog gets this row's position and the post id.
                        if (AppUtil.checkPermission(context, 3)) {
                            ReplyView reply = new ReplyView();
                            reply.showReplyDialog(PaiRecommendAdapter2.this.fragmentManager, position, entity.getId(), 1, holder2.commentText.getWindowToken());
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });


            int size = 0;
            try {
                // A null likes list throws here, and the catch leaves size at 0 so the avatar
                // strip stays hidden.
                size = entity.getLikes().size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // All eight avatar slots and the strip are hidden first because holders are recycled.
            // The switch below then shows exactly min(size, 8) of them.
            holder2.zanLayout.setVisibility(View.GONE);
            holder2.headOne.setVisibility(View.GONE);
            holder2.headTwo.setVisibility(View.GONE);
            holder2.headThree.setVisibility(View.GONE);
            holder2.headFour.setVisibility(View.GONE);
            holder2.headFive.setVisibility(View.GONE);
            holder2.headSix.setVisibility(View.GONE);
            holder2.headSeven.setVisibility(View.GONE);
            holder2.headEight.setVisibility(View.GONE);
            // The count text comes from like_num, which can differ from the number of avatars
            // shown.
            holder2.zanNumText.setText(entity.getLike_num() + "赞");

            holder2.zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiLikeListActivity.class);
                    intent.putExtra("side_id", entity.getId() + "");
                    context.startActivity(intent);
                }
            });

            // Example: three likers show the strip and avatars one to three from likes 0 to 2. Ten
            // likers fall to default and show the first eight.
            switch (size) {
                case 0:
                    holder2.zanLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    holder2.zanLayout.setVisibility(View.VISIBLE);
                    holder2.headOne.setVisibility(View.VISIBLE);
                    holder2.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    break;
                case 2:
                    holder2.zanLayout.setVisibility(View.VISIBLE);
                    holder2.headOne.setVisibility(View.VISIBLE);
                    holder2.headTwo.setVisibility(View.VISIBLE);
                    holder2.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    holder2.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    break;
                case 3:
                    holder2.zanLayout.setVisibility(View.VISIBLE);
                    holder2.headOne.setVisibility(View.VISIBLE);
                    holder2.headTwo.setVisibility(View.VISIBLE);
                    holder2.headThree.setVisibility(View.VISIBLE);
                    holder2.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    holder2.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    holder2.headThree.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    break;
                case 4:
                    holder2.zanLayout.setVisibility(View.VISIBLE);
                    holder2.headOne.setVisibility(View.VISIBLE);
                    holder2.headTwo.setVisibility(View.VISIBLE);
                    holder2.headThree.setVisibility(View.VISIBLE);
                    holder2.headFour.setVisibility(View.VISIBLE);
                    holder2.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    holder2.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    holder2.headThree.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    holder2.headFour.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    break;
                case 5:
                    holder2.zanLayout.setVisibility(View.VISIBLE);
                    holder2.headOne.setVisibility(View.VISIBLE);
                    holder2.headTwo.setVisibility(View.VISIBLE);
                    holder2.headThree.setVisibility(View.VISIBLE);
                    holder2.headFour.setVisibility(View.VISIBLE);
                    holder2.headFive.setVisibility(View.VISIBLE);
                    holder2.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    holder2.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    holder2.headThree.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    holder2.headFour.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    holder2.headFive.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                    break;
                case 6:
                    holder2.zanLayout.setVisibility(View.VISIBLE);
                    holder2.headOne.setVisibility(View.VISIBLE);
                    holder2.headTwo.setVisibility(View.VISIBLE);
                    holder2.headThree.setVisibility(View.VISIBLE);
                    holder2.headFour.setVisibility(View.VISIBLE);
                    holder2.headFive.setVisibility(View.VISIBLE);
                    holder2.headSix.setVisibility(View.VISIBLE);
                    holder2.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    holder2.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    holder2.headThree.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    holder2.headFour.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    holder2.headFive.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                    holder2.headSix.setImageURI(Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                    break;
                case 7:
                    holder2.zanLayout.setVisibility(View.VISIBLE);
                    holder2.headOne.setVisibility(View.VISIBLE);
                    holder2.headTwo.setVisibility(View.VISIBLE);
                    holder2.headThree.setVisibility(View.VISIBLE);
                    holder2.headFour.setVisibility(View.VISIBLE);
                    holder2.headFive.setVisibility(View.VISIBLE);
                    holder2.headSix.setVisibility(View.VISIBLE);
                    holder2.headSeven.setVisibility(View.VISIBLE);
                    holder2.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    holder2.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    holder2.headThree.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    holder2.headFour.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    holder2.headFive.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                    holder2.headSix.setImageURI(Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                    holder2.headSeven.setImageURI(Uri.parse("" + entity.getLikes().get(6).getAvatar()));
                    break;
                default:
                    //>7
                    holder2.zanLayout.setVisibility(View.VISIBLE);
                    holder2.headOne.setVisibility(View.VISIBLE);
                    holder2.headTwo.setVisibility(View.VISIBLE);
                    holder2.headThree.setVisibility(View.VISIBLE);
                    holder2.headFour.setVisibility(View.VISIBLE);
                    holder2.headFive.setVisibility(View.VISIBLE);
                    holder2.headSix.setVisibility(View.VISIBLE);
                    holder2.headSeven.setVisibility(View.VISIBLE);
                    holder2.headEight.setVisibility(View.VISIBLE);
                    holder2.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    holder2.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    holder2.headThree.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    holder2.headFour.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    holder2.headFive.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                    holder2.headSix.setImageURI(Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                    holder2.headSeven.setImageURI(Uri.parse("" + entity.getLikes().get(6).getAvatar()));
                    holder2.headEight.setImageURI(Uri.parse("" + entity.getLikes().get(7).getAvatar()));
                    break;
            }

            int reply_num = 0;
            try {
                // reply_num is the server's count. It drives only the "view all" link below, while
                // the reply lines come from the replies list.
                reply_num = entity.getReply_num();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The comment area, both dividers and the "view all" text are hidden first so a
            // recycled holder shows nothing from its previous item.
            holder2.divider.setVisibility(View.GONE);
            holder2.commentLayout.setVisibility(View.GONE);
            holder2.divider2.setVisibility(View.GONE);
            holder2.commentNumText.setVisibility(View.GONE);

            LogUtils.logError("reply", "start get rel reply");

            // Unlike the likes list, a null replies list is not caught here, so a published entity
            // needs a non-null replies list.
            int itemSize = entity.getReplies().size();
            // Up to four replies are shown as they are. With more, the last four are copied into a
            // new entity along with the post id. Example: six replies r0 to r5 give i = 4, 3, 2,
            // 1, so indices 2, 3, 4 and 5 are taken, and r2 to r5 are shown in their original
            // order.
            if (itemSize <= 4) {
                trimmedEntity = entity;
            } else if (itemSize > 4) {
                //trim 最后4条记录
                trimmedEntity = new PaiRecommendEntity.DataEntity.ListEntity();
                List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> list = new ArrayList<>();
                for (int i = 4; i > 0; i--) {
                    list.add(entity.getReplies().get(itemSize - i));
                }
                trimmedEntity.setReplies(list);
                trimmedEntity.setId(entity.getId());
            }

            // All four reply lines are hidden before the switch reveals as many as there are
            // replies, up to four.
            holder2.commentNameOne.setVisibility(View.GONE);//1
            holder2.commentNameTwo.setVisibility(View.GONE);//2
            holder2.commentNameThree.setVisibility(View.GONE);//3
            holder2.commentNameFour.setVisibility(View.GONE);//4

            // Zero replies keep the whole comment area hidden. One to four bind that many lines,
            // and more than four bind the four trimmed ones.
            switch (itemSize) {
                case 0:
                    break;
                case 1:
                    holder2.divider.setVisibility(View.VISIBLE);
                    holder2.commentLayout.setVisibility(View.VISIBLE);
                    bindFirstReply(holder2, trimmedEntity, position);
                    break;
                case 2:
                    holder2.divider.setVisibility(View.VISIBLE);
                    holder2.commentLayout.setVisibility(View.VISIBLE);
                    bindFirstReply(holder2, trimmedEntity, position);
                    bindSecondReply(holder2, trimmedEntity, position);
                    break;
                case 3:
                    holder2.divider.setVisibility(View.VISIBLE);
                    holder2.commentLayout.setVisibility(View.VISIBLE);
                    bindFirstReply(holder2, trimmedEntity, position);
                    bindSecondReply(holder2, trimmedEntity, position);
                    bindThirdReply(holder2, trimmedEntity, position);
                    break;
                case 4:
                    holder2.divider.setVisibility(View.VISIBLE);
                    holder2.commentLayout.setVisibility(View.VISIBLE);
                    bindFirstReply(holder2, trimmedEntity, position);
                    bindSecondReply(holder2, trimmedEntity, position);
                    bindThirdReply(holder2, trimmedEntity, position);
                    bindFourthReply(holder2, trimmedEntity, position);
                    break;
                default:
                    //>4 show last 4 items,
                    holder2.divider.setVisibility(View.VISIBLE);
                    holder2.commentLayout.setVisibility(View.VISIBLE);
                    bindFirstReply(holder2, trimmedEntity, position);
                    bindSecondReply(holder2, trimmedEntity, position);
                    bindThirdReply(holder2, trimmedEntity, position);
                    bindFourthReply(holder2, trimmedEntity, position);
                    break;
            }


            // "View all" appears only when the server count exceeds four. It opens the detail
            // page, as the text and the row itself do.
            if (reply_num > 4) {
                holder2.divider2.setVisibility(View.VISIBLE);
                holder2.commentNumText.setVisibility(View.VISIBLE);
                holder2.commentNumText.setText("查看全部(" + entity.getReply_num() + ")");
                holder2.commentNumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPostDetail(entity.getId() + "", position);
                    }
                });
            }

            // 列表点击跳转详情
            holder2.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPostDetail(entity.getId() + "", position);
                }
            });
        } else if (holder instanceof VideoHolder) {
            //视频
            VideoEntity videoEntity = items.get(position).getVideo();
            final VideoHolder holder2 = (VideoHolder) holder;
            final PaiRecommendEntity.DataEntity.ListEntity entity = items.get(position);
            // Video rows use attachment 0 as the cover, so a video post needs at least one
            // attachment. The cover is loaded here and again inside setupVideo.
            loadImage(holder2.coverImage, items.get(position).getAttaches().get(0).getUrl());
            holder2.setupVideo(videoEntity.getUrl(), entity.getAttaches().get(0).getUrl(), videoEntity.getWidth(), videoEntity.getHeight());
            // Unlike the other row types, the separator is shown even at position 0.
            holder2.dividerView.setVisibility(View.VISIBLE);
            if (entity.getVip() == 1) {
                holder2.vipImage.setVisibility(View.VISIBLE);
            } else {
                holder2.vipImage.setVisibility(View.GONE);
            }

            holder2.headImage.setImageURI(Uri.parse("" + entity.getAvatar()));
            holder2.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + entity.getUser_id());
                    context.startActivity(intent);
                }
            });
            holder2.nameText.setText("" + entity.getNickname());
            int genderInt = 1;
            try {
                genderInt = entity.getGender();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (StringUtils.isEmpty(entity.getContent())) {
                holder2.expandTextView.setVisibility(View.GONE);
            } else {
                // Same as image rows: expansion state is kept in expandedStates by position, and
                // the "" prefix turns null content into "null".
                holder2.expandTextView.setVisibility(View.VISIBLE);
                holder2.expandTextView.setExpandableText(TextHelper.buildContentText(context, holder2.expandableText, "" + entity.getContent(),
                        entity.getTags(), entity.getModule_from(), entity.getUser_id()), expandedStates, position);
            }

            holder2.levelView.setLevel(entity.getLv(), entity.getLv_name(), entity.getGender(), entity.getIs_join_meet());
            holder2.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLikeOrShare(holder2.expandTextView.getText().toString(), entity.getId(), entity.getUser_id(), position, entity.getNickname());
                }
            });
            if (entity.getIs_liked() == 1) {
                Drawable like = DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint));
                holder2.zanIcon.setImageDrawable(like);
            } else if (entity.getIs_liked() == 0) {
                holder2.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
            }
            holder2.timeText.setText("" + entity.getCreated_at());

            if (StringUtils.isEmpty(entity.getReason())) {
                holder2.reasonText.setVisibility(View.GONE);
            } else {
                holder2.reasonText.setVisibility(View.VISIBLE);
                holder2.reasonText.setText("" + entity.getReason());
            }


            holder2.expandableText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    v.setTag("yc");
                    // 长按弹出正文文本对话框
                    new CopyTextDialog(context, holder2.expandTextView.getText().toString()).show();
                    // Returning true consumes the long press, so releasing does not also fire the
                    // text's click listener.
                    return true;
                }
            });

            holder2.expandableText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text taps in video rows go through commentListener rather than opening the
                    // detail page directly.
                    if (commentListener != null) {
                        commentListener.onCommentClick(entity.getId() + "", position);
                    }
                }
            });


            if (StringUtils.isEmpty(entity.getAddress())) {
                holder2.addressLayout.setVisibility(View.GONE);
            } else {
                holder2.addressLayout.setVisibility(View.VISIBLE);
                holder2.addressText.setText("" + entity.getAddress());
                holder2.addressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                        intent.putExtra("side_id", entity.getId());
                        intent.putExtra("address", entity.getAddress() + "");
                        context.startActivity(intent);
                    }
                });
            }

            holder2.shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String id = entity.getId() + "";
                    String title = "来自" + entity.getNickname() + "的" + context.getString(R.string.pai_name);
                    String content = entity.getContent() + "";
                    String link_url = entity.getShare_url() + "";
                    String pic_url = entity.getShare_img() + "";
                    // Reuses the single shareDialog. Each click overwrites its content and, below,
                    // replaces the report and delete listeners, so those buttons act on the row
                    // clicked last.
                    shareDialog.setShareContent(id, title, link_url, content, pic_url, 1);
                    shareDialog.setReportVisibility(View.VISIBLE);
                    // Delete is offered only to the logged-in author of this post.
                    if (MyApplication.getInstance().isLogin() && MyApplication.getInstance().getUid() == entity.getUser_id()) {
                        shareDialog.setDeleteVisibility(View.VISIBLE);
                    } else {
                        shareDialog.setDeleteVisibility(View.GONE);
                    }
            shareDialog.getReportButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    if (!MyApplication.getInstance().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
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

            shareDialog.getDeleteButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    // Owner-only deletion through postDeleter, as in image rows, so
                    // initDeleteCallback's listener removes the item at this position.
                    postDeleter.deleteReply(entity.getId(), position);

                }
            });
                }
            });


            // 点赞
            holder2.zanOperation.setEnabled(true);
            holder2.zanOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.getInstance().isLogin()) {
                        // Same flow as image rows: taps are blocked during the animation, the icon
                        // flips at its end, and then toggleLike runs. zanOperation is re-enabled
                        // just above the listener because toggleLike disables it while its request
                        // is in flight, and the holder may be rebound meanwhile.
                        holder2.zanOperation.setClickable(false);
                        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                        animatorSet.setTarget(holder2.zanIcon);
                        animatorSet.start();
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                if (entity.getIs_liked() == 1) {
                                    holder2.zanIcon.setImageResource(R.mipmap.icon_pai_zan);
                                } else if (entity.getIs_liked() == 0) {
                                    Drawable like = DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint));
                                    holder2.zanIcon.setImageDrawable(like);
                                }
                                entity.getIs_liked();

                                holder2.zanOperation.setClickable(true);
                                toggleLike(entity.getId() + "", holder2.zanOperation, position);
                            }
                        });
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });


            holder2.commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.getInstance().isLogin()) {
                        if (AppUtil.checkPermission(context, 3)) {
                            ReplyView reply = new ReplyView();
                            reply.showReplyDialog(PaiRecommendAdapter2.this.fragmentManager, position, entity.getId(), 1, holder2.commentText.getWindowToken());
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });


            int size = 0;
            try {
                // As in image rows, a null likes list is caught and leaves size at 0.
                size = entity.getLikes().size();
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder2.zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiLikeListActivity.class);
                    intent.putExtra("side_id", entity.getId() + "");
                    context.startActivity(intent);
                }
            });
            // All avatar slots are reset before the switch because the holder may carry a previous
            // item's likers.
            holder2.zanLayout.setVisibility(View.GONE);
            holder2.headOne.setVisibility(View.GONE);
            holder2.headTwo.setVisibility(View.GONE);
            holder2.headThree.setVisibility(View.GONE);
            holder2.headFour.setVisibility(View.GONE);
            holder2.headFive.setVisibility(View.GONE);
            holder2.headSix.setVisibility(View.GONE);
            holder2.headSeven.setVisibility(View.GONE);
            holder2.headEight.setVisibility(View.GONE);
            holder2.zanNumText.setText(entity.getLike_num() + "赞");
            // Same mapping as image rows: the first min(size, 8) likers get avatar slots, in list
            // order.
            switch (size) {
                case 0:
                    holder2.zanLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    holder2.zanLayout.setVisibility(View.VISIBLE);
                    holder2.headOne.setVisibility(View.VISIBLE);
                    holder2.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    break;
                case 2:
                    holder2.zanLayout.setVisibility(View.VISIBLE);
                    holder2.headOne.setVisibility(View.VISIBLE);
                    holder2.headTwo.setVisibility(View.VISIBLE);
                    holder2.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    holder2.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    break;
                case 3:
                    holder2.zanLayout.setVisibility(View.VISIBLE);
                    holder2.headOne.setVisibility(View.VISIBLE);
                    holder2.headTwo.setVisibility(View.VISIBLE);
                    holder2.headThree.setVisibility(View.VISIBLE);
                    holder2.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    holder2.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    holder2.headThree.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    break;
                case 4:
                    holder2.zanLayout.setVisibility(View.VISIBLE);
                    holder2.headOne.setVisibility(View.VISIBLE);
                    holder2.headTwo.setVisibility(View.VISIBLE);
                    holder2.headThree.setVisibility(View.VISIBLE);
                    holder2.headFour.setVisibility(View.VISIBLE);
                    holder2.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    holder2.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    holder2.headThree.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    holder2.headFour.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    break;
                case 5:
                    holder2.zanLayout.setVisibility(View.VISIBLE);
                    holder2.headOne.setVisibility(View.VISIBLE);
                    holder2.headTwo.setVisibility(View.VISIBLE);
                    holder2.headThree.setVisibility(View.VISIBLE);
                    holder2.headFour.setVisibility(View.VISIBLE);
                    holder2.headFive.setVisibility(View.VISIBLE);
                    holder2.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    holder2.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    holder2.headThree.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    holder2.headFour.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    holder2.headFive.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                    break;
                case 6:
                    holder2.zanLayout.setVisibility(View.VISIBLE);
                    holder2.headOne.setVisibility(View.VISIBLE);
                    holder2.headTwo.setVisibility(View.VISIBLE);
                    holder2.headThree.setVisibility(View.VISIBLE);
                    holder2.headFour.setVisibility(View.VISIBLE);
                    holder2.headFive.setVisibility(View.VISIBLE);
                    holder2.headSix.setVisibility(View.VISIBLE);
                    holder2.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    holder2.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    holder2.headThree.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    holder2.headFour.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    holder2.headFive.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                    holder2.headSix.setImageURI(Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                    break;
                case 7:
                    holder2.zanLayout.setVisibility(View.VISIBLE);
                    holder2.headOne.setVisibility(View.VISIBLE);
                    holder2.headTwo.setVisibility(View.VISIBLE);
                    holder2.headThree.setVisibility(View.VISIBLE);
                    holder2.headFour.setVisibility(View.VISIBLE);
                    holder2.headFive.setVisibility(View.VISIBLE);
                    holder2.headSix.setVisibility(View.VISIBLE);
                    holder2.headSeven.setVisibility(View.VISIBLE);
                    holder2.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    holder2.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    holder2.headThree.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    holder2.headFour.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    holder2.headFive.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                    holder2.headSix.setImageURI(Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                    holder2.headSeven.setImageURI(Uri.parse("" + entity.getLikes().get(6).getAvatar()));
                    break;
                default:
                    //7+
                    holder2.zanLayout.setVisibility(View.VISIBLE);
                    holder2.headOne.setVisibility(View.VISIBLE);
                    holder2.headTwo.setVisibility(View.VISIBLE);
                    holder2.headThree.setVisibility(View.VISIBLE);
                    holder2.headFour.setVisibility(View.VISIBLE);
                    holder2.headFive.setVisibility(View.VISIBLE);
                    holder2.headSix.setVisibility(View.VISIBLE);
                    holder2.headSeven.setVisibility(View.VISIBLE);
                    holder2.headEight.setVisibility(View.VISIBLE);
                    holder2.headOne.setImageURI(Uri.parse("" + entity.getLikes().get(0).getAvatar()));
                    holder2.headTwo.setImageURI(Uri.parse("" + entity.getLikes().get(1).getAvatar()));
                    holder2.headThree.setImageURI(Uri.parse("" + entity.getLikes().get(2).getAvatar()));
                    holder2.headFour.setImageURI(Uri.parse("" + entity.getLikes().get(3).getAvatar()));
                    holder2.headFive.setImageURI(Uri.parse("" + entity.getLikes().get(4).getAvatar()));
                    holder2.headSix.setImageURI(Uri.parse("" + entity.getLikes().get(5).getAvatar()));
                    holder2.headSeven.setImageURI(Uri.parse("" + entity.getLikes().get(6).getAvatar()));
                    holder2.headEight.setImageURI(Uri.parse("" + entity.getLikes().get(7).getAvatar()));
                    break;
            }

            int reply_num = 0;
            try {
                reply_num = entity.getReply_num();
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder2.divider.setVisibility(View.GONE);
            holder2.commentLayout.setVisibility(View.GONE);
            holder2.divider2.setVisibility(View.GONE);
            holder2.commentNumText.setVisibility(View.GONE);

            // Replies must be non-null here too. Trimming keeps the last four. Example: five
            // replies give indices 1 to 4.
            int itemSize = entity.getReplies().size();
            if (itemSize <= 4) {
                trimmedEntity = entity;
            } else if (itemSize > 4) {
                //trim 最后4条记录
                trimmedEntity = new PaiRecommendEntity.DataEntity.ListEntity();
                List<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity> list = new ArrayList<>();
                for (int i = 4; i > 0; i--) {
                    list.add(entity.getReplies().get(itemSize - i));
                }
                trimmedEntity.setReplies(list);
                trimmedEntity.setId(entity.getId());
            }

            holder2.commentNameOne.setVisibility(View.GONE);//1
            holder2.commentNameTwo.setVisibility(View.GONE);//2
            holder2.commentNameThree.setVisibility(View.GONE);//3
            holder2.commentNameFour.setVisibility(View.GONE);//4

            // Zero replies leave the comment area hidden, and any count above four binds the four
            // trimmed lines.
            switch (itemSize) {
                case 0:
                    break;
                case 1:
                    holder2.divider.setVisibility(View.VISIBLE);
                    holder2.commentLayout.setVisibility(View.VISIBLE);
                    bindFirstReply(holder2, trimmedEntity, position);
                    break;
                case 2:
                    holder2.divider.setVisibility(View.VISIBLE);
                    holder2.commentLayout.setVisibility(View.VISIBLE);
                    bindFirstReply(holder2, trimmedEntity, position);
                    bindSecondReply(holder2, trimmedEntity, position);
                    break;
                case 3:
                    holder2.divider.setVisibility(View.VISIBLE);
                    holder2.commentLayout.setVisibility(View.VISIBLE);
                    bindFirstReply(holder2, trimmedEntity, position);
                    bindSecondReply(holder2, trimmedEntity, position);
                    bindThirdReply(holder2, trimmedEntity, position);
                    break;
                case 4:
                    holder2.divider.setVisibility(View.VISIBLE);
                    holder2.commentLayout.setVisibility(View.VISIBLE);
                    bindFirstReply(holder2, trimmedEntity, position);
                    bindSecondReply(holder2, trimmedEntity, position);
                    bindThirdReply(holder2, trimmedEntity, position);
                    bindFourthReply(holder2, trimmedEntity, position);
                    break;
                default:
                    //>4 show last 4 items,
                    holder2.divider.setVisibility(View.VISIBLE);
                    holder2.commentLayout.setVisibility(View.VISIBLE);
                    bindFirstReply(holder2, trimmedEntity, position);
                    bindSecondReply(holder2, trimmedEntity, position);
                    bindThirdReply(holder2, trimmedEntity, position);
                    bindFourthReply(holder2, trimmedEntity, position);
                    break;
            }

            // The link uses the server's reply_num, not the size of the loaded replies list.
            if (reply_num > 4) {
                holder2.divider2.setVisibility(View.VISIBLE);
                holder2.commentNumText.setVisibility(View.VISIBLE);
                holder2.commentNumText.setText("查看全部(" + entity.getReply_num() + ")");
                holder2.commentNumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPostDetail(entity.getId() + "", position);
                    }
                });
            }

            // 列表点击跳转详情
            holder2.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPostDetail(entity.getId() + "", position);
                }
            });
        } else if (holder instanceof SendingHolder) {

            SendingHolder holder2 = (SendingHolder) holder;
            final PaiRecommendEntity.DataEntity.ListEntity entity = this.items.get(position);
            // A pending post with a video URL shows the cover and the play button instead of the
            // photo grid. The cover is attachment 0, so such entries need at least one attachment.
            // setupVideo divides by the video width, so pending video entries need a non-zero
            // width.
            if (entity.getVideo() != null && !StringUtils.isEmpty(entity.getVideo().getUrl())) {
                LogUtils.logInfo("sending cover====>" + entity.getAttaches().get(0).getUrl());
                loadImage(holder2.coverImage, entity.getAttaches().get(0).getUrl());
                holder2.setupVideo(entity.getVideo().getUrl(),
                        entity.getAttaches().get(0).getUrl(),
                        entity.getVideo().getWidth(),
                        entity.getVideo().getHeight());
                holder2.photoLayout.setVisibility(View.GONE);
                holder2.videoRoot.setVisibility(View.VISIBLE);
            } else {
                holder2.videoRoot.setVisibility(View.GONE);
                // Without a video, the grid is shown only for a non-null, non-empty attachment
                // list.
                if (entity.getAttaches() != null) {
                    if (entity.getAttaches().size() == 0) {
                        holder2.photoLayout.setVisibility(View.GONE);
                    } else {
                        holder2.photoLayout.setVisibility(View.VISIBLE);
                        LogUtils.logWarning("pai_newforumsquare_adapter", "send failed localImagePath index==0: " + entity.getAttaches().get(0).getUrl());
                        holder2.photoLayout.setPhotos(entity.getAttaches(), true, context);
                    }
                } else {
                    holder2.photoLayout.setVisibility(View.GONE);
                }
            }

            // As with published rows, only the top row hides its separator.
            if (position == 0) {
                holder2.dividerView.setVisibility(View.GONE);
            } else {
                holder2.dividerView.setVisibility(View.VISIBLE);
            }


            if (entity.getVip() == 1) {
                holder2.vipImage.setVisibility(View.VISIBLE);
            } else {
                holder2.vipImage.setVisibility(View.GONE);
            }

            holder2.headImage.setImageURI(Uri.parse("" + entity.getAvatar()));
            holder2.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + entity.getUser_id());
                    context.startActivity(intent);
                }
            });

            // Sending (1) and 0 show the share area, while failed (2) shows the failure bar with
            // delete, edit and resend. Any other value keeps the visibility the recycled holder
            // had.
            if (entity.getState() == 1) {
                holder2.sendFailureLayout.setVisibility(View.GONE);
                holder2.shareRoot.setVisibility(View.VISIBLE);
            } else if (entity.getState() == 2) {
                holder2.shareRoot.setVisibility(View.GONE);
                holder2.sendFailureLayout.setVisibility(View.VISIBLE);
            } else if (entity.getState() == 0) {
                holder2.shareRoot.setVisibility(View.VISIBLE);
                holder2.sendFailureLayout.setVisibility(View.GONE);
            }


            //删除
            holder2.sendDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final com.torvoza.forum.wedgit.ConfirmDialog deleteConfirm = new com.torvoza.forum.wedgit.ConfirmDialog(context);
                    deleteConfirm.setMessage("确定删除吗？", "确定", "取消");
                    deleteConfirm.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming deletes the local upload record with this id, removes the
                            // item at the bound position, refreshes every row, closes the dialog
                            // and then tells deleteListener the position. The cancel button only
                            // closes the dialog.
                            long pId = entity.getUploadItemDBId();
                            new Delete().from(Pai_PublishEntity.class).where(" id = ? ", pId).execute();
                            items.remove(position);
                            notifyDataSetChanged();
                            deleteConfirm.dismiss();
                            if (deleteListener != null) {
                                deleteListener.onItemDeleted(position);
                            }
                        }
                    });
                    deleteConfirm.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteConfirm.dismiss();
                        }
                    });
                }
            });

            //再次编辑
            holder2.sendEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reopens the publish screen in edit mode for this post, identified by list
                    // position and local record id. Video path and size are added only when the
                    // entry has a video.
                    Intent publishIntent = new Intent(context, PaiPublishActivity.class);
                    publishIntent.putExtra("edit_publish_failed_pai", true);
                    publishIntent.putExtra("publish_item_sending_index", position);
                    publishIntent.putExtra("edit_item_database_id", "" + entity.getUploadItemDBId());
                    publishIntent.putExtra("need_start_photo_select_activity", false);
                    if (entity.getVideo() != null) {
                        publishIntent.putExtra("path", entity.getVideo().getUrl());
                        publishIntent.putExtra("width", entity.getVideo().getWidth());
                        publishIntent.putExtra("height", entity.getVideo().getHeight());
                    }
                    context.startActivity(publishIntent);
                }
            });

            //再次发送
            holder2.sendAgainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks UpLoadService to upload the stored record again (type 3, with usetoken
                    // set). It then marks the entry as sending (1) and rebinds it, so the failure
                    // bar gives way to the share area right away.
                    Intent intent = new Intent(context, UpLoadService.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("upload_entity_id", entity.getUploadItemDBId());
                    intent.putExtra("publish_item_sending_index", position);
                    intent.putExtra("usetoken", true);
                    context.startService(intent);
                    entity.setState(1);

                    notifyItemChanged(position);
                }
            });


            holder2.nameText.setText("" + entity.getNickname());
            // 性别
            int genderInt = 1;
            try {
                genderInt = entity.getGender();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Level, gender and meet flag go straight from the entity into the level badge, as in
            // published rows.
            holder2.levelView.setLevel(entity.getLv(), entity.getLv_name(), entity.getGender(), entity.getIs_join_meet());
            //发帖时间
            holder2.timeText.setText("" + entity.getCreated_at());


            if (StringUtils.isEmpty(entity.getReason())) {
                holder2.reasonText.setVisibility(View.GONE);
            } else {
                holder2.reasonText.setVisibility(View.VISIBLE);
                holder2.reasonText.setText("" + entity.getReason());
            }

            if (StringUtils.isEmpty(entity.getContent())) {
                holder2.contentText.setVisibility(View.GONE);
            } else {
                // Pending posts use a plain TextView, so their text is shown in full and has no
                // entry in expandedStates.
                holder2.contentText.setVisibility(View.VISIBLE);
                holder2.contentText.setText(TextHelper.buildContentText(context, holder2.contentText, entity.getContent(),
                        entity.getTags(), entity.getModule_from(), entity.getUser_id()));
            }

            // 地理位置
            if (StringUtils.isEmpty(entity.getAddress())) {
                holder2.addressLayout.setVisibility(View.GONE);
            } else {
                holder2.addressLayout.setVisibility(View.VISIBLE);
                holder2.addressText.setText("" + entity.getAddress());
                // The address tap opens the nearby view with this post's id and address, as in
                // published rows.
                holder2.addressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                        intent.putExtra("side_id", entity.getId());
                        intent.putExtra("address", entity.getAddress() + "");
                        context.startActivity(intent);
                    }
                });
            }

            holder2.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pending rows never open a detail page. A tap only tells the user the post is
                    // sending (state 1) or must be edited and resent (state 2).
                    if (entity.getState() == 1) {
                        Toast.makeText(context, "发布中...", Toast.LENGTH_SHORT).show();
                    } else if (entity.getState() == 2) {
                        Toast.makeText(context, "请重新编辑发布...", Toast.LENGTH_SHORT).show();
                    }
                }
            });


        } else {
            FooterHolder holder2 = (FooterHolder) holder;
            // Exactly one of the three footer views is shown for each known state: the spinner for
            // 1, the "no more" text for 2, the retry text for 3.
            switch (footerState) {
                case 1:
                    holder2.progressBar.setVisibility(View.VISIBLE);
                    holder2.againText.setVisibility(View.GONE);
                    holder2.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    holder2.progressBar.setVisibility(View.GONE);
                    holder2.againText.setVisibility(View.GONE);
                    holder2.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder2.progressBar.setVisibility(View.GONE);
                    holder2.againText.setVisibility(View.VISIBLE);
                    holder2.noMoreText.setVisibility(View.GONE);
                    break;
            }
            holder2.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry does not load anything by itself. It sends message 1 to the owner's
                    // handler, which leaves the loading to the handler's owner.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Rebinds only the footer. Its index is computed at call time from getItemCount() - 1, so it
     * stays correct after appends or removals.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Returns the live set itself, so callers see and change the adapter's own set.
     */
    public Set<ListTextureVideoView> getVideoViews() {
        return videoViews;
    }

    /**
     * Adds nothing to the default recycling behaviour.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * 点赞
     */
    private void toggleLike(String sideId, final LinearLayout likeView, final int position) {
        // Sends one like request for the post. Only a response with ret 0 changes the local model,
        // flipping the state the item holds at that moment; any other ret shows the server's text.
        // likeView is disabled in onBefore and re-enabled in onAfter, which also rebinds the row
        // from the model.
        likeRequest.submitLike(sideId, 2, new ResponseCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // 请求期间禁用按钮
                likeView.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                notifyItemChanged(position);
                likeView.setEnabled(true);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(Object response) {
                SimpleReplyEntity like = (SimpleReplyEntity) response;
                super.onResponse(like);
                // Example: an unliked item (0) becomes liked, with like_num + 1 and the user's
                // avatar first. A liked item (1) is reversed.
                if (like.getRet() == 0) {
                    if (items.get(position).getIs_liked() == 0) {
                        updateLikeState(1, position);
                    } else if (items.get(position).getIs_liked() == 1) {
                        updateLikeState(0, position);
                    }
                } else {
                    String msg = like.getText();
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Changes only the model, so callers rebind afterwards. Liking sets the flag, inserts the
     * current user's id and avatar at the front of the likes list (creating it if null) and adds
     * one to like_num. Unliking subtracts one and removes only the first like whose user id is the
     * current user's, so the likes list must be non-null then. Example: like_num 5 becomes 6 on
     * like, with the user in avatar slot one.
     */
    public void updateLikeState(int isLiked, int position) {
        items.get(position).setIs_liked(isLiked);
        int like_num = items.get(position).getLike_num();
        if (isLiked == 1) {
            PaiRecommendEntity.DataEntity.ListEntity.LikesEntity likeUser = new PaiRecommendEntity.DataEntity.ListEntity.LikesEntity();
            likeUser.setUser_id(MyApplication.getInstance().getUid());
            likeUser.setAvatar(MyApplication.getInstance().getUserDataEntity().getFaceurl());
            if (items.get(position).getLikes() == null) {
                ArrayList<PaiRecommendEntity.DataEntity.ListEntity.LikesEntity> list = new ArrayList<>();
                items.get(position).setLikes(list);
            }
            items.get(position).getLikes().add(0, likeUser);
            items.get(position).setLike_num(like_num + 1);
        } else if (isLiked == 0) {
            items.get(position).setLike_num(like_num - 1);
            for (int i = 0; i < items.get(position).getLikes().size(); i++) {
                if (items.get(position).getLikes().get(i).getUser_id() == MyApplication.getInstance().getUid()) {
                    items.get(position).getLikes().remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Opens the post detail page with the post id as a string and the list position.
     */
    private void openPostDetail(String side_id, int position) {
        Intent intent = new Intent(context, PaiDetailActivity.class);
        intent.putExtra("id", side_id);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * notifyItemRemoved is followed by a full notifyDataSetChanged so every row rebinds and its
     * listeners capture the shifted positions.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; passing null turns the notification off.
     */
    public void setDeleteListener(DeleteCallback deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * 事件监听
     */

    public void onEventMainThread(ReplyEvent event) {
        // Handles only type 1 events. The reply is appended to the end of the replies list of the
        // item at the event's position, reply_num grows by one, and the row is rebound. Rows show
        // the last four replies, so the new reply becomes the bottom line. Example: four replies
        // and reply_num 4 become five and 5, the lines show replies 1 to 4, and "view all (5)"
        // appears. The position must still be a valid item index.
        if (event.getType() == 1) {
            items.get(event.getPosition()).getReplies().add(event.getReply());
            int replyNum = items.get(event.getPosition()).getReply_num() + 1;
            items.get(event.getPosition()).setReply_num(replyNum);
            notifyItemChanged(event.getPosition());
        }
    }


    /**
     * Views for a post that is still uploading or has failed. It has the same header, text, photo
     * grid and address as a published row, plus an inline video cover, a failure bar with resend,
     * edit and delete, and the share area shown while not failed.
     */
    class SendingHolder extends RecyclerView.ViewHolder {

        private String placeholder = "";
        RelativeLayout rootLayout;
        View dividerView;
        //widget
        SimpleDraweeView headImage;
        ImageView vipImage;
        TextView nameText;
        UserLevelLayout levelView;
        TextView timeText;
        TextView reasonText;
        TextView contentText;
        AutoSudokuLinearLayout photoLayout;

        LinearLayout sendFailureLayout;
        LinearLayout sendAgainLayout;
        SimpleDraweeView sendEditButton;
        SimpleDraweeView sendDeleteButton;

        LinearLayout addressLayout;
        TextView addressText;

        RelativeLayout videoRoot;
        SimpleDraweeView coverImage;
        ImageView playImage;

        RelativeLayout shareRoot;


        public SendingHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_root);
            dividerView = itemView.findViewById(R.id.view_divider);
            headImage = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head);
            vipImage = (ImageView) itemView.findViewById(R.id.imv_vip);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            levelView = (UserLevelLayout) itemView.findViewById(R.id.level_view);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            reasonText = (TextView) itemView.findViewById(R.id.tv_reason);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            photoLayout = (AutoSudokuLinearLayout) itemView.findViewById(R.id.ll_photo);

            sendFailureLayout = (LinearLayout) itemView.findViewById(R.id.ll_send_failure);
            sendAgainLayout = (LinearLayout) itemView.findViewById(R.id.ll_send_again);
            sendEditButton = (SimpleDraweeView) itemView.findViewById(R.id.btn_send_failure_edit);
            sendDeleteButton = (SimpleDraweeView) itemView.findViewById(R.id.btn_send_failure_delete);
            addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);

            videoRoot = (RelativeLayout) itemView.findViewById(R.id.rl_video_root);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            playImage = (ImageView) itemView.findViewById(R.id.imv_play);

            shareRoot = (RelativeLayout) itemView.findViewById(R.id.rl_share_root);

        }

        /**
         * Sizes the video box from the video's aspect ratio: landscape uses the long-width
         * dimension, square or portrait the small one, and the box height is box width × video
         * height / video width. Example: with a long width of 600 px, a 1280×720 video gets a
         * 600×337 box. The parent must give videoRoot FrameLayout parameters and the width must
         * not be zero. Tapping the cover hands URL, cover and size to VideoClickListener.
         */
        public void setupVideo(String videoUrl, String coverUrl, int width, int height) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoRoot.getLayoutParams();
            if(width>height){
                lp.width = (int) AppUtil.getDimension(R.dimen.list_video_long_width);
                lp.height = (int) (lp.width *((float)height/width));
            }else{
                lp.width = (int) AppUtil.getDimension(R.dimen.list_video_small_width);
                lp.height = (int) (lp.width *((float)height/width));
            }
            LogUtils.logInfo("lp width===>"+lp.width+"lp height====>"+lp.height);
            videoRoot.setLayoutParams(lp);
            PaiRecommendAdapter2.this.loadImage(coverImage,coverUrl);
            coverImage.setVisibility(View.VISIBLE);
            playImage.setVisibility(View.VISIBLE);
            coverImage.setOnClickListener(new VideoClickListener(context,videoUrl,coverUrl,width,height));
        }
    }

    /**
     * 带视频
     */
    private class VideoHolder extends RecyclerView.ViewHolder{
        private String placeholder = "";
        View dividerView;
        RelativeLayout rootLayout;
        //widget
        SimpleDraweeView headImage;
        ImageView vipImage;
        TextView nameText;
        UserLevelLayout levelView;
        LinearLayout moreLayout;
        TextView timeText;
        TextView reasonText;
        ExpandableTextView expandTextView;
        TextView expandableText;
        LinearLayout addressLayout;
        TextView addressText;
        ImageView zanIcon;
        TextView shareText;
        LinearLayout zanOperation;
        TextView commentText;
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
        View divider;
        LinearLayout commentLayout;
        TextView commentNameOne;
        TextView commentNameTwo;
        TextView commentNameThree;
        TextView commentNameFour;
        View divider2;
        TextView commentNumText;
        //cover
        SimpleDraweeView coverImage;
        RelativeLayout videoRoot;
        ImageView playImage;

        /**
         * Applies AutoUtils scaling itself, since onCreateViewHolder scales only the type 0 and 2
         * layouts. It then looks up the header, text, like strip, four reply lines and the video
         * cover, box and play icon.
         */
        public VideoHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.auto(itemView);
            dividerView = itemView.findViewById(R.id.view_divider);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_root);
            headImage = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head);
            vipImage = (ImageView) itemView.findViewById(R.id.imv_vip);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            levelView = (UserLevelLayout) itemView.findViewById(R.id.level_view);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.linear_pai_more);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            reasonText = (TextView) itemView.findViewById(R.id.tv_reason);
            expandTextView = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            expandableText = (TextView) itemView.findViewById(R.id.expandable_text);

            addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            zanIcon = (ImageView) itemView.findViewById(R.id.img_zan);
            shareText = (TextView) itemView.findViewById(R.id.tv_share);
            zanOperation = (LinearLayout) itemView.findViewById(R.id.ll_zan_operation);
            commentText = (TextView) itemView.findViewById(R.id.tv_pinglun);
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

            divider = itemView.findViewById(R.id.divier);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_pinglun);
            commentNameOne = (TextView) itemView.findViewById(R.id.tv_pinglun_name_one);
            commentNameTwo = (TextView) itemView.findViewById(R.id.tv_pinglun_name_two);
            commentNameThree = (TextView) itemView.findViewById(R.id.tv_pinglun_name_three);
            commentNameFour = (TextView) itemView.findViewById(R.id.tv_pinglun_name_four);
            divider2 = itemView.findViewById(R.id.divier2);
            commentNumText = (TextView) itemView.findViewById(R.id.tv_pinglun_num);

            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            playImage = (ImageView) itemView.findViewById(R.id.imv_play);
            videoRoot = (RelativeLayout) itemView.findViewById(R.id.rl_video);
        }

        /**
         * Same sizing as SendingHolder.setupVideo, but videoRoot sits in an AutoLinearLayout here,
         * so its parameters are cast to that type. Example: a portrait 720×1280 video with a small
         * width of 300 px gets a 300×533 box.
         */
        public void setupVideo(String videoUrl, String coverUrl, int width, int height) {
            AutoLinearLayout.LayoutParams lp = (AutoLinearLayout.LayoutParams) videoRoot.getLayoutParams();
            if(width>height){
                lp.width = (int) AppUtil.getDimension(R.dimen.list_video_long_width);
                lp.height = (int) (lp.width *((float)height/width));
            }else{
                lp.width = (int) AppUtil.getDimension(R.dimen.list_video_small_width);
                lp.height = (int) (lp.width *((float)height/width));
            }
            LogUtils.logInfo("lp width===>"+lp.width+"lp height====>"+lp.height);
            videoRoot.setLayoutParams(lp);
            PaiRecommendAdapter2.this.loadImage(coverImage,coverUrl);
            coverImage.setVisibility(View.VISIBLE);
            playImage.setVisibility(View.VISIBLE);
            coverImage.setOnClickListener(new VideoClickListener(context,videoUrl,coverUrl,width,height));
        }
    }

    /**
     * Holds the footer views that footerState switches between: spinner, "no more" text and retry
     * text.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {

        TextView noMoreText;
        TextView againText;
        ProgressBar progressBar;
        LinearLayout footerLayout;


        public FooterHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }


    /**
     * Views for a published post without a sized video. It holds the header, expandable text,
     * photo grid, address, like and share controls, eight liker avatar slots, and four reply lines
     * with their dividers and "view all" link.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        //widget
        RelativeLayout rootLayout;
        View dividerView;
        SimpleDraweeView headImage;
        ImageView vipImage;
        TextView nameText;
        UserLevelLayout levelView;
        TextView timeText;
        TextView reasonText;
        TextView contentText;
        ExpandableTextView expandTextView;
        TextView expandableText;
        AutoSudokuLinearLayout photoLayout;
        LinearLayout moreLayout;
        LinearLayout addressLayout;
        TextView addressText;
        ImageView zanIcon;
        TextView zanText;
        LinearLayout zanOperation;
        TextView shareText;
        TextView commentText;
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
        View divider;
        LinearLayout commentLayout;
        TextView commentNameOne;
        TextView commentNameTwo;
        TextView commentNameThree;
        TextView commentNameFour;
        View divider2;
        TextView commentNumText;

        public ItemHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_root);
            dividerView = itemView.findViewById(R.id.view_divider);
            headImage = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head);
            vipImage = (ImageView) itemView.findViewById(R.id.imv_vip);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            levelView = (UserLevelLayout) itemView.findViewById(R.id.level_view);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            reasonText = (TextView) itemView.findViewById(R.id.tv_reason);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            expandTextView = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            expandableText = (TextView) itemView.findViewById(R.id.expandable_text);
            photoLayout = (AutoSudokuLinearLayout) itemView.findViewById(R.id.ll_photo);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.linear_pai_more);
            addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            zanIcon = (ImageView) itemView.findViewById(R.id.img_zan);
            zanText = (TextView) itemView.findViewById(R.id.tv_zan);
            zanOperation = (LinearLayout) itemView.findViewById(R.id.ll_zan_operation);
            shareText = (TextView) itemView.findViewById(R.id.tv_share);
            commentText = (TextView) itemView.findViewById(R.id.tv_pinglun);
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

            divider = itemView.findViewById(R.id.divier);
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
     * Lets the owner learn that a pending post was deleted locally; the argument is the position
     * it had before removal.
     */
    public interface DeleteCallback {
        void onItemDeleted(int position);
    }


    /**
     * Long-press menu for one reply line. replyCount holds the reply's index in the full replies
     * list of the item at position, and deleteReply removes that index on success. Example: with
     * seven replies, the bottom line shows reply 6 and carries 7 − 1 = 6.
     */
    private class ReplyLongClickListener implements View.OnLongClickListener {

        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply;
        int position;
        int replyCount;

        public ReplyLongClickListener(PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply, int position, int replyCount) {
            this.reply = reply;
            this.position = position;
            this.replyCount = replyCount;
        }

        @Override
        public boolean onLongClick(View v) {
            v.setTag("yc");
            // Replies by others get copy and report. The user's own replies get copy and delete,
            // with the report entry relabelled and rewired to deleteReply.
            if (reply.getUser_id() != MyApplication.getInstance().getUid()) {
                final ReplyMenuDialog menuDialog = new ReplyMenuDialog(context, reply.getId());
                menuDialog.setCopyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("reply", reply.getContent());
                        cmb.setPrimaryClip(clipData);
                        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                        menuDialog.dismiss();
                    }
                });
                menuDialog.setReportClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (menuDialog != null && menuDialog.isShowing()) {
                            menuDialog.dismiss();
                        }
                        if (!MyApplication.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ReportActivity.class);
                            intent.putExtra("user_id", reply.getUser_id());
                            intent.putExtra("belong_type", 2);
                            intent.putExtra("type", 2);
                            // The post id is read from items at click time, using the bound
                            // position.
                            intent.putExtra("belong_id", items.get(position).getId());
                            intent.putExtra("extend_id", reply.getId());
                            menuDialog.dismiss();
                            context.startActivity(intent);
                        }
                    }
                });
                menuDialog.show();
            } else {
                final ReplyMenuDialog menuDialog = new ReplyMenuDialog(context, reply.getId());
                menuDialog.setCopyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("reply", reply.getContent());
                        cmb.setPrimaryClip(clipData);
                        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                        menuDialog.dismiss();
                    }
                });
                menuDialog.getReportView().setText("删除");
                menuDialog.getReportView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteReply(reply.getId(), position, menuDialog, replyCount);
                    }
                });
                menuDialog.show();
            }
            // Returns true so the long press is consumed and the line's reply click does not also
            // fire.
            return true;
        }
    }

    /**
     * 删除回帖
     */
    private void deleteReply(int replyId, final int position, final ReplyMenuDialog menuDialog, final int replyCount) {
        // Uses a new request object for each call. On ret 0 the reply at replyCount is removed
        // from the item's full list, reply_num drops by one and the row is rebound. Otherwise, or
        // on a network error, a failure toast shows, and the menu is closed in onAfter. The
        // response is cast to the pai-package SimpleReplyEntity, not the one imported at the top.
        new ApiRequest2<>().deleteReply(replyId, new ResponseCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                menuDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                com.torvoza.forum.entity.pai.SimpleReplyEntity entity = (com.torvoza.forum.entity.pai.SimpleReplyEntity) response;

                super.onResponse(entity);
                if (entity.getRet() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    items.get(position).getReplies().remove(replyCount);
                    items.get(position).setReply_num(items.get(position).getReply_num() - 1);
                    notifyItemChanged(position);
                } else {
                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * 第一个回复
     */
    private void bindFirstReply(final ItemHolder holder, final PaiRecommendEntity.DataEntity.ListEntity entity, final int position) {
        // Binds line one from the shown replies, where index 0 is the oldest of those shown. A
        // reply addressed to someone is drawn with both names, otherwise with just the author and
        // content. A tap opens a reply dialog aimed at this reply. A long press carries the
        // reply's full-list index, taken from the item's current list: size − 4 when there are
        // more than four replies, else 0. Example: seven replies give 3.
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply = entity.getReplies().get(0);
        holder.commentNameOne.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(reply.getReply_nickname())) {
            TextHelper.setReplyText(context, holder.commentNameOne, reply.getNickname(), reply.getContent(), reply.getUser_id());
        } else {
            TextHelper.setReplyText(context, holder.commentNameOne, reply.getNickname(), reply.getReply_nickname(), reply.getContent(), reply.getUser_id(), reply.getReply_user_id());
        }
        holder.commentNameOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkPermission(context, 3)) {
                        // entity may be the trimmed copy, which carries the post id, so getId()
                        // still names the post.
                        new ReplyView().showReplyDialog(fragmentManager, position, entity.getId(), reply.getId(), reply.getUser_id(), entity.getReplies().get(0).getNickname(), 1, holder.commentNameOne.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        int size = items.get(position).getReplies().size();
        int replyCount = (size > 4) ? (size - 4) : 0;
        holder.commentNameOne.setOnLongClickListener(new ReplyLongClickListener(reply, position, replyCount));
    }

    /**
     * 第二个回复
     */
    private void bindSecondReply(final ItemHolder holder, final PaiRecommendEntity.DataEntity.ListEntity entity, final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply = entity.getReplies().get(1);
        holder.commentNameTwo.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(reply.getReply_nickname())) {
            TextHelper.setReplyText(context, holder.commentNameTwo, reply.getNickname(), reply.getContent(), reply.getUser_id());
        } else {
            TextHelper.setReplyText(context, holder.commentNameTwo, reply.getNickname(), reply.getReply_nickname(), reply.getContent(), reply.getUser_id(), reply.getReply_user_id());
        }
        int size = items.get(position).getReplies().size();
        // Line two maps to index size − 3 in the full list when there are more than four replies,
        // else 1. With seven replies that is 4, the second of the last four.
        int replyCount = (size > 4) ? (size - 3) : 1;
        holder.commentNameTwo.setOnLongClickListener(new ReplyLongClickListener(entity.getReplies().get(1), position, replyCount));
        holder.commentNameTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkPermission(context, 3)) {
                        ReplyView reply = new ReplyView();
                        reply.showReplyDialog(fragmentManager, position, entity.getId(), entity.getReplies().get(1).getId(), entity.getReplies().get(1).getUser_id(), entity.getReplies().get(1).getNickname(), 1, holder.commentNameTwo.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 第三个回复
     */

    private void bindThirdReply(final ItemHolder holder, final PaiRecommendEntity.DataEntity.ListEntity entity, final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply = entity.getReplies().get(2);
        holder.commentNameThree.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(reply.getReply_nickname())) {
            TextHelper.setReplyText(context, holder.commentNameThree, reply.getNickname(), reply.getContent(), reply.getUser_id());
        } else {
            TextHelper.setReplyText(context, holder.commentNameThree, reply.getNickname(), reply.getReply_nickname(), reply.getContent(), reply.getUser_id(), reply.getReply_user_id());
        }
        int size = items.get(position).getReplies().size();
        // Line three maps to size − 2 or 2. Seven replies give 5.
        int replyCount = (size > 4) ? (size - 2) : 2;
        holder.commentNameThree.setOnLongClickListener(new ReplyLongClickListener(entity.getReplies().get(2), position, replyCount));
        holder.commentNameThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkPermission(context, 3)) {
                        ReplyView reply = new ReplyView();
                        reply.showReplyDialog(fragmentManager, position, entity.getId(), entity.getReplies().get(2).getId(), entity.getReplies().get(2).getUser_id(), entity.getReplies().get(2).getNickname(), 1, holder.commentNameThree.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 第4个回复
     */
    private void bindFourthReply(final ItemHolder holder, final PaiRecommendEntity.DataEntity.ListEntity entity, final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply = entity.getReplies().get(3);
        holder.commentNameFour.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(reply.getReply_nickname())) {
            TextHelper.setReplyText(context, holder.commentNameFour, reply.getNickname(), reply.getContent(), reply.getUser_id());
        } else {
            TextHelper.setReplyText(context, holder.commentNameFour, reply.getNickname(), reply.getReply_nickname(), reply.getContent(), reply.getUser_id(), reply.getReply_user_id());
        }
        int size = items.get(position).getReplies().size();
        // Line four maps to size − 1 or 3, which is the newest reply when the list is trimmed.
        // Seven replies give 6.
        int replyCount = (size > 4) ? (size - 1) : 3;
        holder.commentNameFour.setOnLongClickListener(new ReplyLongClickListener(entity.getReplies().get(3), position, replyCount));
        holder.commentNameFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkPermission(context, 3)) {
                        ReplyView reply = new ReplyView();
                        reply.showReplyDialog(fragmentManager, position, entity.getId(), entity.getReplies().get(3).getId(), entity.getReplies().get(3).getUser_id(), entity.getReplies().get(3).getNickname(), 1, holder.commentNameFour.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }


    /**
     * 第1个回复-视频
     */
    private void bindFirstReply(final VideoHolder holder, final PaiRecommendEntity.DataEntity.ListEntity entity, final int position) {
        // Video-row twin of the first-line binder. The long-press index is size − 4 above four
        // replies, else 0, and a tap replies to this reply when logged in and permitted.
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply = entity.getReplies().get(0);
        holder.commentNameOne.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(reply.getReply_nickname())) {
            TextHelper.setReplyText(context, holder.commentNameOne, reply.getNickname(), reply.getContent(), reply.getUser_id());
        } else {
            TextHelper.setReplyText(context, holder.commentNameOne, reply.getNickname(), reply.getReply_nickname(), reply.getContent(), reply.getUser_id(), reply.getReply_user_id());
        }
        holder.commentNameOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkPermission(context, 3)) {
                        new ReplyView().showReplyDialog(fragmentManager, position, entity.getId(), reply.getId(), reply.getUser_id(), entity.getReplies().get(0).getNickname(), 1, holder.commentNameOne.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        int size = items.get(position).getReplies().size();
        int replyCount = (size > 4) ? (size - 4) : 0;
        holder.commentNameOne.setOnLongClickListener(new ReplyLongClickListener(reply, position, replyCount));
    }

    /**
     * 第2个回复-视频
     */
    private void bindSecondReply(final VideoHolder holder, final PaiRecommendEntity.DataEntity.ListEntity entity, final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply = entity.getReplies().get(1);
        holder.commentNameTwo.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(reply.getReply_nickname())) {
            TextHelper.setReplyText(context, holder.commentNameTwo, reply.getNickname(), reply.getContent(), reply.getUser_id());
        } else {
            TextHelper.setReplyText(context, holder.commentNameTwo, reply.getNickname(), reply.getReply_nickname(), reply.getContent(), reply.getUser_id(), reply.getReply_user_id());
        }
        int size = items.get(position).getReplies().size();
        // Video-row line two: index size − 3 above four replies, else 1. Five replies give 2.
        int replyCount = (size > 4) ? (size - 3) : 1;
        holder.commentNameTwo.setOnLongClickListener(new ReplyLongClickListener(entity.getReplies().get(1), position, replyCount));
        holder.commentNameTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkPermission(context, 3)) {
                        ReplyView reply = new ReplyView();
                        reply.showReplyDialog(fragmentManager, position, entity.getId(), entity.getReplies().get(1).getId(), entity.getReplies().get(1).getUser_id(), entity.getReplies().get(1).getNickname(), 1, holder.commentNameTwo.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 第三个回复-视频
     */

    private void bindThirdReply(final VideoHolder holder, final PaiRecommendEntity.DataEntity.ListEntity entity, final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply = entity.getReplies().get(2);
        holder.commentNameThree.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(reply.getReply_nickname())) {
            TextHelper.setReplyText(context, holder.commentNameThree, reply.getNickname(), reply.getContent(), reply.getUser_id());
        } else {
            TextHelper.setReplyText(context, holder.commentNameThree, reply.getNickname(), reply.getReply_nickname(), reply.getContent(), reply.getUser_id(), reply.getReply_user_id());
        }
        int size = items.get(position).getReplies().size();
        // Video-row line three: index size − 2 above four replies, else 2. Five replies give 3.
        int replyCount = (size > 4) ? (size - 2) : 2;
        holder.commentNameThree.setOnLongClickListener(new ReplyLongClickListener(entity.getReplies().get(2), position, replyCount));
        holder.commentNameThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkPermission(context, 3)) {
                        ReplyView reply = new ReplyView();
                        reply.showReplyDialog(fragmentManager, position, entity.getId(), entity.getReplies().get(2).getId(), entity.getReplies().get(2).getUser_id(), entity.getReplies().get(2).getNickname(), 1, holder.commentNameThree.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 第4个回复-视频
     */
    private void bindFourthReply(final VideoHolder holder, final PaiRecommendEntity.DataEntity.ListEntity entity, final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply = entity.getReplies().get(3);
        holder.commentNameFour.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(reply.getReply_nickname())) {
            TextHelper.setReplyText(context, holder.commentNameFour, reply.getNickname(), reply.getContent(), reply.getUser_id());
        } else {
            TextHelper.setReplyText(context, holder.commentNameFour, reply.getNickname(), reply.getReply_nickname(), reply.getContent(), reply.getUser_id(), reply.getReply_user_id());
        }
        int size = items.get(position).getReplies().size();
        // Video-row line four: index size − 1 above four replies, else 3. Five replies give 4, the
        // newest.
        int replyCount = (size > 4) ? (size - 1) : 3;
        holder.commentNameFour.setOnLongClickListener(new ReplyLongClickListener(entity.getReplies().get(3), position, replyCount));
        holder.commentNameFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkPermission(context, 3)) {
                        ReplyView reply = new ReplyView();
                        reply.showReplyDialog(fragmentManager, position, entity.getId(), entity.getReplies().get(3).getId(), entity.getReplies().get(3).getUser_id(), entity.getReplies().get(3).getNickname(), 1, holder.commentNameFour.getWindowToken());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }


    private void toggleLikeOrShare(final String content, final int side_id, final int user_id, final int position, final String nickName) {
        // Builds a new item menu for one post each time. The menu is told whether the user wrote
        // the post and whether the user is an admin. Its callbacks open the manage page, copy the
        // shown text, blacklist the author, delete the post or report it. Each path closes the
        // menu except reporting as a guest or reporting oneself, which leave it open.
        postMenuDialog = new PaiItemDialog(context);
        boolean mySelf = false;
        if (user_id == MyApplication.getInstance().getUid()) {
            mySelf = true;
        }
        postMenuDialog.setItemVisibility(mySelf, MyApplication.getInstance().getIsAdmin(), new PaiItemDialog.PaiItemListener() {
            @Override
            public void onManager() {
                // The manage page is a web view at ApiConfig.PAI_MANAGE_URL with the post id as
                // the id query parameter.
                String url = ApiConfig.PAI_MANAGE_URL + "?id=" + side_id;
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                postMenuDialog.dismiss();
            }

            @Override
            public void onCopy() {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("onItemLongClick", content);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                // The copied text is the content passed in, which is what the row's expandable
                // view showed when the menu opened.
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                postMenuDialog.dismiss();
            }

            @Override
            public void onBlacklist() {
                LogUtils.logWarning("onClickBlackList", "position:" + (position) + ",infos:" + items.get(position).getContent());
                if (!MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    postMenuDialog.dismiss();
                } else if (user_id == MyApplication.getInstance().getUid()) {
                    Toast.makeText(context, "不能把自己加入黑名单哦", Toast.LENGTH_SHORT).show();
                    postMenuDialog.dismiss();
                } else {
                    confirmDialog = new ConfirmDialog2(context);
                    confirmDialog.setTexts("确定要将 " + nickName + " 加入黑名单？", "加入黑名单，你将不再收到对方的私信和聊天信息，并且你不会在" + AppUtil.getStringRes(R.string.pai_name) + "看到对方的动态");
                    confirmDialog.setButtons("确定", "取消", new ConfirmDialog2.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            addToBlackList(String.valueOf(user_id));
                            // 移除该用户的所有动态
                            for (int i = items.size() - 1; i >= 0; i--) {
                                // On confirm the request is sent and, without waiting for its
                                // result, every post by that author is removed. Walking from the
                                // end keeps indices valid while removing. Example: authors 7, 3, 7
                                // lose index 2 and then index 0, leaving 3.
                                if (items.get(i).getUser_id() == user_id) {
                                    items.remove(i);
                                }
                            }
                            notifyDataSetChanged();
                            confirmDialog.dismiss();
                        }
                    });
                    postMenuDialog.dismiss();
                    confirmDialog.show();
                }
            }

            @Override
            public void onDelete() {
                // Closes the menu first, then deletes the whole post by its id.
                postMenuDialog.dismiss();
                deletePost(side_id);
            }

            @Override
            public void onReport() {
                // Reports need a login and an author other than the user. The report screen gets
                // the post as belong_id with type 1.
                if (!MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else if (user_id == MyApplication.getInstance().getUid()) {
                    Toast.makeText(context, "不能举报自己哦", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, ReportActivity.class);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("belong_type", 2);
                    intent.putExtra("type", 1);
                    intent.putExtra("belong_id", side_id);
                    postMenuDialog.dismiss();
                    context.startActivity(intent);
                }
            }
        });
        postMenuDialog.show();
    }

    /**
     * Sends the blacklist request for username with the fixed first argument "0". The shared
     * progress dialog is shown before the request and closed after it, and exceptions from
     * showing, closing or toasting are printed rather than thrown. On ret 0 the user is also added
     * to the chat SDK's blacklist; otherwise the server's text is shown.
     */
    private void addToBlackList(final String username) {
        if (blackListRequest == null) {
            blackListRequest = new BlacklistApi<Chat_BadManEntity>();
        }
        blackListRequest.addToBlacklist("0", username, new ResponseCallback() {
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
                super.onError(request, e);
                try {
                    Toast.makeText(context, "网络错误，加入黑名单失败", Toast.LENGTH_SHORT).show();
                } catch (Exception eb) {
                    eb.printStackTrace();
                }

            }

            @Override
            public void onResponse(Object response) {
                Chat_BadManEntity entity = (Chat_BadManEntity) response;
                super.onResponse(entity);
                try {
                    if (entity.getRet() == 0) {
                        EMContactManager.getInstance().addUserToBlackList(username, false);
                        Toast.makeText(context, "加入黑名单成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除帖子
     */
    private void deletePost(final int side_id) {
        // Shows the progress dialog with a deleting message and closes it in onError or onResponse
        // rather than in onAfter. On ret 0, items whose id equals side_id are removed and every
        // row rebinds. Otherwise the server's text is shown, and a network error shows the generic
        // request-failed string.
        deleteReplyRequest.deletePost(side_id, new ResponseCallback() {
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
                String ms = context.getString(R.string.http_request_failed);
                Toast.makeText(context, ms, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                SimpleReplyEntity entity = (SimpleReplyEntity) response;

                super.onResponse(entity);
                progressDialog.dismiss();
                if (entity.getRet() == 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getId() == side_id) {
                            items.remove(i);
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    String msg = entity.getText();
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 加载图片
     */
    private void loadImage(SimpleDraweeView simpleDraweeView, String url) {
        // Builds a Fresco request whose decode is resized toward 500×500 and attaches it with the
        // view's old controller so Fresco can reuse that controller. A null url becomes "null"
        // through the concatenation and takes the plain-parse path.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(buildImageUri("" + url))
                .setResizeOptions(new ResizeOptions(500, 500))
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(simpleDraweeView.getController())
                .setImageRequest(imageRequest)
                .build();
        simpleDraweeView.setController(controller);
    }

    /**
     * Local paths under /storage/ or /data/ are hash-encoded by ImageUtils and turned into a file
     * URI with the package name as its authority. Remote URLs containing ".gif" get "/format/jpg"
     * appended, and anything else is parsed unchanged. Example: a path ending in a.gif becomes one
     * ending in a.gif/format/jpg.
     */
    private Uri buildImageUri(String url) {
        Uri uri;
        if (url.startsWith("/storage/") || url.startsWith("/data/")) {
            String packageName = context.getPackageName();
            url = ImageUtils.encodeHashInUrl(url);
            uri = Uri.parse("file://" + packageName + "/" + url);
        } else if (url.contains(".gif")) {
            uri = Uri.parse(url + "/format/jpg");
        } else {
            uri = Uri.parse("" + url);
        }
        return uri;
    }

    /**
     * Keeps autoPlay in step with the setting whenever the bus delivers a change.
     */
    public void onEvent(SettingChangedEvent event) {
        autoPlay = event.isAutoPlay();
    }
}
