/*
 * Shows one forum thread as server-rendered HTML inside a WebView and links the page to native
 * controls. Startup reads the thread id from the intent, builds the views, configures the web
 * view, then loadBaseSetting fetches any missing app tokens before loadPostData loads the HTML for
 * the current page, sort and filter. Page scripts and other screens report back through bus events
 * handled by the onEvent methods; most handlers act only when the event's tag equals this
 * instance's requestTag, and many of them fill or read the thread fields, such as forumId, which
 * stays 0 until a PostParamsEvent arrives. Native actions such as like, follow, collect, comment,
 * reward and share call the server and then tell the page the outcome through javascript: URLs or
 * stored JS callbacks. File picks requested by the page go through a photo dialog or a system
 * chooser and come back in onActivityResult.
 */
package com.torvoza.forum.activity.Forum;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.DataLoader;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.request.PostDataRequest;
import com.torvoza.forum.request.SettingRequest;
import com.torvoza.forum.activity.Forum.adapter.PostAlbumAdapter;
import com.torvoza.forum.activity.Forum.adapter.ForumPagerAdapter;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.Pai.RewardActivity;
import com.torvoza.forum.activity.ReportActivity;
import com.torvoza.forum.activity.photo.PhotoActivity;
import com.torvoza.forum.activity.video.RecordVideoActivity;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ApiConfig;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.emoji.entity.EmojiItem;
import com.torvoza.forum.event.LikeCountEvent;
import com.torvoza.forum.event.RewardEvent;
import com.torvoza.forum.event.forum.CommentReplyEvent;
import com.torvoza.forum.event.forum.FinishEvent;
import com.torvoza.forum.event.forum.FollowEvent;
import com.torvoza.forum.event.forum.HideBarEvent;
import com.torvoza.forum.event.forum.PageChangeEvent;
import com.torvoza.forum.event.forum.PostParamsEvent;
import com.torvoza.forum.event.forum.ReplyRequestEvent;
import com.torvoza.forum.event.forum.ReplySubmitEvent;
import com.torvoza.forum.event.forum.ReportEvent;
import com.torvoza.forum.event.forum.RewardListEvent;
import com.torvoza.forum.event.forum.TotalPageEvent;
import com.torvoza.forum.event.forum.WebLikeEvent;
import com.torvoza.forum.event.pay.PayResultEvent;
import com.torvoza.forum.event.reward.RewardRequestEvent;
import com.torvoza.forum.event.reward.RewardResultEvent;
import com.torvoza.forum.event.webview.AddressSelectEvent;
import com.torvoza.forum.event.webview.CallbackEvent;
import com.torvoza.forum.event.webview.HideMenuEvent;
import com.torvoza.forum.event.webview.OpenShareEvent;
import com.torvoza.forum.event.webview.RefreshEvent;
import com.torvoza.forum.event.webview.SetOutOpenEvent;
import com.torvoza.forum.event.webview.SetSharableEvent;
import com.torvoza.forum.event.webview.SetShareInfoEvent;
import com.torvoza.forum.event.webview.ShareFailedEvent;
import com.torvoza.forum.event.webview.ShareSuccessEvent;
import com.torvoza.forum.event.webview.TitleEvent;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.ViewHistoryItemEntity;
import com.torvoza.forum.entity.forum.ForumShareEntity;
import com.torvoza.forum.entity.forum.ForumViewStateEntity;
import com.torvoza.forum.entity.forum.PostStringEntity;
import com.torvoza.forum.entity.home.BaseSettingEntity;
import com.torvoza.forum.entity.reward.RewardDataEntity;
import com.torvoza.forum.js.CookieUtil;
import com.torvoza.forum.js.InjectedWapChromeClient;
import com.torvoza.forum.js.JsCallback;
import com.torvoza.forum.js.JsWapCallback;
import com.torvoza.forum.js.QfWapH5JsScope;
import com.torvoza.forum.js.QfWapJsScope;
import com.torvoza.forum.scanner.util.BitmapBase64;
import com.torvoza.forum.service.CityService;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.DrawableTinter;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.ImageUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.ShareHelper;
import com.torvoza.forum.wedgit.share.ShareDialog;
import com.torvoza.forum.wedgit.dialog.PhotoDialog;
import com.torvoza.forum.wedgit.dialog.RewardDialog;
import com.torvoza.forum.wedgit.dialog.PageJumpDialog;
import com.torvoza.forum.wedgit.dialog.PageSelectDialog;
import com.torvoza.forum.wedgit.dialog.ImageSaveDialog;
import com.qianfan.DisplayRules;
import com.squareup.okhttp.Request;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity for a single thread. Its fields hold three kinds of state: parameters sent with every
 * loadPostData call, thread data copied from PostParamsEvent, and one-shot flags that the web view
 * callbacks consume and reset.
 */
public class PostActivity extends BaseActivity {
    //声明一个static的Entity的子类请求
    private static PostDataRequest<PostStringEntity> postDataLoader;
    //声明一个staggered的布局管理器
    private StaggeredGridLayoutManager layoutManager;
    //声明一个PostAlbumAdapter适配器
    private PostAlbumAdapter albumAdapter;
    //声明照片请求的常量REQUEST_CODE_PHOTO
    public static final int REQUEST_CODE_PHOTO = 0x208;
    private ForumPagerAdapter pagerAdapter;
    /**
     * Forum id taken from PostParamsEvent. While it is still 0, sharing, writing a comment, liking
     * and the reply events show a "loading" toast instead of going on.
     */
    private int forumId;
    //tid参数是用于在webview中判断查询对应回复信息

    private String tid = null;
    /**
     * "0" means no particular reply. Any other value comes from the reply_id extra, makes the
     * first page finish scroll down, and is sent with every load until a page is picked in the
     * page dialog.
     */
    private String replyId = "0";

    /**** 服务端请求参数  ****/
    private int authorId;
    /**
     * These fields are filled by PostParamsEvent; SetShareInfoEvent can later overwrite the title
     * and the three share fields.
     */
    private String threadTitle;
    private int likeStatus;
    private int collectStatus;
    private String shareLink;
    private String shareImage;
    private String shareContent;
    /**
     * Kept as text. PostParamsEvent sets it and ReplySubmitEvent parses and increments it, so it
     * must hold a decimal integer or those steps throw.
     */
    private String replyCount;

    /**
     * followRequest sends follow changes; pingRequest sends both likes and collects.
     */
    private EntityRequest<SimpleReplyEntity> followRequest = new EntityRequest<>();
    private DataLoader<SimpleReplyEntity> pingRequest = new DataLoader<>();
    /**
     * Created on the first loadBaseSetting call that needs it and reused by every retry.
     */
    private SettingRequest<BaseSettingEntity> settingLoader;
    /**
     * Set in onBefore and cleared in onAfter of both like and follow requests. While it is true,
     * requestLike and the FollowEvent handler send nothing, so at most one like or follow request
     * runs at a time; collect requests do not check it.
     */
    private boolean requestInProgress = false;
    /**
     * Built on the first showShareDialog call and reused afterwards, so its title, link, image,
     * content and bitmap are the values present at that first call.
     */
    private ForumShareEntity shareEntity;
    private ShareDialog shareDialog;
    private PageJumpDialog pageJumpDialog;
    private PageSelectDialog pageSelectDialog;
    private ProgressDialog progressDialog;

    /**
     * True after CommentReplyEvent opens the editor for a reply to a comment, false after the
     * editor for the thread author opens. ReplySubmitEvent reads it to choose between
     * replyTargetId and "0".
     */
    private boolean replyToMain = true;
    private String replyTargetId = "";
    /**
     * Set when launched with a non-zero reply_id; the next onPageFinished scrolls down once and
     * clears it.
     */
    private boolean scrollToEnd = false;
    private String pendingText = "";
    private boolean needRefresh = false;
    /**
     * True when an external link opens this activity as the root of its task, or when the
     * isGoToMain extra is set. Closing or pressing back then starts MainTabActivity before
     * finishing.
     */
    private boolean goToMain = false;
    /**
     * One-shot flag set by the toComment extra or the comment button. Whichever of onPageFinished
     * and PostParamsEvent sees it first clears it: onPageFinished then calls client_view_reply
     * after 300 ms, while PostParamsEvent skips its reply-count badge update.
     */
    private boolean toComment = false;

    /**
     * Page callback set or cleared by CallbackEvent. Address selections and reward results are
     * reported through it.
     */
    private JsWapCallback jsCallback;
    /**
     * Page callback stored by SetShareInfoEvent; share results and share errors go back through
     * it.
     */
    private JsWapCallback jsShareCallback;

