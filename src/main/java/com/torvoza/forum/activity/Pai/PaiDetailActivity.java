/*
 * Shows one post with its paged reply list and lets the user like, reply to, collect, share,
 * report and delete it, while keeping the like and reply count badges in the bottom bar in step
 * with each action. initData reads the post id from a deep link or from the extras.
 * clearCurrentActivity then builds the request objects, the adapter and the listeners, and only
 * after that does loadDetail fetch page 1; later pages load when the list comes to rest at its
 * last item. The page-1 response is the only place that replaces sideEntity and rewardEntity, so
 * likes, collecting, sharing and history all read what page 1 last returned. uiHandler is also
 * given to the adapter, and its message codes change the reply target, toggle the like control and
 * run the gold animation.
 */
package com.torvoza.forum.activity.Pai;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.Pai.adapter.PaiDetailsAdapter;
import com.torvoza.forum.activity.Pai.adapter.PaiPagerAdapter2;
import com.torvoza.forum.activity.ReportActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.bus.CommentDeletedEvent;
import com.torvoza.forum.event.reward.RewardResultEvent;
import com.torvoza.forum.event.ItemPositionEvent;
import com.torvoza.forum.event.pay.PayResultEvent;
import com.torvoza.forum.event.ItemIndexEvent;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.ViewHistoryItemEntity;
import com.torvoza.forum.entity.gold.ResultGoldLevelEntity;
import com.torvoza.forum.entity.pai.PaiDetailsEntity;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.DrawableTinter;
import com.torvoza.forum.util.ImageUtils;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.CircleIndicator;
import com.torvoza.forum.wedgit.share.ShareDialog2;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaiDetailActivity extends BaseActivity {

    /**
     * Intent extra key for a flag that is copied into the like and delete events posted on the
     * bus, so whoever receives them can tell which list the post was opened from.
     */
    public static final String SOURCE_FROM_HOT_FRAGMENT = "source_from_hot_fragment";
    /**
     * Intent extra key for the post's index in the list that opened this screen; it is read into
     * position and sent back in ItemPositionEvent and ItemIndexEvent.
     */
    public static final String POSITION = "position";
    /**
     * Tapping this container runs the like toggle. uiHandler codes 2048 and 2049 enable and
     * disable it.
     */
    @BindView(R.id.rl_pai_detail_like)
    RelativeLayout rl_pai_detail_like;

    /**
     * Like count badge. Its text is the running like count, which the like handler parses and
     * rewrites. It is made INVISIBLE rather than GONE at zero, so its text stays parseable.
     */
    @BindView(R.id.pai_zan_num)
    TextView pai_zan_num;

    @BindView(R.id.imv_zan)
    ImageView imvLike;

    /**
     * Reply count badge. Its text holds the current count, which sendReply, the comment-deleted
     * event and the RELAY_ONCLICK message all parse back to an int.
     */
    @BindView(R.id.pai_comment_num)
    TextView pai_comment_num;

    @BindView(R.id.imv_comment)
    ImageView imvComment;

    @BindView(R.id.emoji_viewpager)
    ViewPager emojiViewpager;
    @BindView(R.id.circle_indicator)
    CircleIndicator circleIndicator;

    /**
     * Four copies of the gold image that uiHandler code 2050 shows and code 2051 flies toward a
     * target. initData rotates three of them by 90, 180 and 270 degrees; gold2 keeps its
     * orientation.
     */
    @BindView(R.id.gold_1)
    ImageView gold1;
    @BindView(R.id.gold_2)
    ImageView gold2;
    @BindView(R.id.gold_3)
    ImageView gold3;
    @BindView(R.id.gold_4)
    ImageView gold4;

    /**
     * Default bottom bar with the like, reply and share actions. It is swapped with linReplay
     * whenever the reply input opens or closes.
     */
    @BindView(R.id.linBottom)
    LinearLayout linBottom;

    /**
     * Emoji pager panel. It is shown by ShowFaceRunnable and hidden whenever the text field or the
     * keyboard button takes over.
     */
    @BindView(R.id.linFace)
    LinearLayout linFace;

    @BindView(R.id.imv_writecomment)
    ImageView imvWriteComment;

    @BindView(R.id.pai_comment)
    RelativeLayout pai_comment;

    @BindView(R.id.relative_share)
    RelativeLayout relative_share;

    //    adapter
    private PaiDetailsAdapter detailsAdapter;
    // 收藏、删除api
    private ApiRequest2<SimpleReplyEntity> collectApi;
    // 回复帖子api
    private ApiRequest2<com.torvoza.forum.entity.pai.SimpleReplyEntity> replyApi;
    // 帖子评论列表api
    private ApiRequest2<PaiDetailsEntity> detailApi;
    // 被评论的用户的UID
    private int toReplyId = 0;
    // 当前回复的评论id，0表示回复帖子
    private int replyId;
    /**
     * Post id as a string. It comes from the "id" query parameter of a deep link or the ID extra,
     * and sendReply parses it with Integer.parseInt.
     */
    private String paiId = null;
    /**
     * One-based page number for getPaiDetail. It is set back to 1 on refresh and incremented only
     * by the scroll listener.
     */
    private int page = 1;
    // 回复评论时回复的名字
    private String replyToName = "";


    /**
     * Used both as the deep-link query parameter name and as the extras key for the post id.
     */
    public static final String ID = "id";
    /**
     * Bundle keys read by the RELAY_ONCLICK message to learn which reply and user the new reply
     * targets.
     */
    public static final String USER_NAME = "user_name";
    public static final String REPLY_ID = "replay_id";
    public static final String TO_REPLY_ID = "to_replay_id";
    /**
     * Despite the name, this is used only as the fallback value when the ID extra is absent.
     */
    public static final String DEFAULT_USERNAME = "";

    /**
     * Message codes handled by uiHandler. The other codes it handles (17 and 2048 to 2052) are
     * plain literals in its switch.
     */
    public static final int RELAY_ONCLICK = 0x00000002;
    public static final int TRYAGAIN = 0x00000001;

    /**
     * Gate for loading the next page. It starts true, so no scroll load can fire before the first
     * response arrives. The scroll listener sets it true before each request, and only a response
     * with replies sets it back to false.
     */
    private boolean noMoreData = true;


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.linReplay)
    LinearLayout linReplay;

    @BindView(R.id.img_face)
    ImageView imgFace;

    @BindView(R.id.img_keboard)
    ImageView imgKeboard;

    @BindView(R.id.etReplay)
    EditText etReplay;

    @BindView(R.id.btn_replay)
    Button btnReplay;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_finish)
    RelativeLayout btn_finish;

    @BindView(R.id.rl_share)
    RelativeLayout rl_share;

    //    要进行滚动开关
    private boolean pendingScrollToTop = false;
    /**
     * Kept as a field because the scroll listener and the comment button both query and scroll
     * through it.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Handed to the adapter's constructor, so the adapter starts with this list.
     */
    private List<PaiDetailsEntity.DataEntity.RepliesEntity> replies = new ArrayList<>();
    /**
     * Placeholders so the adapter has non-null objects before the first response. Page 1 of
     * loadDetail replaces both and passes the new ones to the adapter through its setters.
     */
    private PaiDetailsEntity.DataEntity.SideEntity sideEntity = new PaiDetailsEntity.DataEntity.SideEntity();
    private PaiDetailsEntity.DataEntity.RewardEntity rewardEntity = new PaiDetailsEntity.DataEntity.RewardEntity();

    private PaiPagerAdapter2 emojiAdapter;
    private ShowFaceRunnable faceRunnable;


    /**
     * Set from the SOURCE_FROM_HOT_FRAGMENT extra; it is only forwarded inside bus events.
     */
    private boolean fromHotFragment = false;
    /**
     * 列表中的位置，默认-1
     */
    private int position = -1;

    /**
     * Nonzero when the screen was opened for a specific reply and is passed to getPaiDetail. While
     * it is nonzero, the footer is set to state 4 and scroll paging is blocked. Refreshing, the
     * comment button and message 17 all set it back to 0 to load the full list.
     */
    private int fromReplyId = 0;
    /**
     * When true, leaving through back, the finish button or a delete starts MainTabActivity
     * instead of only finishing. For deep links it is true when this activity is the task root.
     */
    private boolean returnToMainTab = false;
    /**
     * True while the list is scrolled for an entry from a reply. It is cleared after the first
     * full (fromReplyId 0) load scrolls to adapter position 3, and it also decides what the
     * comment button does.
     */
    private boolean scrollToReplyOnLoad = false;

    /**
     * Unsent reply text keyed by reply id, where 0 stands for replying to the post itself.
     * Switching targets saves the old text under the old id and restores any text saved under the
     * new one.
     */
    private Map<Integer, String> replyDrafts = new HashMap<>();

    /**
     * Bound to the main looper, so every case may touch views directly. The adapter receives this
     * handler in its constructor.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadDetail();
                    break;
                // Before replyId changes, text typed for the current target is saved, but only
                // when the reply bar is open; a closed bar has already stored its text through the
                // list's touch listener.
                case RELAY_ONCLICK:
                    //                点击评论时
                    if (linReplay.getVisibility() == View.VISIBLE) {
//                如果有草稿，保存草稿
                        replyDrafts.put(replyId, etReplay.getText().toString());
                    }
                    Bundle data = msg.getData();
                    replyToName = data.getString(PaiDetailActivity.USER_NAME);
                    replyId = data.getInt(PaiDetailActivity.REPLY_ID);
                    toReplyId = data.getInt(PaiDetailActivity.TO_REPLY_ID);

                    etReplay.setHint(replyToName + ":");
                    // Re-applies both badges from their own text: a positive count is shown and
                    // repositioned, while zero is made invisible but keeps the text "0" so later
                    // parses still work.
                    int comment_num = Integer.parseInt(pai_comment_num.getText().toString());
                    if (comment_num > 0) {
                        pai_comment_num.setVisibility(View.VISIBLE);
                        pai_comment_num.setText(String.valueOf(comment_num));
                        updateCountBadges();
                    } else {
                        pai_comment_num.setVisibility(View.INVISIBLE);
                        pai_comment_num.setText(String.valueOf(comment_num));
                    }
                    int zanNum=Integer.parseInt(pai_zan_num.getText().toString());
                    if(zanNum>0){
                        pai_zan_num.setText(String.valueOf(zanNum));
                        pai_zan_num.setVisibility(View.VISIBLE);
                        updateCountBadges();
                    }else {
                        pai_zan_num.setVisibility(View.INVISIBLE);
                        pai_zan_num.setText(String.valueOf(zanNum));
                    }
                    linBottom.setVisibility(View.GONE);
                    linReplay.setVisibility(View.VISIBLE);
                    etReplay.requestFocus();
                    showKeyboard();

                    // Restores the draft for the newly chosen reply id. For example, typing "hi"
                    // to reply 12, then tapping reply 30 saves "hi" under 12 and shows an empty
                    // field, and tapping reply 12 again puts "hi" back with the cursor at its end.
                    if (replyDrafts.containsKey(replyId)) {
                        etReplay.setText(replyDrafts.get(replyId));
                        etReplay.setSelection(replyDrafts.get(replyId).toString().length());
                    } else {
                        etReplay.setText("");
                    }
                    break;

                // Reloads the full reply list from page 1, dropping any single-reply focus.
                case 17:
//刷新评论
                    fromReplyId = 0;
                    page = 1;
                    loadDetail();
                    break;

                // The null checks guard against messages delivered after the views have been
                // unbound.
                case 2048:
//            可以点赞
                    if (rl_pai_detail_like != null) {
                        rl_pai_detail_like.setEnabled(true);
                    }
                    break;

                case 2049:
//            禁止点赞
                    if (rl_pai_detail_like != null) {
                        rl_pai_detail_like.setEnabled(false);
                    }
                    break;
                // Makes the four gold images visible, ready for the fly animation sent with code
                // 2051.
                case 2050:
//            动画
                    gold1.setVisibility(View.VISIBLE);
                    gold2.setVisibility(View.VISIBLE);
                    gold3.setVisibility(View.VISIBLE);
                    gold4.setVisibility(View.VISIBLE);

                    break;
                // msg.obj carries the view the gold images fly toward, and each of the four is
                // animated separately to the centre of that view.
                case 2051:
//            金币飞向目标
                    ImageView imvLike = (ImageView) msg.obj;


                    animateFlyToTarget(gold1, imvLike);
                    animateFlyToTarget(gold2, imvLike);
                    animateFlyToTarget(gold3, imvLike);
                    animateFlyToTarget(gold4, imvLike);

                    break;
                case 2052:
//            打开回复框
                    openReplyInput();
                    break;
                default:
                    break;
            }
        }


    };
    /**
     * Time of the previous like tap in milliseconds, read and overwritten by isFastDoubleClick.
     */
    long lastClickTime = 0;

    /**
     * All layout work happens in initData, because setContentView and ButterKnife binding must
     * precede every view access there.
     */
    @Override
    protected void initLayout() {

    }

    /**
     * The steps run in order: bind the views, register on the bus, prepare the gold images and the
     * emoji pager, resolve the post id and entry mode, and only then load. When no id can be
     * resolved, the empty state is shown and no listeners or request objects are created.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_podetail);
        ButterKnife.bind(this);
        setSlidrCanBack();// 开启左滑返回
        MyApplication.getBus().register(this);

        replyApi = new ApiRequest2<>();
        // 打赏三个翻转gold
        ImageUtils.rotateImageView(gold1, 90);
        ImageUtils.rotateImageView(gold3, 180);
        ImageUtils.rotateImageView(gold4, 270);
        // init表情页
        emojiAdapter = new PaiPagerAdapter2(getSupportFragmentManager());
        emojiViewpager.setAdapter(emojiAdapter);
        circleIndicator.setViewPager(emojiViewpager);

        // A VIEW action means a deep link, where the id is read from the URI query string.
        // Otherwise the id and the return flag come from the extras bundle.
        String action = getIntent().getAction();
        position = getIntent().getIntExtra(POSITION, -1);
        fromHotFragment = getIntent().getBooleanExtra(PaiDetailActivity.SOURCE_FROM_HOT_FRAGMENT, false);

        //        check from deeplink
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = getIntent().getData();
            if (data != null) {
                paiId = data.getQueryParameter(PaiDetailActivity.ID);
                if (isTaskRoot()) {
                    returnToMainTab = true;
                } else {
                    returnToMainTab = false;
                }
            }
        } else {
            returnToMainTab = getIntent().getExtras().getBoolean(PaiDetailActivity.ID, false);
            paiId = getIntent().getExtras().getString(PaiDetailActivity.ID, PaiDetailActivity.DEFAULT_USERNAME);// id
        }
        // An extra of 0, or no extra, means a normal entry that shows the full reply list.
        fromReplyId = getIntent().getIntExtra("from_reply_id", 0);
        if (fromReplyId != 0) {
            scrollToReplyOnLoad = true;
        } else {
            scrollToReplyOnLoad = false;
        }

        if (returnToMainTab) {
        }

        // clearCurrentActivity must run before loadDetail because it creates detailApi and
        // detailsAdapter, which loadDetail's request and callback use.
        if (StringUtils.isEmpty(paiId)) {
            loadingView.showEmpty();
        } else {
            loadingView.showLoading(true);
            clearCurrentActivity();
            bindBottomActions();
            loadDetail();
        }
    }


    /**
     * 初始化列表、工具栏和监听器
     */
    private void clearCurrentActivity() {
        bindListeners();
        detailApi = new ApiRequest2<>();
        collectApi = new ApiRequest2<>();
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        rl_share.setEnabled(false);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull-to-refresh clears the reply focus and reloads page 1. The spinner is stopped in
        // loadDetail's onAfter whether the request succeeds or fails.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                fromReplyId = 0;
                loadDetail();
            }
        });


        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
