/*
 * Shows one topic page: a collapsible header with the topic banner, owner, participant avatars and
 * an HTML introduction, above two tabbed post lists (a new list and a hot list) held in fragments
 * inside a ScrollableLayout. The topic is identified by an id and/or name, taken from a view
 * link's tid parameter or from intent extras. The first page of the new list fills its fragment
 * and also supplies the header, the share fields and the follow state through bindTopic. Public
 * retry, load-more and first-load methods reuse or advance a separate page counter per tab, and
 * toggleFollow flips the local follow state once the server accepts the change. A floating button
 * opens login when signed out, and otherwise opens video recording (after runtime permissions) or
 * the publish screen prefilled with the topic title between # signs.
 */
package com.torvoza.forum.activity.Pai;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.activity.video.RecordVideoActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.pai.PaiFloatEntity;
import com.torvoza.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.torvoza.forum.entity.pai.Pai_Tag_NewFragmentEntity;
import com.torvoza.forum.event.pai.AdapterRefreshEvent;
import com.torvoza.forum.fragment.pai.Pai_Topic_HotFragment;
import com.torvoza.forum.fragment.pai.Pai_Topic_NewFragment;
import com.torvoza.forum.fragment.pai.pager.FragmentPagerAdapterExt;
import com.torvoza.forum.fragment.pai.pager.ScrollablePageFragment;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.PlaceholderDrawables;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.ActionSheetDialog;
import com.torvoza.forum.wedgit.DoubleTapRelativeLayout;
import com.torvoza.forum.wedgit.TouchWebView;
import com.torvoza.forum.wedgit.dialog.ImageSaveDialog;
import com.torvoza.forum.wedgit.share.ShareDialog2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * State shared across callbacks lives in fields: tagId can be replaced by bindTopic, followState
 * by the server, and the page counters by refresh and load-more. Most callbacks read these fields
 * when they run rather than capturing them.
 */