    /**
     * The full loading view is shown only on the first loadPostData call; later reloads rely on
     * the pull header and the progress bar.
     */
    private boolean firstLoad = true;
    /**
     * The saved scroll offset is applied only at the first onPageFinished; later loads in the same
     * activity start at the page's own position.
     */
    private boolean restoreScroll = true;
    private boolean pageLoaded = false;
    private RewardDialog rewardDialog;
    private String commentContent;
    /**
     * Set from a RewardResultEvent with pay type 3 and matched against a later PayResultEvent by
     * reward id.
     */
    private int rewardId;
    private float rewardAmount;
    private String rewardNote;
    private PhotoDialog photoDialog;
    /**
     * Pending answer to onShowFileChooser. It must receive exactly one onReceiveValue call and is
     * cleared right after; a null value tells the page that no file was chosen.
     */
    private ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Pending answer to the older single-file openFileChooser. onActivityResult answers it when
     * the request code is 0.
     */
    private ValueCallback<Uri> legacyFileCallback;
    /**
     * Remembered so that a share dialog built later starts with the same buttons hidden as the
     * page asked for before it existed.
     */
    private boolean shareButtonHidden = false;
    private boolean outOpenHidden = false;
    /**
     * Decides whether the photo dialog's dismiss listener answers the pending chooser with null.
     * Each dialog button sets it to false, because that button answers the chooser itself or
     * leaves the answer to onActivityResult.
     */
    private boolean needToSetNull = true;
    private ImageSaveDialog longClickDialog;
    /**
     * Built in initData from the current time and tid and also set as the web view's tag. Bus
     * handlers compare an event's tag with it before acting.
     */
    private String requestTag;
    /**
     * Defaults 0, 2 and 0, restored by resetPageState. All three are sent as text with every
     * loadPostData call.
     */
    private int sortType = 0;
    private int sortOrder = 2;
    private int filterType = 0;
    /**
     * totalPages comes from the reply count in groups of ten (computePageCount) or directly from
     * TotalPageEvent. The page jump dialog accepts only values from 1 to totalPages.
     */
    private int currentPage = 1;
    private int totalPages = 1;
    /**
     * Taken from the "point" extra and sent unchanged with every load.
     */
    private int pointValue = 0;
    /**
     * Time of the previous click checked by isFastDoubleClick; starting at 0 makes the first click
     * always pass.
     */
    long lastClickTime = 0;

    /**
     * Once the comment button sets it, onProgressChanged stops touching the progress bar, the
     * bottom bar and the pull header.
     */
    private boolean replyScrolling = false;
    /**
     * Chooses how a successful like is reported: through the page's callback when true, through a
     * client_ping_thread call when false.
     */
    private boolean likeFromWeb = false;
    /**
     * From SetShareInfoEvent. When true, share results go to jsShareCallback; when false, a share
     * success calls QF.shareCallback in the page instead.
     */
    private boolean shareCallbackWeb = false;

    /**
     * Both views are looked up by hand in initViews rather than bound. likeImage uses the same id
     * as imvLike, so both fields refer to one view.
     */
    ImageView likeImage;
    WebView webView;