//        设置添加删除的动画
        recyclerView.setItemAnimator(animator);
//        设置recyclerView内容大小是否会改变的
        recyclerView.setHasFixedSize(true);

//        滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastFirstVisible;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Holds the last visible adapter position on each scroll, so the idle-state check
                // below can tell whether the final item is on screen.
                lastFirstVisible = layoutManager.findLastVisibleItemPosition();
                if (pendingScrollToTop) {
                    pendingScrollToTop = false;
                    if (recyclerView != null) {
                        int paddingTop = 0 - AppUtil.dpToPx(PaiDetailActivity.this.context, 50.0f);
                        recyclerView.scrollBy(0, paddingTop);
                    }
                }
                pendingScrollToTop = false;
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page only when scrolling stops with the last item visible, a page
                // is allowed (noMoreData false), no single reply is focused and the footer is not
                // in state 4. noMoreData is set true before the request so further idle events
                // cannot send duplicates while it runs.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastFirstVisible + 1 == detailsAdapter.getItemCount()) {
                    // 滑到底部时加载下一页
                    if (noMoreData == false && fromReplyId == 0 && detailsAdapter.getFooterState() != 4) {
                        noMoreData = true;
                        page++;
                        loadDetail();
                        LogUtils.logWarning("onScrollStateChanged==》", "");
                    }

                }
                super.onScrollStateChanged(recyclerView, newState);

            }

        });

        // The adapter gets the shared replies list, the placeholder entities and uiHandler. The
        // handler lets the adapter's rows send the message codes handled above.
        detailsAdapter = new PaiDetailsAdapter(this,
                getSupportFragmentManager(), rewardEntity, sideEntity, replies,
                uiHandler);
        recyclerView.setAdapter(detailsAdapter);