public class PaiTagActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.webview)
    TouchWebView webview;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;

    @BindView(R.id.pai_topic_detail)
    LinearLayout pai_topic_detail;
    @BindView(R.id.topic_image_bg)
    SimpleDraweeView topic_image_bg;
    @BindView(R.id.ll_view_topic_detail)
    LinearLayout ll_view_topic_detail;
    @BindView(R.id.tv_view_operate)
    TextView tv_view_operate;
    @BindView(R.id.tip_arrow)
    SimpleDraweeView tip_arrow;
    @BindView(R.id.ll_topic_detail)
    LinearLayout ll_topic_detail;
    @BindView(R.id.view_webview_top)
    View view_webview_top;
    @BindView(R.id.img_author)
    SimpleDraweeView img_author;
    @BindView(R.id.tv_topic_title)
    TextView tv_topic_title;
    @BindView(R.id.tv_topic_participate_num)
    TextView tv_topic_participate_num;
    @BindView(R.id.rl_top_doubletap)
    DoubleTapRelativeLayout rl_top_doubletap;
    @BindView(R.id.icon_pai_photo)
    FloatingActionButton icon_pai_photo;
    @BindView(R.id.scrollable_layout)
    ScrollableLayout scrollable_layout;
    @BindView(R.id.ll_participants)
    LinearLayout ll_participants;
    @BindView(R.id.sdv_head_one)
    SimpleDraweeView sdv_head_one;
    @BindView(R.id.sdv_head_two)
    SimpleDraweeView sdv_head_two;
    @BindView(R.id.sdv_head_thress)
    SimpleDraweeView sdv_head_thress;
    @BindView(R.id.sdv_head_four)
    SimpleDraweeView sdv_head_four;
    @BindView(R.id.sdv_head_five)
    SimpleDraweeView sdv_head_five;
    @BindView(R.id.tv_participants_num)
    TextView tv_participants_num;
    @BindView(R.id.top_view)
    LinearLayout top_view;

    public static final String TAG_ID = "tag_id";
    public static final String TAG_NAME = "tag_name";

    /**
     * Topic id: starts null, is set from the link or the extras, is forced to empty on any parse
     * failure, and is later replaced by the server's topic id in bindTopic.
     */
    private String tagId = null;
    private String tagName = null;
    /**
     * Tab titles indexed by pager position: index 0 labels the new-list page and index 1 the
     * hot-list page, matching the order of pageFragments.
     */
    final private static String tabTitles[] = new String[]{"最新", "最赞"};
    /**
     * Page counters for the two tabs, starting at 1. Refresh resets the visible tab's counter to
     * 1, and load-more increments it before requesting, so 1 becomes 2 and page 2 is fetched.
     */
    private int newPage = 1;
    private int hotPage = 1;

    /**
     * One request helper per tab, created in initViews; getNewDatas and loadHotTopics need them to
     * be non-null.
     */
    private ApiRequest2<Pai_Tag_NewFragmentEntity> newTopicLoader;
    private ApiRequest2<Pai_Tag_HotFragmentEntity> hotTopicLoader;

    /**
     * Share dialog fields, empty until page 1 of the new list returns a topic; showShareDialog
     * passes whatever they hold at the time of the tap.
     */
    private String shareTopicId = "";
    private String shareTitle = "";
    private String shareContent = "";
    private String shareBanner = "";
    private String shareUrl = "";

    private FragmentManager fragmentManager;
    private Pai_Topic_NewFragment newFragment;
    private Pai_Topic_HotFragment hotFragment;

    private PaiTagPagerAdapter pagerAdapter;


    /**
     * Seeded from the intent extra, then overwritten by the topic's is_followed value on each
     * page-1 response and flipped by toggleFollow after a successful request.
     */
    private int followState = 0;// 关注状态 (0 未关注 1已关注)

    /**
     * Mirrors whether ll_topic_detail is visible; the header starts expanded, and each tap on
     * ll_view_topic_detail flips both.
     */
    private boolean topicDetailExpanded = true;

    /**
     * The order sets pager positions: newFragment at 0 and hotFragment at 1, which the refresh and
     * double-tap handlers rely on.
     */
    private List<ScrollablePageFragment> pageFragments = new ArrayList<>();
    private ShareDialog2 shareDialog;

    private ImageSaveDialog longPressDialog;

    /**
     * True when leaving should reopen MainTabActivity instead of only finishing. It is set for
     * link launches that are the task root, or by the isGoToMain extra.
     */
    private boolean openedFromMain = false;
    /**
     * List position passed by the caller (default -1), sent back in AdapterRefreshEvent when the
     * user unfollows.
     */
    private int followItemPosition = -1;

    /**
     * Lets only the very first new-list request show the activity-wide loading view; later
     * requests, refreshes included, skip it.
     */
    private boolean firstLoad = true;


    /**
     * Cleared when the server answers ret 1211; from then on, unfollowing also disables the share
     * button.
     */
    private boolean topicAvailable = true;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_topic_detail);
        // Every @BindView field stays null until this bind, so it must follow setContentView and
        // precede any view access.
        ButterKnife.bind(this);
        // Registration happens before the possible early finish below, so the unregister in
        // onDestroy always has a matching registration.
        MyApplication.getBus().register(this);
        setSlidrCanBackTransparent();

        try {
            // A link launch reads the id from the tid query parameter. isTaskRoot tells whether
            // this screen started its task, in which case leaving must open the main screen.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {//h5外链打开Activity
                Uri dataUri = getIntent().getData();
                if (dataUri != null) {
                    tagId = dataUri.getQueryParameter("tid");
                    if (isTaskRoot()) {
                        openedFromMain = true;
                    } else {
                        openedFromMain = false;
                    }
                }
            } else {
                openedFromMain = getIntent().getBooleanExtra("isGoToMain", false);
                // getExtras() returns null when the intent has no extras; the resulting exception
                // lands in the catch and leaves tagId empty.
                tagId = getIntent().getExtras().getString(TAG_ID, "");
            }
        } catch (Exception e) {
            tagId = "";
        }


        try {
            // The name is read from the extras even for link launches. With no extras, getExtras()
            // is null and the catch sets tagName to empty. Any # characters are stripped, so a
            // name given as #abc# becomes abc.
            tagName = getIntent().getExtras().getString(TAG_NAME, "");
            if (tagName.contains("#")) {
                tagName = tagName.replace("#", "");
            }
        } catch (Exception e) {
            tagName = "";
        }

        // 获取关注状态
        followState = getIntent().getIntExtra("pai_follow_topic", 0);

        // 更新话题关注状态
        followItemPosition = getIntent().getIntExtra("pai_follo_topic_item_position", -1);

        // At least one of id or name is required, since the new-list request sends both. With
        // neither, the screen closes before initViews, so no views, fragments or listeners are set
        // up.
        if (StringUtils.isEmpty(tagId) && StringUtils.isEmpty(tagName)) {
            Toast.makeText(context, "数据不能为空", Toast.LENGTH_SHORT).show();
            if (openedFromMain) {
                Intent intent = new Intent(PaiTagActivity.this, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } else {
            initViews();
        }

    }


    private void initViews() {
        fragmentManager = getSupportFragmentManager();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);

        longPressDialog = new ImageSaveDialog(this);

        // Fragments that the FragmentManager restores after recreation are found by tag and
        // reused; new instances are created only when none exists.
        hotFragment = (Pai_Topic_HotFragment) fragmentManager.findFragmentByTag(PlaceholderDrawables.PaiTopic.HOT_FRAGMENT);
        if (hotFragment == null)
            hotFragment = Pai_Topic_HotFragment.newInstance();

        newFragment = (Pai_Topic_NewFragment) fragmentManager.findFragmentByTag(PlaceholderDrawables.PaiTopic.NEW_FRAGMENT);
        if (newFragment == null)
            newFragment = Pai_Topic_NewFragment.newInstance();

        pageFragments.add(newFragment);
        pageFragments.add(hotFragment);
        LogUtils.logWarning("tag_name", "tag_name==>" + tagName);
        newTopicLoader = new ApiRequest2<>();
        hotTopicLoader = new ApiRequest2<>();

        shareDialog = new ShareDialog2(context);
        // Share stays disabled until a page-1 response for the new list succeeds, because until
        // then the share fields are empty.
        rl_share.setEnabled(false);


        // With only two pages, a limit of 2 keeps both pages attached once created, so switching
        // tabs does not tear down either list.
        viewpager.setOffscreenPageLimit(2);
        // The adapter is built on the shared pageFragments list, so the pager shows exactly the
        // fragment instances that setListeners wires up.
        pagerAdapter = new PaiTagPagerAdapter(getSupportFragmentManager(), pageFragments);



        scrollable_layout.setDraggableView(tabLayout);
        // ScrollableLayout asks this delegate whether the visible page's list can still scroll in
        // the given direction, so the current tab's fragment decides when the header collapses or
        // expands.
        scrollable_layout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                //we will check if the ViewPager can scroll, depending on the current Item.
                return pagerAdapter.canScrollVertically(viewpager.getCurrentItem(), direction);
            }

        });
        scrollable_layout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                try {
                    final float tabsTranslationY;
                    // Once the header is fully scrolled (y at or past maxY), the tabs shift down
                    // by the excess to stay pinned: with maxY 400 and y 420 they move 20 px. Below
                    // maxY they sit at 0.
                    if (y >= maxY) {
                        tabsTranslationY = y - maxY;
                    } else {
                        tabsTranslationY = 0;
                    }
                    tabLayout.setTranslationY(tabsTranslationY);
                    top_view.setTranslationY(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewpager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        viewpager.setCurrentItem(0);

        setListeners();
        // Only the new list is requested at start; its page-1 answer also fills the topic header.
        // The hot list is fetched later through HotListLoadDatas, refresh, retry or load-more.
        getNewDatas(newPage, tagId, tagName);

        // Links tapped in the topic introduction never load inside this WebView: returning true
        // hands each URL to an intent instead.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs that start with the app_name_pinyin string are sent as ACTION_VIEW intents;
                // any other URL opens WebviewActivity with the URL as an extra.
                if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PaiTagActivity.this, WebviewActivity.class);
                    intent.putExtra("url", "" + url);
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {

                    // After the introduction finishes loading, the WebView gets 12 dp side margins
                    // and 5 dp top and bottom margins, and the pager is resized to fill the
                    // refresh area under the tabs.
                    view.requestDisallowInterceptTouchEvent(false);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int sideBorder = AppUtil.dp2px(context, 12);
                    int topBorder = AppUtil.dp2px(context, 5);
                    params.setMargins(sideBorder, topBorder, sideBorder, topBorder);

                    int tabHeight = tabLayout.getMeasuredHeight();
                    // The pager height is the refresh layout's measured height minus the tab bar.
                    // For example, 1600 px minus 120 px of tabs gives a 1480 px pager.
                    int viewpagerHeight = swiperefreshlayout.getMeasuredHeight() - tabHeight;

                    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewpagerHeight);
                    viewpager.setLayoutParams(frameParams);

                    view.setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult mResult = webview.getHitTestResult();

                LogUtils.logInfo("长按事件触发,type=====>" + mResult.getType() + "extra=====>" + mResult.getExtra());
                // Only a long press on an image offers the save dialog; for that hit type, the
                // result's extra carries the image URL.
                if (mResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    longPressDialog.showWithImageUrl(mResult.getExtra());
                }
                // Returning false leaves the long click unconsumed, so the WebView's own handling
                // still runs.
                return false;
            }
        });


        try {
            // Runs before every frame, so the header's scroll range follows top_view's current
            // height, for example after bindTopic fills the banner or the detail block is
            // collapsed. The listener is never removed.
            top_view.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            int maxScroll = top_view.getMeasuredHeight();
                            scrollable_layout.setMaxScrollY(maxScroll);
                            // Returning true lets the pending draw go ahead.
                            return true;
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Must run after initViews has created both fragments, because it installs their
     * floating-button listeners.
     */
    private void setListeners() {
        // acitivyt finish
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit path as onBackPressed: a screen flagged openedFromMain starts
                // MainTabActivity in a new task before finishing; otherwise it only finishes.
                if (openedFromMain) {
                    Intent intent = new Intent(PaiTagActivity.this, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        // activity share
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });


        // 点击折叠图标
        ll_view_topic_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicDetailExpanded) {
                    ll_topic_detail.setVisibility(View.GONE);
                    tv_view_operate.setText(context.getString(R.string.plate_expand));
                    tip_arrow.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_topic_expand));
                    topicDetailExpanded = false;
                } else {
                    ll_topic_detail.setVisibility(View.VISIBLE);
                    tv_view_operate.setText(context.getString(R.string.plate_collapse));
                    tip_arrow.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_topic_collapse));
                    topicDetailExpanded = true;
                }
            }

        });


        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        // setOnRefreshListener用于监听下拉刷新
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull refresh reloads page 1 of whichever tab is showing: position 0 reloads
                // the new list and position 1 the hot list.
                if (viewpager.getCurrentItem() == 0) {
                    newPage = 1;
                    getNewDatas(newPage, tagId, tagName);
                } else if (viewpager.getCurrentItem() == 1) {
                    hotPage = 1;
                    loadHotTopics(hotPage, tagId);
                }
            }
        });

        icon_pai_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断是否已登录
                if (MyApplication.getInstance().isLogin()) {
                    if (AppUtil.checkAvailable(context, 2)) {
                        // For a signed-in user who passes AppUtil.checkAvailable, an action sheet
                        // offers two actions. The first listener starts video recording; the
                        // second opens PaiPublishActivity with the topic title wrapped in # as the
                        // starting text. Each dismisses the sheet afterwards.
                        final ActionSheetDialog dialog = new ActionSheetDialog(PaiTagActivity.this);
                        dialog.setOnClickListeners(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
                                         startRecordVideo();

                                         dialog.dismiss();
                                     }
                                 },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(PaiTagActivity.this, PaiPublishActivity.class);
                                        intent.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });

                        dialog.show();
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        icon_pai_photo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 判断是否已登录
                if (MyApplication.getInstance().isLogin()) {
                    // A long press skips the action sheet and opens PaiPublishActivity directly in
                    // text mode, with the photo-selection flag set to false.
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
                // Returning true consumes the long press, so the button's normal click does not
                // also fire.
                return true;
            }
        });

        rl_top_doubletap.setDoubleTapListener(new DoubleTapRelativeLayout.DoubleTapListener() {
            @Override
            public void onDoubleTap(View v) {
                // Double-tapping the top bar scrolls the visible tab's list back to its top.
                if (viewpager.getCurrentItem() == 0) {
                    newFragment.scrollToTop();
                } else if (viewpager.getCurrentItem() == 1) {
                    hotFragment.scrollToTop();
                }
            }
        });

        // Either list can show or hide the floating button through these listeners; the null
        // checks skip the call if the button field is unbound.
        hotFragment.setFabListener(new Pai_Topic_HotFragment.FabListener() {
            @Override
            public void showFab() {
                if (icon_pai_photo != null)
                    icon_pai_photo.show();
            }

            @Override
            public void hideFab() {
                if (icon_pai_photo != null)
                    icon_pai_photo.hide();
            }
        });

        newFragment.setFabListener(new Pai_Topic_NewFragment.FabListener() {
            @Override
            public void showFab() {
                if (icon_pai_photo != null)
                    icon_pai_photo.show();
            }

            @Override
            public void hideFab() {
                if (icon_pai_photo != null)
                    icon_pai_photo.hide();
            }
        });

    }

    // 弹出分享对话框
    private void showShareDialog() {
        // Fills the share dialog with the topic fields and follow state captured from the last
        // page-1 response. It then reveals the follow row, whose click closes the dialog before
        // toggling the follow.
        shareDialog.setFollowState(followState);
        shareDialog.setShareContent(shareTopicId, shareTitle, shareUrl, shareContent, shareBanner, 4);
        shareDialog.getFollowView().setVisibility(View.VISIBLE);

        // 设置分享对话框 关注/取消关注 监听
        shareDialog.getFollowView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                toggleFollow();
            }
        });
    }

    /**
     * Retries the current new-list page without changing the counter. For example, if load-more
     * moved newPage to 3 and that request failed, page 3 is requested again.
     */
    public void NewListTryAgain() {
        getNewDatas(newPage, tagId, tagName);
    }

    /**
     * Retries the current hot-list page with the unchanged hotPage counter.
     */
    public void HotListTryAgain() {
        loadHotTopics(hotPage, tagId);
    }

    /**
     * The counter advances before the request, so after a failure newPage still points at the
     * failed page and a retry re-requests it.
     */
    public void NewListLoadMore() {
        newPage++;
        getNewDatas(newPage, tagId, tagName);
    }

    /**
     * The hot counter advances before requesting; hotPage 2 becomes 3 and page 3 is fetched.
     */
    public void HotListLoadMore() {
        hotPage++;
        loadHotTopics(hotPage, tagId);
    }

    /**
     * Loads the hot list only while hotPage is still 1, meaning before any load-more has advanced
     * it; once the counter has moved past 1, this does nothing.
     */
    public void HotListLoadDatas() {
        if (hotPage == 1)
            loadHotTopics(hotPage, tagId);
    }

    /**
     * Serves pages from the activity's pageFragments list instead of creating fragments, so
     * positions follow that list's order.
     */
    class PaiTagPagerAdapter extends FragmentPagerAdapterExt {

        private List<ScrollablePageFragment> fragments;

        @Override
        public Fragment getItem(int position) {
            return PaiTagActivity.PaiTagPagerAdapter.this.getPageItem(position);
        }

        public PaiTagPagerAdapter(FragmentManager fm, List<ScrollablePageFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from tabTitles by position, so the adapter must not hold more pages than
            // there are titles.
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return null != fragments ? fragments.size() : 0;
        }

        public ScrollablePageFragment getPageItem(int position) {
            return this.fragments.get(position);
        }

        /**
         * Names each page after its fragment's title.
         */
        @Override
        public String makeFragmentName(int position) {
            return this.fragments.get(position).getTitle();
        }

        /**
         * Used by the ScrollableLayout delegate to forward the vertical-scroll question to the
         * page at the given position.
         */
        public boolean canScrollVertically(int position, int direction) {
            return this.getPageItem(position).canScrollVertically(direction);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Requests one page of the new list for the given id and name. Only page 1 rebuilds the topic
     * header, the share fields and the list; later pages append.
     */
    public void getNewDatas(final int page, final String id, final String name) {
        newTopicLoader.requestTopicNewList(page, id, name, new ResponseCallback() {

            @Override
            public void onResponse(Object response) {
                Pai_Tag_NewFragmentEntity entity = (Pai_Tag_NewFragmentEntity) response;
                handleNewData(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    loadingView.showLoading(true);
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Every request end, success or failure, stops the pull-refresh spinner if it is
                // running.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    // Any failure sets footer state 3. A failed page 1 also disables share and
                    // shows the activity's failed view.
                    newFragment.adapter.setFooterState(3);
                    if (page == 1) {
                        rl_share.setEnabled(false);
                        loadingView.showFailed(true);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The retry reads the newPage field when clicked, not the page
                                // value captured by this request.
                                getNewDatas(newPage, id, name);
                            }
                        });
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleNewData(Pai_Tag_NewFragmentEntity entity) {
                // super.onResponse runs first; the activity loading view is then dismissed
                // whatever ret says.
                super.onResponse(entity);

                try {

                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (entity.getRet() == 0) {
                        if (icon_pai_photo.getVisibility() != View.VISIBLE) {
                            icon_pai_photo.setVisibility(View.VISIBLE);
                        }
                        // list_size stays 0 when the data or its list is null, and the page is
                        // then treated as empty.
                        int list_size = 0;
                        try {
                            list_size = entity.getData().getList().size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Page 1 enables sharing, binds the topic header, loads or hides the HTML
                        // introduction, rebuilds the share fields and takes followState from the
                        // server's is_followed value.
                        if (page == 1) {
                            rl_share.setEnabled(true);

                            final Pai_Tag_NewFragmentEntity.DataEntity.TopicEntity topic = entity.getData().getTopic();
                            if (topic != null) {
                                bindTopic(topic);
                                if (StringUtils.isEmpty(topic.getIntroduce())) {
                                    webview.setVisibility(View.GONE);
                                    view_webview_top.setVisibility(View.GONE);
                                } else {
                                    webview.setVisibility(View.VISIBLE);
                                    view_webview_top.setVisibility(View.VISIBLE);
                                    webview.loadDataWithBaseURL(null, "" + topic.getIntroduce(), "text/html", "UTF-8", null);
                                }

                                // 设置分享对话框 话题内容
                                shareTopicId = "" + topic.getId();
                                shareTitle = context.getString(R.string.app_name) + "话题 : " + topic.getName();
                                // Without a share_introduce, the share text is built from the
                                // topic name instead.
                                if (StringUtils.isEmpty(topic.getShare_introduce())) {
                                    shareContent = "快来参加" + topic.getName() + "话题";
                                } else {
                                    shareContent = "" + topic.getShare_introduce();
                                }
                                shareUrl = "" + topic.getShare_url();
                                shareBanner = "" + topic.getBanner();

                                // 获取关注状态
                                followState = topic.getIs_followed();
                            }
                            // Page 1 replaces the list: old items are cleared first, and an empty
                            // result shows the fragment's empty view.
                            if (newFragment != null)
                                newFragment.adapter.clearItems();

                            if (list_size == 0) {
                                newFragment.loadingView.showEmpty(context.getString(R.string.pai_topic_empty), false);
                            }

                        }

                        // Footer rule: any items give state 1 and none give state 2 with
                        // noMoreData set; then any page under 5 items is forced to 2. For example,
                        // 3 items set 1 then 2, 10 items keep 1, and 0 items set 2.
                        if (list_size > 0) {
                            newFragment.noMoreData = false;
                            newFragment.adapter.setFooterState(1);
                        } else {
                            newFragment.noMoreData = true;
                            newFragment.adapter.setFooterState(2);
                        }

                        // New items are appended after the adapter's current item count.
                        newFragment.adapter.addItems(entity.getData().getList(), newFragment.adapter.getItemCount());

                        if (list_size < 5) {
                            newFragment.adapter.setFooterState(2);
                        }
                    } else if (entity.getRet() == 404) {
                        loadingView.showEmpty("" + entity.getText(), true);
                        loadingView.setOnEmptyClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                getNewDatas(newPage, tagId, tagName);
                            }
                        });
                        rl_share.setEnabled(false);
                    } else if (entity.getRet() == 1211) {
                        // For ret 1211, share stays enabled only if the user follows the topic, so
                        // the dialog keeps just its follow row for unfollowing; the platform and
                        // tool rows are hidden.
                        topicAvailable = false;
                        if (followState == 1) {
                            rl_share.setEnabled(true);
                        } else
                            rl_share.setEnabled(false);
                        // 话题不可用时隐藏分享选项，只保留关注操作
                        shareDialog.getSharePlatformView().setVisibility(View.GONE);
                        shareDialog.getShareToolView().setVisibility(View.GONE);
                        loadingView.showEmpty(getString(R.string.pai_topic_error), true);
                    } else {
                        // Any other ret disables share, toasts the server text and sets footer
                        // state 3; a page-1 failure also shows the activity's failed view.
                        rl_share.setEnabled(false);
                        Toast.makeText(PaiTagActivity.this, "" + entity.getText(), Toast.LENGTH_LONG).show();
                        newFragment.adapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed(true);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getNewDatas(newPage, tagId, tagName);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void loadHotTopics(final int page, final String id) {
        // Requests one page of the hot list for the topic id. Unlike the new list, it never shows
        // the activity loading view or touches the header or share state.
        hotTopicLoader.requestTopicHotList(page, id, 1, new ResponseCallback() {

            @Override
            public void onResponse(Object response) {
                Pai_Tag_HotFragmentEntity entity = (Pai_Tag_HotFragmentEntity) response;
                handleHotData(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    hotFragment.adapter.setFooterState(3);
                    // A failed page 1 shows the hot fragment's own failed view; its retry
                    // re-requests the page and id captured by this call.
                    if (page == 1) {
                        hotFragment.loadingView.showFailed(false);
                        hotFragment.loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadHotTopics(page, id);
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleHotData(Pai_Tag_HotFragmentEntity entity) {
                // hotFragment's loading view is dismissed before the ret check, so it is gone
                // whatever the result.
                super.onResponse(entity);

                try {
                    hotFragment.loadingView.dismissLoadingView();
                    if (entity.getRet() == 0) {
                        if (icon_pai_photo.getVisibility() != View.VISIBLE) {
                            icon_pai_photo.setVisibility(View.VISIBLE);
                        }
                        int list_size = 0;
                        try {
                            // The hot response's data is the item list itself; a null list leaves
                            // list_size at 0.
                            list_size = entity.getData().size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Page 1 clears the existing items and shows the fragment's empty view
                        // when nothing came back.
                        if (page == 1) {

                            if (hotFragment != null)
                                hotFragment.adapter.clearItems();

                            if (list_size == 0) {
                                hotFragment.loadingView.showEmpty(context.getString(R.string.pai_topic_empty), false);
                            }
                        }
                        if (list_size > 0) {
                            hotFragment.noMoreData = false;
                            hotFragment.adapter.setFooterState(1);
                        } else {
                            hotFragment.noMoreData = true;
                            hotFragment.adapter.setFooterState(2);
                        }
                        // The footer follows the same rule as the new list: state 1 for items, 2
                        // for none, and 2 for any page under 5 items. Items are inserted after the
                        // current count.
                        hotFragment.adapter.insertItems(entity.getData(), hotFragment.adapter.getItemCount());
                        if (list_size < 5) {
                            hotFragment.adapter.setFooterState(2);
                        }
                    } else {
                        // Other ret codes toast the server text and set footer state 3, with the
                        // fragment's failed view on page 1.
                        Toast.makeText(PaiTagActivity.this, entity.getText(), Toast.LENGTH_LONG).show();
                        hotFragment.adapter.setFooterState(3);
                        if (page == 1) {
                            hotFragment.loadingView.showFailed(false);
                            hotFragment.loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadHotTopics(page, id);
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    //关注、取消关注
    private void toggleFollow() {

        // Sends followTopic for the current tagId. followState changes only when ret is 0; request
        // errors reach only the superclass handler.
        new ApiRequest2<SimpleReplyEntity>().followTopic("" + tagId, new ResponseCallback() {

            @Override
            public void onResponse(Object response) {
                SimpleReplyEntity entity = (SimpleReplyEntity) response;
                handleSimpleReply(entity);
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
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            public void handleSimpleReply(SimpleReplyEntity entity) {
                super.onResponse(entity);

                if (entity.getRet() == 0) {
                    String Toast_alert = "";
                    // The flip reads followState before changing it: 1 becomes 0 with the unfollow
                    // toast, and 0 becomes 1 with the follow toast. Any other value is left
                    // unchanged and an empty toast is shown.
                    if (followState == 1) {
                        Toast_alert = "取消关注成功";
                        // Unfollowing posts AdapterRefreshEvent carrying the list position
                        // received at launch, or -1 if none was given.
                        MyApplication.getBus().post(new AdapterRefreshEvent(followItemPosition));
                        followState = 0;
                        // For an unavailable topic, the share button was kept only for
                        // unfollowing, so it is disabled once the user has unfollowed.
                        if (!topicAvailable)
                            rl_share.setEnabled(false);
                    } else if (followState == 0) {
                        Toast_alert = "关注成功";
                        followState = 1;
                    }
                    Toast.makeText(PaiTagActivity.this, "" + Toast_alert, Toast.LENGTH_SHORT).show();
                } else {
                    String errorMsg = entity.getText();
                    Toast.makeText(PaiTagActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
                }


            }
        });

    }


    private void bindTopic(final Pai_Tag_NewFragmentEntity.DataEntity.TopicEntity topic) {


        // Replaces tagId with the server's id, so later hot-list, follow and retry requests use it
        // even when the screen was opened by name alone.
        tagId = "" + topic.getId();
        tv_topic_title.setText("" + topic.getName());
        tv_topic_participate_num.setText("" + topic.getJoin_img_numStr());
        // The aspect ratio is banner width divided by height as a float: a 750 by 300 banner gives
        // 2.5.
        topic_image_bg.setAspectRatio(Float.valueOf("" + topic.getBanner_w()) / topic.getBanner_h());
        topic_image_bg.setImageURI(Uri.parse("" + topic.getBanner()));

        img_author.setImageURI(Uri.parse("" + topic.getOwner().getIcon()));

        tv_participants_num.setText("" + topic.getJoin_user_count());

        // Shows up to five participant avatars in list order. For fewer than five users, the first
        // slots are filled and the rest are set INVISIBLE so they keep their space; a null or
        // empty list hides the whole row.
        if (topic.getJoin_user() != null && topic.getJoin_user().size() != 0) {
            ll_participants.setVisibility(View.VISIBLE);
            if (topic.getJoin_user().size() == 1) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.INVISIBLE);
                sdv_head_thress.setVisibility(View.INVISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);
                sdv_head_one.setImageURI(Uri.parse("" + topic.getJoin_user().get(0).getAvatar()));
            } else if (topic.getJoin_user().size() == 2) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.INVISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);
                sdv_head_one.setImageURI(Uri.parse("" + topic.getJoin_user().get(0).getAvatar()));
                sdv_head_two.setImageURI(Uri.parse("" + topic.getJoin_user().get(1).getAvatar()));
            } else if (topic.getJoin_user().size() == 3) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);
                sdv_head_one.setImageURI(Uri.parse("" + topic.getJoin_user().get(0).getAvatar()));
                sdv_head_two.setImageURI(Uri.parse("" + topic.getJoin_user().get(1).getAvatar()));
                sdv_head_thress.setImageURI(Uri.parse("" + topic.getJoin_user().get(2).getAvatar()));
            } else if (topic.getJoin_user().size() == 4) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.VISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);
                sdv_head_one.setImageURI(Uri.parse("" + topic.getJoin_user().get(0).getAvatar()));
                sdv_head_two.setImageURI(Uri.parse("" + topic.getJoin_user().get(1).getAvatar()));
                sdv_head_thress.setImageURI(Uri.parse("" + topic.getJoin_user().get(2).getAvatar()));
                sdv_head_four.setImageURI(Uri.parse("" + topic.getJoin_user().get(3).getAvatar()));
            } else if (topic.getJoin_user().size() >= 5) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.VISIBLE);
                sdv_head_five.setVisibility(View.VISIBLE);
                sdv_head_one.setImageURI(Uri.parse("" + topic.getJoin_user().get(0).getAvatar()));
                sdv_head_two.setImageURI(Uri.parse("" + topic.getJoin_user().get(1).getAvatar()));
                sdv_head_thress.setImageURI(Uri.parse("" + topic.getJoin_user().get(2).getAvatar()));
                sdv_head_four.setImageURI(Uri.parse("" + topic.getJoin_user().get(3).getAvatar()));
                sdv_head_five.setImageURI(Uri.parse("" + topic.getJoin_user().get(4).getAvatar()));
            }
        } else {
            ll_participants.setVisibility(View.GONE);
        }

        // Both click listeners capture this topic object, so they act on the topic from the most
        // recent page-1 response.
        ll_participants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiParticipateListActivity.class);
                intent.putExtra("topicId", "" + topic.getId());
                context.startActivity(intent);
            }
        });

        img_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + topic.getOwner().getId());
                context.startActivity(intent);
            }
        });


    }


    // 监听活动的滚动方向
    public void onEvent(final PaiFloatEntity entity) {
        if (entity.isScrollUp()) {
        }
    }

    /**
     * Permissions checked before RecordVideoActivity is started.
     */
    private String[] recordPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Holds the permissions still missing for the current startRecordVideo call; it is cleared at
     * the start so repeated taps do not pile up duplicates.
     */
    private List<String> missingPermissions = new ArrayList<>();

    private void startRecordVideo() {
        missingPermissions.clear();
        // Runtime checks apply from API 23. When all permissions are granted, or on older
        // versions, recording starts at once with the topic title wrapped in # and a
        // slide-in-from-bottom transition.
        if (Build.VERSION.SDK_INT >= 23) {  //验证处于安卓6.0以上版本要单独请求运行时权限
            for (int i = 0; i < recordPermissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(this, recordPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(recordPermissions[i]);
                }
            }
            if (missingPermissions.size() == 0) {
                Intent intent = new Intent(this, RecordVideoActivity.class);
                intent.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                // Only the missing permissions are requested, under request code 0, which
                // onRequestPermissionsResult matches.
                requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]),
                        0);
            }
        } else {
            Intent intent = new Intent(this, RecordVideoActivity.class);
            intent.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 0) {
            // isAllGranted starts false, becomes true at each grant, and the first denial sets it
            // false and stops the loop. An empty result array leaves it false, so the failure
            // toast is shown.
            boolean isAllGranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                } else {
                    isAllGranted = true;
                }
            }
            if (isAllGranted) {
                Intent intent = new Intent(this, RecordVideoActivity.class);
                intent.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(this, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other request codes go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 按返回键退出
     */
    @Override
    public void onBackPressed() {
        if (openedFromMain) {
            Intent intent = new Intent(PaiTagActivity.this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus that initData registered with, before the superclass teardown.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

}