    @BindView(R.id.cover)
    View cover;
    @BindView(R.id.icon_share)
    RelativeLayout icon_share;
    @BindView(R.id.img_write_comment)
    ImageView imgWriteComment;
    @BindView(R.id.imv_collect)
    ImageView imvCollect;
    @BindView(R.id.imv_comment)
    ImageView imvComment;
    @BindView(R.id.imv_like)
    ImageView imvLike;
    @BindView(R.id.lin_bottom)
    LinearLayout linBottom;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.post_comment)
    RelativeLayout post_comment;
    @BindView(R.id.post_share)
    RelativeLayout post_share;
    @BindView(R.id.post_zan_num)
    TextView post_zan_num;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.rel_root)
    LinearLayout rel_root;
    @BindView(R.id.rl_collect)
    RelativeLayout rlCollect;
    @BindView(R.id.rl_forum_detail_like)
    RelativeLayout rl_forum_detail_like;
    @BindView(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout rotate_header_web_view_frame;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.tv_reply_num)
    TextView tv_reply_num;

    /**
     * requestWindowFeature only works before content is set, and setContentView happens later in
     * initData, so these window settings must come first.
     */
    @Override
    protected void initLayout() {
        //该方法获取了当前窗口
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The hardware acceleration window flag exists only from HONEYCOMB on, so older releases
        // skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

    }

    /**
     * Reads the thread id and options from the intent, then builds views and the web view only
     * when a tid is present. initViews must run before initWebView because it assigns webView.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_post);
        // Binding has to follow setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        //初始化若干组件
        rewardDialog = new RewardDialog();
        longClickDialog = new ImageSaveDialog(context);

        //处理外部链接打开的意图
        if(Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // A VIEW intent without data leaves tid null, which the emptiness check below then
            // handles.
            Uri data = getIntent().getData();
            if(data != null) {
                try {
                    // Being the task root means no activity of this app sits behind this one.
                    if(isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                    tid = data.getQueryParameter("tid") + "";
                } catch (Exception e) {
                    e.printStackTrace();
                    tid = "";
                }
            }

        } else {
            try {
                // Missing keys fall back to "", "0", page 1, point 0 and false. If the intent has
                // no extras at all, getExtras() returns null, the call throws, and the catch
                // leaves every field at its default.
                tid = getIntent().getExtras().getString("tid","") + "";
                replyId = getIntent().getExtras().getString("reply_id","0") + "";
                currentPage = getIntent().getExtras().getInt("target_page",1);
                pointValue = getIntent().getExtras().getInt("point",0);
                toComment = getIntent().getExtras().getBoolean("toComment", false);
                LogUtils.logWarning("reply_id","" + replyId);
                // Only a real reply id, neither empty nor "0", scrolls the first page down.
                if(!StringUtils.isEmpty(replyId) && !replyId.equals("0")) {
                    scrollToEnd = true;
                } else {
                    scrollToEnd = false;
                }
                LogUtils.logWarning("reply_id","reply_id==>" + replyId);
                goToMain = getIntent().getBooleanExtra("isGoToMain",false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (goToMain) {

        }

        // With an empty tid only the toast runs: views, web view and bus registration are all
        // skipped, so webView stays null and no events arrive.
        if (StringUtils.isEmpty(tid)) {
            Toast.makeText(context, "tid不能为空或者null", Toast.LENGTH_SHORT).show();
        } else {
            // For example a time of 5000 ms and tid "42" give the tag "500042".
            requestTag = System.currentTimeMillis() + tid;
            //初始化组件方法
            initViews();
            //初始化一个webview
            initWebView();

        }
    }

    /**
     * Builds the photo dialog that answers a page's file request. onShowFileChooser calls it once,
     * when photoDialog is still null, and reuses the dialog after that.
     */
    private void clearCurrentActivity() {
        photoDialog = new PhotoDialog(context);
        photoDialog.setListener(new PhotoDialog.PhotoDialogListener() {
            @Override
            public void onCameraClick(View cameraView) {
                // Camera path: RecordVideoActivity with request code 3; onActivityResult answers
                // the chooser when it returns.
                needToSetNull = false;

                Intent intent1 = new Intent(PostActivity.this, RecordVideoActivity.class);
                intent1.putExtra("is_record_video", false);
                intent1.putExtra("type_webview", 1);
                startActivityForResult(intent1, 3);
                photoDialog.dismiss();
            }

            @Override
            public void onAlbumClick(View albumView) {
                // Album path: PhotoActivity limited to one photo with request code 2;
                // onActivityResult reads the pick from the global selection.
                needToSetNull = false;
                Intent intent = new Intent(PostActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancelClick(View cancelView) {
                // Cancel answers the chooser with null right away, so the dismiss listener must
                // not answer it again.
                needToSetNull = false;

                if(fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
                photoDialog.dismiss();
            }
        });

        // Runs after every dismiss, including those the buttons cause. needToSetNull is still true
        // only when the dialog closes another way, such as back or an outside touch, and then the
        // page gets null.
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + needToSetNull);
                if(fileChooserCallback != null) {
                    if (needToSetNull) {
                        fileChooserCallback.onReceiveValue(null);
                        fileChooserCallback = null;
                    }
                }
            }
        });
    }

    /**
     * Configures webView for the thread page and starts the loading chain. It relies on initViews
     * having assigned webView and on requestTag being set.
     */
    private void initWebView() {

        //给webview设置tag标签
        webView.setTag(requestTag);
        //为webview同步cookie
        CookieUtil.syncBBSCookie(this, "." + AppUtil.getStringRes(R.string.site_domain),webView);
        //初始化一个websettings对象用于配置webview
        WebSettings settings = webView.getSettings();
        LogUtils.logWarning("initWebview", "系统UA==》" + settings.getUserAgentString());
        LogUtils.logWarning("initWebview","设置的UA==》" + AppConstants.userAgent);
        // The system user agent is kept and the app's agent string is appended after a semicolon,
        // so the server sees both.
        settings.setUserAgentString(settings.getUserAgentString() + ";" + AppConstants.userAgent);

        /**** 设置各类webview参数 ****/
        //开启js支持
        settings.setJavaScriptEnabled(true);
        // 自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置字体默认大小
        settings.setDefaultFontSize(16);
        // Together with the JavaScript settings above, this lets pages read local files and use
        // DOM storage, databases and geolocation.
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Wide viewport plus overview mode lays the page out at its own width and zooms out to fit
        // the screen.
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // No limit is set on the app cache size.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Every load ignores cached copies and goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        new Bundle();
        //开启绘图缓存，分享时用作截图
        webView.getView().setDrawingCacheEnabled(true);
        //设置webviewclient
        webView.setWebViewClient(new WebViewClient() {

            // Links starting with the app_name_pinyin string are handed to the system as
            // ACTION_VIEW intents; all other links load in this same view. Returning true stops
            // the web view from handling the URL on its own.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(PostActivity.this.getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    PostActivity.this.startActivity(intent);
                } else {
                    view.loadUrl(url);
                }


                return true;
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
                super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
            }

            @Override
            public void onDetectedBlankScreen(String s, int i) {
                super.onDetectedBlankScreen(s, i);
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // Cookies are synced again for each request's own URL before the default handling
                // runs.
                CookieUtil.syncBBSCookie(PostActivity.this, webResourceRequest.getUrl() + "", PostActivity.this.webView);
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // Any certificate error cancels that load instead of proceeding.
                handler.cancel();
            }

            // The share icon stays disabled from page start until onPageFinished enables it again.
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                try {
                    pageLoaded = false;
                    if(icon_share != null) {
                        icon_share.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // After a page finishes: two page scripts are queued for 300 ms later, the pull header
            // closes, the share icon is enabled, and the one-shot scroll, comment and restore
            // steps run in that order.
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    //过300ms然后加载js代码
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl("javascript:tell_client_params()");
                        }
                    }, 300);

                    // QFH5ready is called only when the page defines it, so pages without it raise
                    // no script error.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl("javascript:if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                        }
                    }, 300);

                    // Ends any pull-to-refresh animation that started this load.
                    rotate_header_web_view_frame.refreshComplete();
                    pageLoaded = true;
                    icon_share.setEnabled(true);
                    if(scrollToEnd) {
                        try {
                            // A one-time scroll down by 1000000 pixels on the inner view, used
                            // when the activity was opened for a reply.
                            view.getView().scrollBy(0,1000000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        scrollToEnd = false;
                    }

                    // The comment request is delayed 300 ms like the calls above.
                    if(toComment) {
                        toComment = false;
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:client_view_reply();");
                            }
                        },300);
                    }

                    // The saved offset is read on every finish but applied only while
                    // restoreScroll is still true.
                    int scrollY = getSavedScrollY();
                    LogUtils.logInfo("webview scrollY:" + scrollY);
                    if(restoreScroll) {
                        view.getView().scrollBy(0, scrollY);
                        restoreScroll = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The chrome client injects two script scopes into the page under the names QFWap and
        // QFH5.
        webView.setWebChromeClient(new PostWebChromeClient("QFWap", QfWapJsScope.class, "QFH5", QfWapH5JsScope.class));

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                LogUtils.logInfo("长按事件触发," + "type=====>" + result.getType() + "extra=====>" + result.getExtra());
                // Only image hit types react; for them the hit's extra holds the image address
                // that the save dialog uses.
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 获取图片的路径
                    longClickDialog.saveImage(result.getExtra());
                }

                // Returning false leaves the long press unconsumed, so default handling still
                // runs.
                return false;
            }
        });

        // Starts settings-then-post loading for the first time.
        loadBaseSetting();
    }

    /**
     * Ensures the app tokens and allowed domains exist before loading the thread. If any is
     * missing it fetches base settings, stores them in MyApplication and then calls loadPostData;
     * otherwise it calls loadPostData at once. Pull refresh, page changes and sort changes all
     * reload through here.
     */
    private void loadBaseSetting() {

        // Any one empty token or an empty domain list is enough to refetch everything.
        if(TextUtils.isEmpty(MyApplication.getThird_app_token()) || TextUtils.isEmpty(MyApplication.getWap_token())|| MyApplication.getAllowdomainsIsEmpty()) {
            if (settingLoader == null) {
                settingLoader = new SettingRequest<>();
            }
            settingLoader.getBaseSetting(new ResponseCallback() {
                @Override
                public void onResponse(Object response) {
                    handleBaseSetting((BaseSettingEntity) response);
                }

                @Override
                public void onError(Request call, Exception e) {
                    super.onError(call, e);
                    if(loadingView != null) {
                        loadingView.hideLoading();
                        loadingView.showFailedView();
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBaseSetting();
                            }
                        });
                    }
                }

                // Only ret 0 stores the three values and goes on to load the post. An exception
                // while storing them is only printed, so loadPostData is then not called.
                public void handleBaseSetting(BaseSettingEntity response) {
                    super.onResponse(response);
                    if (response.getRet() == 0) {
                        try {
                            MyApplication.setThird_app_token(response.getData().getThird_app_token() + "");
                            MyApplication.setWap_token(response.getData().getWap_token() + "");
                            MyApplication.setAllowdomains(response.getData().getAllowdomain());
                            loadPostData();
                        } catch(Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // A non-zero ret shows the failed view, whose click retries
                        // loadBaseSetting from the start.
                        if(loadingView != null) {
                            loadingView.hideLoading();
                            loadingView.showFailedView();
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadBaseSetting();
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // Everything is present, so the settings request is skipped.
            loadPostData();
        }


    }

    /**
     * Requests the thread HTML for the current tid, page, sort, filter and reply, then loads it
     * into webView. Page and sort changes only update the fields and call this method again
     * through loadBaseSetting.
     */
    private void loadPostData() {
        try {
            // Guests send an empty login token.
            String login_token = "";
            if (MyApplication.getInstance().isLogin()) {
                login_token = MyApplication.getInstance().getUserDataEntity().getLogin_token();
            }

            // The loader is static, so every instance of this activity shares one loader once it
            // exists.
            if (postDataLoader == null) {
                postDataLoader = new PostDataRequest<>();
            }

            if (firstLoad) {
                if (loadingView != null) {
                    loadingView.showLoading(true);
                }
                firstLoad = false;
            }

            // Admin status is sent as 1 or 0.
            int is_admin = 0;

            if(MyApplication.getInstance().getIsAdmin()) {
                is_admin = 1;
            }

            // Every argument is sent as text; the fixed values "2" and "230" and the app key are
            // passed unchanged with each request.
            postDataLoader.load(tid + "", MyApplication.getInstance().getUid() + "",
                    login_token, MyApplication.getDeviceId_2(),"2","" + AppUtil.getConfigValue(context, AppConstants.channelId), AppConstants.userAgent, MyApplication.getNetworkType()+ "" ,
                    "230",AppConstants.appKey,sortType + "",sortOrder + "",filterType + "",replyId + "", currentPage + "",pointValue + "",is_admin + "",new ResponseCallback() {
                        @Override
                        public void onResponse(Object response) {
                            handlePostData((PostStringEntity) response);
                        }

                        public void handlePostData(PostStringEntity response) {
                            if(loadingView != null) {
                                loadingView.hideLoading();
                            }

                            // Only ret 0 with non-empty HTML replaces the page; otherwise the
                            // current page stays and the loading view has already been hidden.
                            if (response.getRet() == 0) {
                                if(!TextUtils.isEmpty(response.getData().getData())) {
                                    // Loading with ApiConfig.baseUrl as base makes relative links
                                    // in the HTML resolve against it, and the client's page start
                                    // and finish callbacks still fire.
                                    webView.loadDataWithBaseURL(ApiConfig.baseUrl + "", response.getData().getData() + "", "text/html", "utf-8", null);
                                }
                                LogUtils.logWarning("onResponse", "" + response.getData().getData());
                            }
                        }

                        // The retry button here reloads only the post data, not the settings.
                        @Override
                        public void onError(Request call, Exception e) {
                            super.onError(call, e);
                            if(loadingView != null) {
                                loadingView.hideLoading();
                                loadingView.showFailedView();
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadPostData();
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the toolbar, pull-to-refresh, page dialogs, collect, share and bottom buttons, and
     * registers this activity on the bus. It must run before initWebView, which uses webView.
     */
    private void initViews() {
        setSlidrCanBack();
        // These two views are looked up by hand; the rest come from the bindings in initData.
        webView = (WebView) findViewById(R.id.webview);
        likeImage = (ImageView) findViewById(R.id.imv_like);
        //设置toolbar
        setSupportActionBar(toolbar);
        pageSelectDialog = new PageSelectDialog(context);
        pageJumpDialog = new PageJumpDialog(context);
        //设置根布局根部留出空间
        rel_root.setFitsSystemWindows(true);
        // Removes the toolbar's default start and end insets so custom content fills its whole
        // width.
        toolbar.setContentInsetsAbsolute(0, 0);
        // The pull header draws the post_string text with 20 dp padding above and below.
        StoreHouseHeader header = new StoreHouseHeader(this);
        header.setPadding(0, AppUtil.dpToPx(this, 20.0F), 0, AppUtil.dpToPx(this, 20.0F));
        header.initWithString(AppUtil.getStringRes(R.string.post_string));
        // The header closes over 500 ms, and the last-update time is tracked per this activity.
        rotate_header_web_view_frame.setDurationToCloseHeader(500);
        rotate_header_web_view_frame.setHeaderView(header);
        rotate_header_web_view_frame.addPtrUIHandler(header);
        rotate_header_web_view_frame.setLastUpdateTimeRelateObject(this);

        rotate_header_web_view_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //下拉刷新判断是否已经到达webview的scrollY为零
                return webView.getView().getScrollY() <= 1;
            }

            // A pull shows the bottom bar again, which HideBarEvent may have hidden, saves the
            // current scroll, resets page state to page 1 and default sort, then reloads
            // everything.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ll_bottom.setVisibility(View.VISIBLE);
                saveScrollState();
                resetPageState();
                loadBaseSetting();
            }
        });



        //展开页面选择框dialog
        tvPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page list at the toolbar with the current total and page.
                pageSelectDialog.showAt(totalPages, currentPage,toolbar);
            }
        });

        pageSelectDialog.setListener(new PageSelectDialog.PageSelectListener() {
            @Override
            public void onDismiss() {
                cover.startAnimation(pageSelectDialog.getHideAnimation(context));
                cover.setVisibility(View.GONE);
                // setCompoundDrawables uses the drawable's own bounds, so the bounds are set from
                // its minimum size before the arrow is swapped.
                Drawable resourceImageRef = ContextCompat.getDrawable(context, R.mipmap.ic_forum_drop_down);
                resourceImageRef.setBounds(0, 0, resourceImageRef.getMinimumWidth(), resourceImageRef.getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, resourceImageRef, null);
            }

            @Override
            public void onShow() {
                cover.setVisibility(View.VISIBLE);
                cover.startAnimation(pageSelectDialog.getShowAnimation(context));
                Drawable resourceImageRef = ContextCompat.getDrawable(context, R.mipmap.ic_forum_drop_up);
                resourceImageRef.setBounds(0, 0, resourceImageRef.getMinimumWidth(), resourceImageRef.getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, resourceImageRef, null);
            }

            @Override
            public void onPageSelected(int page) {
                currentPage = page;
                // Picking a page drops the reply id to "0", so later requests no longer target the
                // reply the activity was opened with.
                replyId = "0";
                loadBaseSetting();
            }
        });

        rlCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current status picks the action: 1 sends flag 0 to remove the collect,
                // anything else sends flag 1. tid must parse as an integer here.
                if (collectStatus == 1) {
                    progressDialog.setMessage("正在取消收藏...");
                    toggleCollect(Integer.parseInt(tid), 0);
                } else {
                    progressDialog.setMessage("正在收藏...");
                    toggleCollect(Integer.parseInt(tid), 1);
                }
            }
        });

        pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager());

        // This is the only bus registration, so it happens only when tid was non-empty; onDestroy
        // unregisters.
        MyApplication.getBus().register(this);
        // One spinner dialog is shared by collect and follow requests; each sets its own message
        // before showing it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        initShareAndCommentButtons();

        initBottomButtons();
    }

    /**
     * Shows the share dialog once the thread fields are known, building the entity and dialog on
     * the first call and reusing them afterwards. Listener callbacks from the dialog change sort,
     * filter, page or collect state and reload where needed.
     */
    public void showShareDialog() {
        if (forumId == 0) {
            Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
        } else {
            // Later calls only show the existing dialog, so thread data that changes afterwards
            // does not reach it.
            if (shareEntity == null) {
                shareEntity = new ForumShareEntity(tid, "" + threadTitle, "" + shareLink, "" +shareContent, "" + shareImage,0);
                LogUtils.logWarning("PostActivity", "" + shareEntity);
                // The web view's drawing cache at this first call becomes the share image bitmap.
                shareEntity.setBitmap(webView.getDrawingCache());
                shareEntity.setIsCollect(collectStatus);
                shareEntity.setAuthorId(authorId);
                shareDialog = new ShareDialog(context, shareEntity);
                // Flags from SetSharableEvent and SetOutOpenEvent that arrived before the dialog
                // existed are applied now.
                if (shareButtonHidden) {
                    shareDialog.hideShareButton();
                }
                if (outOpenHidden) {
                    shareDialog.hideOutOpenButton();
                }
                shareDialog.setListener(new ShareDialog.ShareDialogListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh from the dialog resets the page state, saves the scroll offset
                        // and reloads from settings.
                        resetPageState();
                        saveScrollState();
                        loadBaseSetting();
                    }

                    // A new sort goes back to page 1 while filter and order stay as they are.
                    @Override
                    public void onSortChanged(int sort) {
                        sortType = sort;
                        currentPage = 1;
                        loadBaseSetting();
                    }

                    @Override
                    public void onFilterChanged(int filter) {
                        filterType = filter;
                        // Filter 1 forces sort order 2; other filters keep the current order. For
                        // example filter 1 with order 1 becomes order 2.
                        if(filterType == 1) {
                            sortOrder = 2;
                        }
                        currentPage = 1;
                        loadBaseSetting();
                    }

                    // The jump dialog opens with an empty input, a "current/total" label such as
                    // 当前2/5页, and the soft keyboard forced visible.
                    @Override
                    public void onPageJumpClick() {
                        pageJumpDialog.getPageInput().setText(null);
                        String currentPageInDialog = "当前" + currentPage + "/" + totalPages + "页";
                        pageJumpDialog.getCurrentPageLabel().setText(currentPageInDialog);
                        pageJumpDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        pageJumpDialog.show();

                    }

                    // A collect change made in the dialog updates the field, the entity and the
                    // toolbar icon, tinted when status is 1.
                    @Override
                    public void onCollectChanged(int status) {
                        collectStatus = status;
                        if (shareEntity != null) {
                            shareEntity.setIsCollect(status);
                        }

                        if (collectStatus == 1) {
                            imvCollect.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected),
                                    ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                        } else {
                            imvCollect.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected),
                                    ContextCompat.getColor(context, R.color.color_666666)));
                        }
                    }
                });
                shareDialog.show();
            } else {
                shareDialog.show();
            }
        }
    }


    private void initShareAndCommentButtons() {
        // albumAdapter receives pictures in onActivityResult and is cleared after a reply in
        // ReplySubmitEvent.
        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        albumAdapter = new PostAlbumAdapter(this);

        post_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        post_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a specific reply, the page is asked to show its replies; replyScrolling
                // then freezes the progress UI.
                if(TextUtils.isEmpty(replyId) || replyId.equals("0")) {
                    if (webView != null) {
                        toComment = true;
                        replyScrolling = true;
                        webView.loadUrl("javascript:client_view_reply();");
                    }
                } else {
                    if (webView != null) {
                        // When this instance was opened for a reply, a new PostActivity opens for
                        // the same tid with toComment and without reply_id, so it loads page 1
                        // with default order and then goes to the replies.
                        Intent intent = new Intent(PostActivity.this, PostActivity.class);
                        intent.putExtra("tid","" + tid);
                        intent.putExtra("toComment",true);
                        startActivity(intent);
                    }
                }
            }
        });



    }


    /**
     * Wires the write-comment and like buttons and the confirm and cancel buttons of the page jump
     * dialog.
     */
    private void initBottomButtons() {
        imgWriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click guard runs before the login check, and a blocked click still
                // moves the timer.
                if(isFastDoubleClick()) {
                    return;
                }
                if(MyApplication.getInstance().isLogin()) {
                    if(forumId == 0) {
                        Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                    }else {
                        // Marks the next ReplySubmitEvent as a reply to the thread author.
                        replyToMain = false;
                        // The editor opens only when the permission check for code 3 passes;
                        // otherwise nothing else happens here.
                        if (AppUtil.isPermissionGranted(context, 3)) {
                            Intent intent = new Intent(PostActivity.this, PostPublicActivity.class);
                            intent.putExtra("t_id", tid);
                            intent.putExtra("p_id", "0");
                            intent.putExtra("fid", "" + forumId);
                            // The author id goes both as replyId and as r_Id, with the fixed label
                            // 楼主 as the name.
                            intent.putExtra("replyId", Integer.toString(authorId));
                            intent.putExtra("r_Id",Integer.toString(authorId));
                            intent.putExtra("r_Name","楼主");
                            intent.putExtra("threadtitle", "" + threadTitle);
                            startActivity(intent);
                        }
                    }
                } else {
                    Intent intent1 = new Intent(PostActivity.this,LoginActivity.class);
                    startActivity(intent1);
                }
            }
        });

        rl_forum_detail_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A like started from the native button is reported back through a page script,
                // not a callback.
                likeFromWeb = false;
                if(MyApplication.getInstance().isLogin()) {
                    if(forumId == 0) {
                        Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                    }else {
                        // The click animation plays on the like icon, and the button is disabled
                        // while it runs.
                        AnimatorSet animator = (AnimatorSet)AnimatorInflater.loadAnimator(context,R.animator.btn_like_click);
                        animator.setTarget(likeImage);
                        animator.start();
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                rl_forum_detail_like.setEnabled(false);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                try {
                                    rl_forum_detail_like.setEnabled(true);
                                    likeImage.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected),
                                                ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                    // Passing null is possible only because likeFromWeb is false,
                                    // so the success path calls client_ping_thread instead of the
                                    // callback.
                                    requestLike(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                } else {
                    Intent intent = new Intent(context,LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        pageJumpDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = pageJumpDialog.getPageInput().getText().toString();
                // Blank or whitespace-only input is rejected before parsing.
                if(StringUtils.isEmpty(input.trim())) {
                    Toast.makeText(PostActivity.this,"请输入需要跳转的页数",Toast.LENGTH_SHORT).show();
                } else {
                    // Unparseable input becomes 0 and fails the range check; "2 " with a trailing
                    // space also ends as 0, because only the emptiness check trims.
                    int pageInt = 0;
                    try {
                        pageInt = Integer.valueOf(input);
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                        pageInt = 0;
                    }
                    // With totalPages 3, input "2" loads page 2 and input "4" shows the error
                    // toast.
                    if(pageInt >= 1 && pageInt <= totalPages) {
                        currentPage = pageInt;
                        hideKeyboard();
                        pageJumpDialog.dismiss();
                        loadBaseSetting();
                    } else {
                        Toast.makeText(PostActivity.this, "请输入正确的页数", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Cancel closes the jump dialog without changing the page.
        pageJumpDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                pageJumpDialog.dismiss();
            }
        });
    }

    /**
     * Places the reply and like count badges over their icons after the next layout pass. Each
     * listener removes itself first, so every call positions each badge once with its new size.
     */
    private void setupCountLayout() {

        tv_reply_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_reply_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The badge's x is the icon's right edge minus its width divided by 2.2; for
                // example a right edge of 120 and a width of 22 give x 110.
                tv_reply_num.setX(imvComment.getRight() - tv_reply_num.getWidth() / 2.2f);
                // The badge is lifted by a quarter of its height, using integer division; a height
                // of 30 gives a translation of -7.
                tv_reply_num.setTranslationY(-tv_reply_num.getHeight() / 4);

            }
        });

        post_zan_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                post_zan_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                post_zan_num.setX(imvLike.getRight() - post_zan_num.getWidth() / 2.2f);
                LogUtils.logInfo("post_zan_num_x===>" + post_zan_num.getX() +
                            "post_zan_num_trans===>" + post_zan_num.getTranslationX() +
                                "width===>" + post_zan_num.getWidth());
                // The like badge is aligned vertically with the reply badge.
                post_zan_num.setY(tv_reply_num.getY());
            }
        });
    }

    /**
     * Returns to page 1 with sort 0, order 2, filter 0 and one total page.
     */
    private void resetPageState() {
        currentPage = 1;
        sortType = 0;
        sortOrder = 2;
        filterType = 0;
        currentPage = 1;
        totalPages = 1;
        // Keeps the share dialog's sort and filter display in step with the reset values.
        if(shareDialog != null) {
            shareDialog.updateSortFilter(sortType,filterType);
        }
    }

    /**
     * Returns true when less than or equal to 1000 ms have passed since the previous call; for
     * example calls at 3000 and 3800 ms return true for the second.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The time updates even on a blocked click, so repeated quick taps keep being blocked.
        lastClickTime = time;
        if ( timeD <= 1000 ) {
           return true;
        }
        return false;
    }

    /**
     * Handles picture results from several screens. Codes REQUEST_CODE_PHOTO and 720 refresh the
     * album adapter, code 0 answers the single-file chooser, and codes 3 (camera) and 2 (album)
     * answer the multi-file chooser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // These two codes refresh the album adapter from the global picture selection.
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
                albumAdapter.setPhotos(MyApplication.getmSeletedImg());
                break;
            case 720:
                albumAdapter.setPhotos(MyApplication.getmSeletedImg());
                break;
            default:
        }

        // Code 0 comes from openFileChooser: an OK result with data returns the picked Uri,
        // anything else returns null; the callback is then cleared.
        if (requestCode == 0 && legacyFileCallback != null) {
            legacyFileCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
            legacyFileCallback = null;
            return;
        }

        // Without a pending chooser there is nothing more to answer.
        if(fileChooserCallback == null) {
            super.onActivityResult(requestCode,resultCode,data);
        } else {
            // result stays null on cancel or missing data, which tells the page no file was
            // chosen.
            Uri[] result = null;
            if(resultCode == Activity.RESULT_OK) {
                // The camera screen returns a file path in the "photo" extra, which is turned into
                // a content Uri through MediaStore.
                if(requestCode == 3) {
                    if(data != null) {
                        String outputPath = data.getStringExtra("photo");
                        if(!outputPath.equals("")) {
                            File file = new File(outputPath);
                            Uri returnUri = getImageContentUri(context, file);
                            result = new Uri[]{returnUri};
                        }
                    }
                } else if(requestCode == 2) {
                    // The album screen puts its pick in the global selection; only the first entry
                    // is used, as a file URL.
                    if(MyApplication.getmSeletedImg().size() > 0) {
                        String outputPath = MyApplication.getmSeletedImg().get(0);
                        if(!outputPath.equals("")) {
                            Uri uri = Uri.parse(ImageUtil.toFileUrl(outputPath));
                            result = new Uri[]{uri};
                        }
                    }
                }
            }

            // The callback is answered once and cleared so a later result cannot reach it.
            fileChooserCallback.onReceiveValue(result);
            fileChooserCallback = null;

        }


    }

    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the image row whose DATA column equals the file's absolute path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Hides the soft keyboard. With nothing focused, the page jump input's window token is used
     * instead.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if(getCurrentFocus() == null) {
                imm.hideSoftInputFromWindow(pageJumpDialog.getPageInput().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Close button. When goToMain is set, MainTabActivity starts in a new task before this
     * activity finishes.
     */
    @OnClick(R.id.rl_finish)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_finish:
                if(goToMain) {
                    Intent intent = new Intent(PostActivity.this,MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            default:
        }
    }

    //回复楼主的button的监听
    public void onEvent(ReplyRequestEvent event) {
        // Opens the author-reply editor for this instance's page: guests go to login, and an
        // unknown forum id only shows the loading toast.
        if (event.getRequestTag().equals(requestTag)) {
            if (MyApplication.getInstance().isLogin()) {
                replyToMain = false;
                if (forumId == 0) {
                    Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                } else {
                    if (AppUtil.isPermissionGranted(context, 3)) {
                        Intent intent = new Intent(PostActivity.this, PostPublicActivity.class);
                        intent.putExtra("t_id", tid);
                        intent.putExtra("p_id", "0");
                        intent.putExtra("fid", "" + forumId);
                        intent.putExtra("replyId", Integer.toString(authorId));
                        intent.putExtra("r_Id",Integer.toString(authorId));
                        intent.putExtra("r_Name","楼主");
                        intent.putExtra("threadtitle", "" + threadTitle);
                        startActivity(intent);
                    }
                }
            } else {
                Intent intent = new Intent(PostActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Copies thread data sent by the page into the fields and refreshes badges, page text, like
     * state and collect icon. The view history is saved with every accepted event.
     */
    public void onEvent(PostParamsEvent event) {
        if (event.getRequestTag().equals(requestTag)) {
            LogUtils.logWarning("onEvent", "收到了Client_get_paramsEvent");
            // Only an event for this activity's thread is accepted.
            if (tid.equals("" + event.getTid())) {
                tid = "" + event.getTid();
                forumId = event.getForumId();
                authorId = event.getAuthorId();
                threadTitle = event.getThreadTitle();
                likeStatus = event.getLikeStatus();
                collectStatus = event.getCollectStatus();
                shareLink = event.getShareLink();
                shareImage = event.getShareImage();
                shareContent = event.getShareContent();
                replyCount = event.getReplyCount() + "";

                //在本地数据库里面记录浏览历史
                saveViewHistory(event);

                // A pending toComment is cleared here, and the reply badge is then left as it was.
                if(toComment) {
                    toComment = false;
                } else if( TextUtils.isEmpty(replyCount) || replyCount.equals("0")) {
                    tv_reply_num.setVisibility(View.INVISIBLE);
                } else {
                    tv_reply_num.setVisibility(View.VISIBLE);
                    tv_reply_num.setText("" + replyCount);
                    setupCountLayout();
                }
                // The total is the reply count in tens, for example 25 replies give 3 pages; a
                // non-numeric count throws out of this handler.
                totalPages = computePageCount(Integer.parseInt(replyCount));
                LogUtils.logWarning("Client_get_paramsEvent", "totalPages==>" + totalPages);
                // Status 1 locks the like button with the tinted icon, status 0 unlocks it with
                // the plain icon, and any other value leaves it unchanged.
                if (likeStatus == 1) {
                    rl_forum_detail_like.setEnabled(false);
                    likeImage.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected),
                            ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                } else if (likeStatus == 0){
                    rl_forum_detail_like.setEnabled(true);
                    likeImage.setImageResource(R.mipmap.ic_forum_like_unselected);
                }
                // The page text reads "current/total", such as "1/3".
                updatePageText(totalPages, currentPage);
                rlCollect.setVisibility(View.VISIBLE);
                if (collectStatus == 1) {
                    imvCollect.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected),
                            ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                } else {
                    imvCollect.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected),
                            ContextCompat.getColor(context, R.color.color_666666)));
                }

            }
        }
    }

    /**
     * Divides the reply count by 10 and rounds up, with at least one page: 0 gives 1, 20 gives 2,
     * 21 gives 3.
     */
    private int computePageCount(int replyCount) {
        int pages = 1;
        int post_count = replyCount;
        if (post_count != 0) {
            pages = post_count / 10 + (post_count % 10 > 0 ? 1 : 0);
        }
        return pages;
    }

    /**
     * Shows the page text as "current/total"; updatePageText(3, 2) shows "2/3".
     */
    private void updatePageText(int total,int currentPage) {
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText(currentPage + "/" + total);
        tvPage.setVisibility(View.VISIBLE);
    }


    /**
     * Sends the selected address id to the page as {"id": ...} with code 1, when a callback is
     * stored; no tag check is made here.
     */
    public void onEvent(AddressSelectEvent event) {
        if (jsCallback != null) {
            JSONObject object = new JSONObject();
            object.put("id",event.getId());

            try {
                jsCallback.apply(1, object);
            } catch (JsWapCallback.JsCallbackException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Takes the total page count straight from the page and shows the like badge only for a
     * non-zero like count.
     */
    public void onEvent(TotalPageEvent event) {
        try {
            if (event.getRequestTag().equals(requestTag)) {
                totalPages = event.getTotalPages();
                LogUtils.logInfo("Client_get_totalpageEvent========>" + "totalPages:" + event.getTotalPages());
                if (event.getLikeCount() == 0) {
                    post_zan_num.setVisibility(View.GONE);
                } else {
                    post_zan_num.setVisibility(View.VISIBLE);
                    post_zan_num.setText("" + event.getLikeCount());
                    setupCountLayout();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Neither branch does anything beyond the tag check.
     */
    public void onEvent(TitleEvent event) {
        if (!event.getRequestTag().equals(requestTag))
            return;
    }

    /**
     * Asks the page to open its reward section.
     */
    private void jumpToReward() {
        webView.loadUrl("javascript:" + "client_reward_jump()");
    }

    /**
     * Records the thread in local view history as type 1 with the fixed like count -1; the reply
     * count must parse as an integer.
     */
    private void saveViewHistory(PostParamsEvent event) {
        ViewHistoryItemEntity entity = new ViewHistoryItemEntity();
        entity.setUid(MyApplication.getInstance().getUid());
        entity.setSide_id(event.getTid());
        entity.setContent(event.getThreadTitle());
        entity.setNum_replay(Integer.parseInt(event.getReplyCount()));
        entity.setType(1);
        entity.setNum_like(-1);
        entity.save();
    }

    /**
     * A like requested by the page; its callback receives the user data on success.
     */
    public void onEvent(WebLikeEvent event) {
        if(event.getRequestTag().equals(requestTag)) {
            likeFromWeb = true;
            requestLike(event.getCallback());
        }
    }

    /**
     * No tag check: every registered instance reacts by opening its reward section.
     */
    public void onEvent(RewardEvent event) {
        jumpToReward();
    }

    //点赞需要处理的逻辑
    private void requestLike(final JsCallback callback) {
        // While a like or follow request is running, a new like is dropped without any message.
        if(!requestInProgress) {
            // Sends the like with author id, tid, title and the fixed value 3.
            pingRequest.ping(authorId + "", tid + "", threadTitle, 3, new ResponseCallback() {
                @Override
                public void onResponse(Object response) {
                    handleLikeResponse((SimpleReplyEntity) response);
                }

                // The button stays disabled from request start; on success it stays disabled, only
                // error and failure paths enable it again.
                @Override
                public void onBefore(Request call) {
                    super.onBefore(call);
                    try {
                        requestInProgress = true;
                        rl_forum_detail_like.setEnabled(false);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    try {
                        requestInProgress = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Request call, Exception e) {
                    super.onError(call, e);
                    try {
                        if (rl_forum_detail_like != null) {
                            rl_forum_detail_like.setEnabled(true);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // On ret 0 the like badge grows by one and the like is reported either to the page
                // callback or through client_ping_thread; other ret values restore the plain icon
                // and show the server text.
                public void handleLikeResponse(SimpleReplyEntity response) {
                    super.onResponse(response);
                    try {
                        if (response.getRet() == 0) {
                            rl_forum_detail_like.setEnabled(false);
                            String uid = "" + MyApplication.getInstance().getUid();
                            String nickName = "" + MyApplication.getInstance().getUserName();
                            String faceUrl = "" + MyApplication.getInstance().getUserDataEntity().getFaceurl();
                            //同时更新赞数量
                            int zanCount = 0;
                            // The new count comes from the badge text: "7" becomes 8 and an empty
                            // badge becomes 1.
                            if(StringUtils.isEmpty(post_zan_num.getText().toString())) {
                                zanCount = 0;
                            } else {
                                zanCount = Integer.parseInt(post_zan_num.getText().toString());
                            }
                            zanCount ++;
                            post_zan_num.setVisibility(View.VISIBLE);
                            post_zan_num.setText(String.valueOf(zanCount));
                            setupCountLayout();
                            if(likeFromWeb) {
                                try {
                                    likeImage.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected),
                                            ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                    callback.apply(uid, nickName, faceUrl);
                                } catch (JsCallback.JsCallbackException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Nickname and face URL are placed inside double quotes in the
                                // script call.
                                webView.loadUrl("javascript:" + "client_ping_thread(" + uid + ",\"" + nickName + "\",\"" + faceUrl + "\")");
                            }
                        } else {
                            // Failure restores the plain icon and enables the button so the user
                            // can try again.
                            likeImage.setImageResource(R.mipmap.ic_forum_like_unselected);
                            String error = response.getText();
                            Toast.makeText(PostActivity.this, error + "", Toast.LENGTH_SHORT).show();
                            rl_forum_detail_like.setEnabled(true);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logWarning("requestPingForum", "点赞：" + e.toString());
                    }
                }
            });
        }
    }

    /**
     * Toggles following the thread author: follow flag 1 sends status 0 (unfollow), anything else
     * sends 1. The page callback gets the new status on success.
     */
    public void onEvent(final FollowEvent event) {
        if (event.getRequestTag().equals(requestTag)) {
            int targetStatus = 1;
            if(event.getFollowFlag() == 1) {
                targetStatus = 0;
            } else {
                targetStatus = 1;
            }
            // Skipped while any like or follow request is still running.
            if (!requestInProgress) {
                final int targetStatus2 = targetStatus;
                followRequest.follow(authorId + "", targetStatus,
                        new ResponseCallback() {
                            @Override
                            public void onResponse(Object response) {
                                handleFollowResponse((SimpleReplyEntity) response);
                            }

                            @Override
                            public void onBefore(Request call) {
                                super.onBefore(call);
                                try {
                                    requestInProgress = true;
                                    if(targetStatus2 == 1) {
                                        progressDialog.setMessage("正在关注用户...");
                                    } else if (targetStatus2 == 0){
                                        progressDialog.setMessage("正在取消关注用户...");
                                    }
                                    progressDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                try {
                                    requestInProgress = false;
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(Request call, Exception e) {
                                super.onError(call, e);
                            }

                            public void handleFollowResponse(
                                    SimpleReplyEntity response) {
                                super.onResponse(response);
                                // Only ret 0 reports the new status to the page and shows a
                                // success toast; otherwise the server text is shown.
                                if (response.getRet() == 0) {
                                    try {
                                        event.getCallback().apply(targetStatus2);
                                    } catch (JsCallback.JsCallbackException e) {
                                        e.printStackTrace();
                                    }
                                    if(targetStatus2 == 1) {
                                        Toast.makeText(PostActivity.this, "关注用户成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(PostActivity.this, "取消关注用户成功", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    String text = response.getText();
                                    Toast.makeText(PostActivity.this, text + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Adds a just-submitted reply to the page without reloading. It escapes the text for a script
     * string, swaps emoji codes for inline images, raises the reply count and calls
     * client_comment_user. Unlike most handlers here it does not compare request tags.
     */
    public void onEvent(ReplySubmitEvent event) {
        try {
            //为true时回复的是某条评论，否则回复楼主
            String replyId = replyToMain ? replyTargetId : "0";
            // Backslashes are escaped first so the backslashes added for quotes and line breaks
            // are not doubled; for example a"b becomes a\"b.
            commentContent = (event.getContent() + "").replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
            //把表情代码替换成base64图片
            Pattern emojiPattern = Pattern.compile("\\[s:([0-9]+)\\]");
            // Codes have the form [s:digits]. replace swaps every copy of a code at once, so a
            // repeated code is already gone when the loop reaches it again.
            Matcher matcher = emojiPattern.matcher(commentContent);
            while (matcher.find()) {
                //find the content match the []里面的内容(这个东西可能不止一个)
                String emojiName = matcher.group();
                EmojiItem item = DisplayRules.getEmojiFromName(emojiName);
                if (item != null) {
                        int id = item.getResId();
                        Bitmap b = BitmapFactory.decodeResource(getResources(), id);
                        String imgBase64 = BitmapBase64.encode(b);
                        // Each emoji image is embedded as a 24 by 24 base64 PNG; single quotes
                        // keep the tag valid inside the double-quoted script string.
                        String replacedStr = "<img src='data:image/png;base64," + imgBase64 + "' width='24' height='24' />";
                        commentContent = commentContent.replace(emojiName, replacedStr)
                                .replace("\n", "").replace("\r", "");
                }
            }
            // The local replyId shadows the field: it is replyTargetId for a reply to a comment
            // and "0" for the thread author.
            String url = "javascript:client_comment_user("
                    + "\"" + replyId + "\",\"" + MyApplication.getInstance().getUserDataEntity().getFaceurl()
                    + "\",\"" + MyApplication.getInstance().getUserName()
                    + "\",\"" + commentContent + "\")";

            LogUtils.logWarning("ForumReplySuccessEvent", "url: " + url);
            // For example a count of "19" becomes 20, giving 2 pages; "20" becomes 21, giving 3
            // pages.
            int replyNum = Integer.parseInt(replyCount) + 1;
            replyCount = "" + replyNum;
            tv_reply_num.setText(String.valueOf(replyNum));
            tv_reply_num.setVisibility(View.VISIBLE);
            setupCountLayout();
            totalPages = computePageCount(replyNum);
            updatePageText(totalPages, currentPage);
            // The script's return value is only logged.
            webView.evaluateJavascript(url, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    LogUtils.logWarning("onReceiveValue", "s==>" + s);
                }
            });
            // Only status 0 shows the success toast.
            if(event.getStatus() == 0) {
                Toast.makeText(context, "回帖成功", Toast.LENGTH_LONG).show();
            }
            // Both the global selection and the adapter are emptied so the next reply starts with
            // no pictures.
            MyApplication.getmSeletedImg().clear();
            albumAdapter.clearPhotos();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the report screen for a user on this thread, or login for guests; user id, tid and
     * extend id must parse as integers.
     */
    public void onEvent(ReportEvent event) {
        if (event.getRequestTag().equals(requestTag)) {
            if (!MyApplication.getInstance().isLogin()) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(this, ReportActivity.class);
                intent.putExtra("user_id", Integer.valueOf(event.getUserId()));
                intent.putExtra("belong_type",1);
                intent.putExtra("type",2);
                intent.putExtra("belong_id",Integer.valueOf(tid));
                intent.putExtra("extend_id",Integer.valueOf(event.getExtendId()));
                startActivity(intent);
            }
        }
    }

    /**
     * Updates the page text after the page changes page itself; the new page is taken only while
     * currentPage does not exceed totalPages.
     */
    public void onEvent(PageChangeEvent event) {
        if (event.getRequestTag().equals(requestTag)) {
            if (currentPage <= totalPages) {
                currentPage = event.getPage();
            }
            tvPage.setText(currentPage + "/" + totalPages);
        }
    }

    //回复某人的button点击
    public void onEvent(CommentReplyEvent event) {
        // Opens the editor for a reply to a specific comment; this path checks forum id and
        // permission but not login.
        if (event.getRequestTag().equals(requestTag)) {
            if (forumId == 0) {
                Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
            } else {
                if (AppUtil.isPermissionGranted(context, 3)) {
                    Intent intent = new Intent(PostActivity.this, PostPublicActivity.class);
                    intent.putExtra("t_id", tid);
                    intent.putExtra("p_id", "" + event.getReplyId());
                    intent.putExtra("fid", "" + forumId);
                    intent.putExtra("replyId", Integer.toString(authorId));
                    intent.putExtra("r_Id", event.getReplyToId());
                    intent.putExtra("r_Name", event.getReplyName());
                    intent.putExtra("r_hint_Name", event.getHintName());
                    intent.putExtra("threadtitle", threadTitle);
                    startActivity(intent);
                    // The reply target is recorded only after the editor starts, so
                    // ReplySubmitEvent can address that comment.
                    replyToMain = true;
                    replyTargetId = event.getReplyId();
                }
            }
        }
    }


    /**
     * Opens the reward ranking for this thread with type 1; an empty tid sends 0.
     */
    public void onEvent(RewardListEvent event) {
        if (event.getRequestTag().equals(requestTag)) {
            //打赏榜单的处理
            LogUtils.logError("mingxu","postActivity rewardlist");
            event.getRewardId();
            event.getRewardCount();
            String typeHeader = event.getTypeHeader();
            Intent intent = new Intent(PostActivity.this, RankListActivity.class);
            intent.putExtra("tid", StringUtils.isEmpty(tid) ? 0 : Integer.valueOf(tid));
            intent.putExtra("type",1);
            intent.putExtra("type_header",typeHeader);
            startActivity(intent);
        }

    }
    /**
     * 刷新事件
     */
    public void onEvent(RefreshEvent event) {
        // Resets page state and reloads; unlike pull refresh, the scroll offset is not saved
        // first.
        if(requestTag.equals(event.getRequestTag())) {
            resetPageState();
            loadBaseSetting();
        }
    }


    /**
     * Shares the thread to the platform the page asked for, using the current share fields and a
     * snapshot of the web view.
     */
    public void onEvent(OpenShareEvent event) {
        if (event.getRequestTag().equals(requestTag)) {
            LogUtils.logWarning("PostActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());

            ShareHelper shareHelper = new ShareHelper(context, tid + "", threadTitle + "", shareLink + "",shareContent + "", shareImage + "", 3);
            shareHelper.setBitmap(webView.getDrawingCache());

            // Platforms 1 to 5 map to the five ShareHelper methods below.
            switch (event.getPlatform()) {
                case 1:
                    shareHelper.shareToWeChat();
                    break;
                case 2:
                    shareHelper.shareToWeChatMoments();
                    break;
                case 3:
                    shareHelper.shareToWeibo();
                    break;
                case 4:
                    shareHelper.shareToQq();
                    break;
                case 5:
                    shareHelper.shareToQzone();
                    break;
                // Any other platform reports an error object with code "0" through
                // jsShareCallback.
                default:
                    try {
                        JSONObject errorObject = new JSONObject();
                        errorObject.put("error", "" + "分享平台错误，platforum:0不存在");
                        jsShareCallback.apply("0", errorObject);
                    } catch (JsWapCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }



    /**
     * Stores the page's share callback and replaces the title and share fields. A share dialog
     * already built keeps its old entity values, because showShareDialog builds them only once.
     */
    public void onEvent(SetShareInfoEvent event) {
        if(event.getRequestTag().equals(requestTag)) {
            jsShareCallback = event.getJsCallback();

            threadTitle = event.getThreadTitle() + "";
            shareLink = event.getShareLink() + "";
            shareImage = event.getShareImage() + "";
            shareContent = event.getShareContent() + "";
            shareCallbackWeb = event.getShareCallbackWeb();
            LogUtils.logWarning("PostActivity", "QfH5_SetShareInfoEvent===>threadTitle: " + threadTitle
                    + "; shareLink : " + shareLink + ": sahreimg: "
                    + shareImage + "; sharecontent: " + shareContent);
        }
    }




    //webview中分享成功的处理
    public void onEvent(ShareSuccessEvent event) {
        // No tag check. With shareCallbackWeb the type goes to the stored callback with code "1";
        // otherwise the page's QF.shareCallback receives it.
        if(jsShareCallback != null) {
            try {
                LogUtils.logWarning("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + event.getType());
                JSONObject object = new JSONObject();
                object.put("type", event.getType());
                if(shareCallbackWeb) {
                    jsShareCallback.apply("1", object);
                } else {
                    webView.loadUrl("javascript:QF.shareCallback(" + event.getType() + ")");
                }
            } catch (JsWapCallback.JsCallbackException e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * Failures are reported with code "0" only when shareCallbackWeb is true; otherwise nothing is
     * sent.
     */
    public void onEvent(ShareFailedEvent event) {
        if(jsShareCallback != null) {
            try {
                LogUtils.logWarning("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + event.getFailedReason());
                JSONObject object = new JSONObject();
                object.put("error", "" + event.getFailedReason());
                if(shareCallbackWeb) {
                    jsShareCallback.apply("0", object);
                }
            } catch (JsWapCallback.JsCallbackException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Menu type 2 only: flag 1 hides the share and collect buttons, any other flag shows them.
     */
    public void onEvent(HideMenuEvent event) {
        if(event.getRequestTag().equals(requestTag) && event.getMenuType() == 2) {
            if(event.getHideFlag() == 1) {
                icon_share.setVisibility(View.GONE);
                rlCollect.setVisibility(View.GONE);
            } else {
                icon_share.setVisibility(View.VISIBLE);
                rlCollect.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The flag is stored for a dialog built later and applied at once to an existing one.
     */
    public void onEvent(SetSharableEvent event) {
        if(event.getRequestTag().equals(requestTag)) {
            LogUtils.logWarning("webviewActivity", "QfH5_SetSharableEvent===>hide:" + event.getHideFlag());
            shareButtonHidden = event.getHideFlag() == 1;
            if(shareDialog == null) {
                return;
            }
            if(event.getHideFlag() == 1) {
                LogUtils.logWarning("webviewActivity", "QfH5_SetSharableEvent===>hide");
                shareDialog.hideShareButton();
            } else {
                LogUtils.logWarning("webviewActivity", "QfH5_SetSharableEvent===>show");
                shareDialog.showShareButton();
            }
        }
    }


    /**
     * Same pattern as SetSharableEvent, for the open-outside button.
     */
    public void onEvent(SetOutOpenEvent event) {
        if(event.getRequestTag().equals(requestTag)) {
            LogUtils.logWarning("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + event.getHideFlag());
            outOpenHidden = event.getHideFlag() == 1;
            if(shareDialog == null) {
                return;
            }
            if(event.getHideFlag() == 1) {
                LogUtils.logWarning("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
                shareDialog.hideOutOpenButton();
            } else {
                LogUtils.logWarning("webviewActivity", "QfH5_SetOutOpenEvent===>show");
                shareDialog.showOutOpenButton();
            }
        }
    }


    /**
     * Hides share, collect and the bottom bar; a pull refresh shows the bottom bar again.
     */
    public void onEvent(HideBarEvent event) {
        if(event.getRequestTag().equals(requestTag)) {
            icon_share.setVisibility(View.GONE);
            rlCollect.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
        }
    }



    /**
     * Finish type 1 starts MainTabActivity in a new task first; every accepted event finishes this
     * activity.
     */
    public void onEvent(FinishEvent event) {
        if(event.getRequestTag().equals(requestTag)) {
            if (event.getFinishType() == 1) {
                Intent intent = new Intent(PostActivity.this, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            finish();
        }
    }


    /**
     * An event tagged for another page clears this instance's callback instead of keeping it.
     */
    public void onEvent(CallbackEvent event) {
        if (!event.getRequestTag().equals(requestTag)) {
            jsCallback = null;
        } else {
            jsCallback = event.getCallback();
        }
    }


    //打赏结果的处理
    public void onEvent(RewardResultEvent event) {
        // Acts only for target type 1 and when a page callback is stored. Result 1 with pay type 4
        // reports success to the page at once, pay type 3 stores the reward to match a later
        // PayResultEvent, and result 2 reports the error with code 2.
        if (jsCallback != null && event.getTargetType() == 1) {
            if (event.getResultType() == 1) {
                if (event.getPayType() == 4) {
                    try {
                        String content = event.getRewardInfo().getContent();
                        if (StringUtils.isEmpty(content)) {
                            content = event.getRewardInfo().getContent();
                            if (StringUtils.isEmpty(content)) {
                                content = "";
                            }
                        }
                        String url = "javascript:client_reward_success(" + MyApplication.getInstance().getUid()
                                + ",\"" + MyApplication.getInstance().getUserName() + "\""
                                + ",\"" + MyApplication.getInstance().getUserDataEntity().getFaceurl() + "\""
                                + ",1," + event.getAmount()
                                + ",\"" + content + "\")";
                        LogUtils.logWarning("rewardSuccess", "url===>" + url);
                        if (webView != null) {
                            webView.loadUrl(url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (event.getPayType() == 3) {
                    rewardId = event.getRewardId();
                    rewardAmount = event.getAmount();
                    rewardNote = event.getNote();
                }
            } else if (event.getResultType() == 2) {
                try {
                    JSONObject object = new JSONObject();
                    JSONObject errorObject = new JSONObject();
                    errorObject.put("error", "" + event.getErrorMessage());
                    object.put("data", errorObject);
                    jsCallback.apply(2, errorObject);
                } catch (JsWapCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //打开打赏页面
    public void onEvent(RewardRequestEvent event) {
        // Rewarding oneself is refused before the login check; guests go to login, others open
        // RewardActivity with this thread as target type 1.
        if (event.getToUid() == MyApplication.getInstance().getUid()) {
            Toast.makeText(this, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
        } else if (MyApplication.getInstance().isLogin()) {
            RewardDataEntity entity = new RewardDataEntity();
            entity.setFaceUrl(event.getFaceUrl());
            entity.setDesc(event.getDesc());
            entity.setToUid(event.getToUid());
            entity.setTargetLink("");
            entity.setUserName(event.getUserName());
            entity.setTargetType(1);
            entity.setTargetTid(Integer.parseInt(tid));
            entity.setGoldStep(event.getGoldStep());
            entity.setCashStep(event.getCashStep());
            entity.setDefaultReply(event.getDefaultReply());
            entity.setTargetSource(forumId);
            entity.setOpenGold(event.getOpenGold() == 1);
            entity.setOpenCash(event.getOpenCash() == 1);
            Intent intent = new Intent(context, RewardActivity.class);
            intent.putExtra("data", entity);
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * 收藏
     */
    private void toggleCollect(int tid, int collectFlag) {
        // Sends the collect change and shows the shared spinner from request start to end. Success
        // flips collectStatus from its current value and syncs the entity, dialog and icon.
        pingRequest.collect(tid, collectFlag, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleCollectResponse((SimpleReplyEntity) response);
            }

            @Override
            public void onBefore(Request call) {
                super.onBefore(call);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
            }

            public void handleCollectResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    // The new state comes from the current status, not from collectFlag: 0 becomes
                    // 1, anything else becomes 0.
                    if(collectStatus == 0) {
                        collectStatus = 1;
                        if(shareEntity != null) {
                            shareEntity.setIsCollect(1);
                        }
                        if(shareDialog != null) {
                            shareDialog.refreshCollectState();
                        }
                        imvCollect.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected),
                                ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                        Toast.makeText(PostActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        collectStatus = 0;
                        if(shareEntity != null) {
                            shareEntity.setIsCollect(0);
                        }
                        if(shareDialog != null) {
                            shareDialog.refreshCollectState();
                        }
                        imvCollect.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected),
                                ContextCompat.getColor(context, R.color.color_666666)));
                        Toast.makeText(PostActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PostActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * JavaScript is switched back on when the activity resumes.
     */
    @Override
    protected void onResume() {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }
        super.onResume();
    }

    /**
     * JavaScript is switched off while the activity is stopped.
     */
    @Override
    protected void onStop() {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Saves the scroll offset while webView still exists, unregisters from the bus, then tears
     * down the views and destroys the web view. Any exception, such as parsing an empty tid, skips
     * the remaining steps before super runs.
     */
    @Override
    protected void onDestroy() {
        try {
            saveScrollState();
            MyApplication.removemSeletedImg();
            MyApplication.getBus().unregister(this);

            ((ViewGroup) this.getWindow().getDecorView()).removeAllViews();

            if(webView != null) {
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
            }
            if (webView != null) {
                webView.destroy();
            }

            if(webView != null) {
                rel_root.removeView(webView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Stores the web view's current scroll offset under the numeric tid, creating the record with
     * type 1 or updating the existing one.
     */
    private void saveScrollState() {
        ForumViewStateEntity entity = CityService.getViewState(Integer.parseInt(tid));
        if(entity == null) {
            CityService.saveViewState(Integer.parseInt(tid),webView.getWebScrollY(),1);
        } else {
            entity.setScrollY(webView.getWebScrollY());
            entity.save();
        }
    }

    /**
     * Returns the stored offset for this thread, or 0 when none was saved.
     */
    private int getSavedScrollY() {
        ForumViewStateEntity entity = CityService.getViewState(Integer.parseInt(tid));
        if(entity == null) {
            return 0;
        }
        return entity.getScrollY();
    }

    /**
     * Only result code 9000 for the reward stored from a pay-type-3 result tells the page of
     * success, with the stored amount and note and the fixed type 2.
     */
    public void onEvent(PayResultEvent event) {
        if(event.getCode() == 9000) {
            if(rewardId == event.getRewardId()) {

                String url = "javascript:" + "client_reward_success("
                        + MyApplication.getInstance().getUid()
                        + ",\"" + MyApplication.getInstance().getUserName() + "\""
                        + ",\"" + MyApplication.getInstance().getUserDataEntity().getFaceurl() + "\""
                        + "," + "" + 2 + "," + rewardAmount
                        + ",\"" + rewardNote + "\")";

                if(webView != null) {
                    webView.loadUrl(url);
                }
            }
        }
    }

    /**
     * Takes sort, order and filter from the page and mirrors them in the share dialog.
     */
    public void onEvent(LikeCountEvent event) {
        if(event.getRequestTag().equals(requestTag)) {

            sortType = event.getSortType();
            sortOrder = event.getSortOrder();
            filterType = event.getFilterType();

            shareDialog.updateSortFilter(sortType,filterType);
        }

    }

    /**
     * Back behaves like the close button: with goToMain it starts MainTabActivity in a new task
     * before finishing.
     */
    @Override
    public void onBackPressed() {
        if(goToMain) {
            Intent intent = new Intent(PostActivity.this,MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Chrome client that handles new-window requests, fullscreen video, file choosing, progress
     * display and page alerts for this activity's web view.
     */
    public class PostWebChromeClient extends InjectedWapChromeClient {
        //这两个变量配合customViewContainer以达成全屏播放的效果
        View customView;
        IX5WebChromeClient.CustomViewCallback customViewCallback;
        View customViewContainer;

        /**
         * Sends the new-window request back into the same web view through its transport, so no
         * second view is created.
         */
        @Override
        public boolean onCreateWindow(WebView webView, boolean b, boolean b1, Message message) {
            LogUtils.logWarning("onCreateWindow","执行了onCreateWindow");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportMultipleWindows(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            WebView.WebViewTransport transport = (WebView.WebViewTransport)message.obj;
            transport.setWebView(webView);
            message.sendToTarget();

            return super.onCreateWindow(webView, b, b1, message);

        }

        /**
         * The names and scope classes decide what the page can call under QFWap and QFH5.
         */
        public PostWebChromeClient(String name, Class scope, String h5_name, Class h5_scope) {
            super(name, scope, h5_name, h5_scope);
        }


        /**
         * Swaps the web view out of its parent and puts the fullscreen view in its place,
         * remembering both so onHideCustomView can swap them back.
         */
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

                WebView webView = (WebView) findViewById(R.id.webview);
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                //把全屏的视频view添加到parent中
                parent.addView(view);

                customView = view;
                this.customViewCallback = customViewCallback;
                customViewContainer = webView;
        }

        /**
         * Tells the player the custom view is gone, then puts the remembered web view back in the
         * parent of the fullscreen view.
         */
        @Override
        public void onHideCustomView() {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            if (customView != null) {
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                //将原来的webview添加回去
                parent.addView(customViewContainer);
            }
        }

        /**
         * Single-file chooser: any pending answer gets null first, then a system GET_CONTENT
         * chooser for any type opens with request code 0.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
            Log.i("ChromeClient","openFileChooser enter");
            if (legacyFileCallback != null) {
                legacyFileCallback.onReceiveValue(null);
            }
            legacyFileCallback = valueCallback;
            Intent  intent  = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "choose files"),0);
            super.openFileChooser(valueCallback, s, s1);
        }

        /**
         * Maps progress to steps: up to 80 shows 80, up to 90 shows 90, above shows 100; for
         * example 45 shows 80. Reaching exactly 100 hides the bar, shows the bottom bar and ends
         * the pull header.
         */
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            try {
                if(!replyScrolling) {
                    if(progressbar != null) {
                        if(newProgress <= 80) {
                            progressbar.setProgress(80);
                        } else if(newProgress <= 90) {
                            progressbar.setProgress(90);
                        } else {
                            progressbar.setProgress(100);
                        }
                    }

                    if(newProgress == 100) {
                        progressbar.setVisibility(View.GONE);
                        linBottom.setVisibility(View.VISIBLE);
                        rotate_header_web_view_frame.refreshComplete();
                    } else {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                }

                // At exactly 50 percent the params script is also queued, 300 ms later.
                if(newProgress == 50) {
                    PostActivity.this.webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PostActivity.this.webView.loadUrl("javascript:tell_client_params()");
                        }
                    }, 300);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onProgressChanged(webView, newProgress);

        }

        /**
         * Multi-file chooser: any pending answer gets null first, then the photo dialog opens.
         * Returning true means this activity will answer the callback itself.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtils.logWarning("onShowFileChooser==>", "执行了");
            if(fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(null);
            }
            fileChooserCallback = filePathCallback;
            needToSetNull = true;

            if (photoDialog == null) {
                clearCurrentActivity();
            }

            photoDialog.show();
            needToSetNull = true;
            // The global selection is emptied so an album pick is read fresh from index 0.
            MyApplication.getmSeletedImg().clear();

            return true;
        }


        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }


        @Override
        public boolean onJsBeforeUnload(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsBeforeUnload(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsConfirm(webView, s, s1, jsResult);
        }


        /**
         * Shows the page's alert as a native dialog whose only button confirms the result.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            LogUtils.logWarning("onJsAlert", "onJsAlert");
            AlertDialog.Builder builder = new AlertDialog.Builder(PostActivity.this)
                    .setTitle("提示")
                    .setMessage(message)

                    .setPositiveButton("好", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();

                        }
                    });
            // Not cancelable, so the button is the only way out and the alert result is always
            // confirmed.
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
            return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }
    }
}