//        点赞回调
        detailsAdapter.setLikeCallback(new PaiDetailsAdapter.LikeCallback() {
            @Override
            public void onRequestStart() {
                imvLike.setEnabled(false);
                detailsAdapter.setLoading(true);
            }

            @Override
            public void onLikeRollback(int isLiked) {
                if (isLiked == 1) {
//from 1 to 0
                    sideEntity.setIs_liked(0);
                } else if (isLiked == 0) {
                    sideEntity.setIs_liked(1);
                }
                refreshLikeIcon();
            }

            @Override
            public void onLikeChanged(int isLiked) {
                LogUtils.logWarning("", "is_like: " + isLiked);

                ItemPositionEvent itemPositionEvent = new ItemPositionEvent(position, isLiked);
                itemPositionEvent.setFromHotFragment(fromHotFragment);
//    通知点赞，通知热点中的点赞数量
                MyApplication.getBus().post(itemPositionEvent);
                sideEntity.setIs_liked(isLiked);
                refreshLikeIcon();
            }

            @Override
            public void onRequestEnd() {
                if (imvLike != null) {
                    imvLike.setEnabled(true);
                    detailsAdapter.setLoading(false);
                }
            }
        });
    }


    /**
     * Positions the badges only after the next layout pass, when their widths and heights are
     * known, and each listener removes itself so it runs once. The badge's left edge is set to the
     * icon's right edge minus width/2.5: an icon right edge of 120 and a badge width of 50 give x
     * = 100. The comment badge also moves up by a quarter of its height, and the like badge copies
     * the comment badge's y so the two line up.
     */
    private void updateCountBadges() {
        pai_comment_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pai_comment_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                pai_comment_num.setX(imvComment.getRight() - pai_comment_num.getWidth() / 2.5f);
                pai_comment_num.setTranslationY(-pai_comment_num.getHeight() / 4);
            }
        });

        pai_zan_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pai_zan_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                pai_zan_num.setX(imvLike.getRight() - pai_zan_num.getWidth() / 2.5f);
                LogUtils.logInfo(pai_zan_num.getX() + "" + pai_zan_num.getTranslationX() + "width===>" + pai_zan_num.getWidth());
                pai_zan_num.setY(pai_comment_num.getY());
            }
        });
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        imvWriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openReplyInput();
            }
        });
        relative_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });

        pai_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /*
                如果是从某条回复进入，点击时重新加载完整评论；
                否则滚动到评论开始处
                */
                if (scrollToReplyOnLoad) {
                    page = 1;
                    fromReplyId = 0;
                    loadDetail();
                } else {
                    // Scrolls so the first reply sits 50 dp below the top of the list.
                    int position = detailsAdapter.getRepliesStartIndex();
                    int offset = AppUtil.dpToPx(PaiDetailActivity.this.context, 50.0f);
                    layoutManager.scrollToPositionWithOffset(position, offset);
                }

            }
        });


        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The emoji panel is shown 300 ms later, after the keyboard has been asked to
                // hide, by a runnable that onDestroy removes if it is still pending.
                faceRunnable = new ShowFaceRunnable();
                uiHandler.postDelayed(faceRunnable, 300);
                imgFace.setVisibility(View.GONE);
                imgKeboard.setVisibility(View.VISIBLE);
                hideKeyboard();
            }
        });

