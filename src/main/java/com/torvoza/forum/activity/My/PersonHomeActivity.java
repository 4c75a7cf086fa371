/*
 * Shows one user's profile page, which is either the viewer's own or another user's. initData
 * reads the target uid from a deep-link query or from an extra. clearCurrentActivity binds views,
 * registers on the event bus and builds the dialogs and requests, then bindListeners wires the
 * clicks, and loadUserInfo fetches the profile. A successful response fills userInfo, drives
 * bindUserInfo and then updateUserStatus, which builds the three-tab pager. Follow, blacklist,
 * say-hi and greeting actions each send a request whose callback updates userInfo and the buttons.
 * Bus events from other screens refresh the signature, gender, cover, name, login state and
 * distance. Many handlers dereference userInfo, so they expect the profile request to have
 * succeeded first.
 */
package com.torvoza.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.request.BlacklistApi;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.activity.Chat.ChatActivity;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.ReportActivity;
import com.torvoza.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.event.SignatureChangedEvent;
import com.torvoza.forum.event.NameChangeEvent;
import com.torvoza.forum.event.CoverChangedEvent;
import com.torvoza.forum.event.NicknameChangedEvent;
import com.torvoza.forum.event.RefreshUserEvent;
import com.torvoza.forum.event.ActiveUpdateEvent;
import com.torvoza.forum.event.AttentionChangedEvent;
import com.torvoza.forum.event.GenderChangedEvent;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.bus.GreetEvent;
import com.torvoza.forum.event.friend.MakeFriendEvent;
import com.torvoza.forum.entity.AttachesEntity;
import com.torvoza.forum.entity.GroupEntity;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.chat.Chat_BadManEntity;
import com.torvoza.forum.entity.my.ResultUserCheckRelationEntity;
import com.torvoza.forum.entity.my.ResultUserInformationEntity;
import com.torvoza.forum.entity.pai.PaiChatEntity;
import com.torvoza.forum.entity.pai.PaiHiEntity;
import com.torvoza.forum.fragment.person.AlbumFragment;
import com.torvoza.forum.fragment.person.DataListFragment;
import com.torvoza.forum.fragment.person.DynamicFragment;
import com.torvoza.forum.util.ChatHelper;
import com.torvoza.forum.util.DrawableTinter;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.StatusBarUtil;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.LoveAnimView;
import com.torvoza.forum.wedgit.PagerSlidingTabStrip;
import com.torvoza.forum.wedgit.UserLevelLayout;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.torvoza.forum.wedgit.dialog.FriendRecommendDialog;
import com.torvoza.forum.wedgit.share.ShareDialog2;
import com.easemob.chat.EMContactManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Implements the page-change listener so the tab strip reports tab switches to onPageSelected; the
 * scroll callbacks are left empty.
 */