//        点赞
        rl_pai_detail_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users are sent to login instead of liking.
                if (!MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // Taps within 1000 ms of the previous tap are ignored. The control is disabled
                    // until the request finishes, and the count update waits for the click
                    // animation to end.
                    if (!isFastDoubleClick()) {
                        rl_pai_detail_like.setEnabled(false);
                        detailsAdapter.setLoading(true);
                        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                        animator.setTarget(imvLike);
                        animator.start();
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                rl_pai_detail_like.setEnabled(false);
                                detailsAdapter.setLoading(true);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Works out the new count from the badge text and flips is_liked
                                // locally before the request. isLike carries the state before the
                                // tap: for example, a badge of "5" with is_liked 0 becomes 6 with
                                // is_liked 1, and toggleLike receives 0. An is_liked value other
                                // than 0 or 1 leaves the count alone and sends 0.
                                try {
                                    // 根据点赞状态更新点赞数
                                    int like_num;
                                    int isLike;
                                    if (StringUtils.isEmpty(pai_zan_num.getText().toString())) {
                                        like_num = 0;
                                    } else {
                                        like_num = Integer.parseInt(pai_zan_num.getText().toString());
                                    }
                                    if (sideEntity.getIs_liked() == 1) {
//from 1 to 0
                                        sideEntity.setIs_liked(0);
                                        isLike = 1;
                                        like_num--;

                                    } else if (sideEntity.getIs_liked() == 0) {
                                        isLike = 0;
                                        sideEntity.setIs_liked(1);
                                        like_num++;

                                    }else {
                                        isLike=0;
                                    }

                                    // A count of zero hides the badge but keeps "0" as its text,
                                    // so the next parse still succeeds.
                                    if (like_num > 0) {
                                        pai_zan_num.setText(String.valueOf(like_num));
                                        pai_zan_num.setVisibility(View.VISIBLE);
                                        updateCountBadges();
                                    } else {
                                        pai_zan_num.setVisibility(View.INVISIBLE);
                                        pai_zan_num.setText(String.valueOf(like_num));
                                    }

                                    refreshLikeIcon();
                                    detailsAdapter.setLoading(false);
                                    LogUtils.logWarning("onAnimationEnd", "isLike: " + isLike + "" + like_num);

                                    detailsAdapter.toggleLike(isLike, sideEntity.getId() + "", 1, rl_pai_detail_like);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });

//        发送回复
        btnReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only text is rejected here with a toast. The button is disabled until
                // sendReply's response or error turns it back on, which blocks double sends.
                if (!etReplay.getText().toString().trim().isEmpty()) {
                    btnReplay.setEnabled(false);
                    sendReply();
                } else {
                    Toast.makeText(PaiDetailActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                }


            }
        });

        etReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgFace.setVisibility(View.VISIBLE);
                imgKeboard.setVisibility(View.GONE);
                linFace.setVisibility(View.GONE);
            }
        });

        // Focusing the field closes the emoji panel and shows the emoji button again, the same as
        // a tap on the field.
        etReplay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    imgFace.setVisibility(View.VISIBLE);
                    imgKeboard.setVisibility(View.GONE);
                    linFace.setVisibility(View.GONE);
                }
            }
        });

        imgKeboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgFace.setVisibility(View.VISIBLE);
                imgKeboard.setVisibility(View.GONE);
                linFace.setVisibility(View.GONE);
                showKeyboard();
            }
        });

        // Any touch on the list stores the current draft and closes the reply bar. replyId is
        // kept, so reopening through a row restores this text. Returning false lets the list still
        // scroll.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                replyDrafts.put(replyId, etReplay.getText().toString());
                resetBottom(false);
                return false;
            }
        });

//        输入的回调
        etReplay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Only an empty string disables the button. Text made only of spaces enables it, and
            // the click handler then rejects it.
            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isEmpty(editable.toString())) {
                    if (btnReplay != null) {
                        btnReplay.setTextColor(ContextCompat.getColor(context,R.color.color_999999));
                        btnReplay.setEnabled(false);
                       btnReplay.setBackgroundResource(R.drawable.bg_pai_detail_coner);

                    }
                } else {
                    if (btnReplay != null) {

                        btnReplay.setTextColor(ContextCompat.getColor(context, R.color.white));
                        btnReplay.setBackgroundResource(R.drawable.shape_can_send_btn);
                            btnReplay.setEnabled(true);


                    }
                }
            }
        });
    }


    /**
     * Opens the reply bar for a reply to the post itself: the text typed for the current target is
     * saved under its old id, then replyId becomes 0 and any draft saved under 0 is restored. It
     * does nothing unless the user is logged in and AppUtil.checkPermission(context, 3) passes;
     * logged-out users go to login.
     */
    private void openReplyInput() {
        if (MyApplication.getInstance().isLogin()) {
            if (AppUtil.checkPermission(context, 3)) {
                replyDrafts.remove(replyId);
                replyDrafts.put(replyId, etReplay.getText().toString());
                replyId = 0;
                linBottom.setVisibility(View.GONE);
                linReplay.setVisibility(View.VISIBLE);
                etReplay.requestFocus();
                showKeyboard();

                if (replyDrafts.containsKey(replyId)) {
                    etReplay.setText(replyDrafts.get(replyId));
                    etReplay.setSelection(replyDrafts.get(replyId).toString().length());
                } else {
                    etReplay.setText("");
                }
            }
        } else {
            Intent intent = new Intent(PaiDetailActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 绑定返回和分享按钮的动作
     */
    private void bindBottomActions() {
        btn_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hideKeyboard();
                if (!returnToMainTab) {
                    finish();
                } else {
                    Intent intent = new Intent(PaiDetailActivity.this, MainTabActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });


        rl_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hideKeyboard();
                showShareDialog();
            }
        });


    }

    /**
     * Requests one page of replies for paiId, starting at fromReplyId when that is nonzero. The
     * page and fromReplyId fields must be set before calling, because the callback reads them
     * again when the response arrives.
     */
    private void loadDetail() {
        detailApi.getPaiDetail(page, paiId, fromReplyId, new ResponseCallback<PaiDetailsEntity>() {

            @Override
            public void onResponse(PaiDetailsEntity response) {
                super.onResponse(response);
                try {
                    loadingView.dismissLoading();
                    // A ret of 0 is success. Page 1 resets the list and the header data, and every
                    // page then appends its replies.
                    if (response.getRet() == 0) {
                        if (loadingView.isLoadingShowing()) {
                            loadingView.dismissLoading();
                        }
                        int dataSize = response.getData().getReplies().size();
                        // Page 1 clears the old replies and adopts the response's side and reward
                        // blocks, so later reads of sideEntity see the new object.
                        if (page == 1) {
                            detailsAdapter.clearReplies();
                            detailsAdapter.notifyDataSetChanged();
                            sideEntity = response.getData().getSide();
                            rewardEntity = response.getData().getReward_block();
                            rewardEntity.setOpen_reword_block(response.getData().getShow_reward_block());
//                            更新第一次加载的数量
                            if (response.getData().getReplies().size() == 0) {
                                pai_comment_num.setVisibility(View.INVISIBLE);
                                pai_comment_num.setText(String.valueOf(response.getData().getReplies_count()));
                            } else {
                                pai_comment_num.setVisibility(View.VISIBLE);
                                pai_comment_num.setText(String.valueOf(response.getData().getReplies_count()));
//                                更新自适应文本
                                updateCountBadges();
                            }

                            // The like badge is shown only for a nonzero count, and its position
                            // is recomputed after layout.
                            if (response.getData().getSide().getLike_num() == 0) {
                                pai_zan_num.setVisibility(View.INVISIBLE);
                                pai_zan_num.setText(String.valueOf(response.getData().getSide().getLike_num()));
                            } else {
                                pai_zan_num.setText(String.valueOf(response.getData().getSide().getLike_num()));
                                pai_zan_num.setVisibility(View.VISIBLE);
                                updateCountBadges();
                            }

                            rl_share.setEnabled(true);
                            detailsAdapter.setSideEntity(sideEntity);
                            detailsAdapter.setRewardEntity(rewardEntity);
                            refreshLikeIcon();

                            // The reply count is copied into sideEntity before saving history,
                            // because the history record reads it from there.
                            sideEntity.setReplies_count(response.getData().getReplies_count());
                            saveViewHistory(sideEntity);
                        }
                        // Footer state depends on the page size: any replies set state 1 and allow
                        // the next page, none set state 2 and block it, and fewer than 5 replies
                        // also give state 2. An empty first page gives state 5. For example, page
                        // 1 with 3 replies ends in state 2 with noMoreData false.
                        if (dataSize > 0) {
                            noMoreData = false;
                            detailsAdapter.setFooterState(1);
                        } else {
                            noMoreData = true;
                            detailsAdapter.setFooterState(2);
                        }
                        if (dataSize < 5) {
                            detailsAdapter.setFooterState(2);
                        }
                        if (page == 1 && dataSize == 0) {
                            detailsAdapter.setFooterState(5);
                        }

                        // Appends after the current item count, so earlier pages stay in place.
                        detailsAdapter.appendReplies(response.getData().getReplies(), detailsAdapter.getItemCount());

                        rl_share.setEnabled(true);
                        linBottom.setVisibility(View.VISIBLE);
                        linReplay.setVisibility(View.GONE);
                        // With a reply in focus, the footer is fixed at state 4 and the list jumps
                        // to its last item. After a full reload, the first such load scrolls to
                        // adapter position 3 and then clears the flag.
                        if (fromReplyId != 0) {
                            detailsAdapter.setFooterState(4);
                            if (scrollToReplyOnLoad) {
                                recyclerView.scrollToPosition(detailsAdapter.getItemCount() - 1);
                            }
                        } else {
                            if (scrollToReplyOnLoad) {
                                recyclerView.scrollToPosition(3);
                                scrollToReplyOnLoad = false;
                            }
                        }
                    } else if (response.getRet() == 1202) {
                        if (loadingView.isLoadingShowing()) {
                            loadingView.dismissLoading();
                        }
                        rl_share.setEnabled(false);
                        loadingView.showEmptyMessage("该内容不存在或已被删除");
                    } else {
                        if (loadingView.isLoadingShowing()) {
                            loadingView.dismissLoading();
                        }
                        rl_share.setEnabled(false);

                        Toast.makeText(PaiDetailActivity.this, response.getText(), Toast.LENGTH_LONG).show();
                        detailsAdapter.setFooterState(3);
                        if (page == 1) {
                            rl_share.setEnabled(false);
                            loadingView.showFailed();
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadDetail();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logWarning("", e.toString());
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (swiperefreshlayout != null) {
                        if (swiperefreshlayout.isRefreshing()) {
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
                try {
                    rl_share.setEnabled(false);
                    if (page == 1) {
                        if (loadingView.isLoadingShowing()) {
                            loadingView.dismissLoading();
                        }
                        loadingView.showFailed();
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadDetail();
                            }
                        });
                    } else {
                        LogUtils.logWarning("onError", "page: " + page);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 查看历史记录插入
     */
    private void saveViewHistory(PaiDetailsEntity.DataEntity.SideEntity
                                         sideEntity) {
        ViewHistoryItemEntity entity = new ViewHistoryItemEntity();
        entity.setContent(sideEntity.getContent());
        entity.setNum_like(sideEntity.getLike_num());
        entity.setNum_replay(sideEntity.getReplies_count());
        entity.setSide_id(sideEntity.getId());
        entity.setTime(sideEntity.getCreated_at());
        entity.setUser_name(sideEntity.getNickname());
        entity.setUid(MyApplication.getInstance().getUid());
        entity.setType(0);
        entity.save();
    }

    /**
     * 刷新是否点赞
     */
    private void refreshLikeIcon() {
        try {
            if (sideEntity.getIs_liked() == 0) {
                imvLike.setImageResource(R.mipmap.ic_forum_like_unselected);
            } else if (sideEntity.getIs_liked() == 1) {
                imvLike.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享列表
     */
    private void showShareDialog() {

        try {
            String shareId = sideEntity.getId() + "";
            String shareTitle = sideEntity.getNickname() + context.getString(R.string.pai_name);
            String content = sideEntity.getContent();
            String shareUrl = sideEntity.getShare_url();
            String share_img = sideEntity.getShare_img();
            final ShareDialog2 shareDialog = new ShareDialog2(context);
            shareDialog.setShareInfo(shareId, shareTitle, shareUrl, content, share_img, 1);
            shareDialog.setCollected(sideEntity.getIs_collected());
            shareDialog.setReportVisibility(View.VISIBLE);
            shareDialog.setCollectVisibility(View.VISIBLE);
            // 判断是否显示删除
            if (MyApplication.getInstance().isLogin() && sideEntity.getUser_id() == MyApplication.getInstance().getUid()) {
                shareDialog.setDeleteVisibility(View.VISIBLE);
            } else {
                shareDialog.setDeleteVisibility(View.GONE);
            }

            // The dialog is dismissed as soon as the collect request is sent; the result is
            // reported later by toast.
            shareDialog.getCollectButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleCollect();
                    shareDialog.dismiss();
                }
            });


            shareDialog.getReportButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                    hideKeyboard();
                    // Reporting needs a login. The report screen receives the author id, the post
                    // id, belong_type 2 and type 1.
                    if (MyApplication.getInstance().isLogin()) {
                        Intent intent = new Intent(context, ReportActivity.class);
                        intent.putExtra("user_id", sideEntity.getUser_id());
                        intent.putExtra("belong_type", 2);
                        intent.putExtra("type", 1);
                        intent.putExtra("belong_id", sideEntity.getId());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });

            shareDialog.getDeleteButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePai();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the post by id. On success it posts an ItemIndexEvent carrying the list position,
     * the post id and the source flag so the opening list can drop the row, then leaves the screen
     * the same way the back button does. On failure it only shows the server's text.
     */
    private void deletePai() {
        collectApi.deletePai(sideEntity.getId(), new ResponseCallback<SimpleReplyEntity>() {

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                    ItemIndexEvent itemIndexEvent = new ItemIndexEvent();
                    itemIndexEvent.setFromHotFragment(fromHotFragment);
                    itemIndexEvent.setPosition(position);
                    itemIndexEvent.setSideId(sideEntity.getId());
                    MyApplication.getBus().post(itemIndexEvent);
                    if (!returnToMainTab) {
                        finish();
                    } else {
                        Intent intent = new Intent(PaiDetailActivity.this, MainTabActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    String text = response.getText();
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
            }
        });
    }

    /**
     * 收藏
     */
    private void toggleCollect() {
        collectApi.collectPai(sideEntity.getId() + "", new ResponseCallback<SimpleReplyEntity>() {

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                try {
                    if (response.getRet() == 0) {
                        if (sideEntity.getIs_collected() == 0) {
                            Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                            sideEntity.setIs_collected(1);
                        } else if (sideEntity.getIs_collected() == 1) {
                            sideEntity.setIs_collected(0);
                            Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        String text = response.getText();
                        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The header row at index 0 is redrawn after every collect request, whether it
                // succeeded or not.
                detailsAdapter.notifyItemChanged(0);
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
            }
        });
    }


    /**
     * 回复
     */
    private void sendReply() {
        replyApi.replyPai(Integer.parseInt(paiId), replyId, etReplay.getText().toString(), 1, new ResponseCallback<com.torvoza.forum.entity.pai.SimpleReplyEntity>() {
            @Override
            public void onResponse(com.torvoza.forum.entity.pai.SimpleReplyEntity response) {
                super.onResponse(response);
                try {
                    if (response.getRet() == 0) {
                        // The server's success text is shown only when getHasaffair() returns 0.
                        if (MyApplication.getInstance().getHasaffair() == 0) {
                            Toast.makeText(PaiDetailActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                        }
                        LogUtils.logError("replay", response.toString());
                        PaiDetailsEntity.DataEntity.RepliesEntity repliesEntity = new PaiDetailsEntity.DataEntity.RepliesEntity();
                        ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity = MyApplication.getInstance().getGoldLevelEntity();
                        UserDataEntity userDataEntity = MyApplication.getInstance().getUserDataEntity();
                        repliesEntity.setId(response.getData().getId());
                        repliesEntity.setAvatar(userDataEntity.getFaceurl());
                        // The content is read from the field here, before the field is cleared
                        // further down.
                        repliesEntity.setContent(etReplay.getText().toString());
                        repliesEntity.setNickname(userDataEntity.getUsername());
                        repliesEntity.setLv_name(goldLevelEntity.getU_level_name());
                        repliesEntity.setLv(Integer.valueOf(goldLevelEntity.getU_level_num()));
                        repliesEntity.setGender(MyApplication.getInstance().getUserDataEntity().getGender());
                        repliesEntity.setIsMock(2);
                        if (!replyToName.equals("")) {
                            repliesEntity.setReply_nickname(replyToName);
                        } else {
                            repliesEntity.setReply_nickname("");
                        }
                        repliesEntity.setUser_id(MyApplication.getInstance().getUid());
                        repliesEntity.setReply_user_id(toReplyId);
                        repliesEntity.setCreated_at("刚刚");
//                        添加新评论了
                        detailsAdapter.addReply(repliesEntity);
//                    更新ui

                        int comment_num = 0;

                        // Increments the reply badge from its current text, treating empty text as
                        // 0, so "4" becomes "5" and the badge is shown and repositioned.
                        if (!StringUtils.isEmpty(pai_comment_num.getText().toString())) {
                            comment_num = Integer.parseInt(pai_comment_num.getText().toString());
                        }
                        comment_num++;
                        pai_comment_num.setVisibility(View.VISIBLE);
                        pai_comment_num.setText(String.valueOf(comment_num));
//                        刷新角标位置
                        updateCountBadges();
                        // 回复后清除草稿
                        replyDrafts.remove(replyId);

                        resetBottom(true);
                        etReplay.setText("");

                        // The footer is set to state 2 only in the full-list view; a view focused
                        // on one reply keeps state 4.
                        if (fromReplyId == 0) {
                            detailsAdapter.setFooterState(2);
                        }


                    } else {
                        Toast.makeText(PaiDetailActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                    }
                    btnReplay.setEnabled(true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
                // On a transport error the text stays in the field and the button is enabled again
                // so the user can retry.
                Toast.makeText(PaiDetailActivity.this, "回复失败", Toast.LENGTH_SHORT).show();
                btnReplay.setEnabled(true);
                LogUtils.logError("replay", "sendReplyError");
            }
        });
    }

    /**
     * 重置回复框为初始状态
     */
    public void resetBottom(boolean removed) {
        try {
            linReplay.setVisibility(View.GONE);
            linFace.setVisibility(View.GONE);
            imgFace.setVisibility(View.VISIBLE);
            imgKeboard.setVisibility(View.GONE);
            hideKeyboard();
            if (removed) {
                replyId = 0;
            }
            replyToName = "";
            linBottom.setVisibility(View.VISIBLE);
            etReplay.setHint(R.string.pai_detail_reply_hint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any view's window token hides the keyboard for the whole window, so the toolbar's token is
     * used whichever view has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    /**
     * SHOW_FORCED opens the keyboard for the reply field even when it did not come from a direct
     * tap on the field.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etReplay, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Moves sourceView onto the centre of targetView over 600 ms, with separate linear animators
     * for x and y whose update listeners apply the values as translations. The x distance is
     * target left + target width/2 − source width/2 − source left: a target at 300 with width 40
     * and a source at 100 with width 20 give 300 + 20 − 10 − 100 = 210. When the animation ends,
     * each view returns to its origin and is hidden until code 2050 shows it again.
     */
    private void animateFlyToTarget(View sourceView, View targetView) {
        int[] targetLocation = new int[2];
        int[] sourceLocation = new int[2];
        targetView.getLocationOnScreen(targetLocation);
        sourceView.getLocationOnScreen(sourceLocation);

        Log.d("position", "targetX:" + targetLocation[0]);
        Log.d("position", "targetY:" + targetLocation[1]);
        Log.d("position", "" + sourceLocation[0]);
        Log.d("position", "" + sourceLocation[1]);

        final ObjectAnimator animator = ObjectAnimator.ofFloat(sourceView, "TranslateX", 0, targetLocation[0] + ImageUtils.measureWidth(targetView) / 2.0f - ImageUtils.measureWidth(sourceView) / 2.0f - sourceLocation[0]).setDuration(600);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (Float) animation.getAnimatedValue();
                sourceView.setTranslationX(x);
            }
        });

        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                sourceView.setTranslationX(0);
                sourceView.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                sourceView.setTranslationX(0);
                sourceView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        final ObjectAnimator animatorY = ObjectAnimator.ofFloat(sourceView, "TranslateY", 0, targetLocation[1] + ImageUtils.measureHeight(targetView) / 2.0f - ImageUtils.measureHeight(sourceView) / 2.0f - sourceLocation[1]).setDuration(600);
        animatorY.setInterpolator(new LinearInterpolator());
        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (Float) animation.getAnimatedValue();
                sourceView.setTranslationY(y);
            }
        });
        animatorY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                sourceView.setTranslationY(0);
                sourceView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                sourceView.setTranslationX(0);
                sourceView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorY.start();
    }


    /**
     * Clears any reply focus and reloads from page 1, showing the reloading view first. It is used
     * by the payment and reward events.
     */
    private void reloadFromTop() {
        page = 1;
        fromReplyId = 0;
        loadingView.showReloading();//加载中
        loadDetail();
    }


    /**
     * Bus event sent when a reply is deleted. It decreases the badge by one, so a count of "1"
     * becomes 0 and the badge is hidden with "0" kept as its text.
     */
    public void onEvent(CommentDeletedEvent commentDeletedEvent) {
        //        评论删除的时候
        int comment_num;
        if (StringUtils.isEmpty(pai_comment_num.getText().toString())) {
            comment_num = 0;
        } else {
            comment_num = Integer.parseInt(pai_comment_num.getText().toString());
        }
        comment_num--;
        if (comment_num != 0) {
            pai_comment_num.setVisibility(View.VISIBLE);
            pai_comment_num.setText(String.valueOf(comment_num));
            updateCountBadges();
        } else {
            pai_comment_num.setVisibility(View.INVISIBLE);
            pai_comment_num.setText(String.valueOf(comment_num));
        }
    }


    //    收到支付的回调，支付成功则刷新
    public void onEvent(PayResultEvent payResultEvent) {
        if (payResultEvent.getResultCode() == 9000) {
            reloadFromTop();
        }
    }

    // 打赏结果
    public void onEvent(RewardResultEvent event) {
        // Reloads only when the event's state is 2, its result is 1 and its pay type is 4.
        if (event.getState() == 2 && event.getResult() == 1 && event.getPayType() == 4) {
            reloadFromTop();
        }
    }

    @Override
    protected void onPause() {
        hideKeyboard();
        super.onPause();
    }

    /**
     * Unregisters from the bus and removes pending runnables from uiHandler so nothing runs
     * against views of a destroyed activity. The adapter's pending runnable is removed as well,
     * because it was posted to this same handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        uiHandler.removeCallbacks(faceRunnable);
        if (detailsAdapter != null) {
            uiHandler.removeCallbacks(detailsAdapter.getPendingRunnable());
        }
    }

    /**
     * Runs on uiHandler 300 ms after the emoji button is tapped, and onDestroy removes it if it is
     * still pending.
     */
    class ShowFaceRunnable implements Runnable {
        @Override
        public void run() {
            linFace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when less than or equal to 1000 ms has passed since the previous call, and
     * records the current time on every call. The first call after launch compares against 0 and
     * returns false. Taps at 0, 500 and 1200 ms give false, true and true, because the 500 ms tap
     * moved the reference time.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD <= 1000;
    }

    @Override
    public void onBackPressed() {
        // Same exit as the finish button: a deep-link root opens the main tabs with NEW_TASK
        // before finishing, so the app does not close to nothing.
        if (returnToMainTab) {
            Intent intent = new Intent(PaiDetailActivity.this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }
}