public class PersonHomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public static final String TAG = PersonHomeActivity.class.getSimpleName();

    /**
     * The same key names the deep-link query parameter and the intent extra that carry the target
     * user id.
     */
    public static final String USER_ID = "uid";

    /**
     * Holds is_join from the profile response: 1 sends the edit button to EditPersonInfoActivity
     * and gives the third tab its alternate title; any other value uses PersonDetailActivity and
     * the default title.
     */
    private int joinState;
    /**
     * Holds in_her_blacklist from the profile response: when 1, the follow and like buttons show a
     * refusal toast instead of acting, and the tab titles fall back to the default set.
     */
    private int inHerBlacklist;

    /**
     * Written by onPageSelected and reapplied by updateUserStatus when the pager is rebuilt after
     * a refresh, unless an enter_type extra overrides it.
     */
    private int currentTab;
    private EntityRequest<ResultUserInformationEntity> userInfoRequest;
    private EntityRequest<SimpleReplyEntity> attentionRequest;
    private BlacklistApi<Chat_BadManEntity> blacklistRequest;
    private EntityRequest<ResultUserCheckRelationEntity> relationRequest;

    private ProgressDialog loadingDialog;
    private ProgressDialog blacklistDialog;
    private ShareDialog2 shareDialog;

    private PopupWindow popupWindow;
    private View popupView;

    private int screenWidth;
    private int screenHeight;
    private ProgressDialog sayHiDialog;
    private FriendRecommendDialog paiGreetDialog;
    private ApiRequest2<PaiHiEntity> sayHiRequest;
    private ConfirmDialog tipDialog;
    private ApiRequest2<PaiChatEntity> paiChatRequest;
    /**
     * The remaining like quota from the profile, passed as the like limit in the MakeFriendEvent
     * that LikeSubmitTask posts.
     */
    private int leftXinTimes;

    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.divider_top)
    View divider_top;
    @BindView(R.id.img_large_userface)
    SimpleDraweeView img_large_userface;
    @BindView(R.id.ll_sign)
    LinearLayout ll_sign;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.tv_fans_num)
    TextView tv_fans_num;
    @BindView(R.id.ll_unfollow_operation)
    LinearLayout ll_unfollow_operation;
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.icon_vip)
    ImageView icon_vip;
    @BindView(R.id.ll_userinfo_edit)
    LinearLayout ll_userinfo_edit;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.iv_edit)
    ImageView iv_edit;
    @BindView(R.id.ll_follow_operation)
    LinearLayout ll_follow_operation;
    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;
    @BindView(R.id.ll_fans)
    LinearLayout ll_fans;
    @BindView(R.id.ll_like)
    LinearLayout ll_like;
    @BindView(R.id.tv_title_username)
    TextView tv_title_username;
    @BindView(R.id.sdv_header)
    SimpleDraweeView sdv_header;
    @BindView(R.id.rl_person_share)
    RelativeLayout rl_person_share;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_rootview)
    RelativeLayout rl_rootview;
    @BindView(R.id.ll_sayhi)
    LinearLayout ll_sayhi;
    @BindView(R.id.ll_userinfo_operation)
    LinearLayout ll_userinfo_operation;
    @BindView(R.id.tv_chat_operation)
    LinearLayout tv_chat_operation;
    @BindView(R.id.mPagerSlidingTabStrip)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.rl_face_img)
    RelativeLayout rl_face_img;
    @BindView(R.id.tv_like_num)
    TextView tv_like_num;
    @BindView(R.id.rl_first_circle)
    RelativeLayout rl_first_circle;
    @BindView(R.id.rl_second_circle)
    RelativeLayout rl_second_circle;
    @BindView(R.id.rl_third_circle)
    RelativeLayout rl_third_circle;
    @BindView(R.id.tv_follow_num)
    TextView tv_follow_num;
    @BindView(R.id.userLevelLayout)
    UserLevelLayout userLevelLayout;
    @BindView(R.id.mHeader)
    FrameLayout mHeader;
    @BindView(R.id.root_userinfo)
    ScrollableLayout root_userinfo;
    @BindView(R.id.divider_bottom)
    View divider_bottom;
    @BindView(R.id.icon_arrow_left)
    ImageView icon_arrow_left;
    @BindView(R.id.iv_edit_sign)
    ImageView iv_edit_sign;
    @BindView(R.id.tv_distance)
    TextView tv_distance;

    /**
     * The logged-in user's own data from the application object, used for signature, gender, cover
     * and face refreshes on the viewer's own page.
     */
    UserDataEntity userData;
    /**
     * The viewed profile; it stays null until the first successful response, and most click
     * handlers and updateFollowButton read it.
     */
    ResultUserInformationEntity.UserInformationEntity userInfo;

    private TabPagerAdapter pagerAdapter;
    private List<String> tabTitles;
    /**
     * Twelve header backgrounds: a cover value from 1 to 12 selects index cover - 1 in
     * updateHeaderCover, and any other value selects the first.
     */
    private int[] backgroundResIds = {R.mipmap.bg_webp_1, R.mipmap.bg_webp_2, R.mipmap.bg_webp_3, R.mipmap.bg_webp_4
            , R.mipmap.bg_webp_5, R.mipmap.bg_webp_6, R.mipmap.bg_webp_7, R.mipmap.bg_webp_8, R.mipmap.bg_webp_9
            , R.mipmap.bg_webp_10, R.mipmap.bg_webp_11, R.mipmap.bg_webp_12};

    private String uid = null;
    /**
     * Defaults to 1 until bindUserInfo or a GenderChangedEvent replaces it; passed to the level
     * layout.
     */
    private int gender = 1;

    /**
     * Like-batching state: these two timestamps, the pending count and the one reusable task
     * combine rapid taps into a single MakeFriendEvent (see the like click handler).
     */
    private long lastLikeTime = 0;
    private long previousLikeTime = 0;
    private int pendingLikeCount = 0;
    private LikeSubmitTask likeSubmitTask = new LikeSubmitTask();

    /**
     * True when the page was opened from a deep link as the task root, or with the isGoToMain
     * extra; close and back then start MainTabActivity in a new task before finishing, so the user
     * does not leave the app.
     */
    private boolean goToMain = false;
    private boolean enterFrom24Active = false;
    private boolean enterFromTotalActive = false;
    private boolean enterFromZanActive = false;
    /**
     * Stays -1 unless the active_position extra is given; changeAttention forwards it in the
     * attention events so the list that opened this page can update that row.
     */
    private int activePosition = -1;

    /**
     * faceUrl is shown in the small head image, while avatarUrl is opened full size when the head
     * is tapped; both become "" when the response leaves them empty.
     */
    private String faceUrl = "";
    private String avatarUrl = "";

    private int levelNum = 0;
    private String levelName = "";

    /**
     * Each fragment is created once per activity, and TabPagerAdapter returns these same instances
     * every time it is asked for a page.
     */
    private DynamicFragment dynamicFragment = new DynamicFragment();

    private DataListFragment dataListFragment = new DataListFragment();

    private AlbumFragment albumFragment = new AlbumFragment();

    String myUid;

    /**
     * Set false for the viewer's own page, on pause and on destroy; set true on resume and on each
     * accepted like tap.
     */
    private boolean active = true;

    private int cover = 0;   //背景
    /**
     * Set by changeBlacklist before the request so the callback can build the success or failure
     * toast text.
     */
    String blacklistActionText = "";

    /**
     * Created on the thread that constructs the activity, so message 1001 runs its UI work on the
     * main thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1001 is sent by changeBlacklist one second after a response or an error; obj
            // holds the toast text.
            switch (msg.what) {
                // result of a blacklist request
                case 1001:
                    if (blacklistDialog != null && blacklistDialog.isShowing()) {
                        blacklistDialog.dismiss();
                    }
                    if (rl_person_share != null) {
                        rl_person_share.setClickable(true);
                    }
                    // Re-reads isattention, which a successful add to the blacklist resets to 0,
                    // so the follow button shows again.
                    updateFollowButton();

                    String text = (String) msg.obj;
                    Toast.makeText(PersonHomeActivity.this.context, text, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

            // Returning false passes the message on to the Handler's own handleMessage, which this
            // anonymous Handler does not override, so nothing more runs.
            return false;
        }
    });

    /**
     * True from onBefore to onAfter of loadRelation; while it is set, the add and remove blacklist
     * items show a retry toast instead of acting.
     */
    private boolean relationLoading = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind runs in clearCurrentActivity, or the
        // bound views would be missing.
        setContentView(R.layout.activity_personhome);
        setSlidrCanBack();

        // A deep link carries the uid in its query string; goToMain is set only when this activity
        // is the task root, so backing out lands on the main screen instead of leaving the app.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();

            if (uri != null) {
                uid = uri.getQueryParameter(USER_ID);

                if (isTaskRoot())
                    goToMain = true;
                else
                    goToMain = false;
            }
        } else {
            // Assumes the extras bundle exists; a missing uid becomes "".
            uid = getIntent().getExtras().getString(USER_ID, "");
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        }

        // myUid is kept as a string so it can be compared with uid through equals, while
        // userInfo.getUid() is an int compared with == elsewhere.
        userData = MyApplication.getInstance().getUserDataEntity();
        myUid = "" + MyApplication.getInstance().getUid();

        LogUtils.logInfo("isGoToMain:" + goToMain);

        if (goToMain) {

        }
        // A link without the uid parameter yields null here; turning it into "" keeps the equals
        // calls below and in later handlers from throwing.
        if (uid == null) {
            uid = "";
        }
        // For example, with myUid "42" and uid "42" the page is the viewer's own and active
        // becomes false.
        if (this.uid.equals(myUid)) {
            active = false;
        } else {
            active = true;
        }


        // The order matters: views, dialogs and request objects must exist before bindListeners
        // attaches to them and before loadUserInfo starts using them.
        clearCurrentActivity();
        bindListeners();
        loadUserInfo();

        // The screen size is used only as the start and end points of the like heart animation.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    /**
     * Binds the views, registers the activity on the bus (unregistered in onDestroy), makes the
     * title bar transparent over the header, and creates the dialogs, request objects, unfollow
     * popup and scroll delegate.
     */
    private void clearCurrentActivity() {
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);

        // The say-hi button is hidden on the viewer's own page; onPageSelected repeats this check
        // on every tab switch.
        if (myUid.equals(uid)) {
            ll_sayhi.setVisibility(View.GONE);
        } else
            ll_sayhi.setVisibility(View.VISIBLE);

        // Alpha 0 makes the title bar and both dividers fully transparent so the cover image shows
        // through.
        if (rl_title != null && rl_title.getBackground() != null)
            rl_title.getBackground().setAlpha(0);
        divider_bottom.getBackground().setAlpha(0);
        divider_top.getBackground().setAlpha(0);
        tv_title_username.setVisibility(View.GONE);


        loadingDialog = new ProgressDialog(context);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("正在关注...");

        blacklistDialog = new ProgressDialog(context);
        blacklistDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        blacklistDialog.setCanceledOnTouchOutside(false);

        shareDialog = new ShareDialog2(context);

        userInfoRequest = new EntityRequest<>();

        attentionRequest = new EntityRequest<>();
        relationRequest = new EntityRequest<>();

        // These entry flags decide which event changeAttention posts after a follow change: the
        // zan flag takes precedence over the 24-hour and total flags.
        enterFrom24Active = getIntent().getBooleanExtra("enter_from_24_active", false);
        enterFromTotalActive = getIntent().getBooleanExtra("enter_from_total_active", false);
        activePosition = getIntent().getIntExtra("active_position", -1);
        enterFromZanActive = getIntent().getBooleanExtra("enter_from_zan_active", false);

        // The popup holds a single item; tapping it unfollows through changeAttention(0).
        popupView = LayoutInflater.from(context).inflate(R.layout.item_unfollow_user, null);

        // The popup is focusable, so taps outside it dismiss it; a background drawable is set,
        // which older platform versions need before outside touches dismiss a popup.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(popupView);
        popupWindow.setTouchable(true);

        ColorDrawable cd = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
        popupWindow.setBackgroundDrawable(cd);

        // Lets ScrollableLayout ask whether the current tab's content can scroll in the given
        // direction; any exception, such as a page that does not implement the delegate, yields
        // false so the header takes the scroll instead.
        root_userinfo.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                boolean result = false;
                try {
                    if (pagerAdapter != null) {
                        result = (pagerAdapter).canScrollAt(mViewPager.getCurrentItem(), direction);
                    }
                } catch (Exception e) {
                }
                return result;
            }
        });

        // The edit label and icon are tinted with the same color_vice color.
        tv_edit.setTextColor(this.getResources().getColor(R.color.color_vice));
        iv_edit.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.edit_info), ContextCompat.getColor(context, R.color.color_vice)));
    }

    private void bindListeners() {
        ll_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the owner may edit the signature; the current text is taken from userData,
                // not from the viewed profile.
                if (userInfo != null && userInfo.getUid() == MyApplication.getInstance().getUid()) {
                    Intent intent = new Intent(PersonHomeActivity.this.context, SignatureActivity.class);
                    intent.putExtra("signature", userData.getSign());
                    PersonHomeActivity.this.context.startActivity(intent);
                }

            }
        });
        rl_person_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share title falls back to a text built from the username, and the content
                // falls back first to the signature and then to the app's default share text.
                if (userInfo != null) {
                    String shareUid = "" + userInfo.getUid();
                    String shareTitle = "" + userInfo.getShare_title();
                    if (StringUtils.isEmpty(shareTitle)) {
                        shareTitle = "来自" + userInfo.getUsername() + "的个人主页";
                    }

                    String shareContent = userInfo.getShare_content();
                    if (StringUtils.isEmpty(shareContent)) {
                        shareContent = "" + userInfo.getSign();
                    }
                    if (StringUtils.isEmpty(shareContent)) {
                        shareContent = getString(R.string.share_default_content);
                    }

                    String shareUrl = "" + userInfo.getShare_url();
                    String sharePic = "" + userInfo.getShare_pic();

                    shareDialog.setShareInfo(shareUid, shareTitle, shareUrl, shareContent, sharePic, 2);

                    // Reporting is offered only for other users' profiles.
                    if (MyApplication.getInstance().getUid() != userInfo.getUid()) {
                        shareDialog.setReportVisibility(View.VISIBLE);
                    }

                    // A logged-out viewer sees the add item, whose listener sends them to login.
                    if (!MyApplication.getInstance().isLogin()) {
                        shareDialog.setAddBlacklistVisibility(View.VISIBLE);
                        shareDialog.setRemoveBlacklistVisibility(View.GONE);
                    } else {
                        // On the viewer's own page both blacklist items are hidden, and return
                        // skips binding the report listener below.
                        if (shareUid.equals(myUid)) {
                            shareDialog.setRemoveBlacklistVisibility(View.GONE);
                            shareDialog.setAddBlacklistVisibility(View.GONE);
                            return;
                        } else {
                            // in_blacklist 1 means the viewer has already blocked this user, so
                            // only the remove item is offered.
                            if (userInfo.getIn_blacklist() == 1) {
                                shareDialog.setRemoveBlacklistVisibility(View.VISIBLE);
                                shareDialog.setAddBlacklistVisibility(View.GONE);
                            } else {
                                shareDialog.setAddBlacklistVisibility(View.VISIBLE);
                                shareDialog.setRemoveBlacklistVisibility(View.GONE);
                            }
                        }
                    }

                    // The report listener is bound again on every share tap; it repeats the
                    // own-profile check before opening ReportActivity for this uid.
                    shareDialog.getReportView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MyApplication.getInstance().getUid() != userInfo.getUid()) {
                                Intent intent = new Intent(PersonHomeActivity.this, ReportActivity.class);
                                intent.putExtra("user_id", userInfo.getUid());
                                intent.putExtra("belong_type", 3);
                                startActivity(intent);

                                shareDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });

        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the viewer with a one-item list whose big and normal URLs are both
                // avatarUrl.
                ArrayList<AttachesEntity> photoList = new ArrayList<AttachesEntity>();

                AttachesEntity file = new AttachesEntity();

                file.setBig_url(avatarUrl);
                file.setUrl(avatarUrl);

                photoList.add(file);

                Intent intent = new Intent(PersonHomeActivity.this, PhotoSeeAndSaveActivity.class);
                intent.putExtra("photo_list", photoList);
                intent.putExtra("view_avator", true);
                startActivity(intent);
            }
        });
        //点击蒙版也可以隐藏
        rl_face_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The overlay is hidden right away while the exit animation plays; it is disabled
                // for the length of the animation so repeated taps are ignored.
                final Animation exit_anim = AnimationUtils.loadAnimation(PersonHomeActivity.this.context, R.anim.dialog_exit_anim);

                rl_face_img.startAnimation(exit_anim);
                rl_face_img.setVisibility(View.GONE);

                exit_anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                        rl_face_img.setEnabled(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        rl_face_img.setEnabled(true);
                    }
                });
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onBackPressed, so the close button and the back key behave the same way.
                if (goToMain) {
                    Intent intent = new Intent(PersonHomeActivity.this, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        ll_userinfo_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {

                    // joinState 1 opens EditPersonInfoActivity with type 3; any other value opens
                    // PersonDetailActivity.
                    if (joinState == 1) {
                        Intent intent = new Intent(PersonHomeActivity.this.context, EditPersonInfoActivity.class);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(PersonHomeActivity.this.context, PersonDetailActivity.class);
                        startActivity(intent);
                    }
                } else {
                    gotoLogin();
                }
            }
        });

        ll_follow_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    if (MyApplication.getInstance().isLogin()) {
                        // When the target has blocked the viewer, no request is sent and only the
                        // refusal toast shows.
                        if (inHerBlacklist == 1) {
                            Toast.makeText(PersonHomeActivity.this, "对方拒绝了你的关注", Toast.LENGTH_LONG).show();
                        } else {
                            loadingDialog.setMessage("正在关注...");
                            changeAttention(1);
                        }
                    } else {
                        gotoLogin();
                    }
                }
            }
        });

        ll_unfollow_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                ll_unfollow_operation.getLocationInWindow(location);
                // Measuring with unspecified specs gives the popup's natural size before it is
                // shown, which the offset below needs.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                popupView.measure(w, h);
                int height = popupView.getMeasuredHeight();
                int width = popupView.getMeasuredWidth();

                // Centers the popup within half the screen width from the button's left edge: with
                // SCREEN_WIDTH 1080 and a popup width of 200, xOff is (540 - 200) / 2 = 170, so x
                // is location[0] + 170.
                int xOff = (AppConstants.SCREEN_WIDTH / 2 - width) / 2;

                int popWindow_location_x = xOff + location[0];

                LogUtils.logWarning("location",
                        "location[0]===>" + location[0] + "\n" + "location[1]===>" + location[1] + "\n" +
                                "SCREENWIDTH===>" + AppConstants.SCREEN_WIDTH + "\n" + "popWindow_location_x===>" + popWindow_location_x + "\n" +
                                "popWindow_height===>" + height + "\n" + "popWindow_widht===>" + width);

                // The y value location[1] - height places the popup's bottom edge at the top of
                // the unfollow button.
                popupWindow.showAtLocation(root_userinfo, Gravity.NO_GRAVITY, popWindow_location_x, location[1] - height);

                popupWindow.showAsDropDown(ll_unfollow_operation);
            }
        });

        tv_chat_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the target's uid, username and face URL as strings; this expects userInfo
                // to be loaded.
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(PersonHomeActivity.this.context, ChatActivity.class);
                    intent.putExtra("uid", "" + userInfo.getUid());
                    intent.putExtra("nickname", "" + userInfo.getUsername());
                    intent.putExtra("headimagename", "" + userInfo.getFaceurl());
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
            }
        });

        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the unfollow request starts so it does not stay
                // over the progress dialog.
                if (userInfo != null) {
                    if (MyApplication.getInstance().isLogin()) {
                        loadingDialog.setMessage("正在取消关注...");
                        popupWindow.dismiss();
                        changeAttention(0);
                    } else {
                        gotoLogin();
                    }
                }
            }
        });

        mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the logged-in owner can open the cover picker from the header.
                if (MyApplication.getInstance().isLogin() && uid.equals("" + MyApplication.getInstance().getUid())) {
                    Intent intent = new Intent(PersonHomeActivity.this.context, PersonBgActivity.class);
                    startActivity(intent);
                }
            }
        });

        shareDialog.getAddBlacklistView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add to blacklist uses action 0; the dialog closes first, and a logged-out viewer
                // is sent to login.
                shareDialog.dismiss();
                if (!MyApplication.getInstance().isLogin()) {
                    gotoLogin();
                    return;
                }
                // Blocks the change while loadRelation is running, because that callback also
                // rewrites in_blacklist.
                if (relationLoading) {
                    Toast.makeText(PersonHomeActivity.this.context, "正在初始化信息,请稍后重试", Toast.LENGTH_SHORT).show();
                } else {

                    changeBlacklist(0, String.valueOf(userInfo.getUid()));
                }
            }
        });
        shareDialog.getRemoveBlacklistView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remove from blacklist uses action 1, with the same login and relation-loading
                // checks as the add item.
                shareDialog.dismiss();
                if (!MyApplication.getInstance().isLogin()) {
                    gotoLogin();
                    return;
                }
                if (relationLoading) {
                    Toast.makeText(PersonHomeActivity.this.context, "正在初始化信息,请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    changeBlacklist(1, String.valueOf(userInfo.getUid()));

                }
            }
        });

        root_userinfo.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                //认为最大255
                int al = (int) (y / (float) maxY * 255);
                if (al > 230) {
                    rl_title.setVisibility(View.GONE);
                } else {
                    rl_title.setVisibility(View.VISIBLE);
                }
            }
        });

        // like button event
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likes are batched: each tap raises pendingLikeCount and, while taps come less
                // than a second apart, moves the one-second LikeSubmitTask later, so one event
                // reports the total after the taps stop.
                if (MyApplication.getInstance().isLogin()) {

                    if (inHerBlacklist == 1) {
                        Toast.makeText(PersonHomeActivity.this, "对方拒绝了你的喜欢", Toast.LENGTH_LONG).show();
                    } else {
                        active = true;

                        handler.postDelayed(likeSubmitTask, 1000);

                        // Trace: the first tap at t sets lastLikeTime to t, and the difference 0 -
                        // t is negative, so the task is rescheduled. A tap at t+300 sets
                        // previousLikeTime, and the difference 300 also reschedules; the task runs
                        // at t+1300 with count 2. A tap at t+2000 shifts lastLikeTime to t+300,
                        // and the difference 1700 only counts.
                        if (lastLikeTime == 0) {
                            lastLikeTime = System.currentTimeMillis();
                        } else {
                            if (previousLikeTime < lastLikeTime) {
                                previousLikeTime = System.currentTimeMillis();
                            } else {
                                lastLikeTime = previousLikeTime;
                                previousLikeTime = System.currentTimeMillis();
                            }
                        }

                        if (previousLikeTime - lastLikeTime < 1000) {
                            handler.removeCallbacks(likeSubmitTask);
                            handler.postDelayed(likeSubmitTask, 1000);

                            // Both branches count the tap; they differ only in whether the pending
                            // submission is moved later.
                            pendingLikeCount++;
                        } else {
                            pendingLikeCount++;
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        LoveAnimView loveView = new LoveAnimView(PersonHomeActivity.this);
                        loveView.setLayoutParams(params);
                        // The heart starts near the bottom center, up to 20 px left of it and 130
                        // px above the bottom, and ends up to 200 px left of center and 600 to
                        // 1100 px above the bottom.
                        loveView.setStartPosition(new Point(screenWidth / 2 - (int) (Math.random() * 20), screenHeight - 130));
                        loveView.setEndPosition(new Point(screenWidth / 2 - (int) (Math.random() * 200), screenHeight - (int) (Math.random() * 500 + 600)));
                        loveView.startAnim();
                        rl_rootview.addView(loveView);
                    }
                } else {
                    gotoLogin();
                }

            }
        });

        try {
            ll_sayhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Say-hi needs the loaded profile for the target uid; a tap before it loads
                    // does nothing.
                    if (userInfo != null) {
                        int targetUid = userInfo.getUid();
                        sayHi(targetUid);
                    }
                }
            });
        } catch (Exception e) {
        }

        ll_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Fills the header from userInfo: the own-page versus other-user buttons, VIP badge, face,
     * counts, signature, cover and level. Any exception stops the remaining bindings and is only
     * printed.
     */
    private void bindUserInfo() {
        try {
            this.gender = userInfo.getGender();
            // Another user's page shows the follow, chat and say-hi row, and updateFollowButton
            // picks follow or unfollow.
            if (uid.equals(myUid)) {
                this.ll_userinfo_operation.setVisibility(View.GONE);
                this.ll_userinfo_edit.setVisibility(View.VISIBLE);
            } else {
                this.ll_userinfo_operation.setVisibility(View.VISIBLE);
                updateFollowButton();
            }

            if (this.userInfo.getVipid() == 0) {
                this.icon_vip.setVisibility(View.GONE);
            } else {
                this.icon_vip.setVisibility(View.VISIBLE);
            }

            faceUrl = userInfo.getFaceurl();
            avatarUrl = userInfo.getAvatar();
            if (StringUtils.isEmpty(faceUrl)) {
                faceUrl = "";
            }
            if (StringUtils.isEmpty(avatarUrl)) {
                avatarUrl = "";
            }

            // The face URI is evicted from memory and disk caches first, so a new face stored at
            // the same URL is fetched again instead of being served from cache.
            Uri uri = Uri.parse(faceUrl);
            ImagePipeline builder = Fresco.getImagePipeline();
            builder.evictFromMemoryCache(uri);
            builder.evictFromDiskCache(uri);
            builder.evictFromCache(uri);
            this.img_head.setImageURI(uri);

            this.tv_fans_num.setText(userInfo.getFans() + "");
            this.tv_username.setText(userInfo.getUsername() + "");
            this.tv_title_username.setText(userInfo.getUsername() + "");

            String sign = userInfo.getSign();
            // An empty signature shows a prompt to write one on the viewer's own page and a
            // different placeholder on other pages; the edit icon appears only on the own page.
            if (StringUtils.isEmpty(sign)) {
                if (userInfo.getUid() == MyApplication.getInstance().getUid()) {
                    sign = getString(R.string.empty_signature_tip1);
                    iv_edit_sign.setVisibility(View.VISIBLE);
                } else {
                    iv_edit_sign.setVisibility(View.GONE);
                    sign = getString(R.string.person_no_activity_info);
                }
            } else {
                if (userInfo.getUid() == MyApplication.getInstance().getUid()) {
                    iv_edit_sign.setVisibility(View.VISIBLE);
                } else {
                    iv_edit_sign.setVisibility(View.GONE);
                }
            }
            this.tv_sign.setText(sign);
            this.tv_like_num.setText(userInfo.getLikes() + "");
            this.tv_follow_num.setText(userInfo.getFollows() + "");

            try {
                // The cover arrives as a string; for example "5" selects bg_webp_5, while an
                // unparsable value falls back to 0 and so to the first background.
                cover = Integer.valueOf(userInfo.getCover());
            } catch (Exception e) {
                LogUtils.logWarning(TAG, e.getMessage());
                cover = 0;
            }

            userLevelLayout.setVisibility(View.VISIBLE);
            this.levelName = userInfo.getU_level_name();
            if (StringUtils.isEmpty(levelName)) {
                levelName = "";
            }
            try {
                // A missing or non-numeric level number becomes 0.
                this.levelNum = Integer.valueOf(userInfo.getU_level_num());
            } catch (NumberFormatException e) {
                this.levelNum = 0;
            }

            updateLevelLayout();
            updateHeaderCover();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any isattention value other than 0 counts as following and shows the unfollow button; this
     * reads userInfo, so it needs a loaded profile.
     */
    private void updateFollowButton() {
        LogUtils.logWarning("setFollowButtonStatus", "attention===>" + userInfo.getIsattention());

        if (userInfo.getIsattention() == 0) {
            ll_follow_operation.setVisibility(View.VISIBLE);
            ll_unfollow_operation.setVisibility(View.GONE);
        } else {
            ll_follow_operation.setVisibility(View.GONE);
            ll_unfollow_operation.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Also called again by RefreshUserEvent and by the retry button on the failed view.
     */
    private void loadUserInfo() {
        userInfoRequest.getUserInfo("" + this.uid, new ResponseCallback<ResultUserInformationEntity>() {
            @Override
            public void onResponse(ResultUserInformationEntity response) {
                handleUserInfo(response);
            }

            public void handleUserInfo(ResultUserInformationEntity resultUserInformationEntity) {
                super.onResponse(resultUserInformationEntity);
                try {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // userInfo is assigned before bindUserInfo reads it, and inHerBlacklist is
                    // assigned before updateUserStatus, which chooses the tab titles from it.
                    if (resultUserInformationEntity != null && resultUserInformationEntity.getRet() == 0) {
                        userInfo = resultUserInformationEntity.getData();

                        bindUserInfo();
                        joinState = resultUserInformationEntity.getData().getIs_join();
                        leftXinTimes = userInfo.getLeft_xin_times();
                        inHerBlacklist = resultUserInformationEntity.getData().getIn_her_blacklist();
                        updateUserStatus(joinState);

                    } else {
                        // If the response itself is null, getText throws here and the catch below
                        // only prints it.
                        String toastString = resultUserInformationEntity.getText();
                        Toast.makeText(PersonHomeActivity.this, "" + toastString, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The loading view is shown before the request and switched to a failed state with
                // a retry listener in onError.
                loadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
                try {
                    loadingView.showFailed(false);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadUserInfo();
                        }
                    });
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        });
    }

    /**
     * Rebuilds the tab titles and a new adapter on every profile load, then starts the dynamic
     * list and restores or chooses the selected tab.
     */
    private void updateUserStatus(int status) {
        try {
            // A limit of 3 keeps all three pages alive once they have been created.
            mViewPager.setOffscreenPageLimit(3);

            tabTitles = new ArrayList<>();
            // Three titles are added in every case; only the third changes, and the third page is
            // always dataListFragment.
            if (inHerBlacklist == 1) {
                tabTitles.add("动态");
                tabTitles.add("相册");
                tabTitles.add("资料");
            } else {
                if (status == 1) {
                    tabTitles.add("动态");
                    tabTitles.add("相册");
                    tabTitles.add("交友");
                } else {
                    tabTitles.add("动态");
                    tabTitles.add("相册");
                    tabTitles.add("资料");
                }
            }

            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles);
            mViewPager.setAdapter(pagerAdapter);
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            mPagerSlidingTabStrip.setOnPageChangeListener(this);

            // The dynamic fragment gets the uid and starts loading directly, without waiting to be
            // shown.
            if (dynamicFragment != null) {
                dynamicFragment.setUid(uid);
                dynamicFragment.loadDynamics();
            }

            // enter_type "enter_jiayou" opens the third tab, any other value opens the first, and
            // no extra keeps the remembered currentTab.
            if (getIntent() != null && getIntent().getStringExtra("enter_type") != null) {
                if ("enter_jiayou".equals(getIntent().getStringExtra("enter_type"))) {
                    currentTab = 2;
                    mViewPager.setCurrentItem(2);
                } else {
                    currentTab = 0;
                    mViewPager.setCurrentItem(0);
                }
            } else {
                //记忆之前的tab
                mViewPager.setCurrentItem(currentTab);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * action 1 follows and 0 unfollows the current uid; the callback reads the same action when it
     * applies the result.
     */
    private void changeAttention(int action) {
        attentionRequest.followUser("" + uid, action, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onResponse(SimpleReplyEntity response) {
                handleAttention(response);
            }

            public void handleAttention(SimpleReplyEntity bindPasswordEntity) {
                super.onResponse(bindPasswordEntity);
                // A successful follow clears the local blocked flag, and isattention takes the
                // action value, so updateFollowButton flips the button.
                if (bindPasswordEntity.getRet() == 0) {
                    if (action == 1) {
                        userInfo.setIn_blacklist(0);
                    }

                    userInfo.setIsattention(action);
                    updateFollowButton();

                    // Only one event is posted: the zan-list event when that flag is set,
                    // otherwise the active-list event when either active flag is set.
                    if (enterFromZanActive) {
                        AttentionChangedEvent attentionChangedEvent = new AttentionChangedEvent();
                        attentionChangedEvent.setPosition(activePosition);
                        attentionChangedEvent.setAttention(action);
                        attentionChangedEvent.setFromZanActive(enterFromZanActive);
                        MyApplication.getBus().post(attentionChangedEvent);

                    } else if (enterFrom24Active || enterFromTotalActive) {
                        ActiveUpdateEvent activeUpdateEvent = new ActiveUpdateEvent();
                        activeUpdateEvent.setPosition(activePosition);
                        activeUpdateEvent.setFrom24Active(enterFrom24Active);
                        activeUpdateEvent.setFromTotalActive(enterFromTotalActive);
                        activeUpdateEvent.setAttention(action);
                        MyApplication.getBus().post(activeUpdateEvent);
                    }
                } else {
                    String toastString = bindPasswordEntity.getText();
                    Toast.makeText(PersonHomeActivity.this.context, "" + toastString, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The follow controls stay disabled from onBefore to onAfter so repeated taps
                // cannot start a second request while one is running.
                ll_follow_operation.setEnabled(false);
                ll_unfollow_operation.setEnabled(false);
                popupView.setEnabled(false);

                // Dismissing first restarts the dialog with the message set by the caller.
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

                ll_follow_operation.setEnabled(true);
                ll_unfollow_operation.setEnabled(true);
                popupView.setEnabled(true);

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
                try {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        });
    }

    /**
     * Called by the bus after clearCurrentActivity registers the activity; the signature label is
     * updated only on the viewer's own page.
     */
    public void onEvent(SignatureChangedEvent event) {
        userData = MyApplication.getInstance().getUserDataEntity();
        if (uid.equals(myUid)) {
            this.tv_sign.setText(StringUtils.isEmpty(userData.getSign()) ? "暂无签名" : userData.getSign());
        }
    }

    /**
     * Takes the gender from the logged-in user's data and redraws the level layout with it.
     */
    public void onEvent(GenderChangedEvent event) {
        this.userData = MyApplication.getInstance().getUserDataEntity();
        this.gender = this.userData.getGender();
        updateLevelLayout();
    }

    public void onEvent(NicknameChangedEvent event) {
        this.userData.setNickname(MyApplication.getInstance().getUserDataEntity().getNickname());
        if (StringUtils.isEmpty(userData.getNickname())) {
        }
    }

    /**
     * Takes the cover from the logged-in user's data and reloads the header image through the same
     * 1-to-12 mapping.
     */
    public void onEvent(CoverChangedEvent event) {
        this.userData = MyApplication.getInstance().getUserDataEntity();
        this.cover = this.userData.getCover();
        updateHeaderCover();
    }

    /**
     * Reloads the whole profile, which rebuilds the tabs through updateUserStatus.
     */
    public void onEvent(RefreshUserEvent event) {
        loadUserInfo();
    }

    public void onEvent(final NameChangeEvent event) {
        this.tv_username.setText(event.getName());
    }

    private void updateHeaderCover() {
        if (cover > 0 && cover < 13) {
            sdv_header.setImageURI(Uri.parse("res:///" + backgroundResIds[cover - 1]));
        } else {
            sdv_header.setImageURI(Uri.parse("res:///" + backgroundResIds[0]));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in clearCurrentActivity.
        MyApplication.getBus().unregister(this);

        active = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.setTranslucent(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        active = true;

        try {
            // On the viewer's own page the face is reloaded from the application's current user
            // data each time the page returns to the foreground.
            if (userData != null && MyApplication.getInstance().isLogin() && userInfo != null && userInfo.getUid() == MyApplication.getInstance().getUid()) {
                faceUrl = "" + MyApplication.getInstance().getUserDataEntity().getFaceurl();
                userData.setFaceurl(faceUrl);
                img_head.setImageURI(Uri.parse(faceUrl));
            }

            int tempJoinState = joinState;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {

        // With goToMain set, back starts MainTabActivity in a new task before finishing, so a
        // deep-linked page does not leave the user outside the app.
        if (goToMain) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Stores the selected tab so updateUserStatus can restore it after a refresh; if
            // updating the buttons throws, the activity finishes.
            currentTab = position;
            if (myUid.equals(uid)) {
                ll_sayhi.setVisibility(View.GONE);
            } else {
                ll_sayhi.setVisibility(View.VISIBLE);
            }
            if (myUid.equals(uid)) {
                ll_userinfo_edit.setVisibility(View.VISIBLE);
                ll_userinfo_operation.setVisibility(View.GONE);
            } else {
                ll_userinfo_edit.setVisibility(View.GONE);
                ll_userinfo_operation.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Page count and titles come from the list passed in, and positions 0, 1 and 2 or more map to
     * the dynamic, album and data fragments.
     */
    public class TabPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        private List<String> titles;

        public TabPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        // page title
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        // page count
        @Override
        public int getCount() {
            return titles.size();
        }

        // fragment for a page
        @Override
        public Fragment getItem(int position) {
            // Returns the activity's preallocated fragments rather than new ones; arguments are
            // set only while a fragment is not yet added, because setArguments on an active
            // fragment throws.
            BaseFragment fragment = null;
            // 动态
            switch (position) {
                case 0:
                    fragment = dynamicFragment;
                    Bundle bundle0 = new Bundle();

                    bundle0.putInt("position", position);
                    bundle0.putString("uid", uid);
                    if (!dynamicFragment.isAdded()) {
                        //没有添加到activity中才设置参数
                        dynamicFragment.setArguments(bundle0);
                    }

                    break;
                case 1:
                    fragment = albumFragment;

                    Bundle bundle1 = new Bundle();

                    bundle1.putInt("position", position);
                    bundle1.putString("uid", uid);

                    if (!albumFragment.isAdded()) {
                        albumFragment.setArguments(bundle1);
                    }
                    break;

                // Any position from 2 upward gets the data fragment, with userInfo serialized into
                // its arguments as it is when this is called.
                default:
                    fragment = dataListFragment;

                    Bundle bundle2 = new Bundle();

                    bundle2.putInt("position", position);
                    bundle2.putSerializable("bundle_userinfo", userInfo);

                    if (!dataListFragment.isAdded()) {
                        dataListFragment.setArguments(bundle2);
                    }

                    break;

            }

            return fragment;
        }

        /**
         * Casts the page fragment to the scroll delegate; a ClassCastException here is caught by
         * the delegate in clearCurrentActivity, which then returns false.
         */
        public boolean canScrollAt(int position, int direction) {
            CanScrollVerticallyDelegate fragment = (CanScrollVerticallyDelegate) getItem(position);
            return fragment.canScrollVertically(direction);
        }
    }


    /**
     * Runs on the activity's handler, on the main thread, so reading and resetting
     * pendingLikeCount cannot overlap with the click handler that increments it.
     */
    class LikeSubmitTask implements Runnable {

        @Override
        public void run() {
            MakeFriendEvent likeEvent = new MakeFriendEvent();
            likeEvent.setType(2);
            // Type 2 carries the batched tap count and the remaining quota; the count is reset
            // after posting so the next batch starts from 0.
            likeEvent.setLikeCount(pendingLikeCount);
            likeEvent.setLikeLimit(leftXinTimes);

            MyApplication.getBus().post(likeEvent);

            pendingLikeCount = 0;
        }
    }

    /**
     * Group name and color stay null when the profile has no group; join state is read straight
     * from userInfo rather than from joinState.
     */
    private void updateLevelLayout() {
        try {
            String groupName = null;
            String groupColor = null;

            GroupEntity groupEntity = userInfo.getGroup();
            if (groupEntity != null) {
                groupName = groupEntity.getGroup_name();
                groupColor = groupEntity.getColor();
            }

            userLevelLayout.setLevelInfo(levelNum, levelName, gender, userInfo.getIs_join(), groupName, groupColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * action 1 removes targetUid from the blacklist and 0 adds it; the request object is created
     * on first use and reused afterwards.
     */
    private void changeBlacklist(int action, final String targetUid) {
        if (blacklistRequest == null) {
            blacklistRequest = new BlacklistApi<>();
        }
        // 1 removes from the blacklist, 0 adds to it
        if (action == 1) {
            blacklistActionText = "移出黑名单";
            blacklistDialog.setMessage("正在移出黑名单...");
        } else if (action == 0) {
            blacklistActionText = "拉进黑名单";
            blacklistDialog.setMessage("正在加入黑名单...");
        }

        blacklistRequest.changeBlacklist(String.valueOf(action), targetUid, new ResponseCallback<Chat_BadManEntity>() {
            @Override
            public void onResponse(Chat_BadManEntity response) {
                handleBlacklist(response);
            }

            public void handleBlacklist(Chat_BadManEntity chat_badManEntity) {
                super.onResponse(chat_badManEntity);

                // The message is sent from finally so the dialog closes and the share button is
                // re-enabled on success, on a server error and on an exception alike.
                Message msg = new Message();
                msg.what = 1001;
                try {
                    // On success the chat SDK's local blacklist is updated too; adding also clears
                    // isattention, so the follow button reappears when message 1001 runs.
                    if (chat_badManEntity.getRet() == 0) {
                        if (action == 1) {
                            EMContactManager.getInstance().deleteUserFromBlackList(targetUid);
                            userInfo.setIn_blacklist(0);

                        } else if (action == 0) {
                            EMContactManager.getInstance().addUserToBlackList(targetUid, false);

                            userInfo.setIn_blacklist(1);

                            userInfo.setIsattention(0);
                        }

                        msg.obj = blacklistActionText + "成功";
                    } else {
                        // A non-zero ret shows the server's text; an exception shows the action
                        // text with the failure suffix.
                        msg.obj = "" + chat_badManEntity.getText();
                    }
                } catch (Exception e) {
                    msg.obj = blacklistActionText + "失败";
                    e.printStackTrace();
                } finally {
                    handler.sendMessageDelayed(msg, 1000);
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // The share button is disabled until message 1001 re-enables it, so the
                    // blacklist cannot be changed twice at once.
                    rl_person_share.setClickable(false);
                    blacklistDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);

                // Network failures go through the same delayed message 1001 path, with a generic
                // failure text.
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = context.getString(R.string.http_request_failed);
                handler.sendMessageDelayed(msg, 1000);
            }

        });
    }

    /**
     * Request and dialog are created lazily and reused. ret 0 with a non-empty list opens the
     * recommendation dialog; ret 0 with no list and ret 1 show a toast; 1560 and 1561 show a
     * confirm dialog with the server text; other codes show a toast.
     */
    private void sayHi(final int targetUid) {
        if (sayHiRequest == null) {
            sayHiRequest = new ApiRequest2<>();
        }
        if (sayHiDialog == null) {
            sayHiDialog = new ProgressDialog(this);
            sayHiDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            sayHiDialog.setMessage("正在加载中...");
        }

        sayHiRequest.paiHi(targetUid, new ResponseCallback<PaiHiEntity>() {
            @Override
            public void onResponse(PaiHiEntity response) {
                handleSayHi(response);
            }

            public void handleSayHi(PaiHiEntity entity) {
                super.onResponse(entity);

                if (sayHiDialog != null && sayHiDialog.isShowing()) {
                    sayHiDialog.dismiss();
                }
                switch (entity.getRet()) {
                    case 0:
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            if (paiGreetDialog == null) {
                                // The dialog is tagged with TAG so the GreetEvent it triggers can
                                // be matched back to this activity.
                                paiGreetDialog = new FriendRecommendDialog(context, TAG);
                            }

                            paiGreetDialog.updateList(targetUid, entity.getData());
                        } else {
                            Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                        break;
                    case 1560:
                        if (tipDialog == null) {
                            tipDialog = new ConfirmDialog(context);
                        }
                        tipDialog.showInfo(entity.getText() + "", "知道了");
                        // The confirm listener is set again each time only to dismiss the dialog.
                        tipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipDialog.dismiss();
                            }
                        });
                        Log.e(TAG, "判断总次数，当天总次数超过限定");
                        break;
                    case 1561:
                        if (tipDialog == null) {
                            tipDialog = new ConfirmDialog(context);
                        }
                        tipDialog.showInfo(entity.getText() + "", "知道了");
                        tipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipDialog.dismiss();
                            }
                        });
                        Log.e(TAG, "判断对某个用户总次数，当天总次数超过限定");
                        break;
                    default:
                        Toast.makeText(PersonHomeActivity.this, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (sayHiDialog != null) {
                    sayHiDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);

                if (sayHiDialog != null && sayHiDialog.isShowing())
                    sayHiDialog.dismiss();
            }

        });
    }

    /**
     * Refreshes myUid after login and re-checks the relation; loadRelation reads
     * userInfo.getUid(), so it expects the profile to be loaded.
     */
    public void onEvent(LoginEvent loginEvent) {
        LogUtils.logWarning("PersonHomeOnEvent", "LoginEvent");
        myUid = "" + MyApplication.getInstance().getUid();
        loadRelation();
    }

    //接收到消息
    public void onEvent(final GreetEvent event) {
        if (paiGreetDialog != null && paiGreetDialog.isShowing()) {
            paiGreetDialog.dismiss();
        }
        LogUtils.logWarning(TAG, "PaiGreetEvent");
        // Only greetings whose tag matches this activity's TAG send a chat; the dialog is
        // dismissed in every case.
        if (event.getTag().equals(TAG))
            sendPaiChat(event.getTargetUid(), event.getChatType());
    }

    /**
     * Only type 3 is handled, setting the distance label; other types, including the type 2 like
     * events this activity posts, are ignored.
     */
    public void onEvent(final MakeFriendEvent event) {
        switch (event.getType()) {
            case 3:
                tv_distance.setText(event.getDistance());
                break;
            default:
                break;

        }

    }

    /**
     * Result 1 marks the viewer as following and refreshes the button; results 0 and 1 clear the
     * blocked flag; 2 sets it; other values change nothing.
     */
    private void loadRelation() {
        relationRequest.checkRelation(userInfo.getUid(), new ResponseCallback<ResultUserCheckRelationEntity>() {
                    @Override
                    public void onResponse(ResultUserCheckRelationEntity response) {
                        handleRelation(response);
                    }

                    public void handleRelation(ResultUserCheckRelationEntity entity) {
                        super.onResponse(entity);

                        if (entity.getRet() == 0) {
                            int res = entity.getData();

                            if (res == 0 || res == 1) {
                                if (res == 1) {
                                    userInfo.setIsattention(1);
                                    updateFollowButton(); // 需要更新关注
                                }

                                userInfo.setIn_blacklist(0);
                            } else if (res == 2) {
                                userInfo.setIn_blacklist(1);
                            }
                        } else {
                            Log.e("requestUserRelation", "result ===>" + entity.getText());
                        }
                    }

                    @Override
                    public void onError(Request call, Exception e) {
                        super.onError(call, e);
                    }

                    @Override
                    public void onBefore(Request request) {
                        // The flag is raised before the request starts and lowered in onAfter,
                        // bracketing the time the blacklist items refuse to act.
                        relationLoading = true;
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        relationLoading = false;
                        super.onAfter();
                    }

                }
        );
    }

    /**
     * On success the returned chat is saved locally through ChatHelper and a confirmation toast
     * shows; otherwise the server text is shown.
     */
    private void sendPaiChat(int targetUid, int chatType) {
        if (paiChatRequest == null) {
            paiChatRequest = new ApiRequest2<>();
        }

        paiChatRequest.paiChat(targetUid, chatType, new ResponseCallback<PaiChatEntity>() {
            @Override
            public void onResponse(PaiChatEntity response) {
                handlePaiChat(response);
            }

            public void handlePaiChat(PaiChatEntity entity) {
                super.onResponse(entity);

                if (entity.getRet() == 0) {
                    ChatHelper.saveChat(entity.getData());
                    Toast.makeText(PersonHomeActivity.this.context, "打招呼成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PersonHomeActivity.this.context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

        });

    }
}
