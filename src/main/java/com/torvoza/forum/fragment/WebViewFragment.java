/*
 * Hosts a web page inside a toolbar screen and connects the page's JavaScript to native features
 * such as scanning, posting, payment, rewards, location and image saving. onCreateView builds the
 * views, onActivityCreated runs init (arguments, then listeners, then web view setup), and every
 * page load goes through loadSettings, which first makes sure the app-wide tokens and allowed
 * domains are present. Page scripts reach native code through the QFNative bridge, which is
 * attached only on site URLs, and through the QFH5 chrome client. Native results return as
 * JsCallback objects that arrive as bus events; this fragment keeps a callback only when the
 * event's tag equals its own eventTag, and later answers the page through it. onDestroy
 * unregisters everything and destroys the web view.
 */
package com.torvoza.forum.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.Pai.RewardActivity;
import com.torvoza.forum.activity.photo.CaptureActivity;
import com.torvoza.forum.activity.photo.PhotoActivity;
import com.torvoza.forum.activity.video.RecordVideoActivity;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.home.BaseSettingEntity;
import com.torvoza.forum.entity.reward.AddressCancelEvent;
import com.torvoza.forum.entity.reward.RewardDataEntity;
import com.torvoza.forum.entity.webview.DomainEntity;
import com.torvoza.forum.event.AvatarChangedEvent;
import com.torvoza.forum.event.CaptureEvent;
import com.torvoza.forum.event.JsCallbackRegisterEvent;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.pay.PayResultEvent;
import com.torvoza.forum.event.reward.RewardCallbackEvent;
import com.torvoza.forum.event.reward.RewardClickEvent;
import com.torvoza.forum.event.reward.RewardLocalEvent;
import com.torvoza.forum.event.reward.RewardResultEvent;
import com.torvoza.forum.event.publish.ForumPublishSuccessEvent;
import com.torvoza.forum.event.publish.PostFailedEvent;
import com.torvoza.forum.event.publish.UploadPaiFailedEvent;
import com.torvoza.forum.event.publish.UploadPaiSuccessEvent;
import com.torvoza.forum.event.webview.AddressSelectEvent;
import com.torvoza.forum.event.webview.BindMobileEvent;
import com.torvoza.forum.event.webview.CancelPostEvent;
import com.torvoza.forum.event.webview.JsCallbackEvent;
import com.torvoza.forum.event.webview.RefreshEvent;
import com.torvoza.forum.event.webview.TitleEvent;
import com.torvoza.forum.event.webview.jsapi.ImageSaveEvent;
import com.torvoza.forum.event.webview.jsapi.LocationRequestEvent;
import com.torvoza.forum.js.CookieUtil;
import com.torvoza.forum.js.InjectedChromeClient;
import com.torvoza.forum.js.system.SystemCookieUtil;
import com.torvoza.forum.js.JsCallback;
import com.torvoza.forum.js.QfH5JsScope;
import com.torvoza.forum.js.UrlHandler;
import com.torvoza.forum.request.DomainCache;
import com.torvoza.forum.request.SettingRequest;
import com.torvoza.forum.service.LocationService;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.ImageUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.PermissionUtil;
import com.torvoza.forum.util.PlaceholderDrawables.ExtraKeys;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.DoubleTapTextView;
import com.torvoza.forum.wedgit.LoadingView;
import com.torvoza.forum.wedgit.QfWebView;
import com.torvoza.forum.wedgit.dialog.ImageSaveDialog;
import com.torvoza.forum.wedgit.dialog.PhotoDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds the web view plus the page state (url, title, eventTag) and the pending JavaScript and
 * file-chooser callbacks; every bus handler below reads or replaces this shared state.
 */
public class WebViewFragment extends BaseFragment {
    private QfWebView webView;
    private SimpleDraweeView avatarView;
    private Toolbar toolbar;
    private DoubleTapTextView titleView;
    /**
     * Starts false and is not read by any method in this class.
     */
    private boolean hasLoaded = false;
    private SimpleDraweeView scanButton;
    public LoadingView loadingView;

    private DomainCache<DomainEntity> domainCache;
    private SettingRequest<BaseSettingEntity> settingRequest;

    /**
     * When true, the next onPageFinished copies the web view's real URL into url and clears the
     * flag.
     */
    private boolean urlPending = false;
    /**
     * Stays true until the first onPageFinished; while true, loadPageUrl loads immediately instead
     * of after its 500 ms delay.
     */
    private boolean firstLoad = true;
    private boolean pendingFlag = false;

    private Context context;
    /**
     * The dismiss listener answers fileCallback with null only while this is true; camera, album
     * and cancel clicks set it false first, so closing the dialog for one of those choices does
     * not cancel a pick that onActivityResult or the cancel handler will answer.
     */
    private boolean shouldClearFileCallback = true;//防止当dialog还没有显示文件浏览界面就消失了
    /**
     * Single-Uri callback from openFileChooser; answered and cleared in onActivityResult for
     * request code 1.
     */
    private ValueCallback<Uri> filePathCallback;//文件路径
    /**
     * Uri-array callback from onShowFileChooser; answered and cleared in onActivityResult for
     * request codes 2 and 3, or with null on cancel or dismiss.
     */
    private ValueCallback<Uri[]> fileCallback;//返回的uri的数组
    /**
     * One-shot flag: the next finished page scrolls by the offset stored in SettingsManager, and
     * the flag resets so later pages do not scroll.
     */
    private boolean shouldScrollOnLoad = false;
    /**
     * Either an http, https or file URL, or raw HTML markup; loadPageUrl picks the load method
     * from the prefix, and shouldOverrideUrlLoading replaces it on each link the page follows.
     */
    private String url = "";
    private String title = "";
    private String defaultTitle = "";
    /**
     * Unique per instance and also set as the web view's tag, so bus events that carry a tag can
     * be matched to this page and not to another open WebViewFragment.
     */
    private String eventTag = ""; // 事件过滤器
    private boolean showScan = false;
    private PhotoDialog photoDialog;
    /**
     * Packs url, title and the scan flag into the arguments Bundle that initArguments reads back;
     * fragments not built this way have no arguments, and initArguments would fail.
     */
    public static final WebViewFragment newInstance(String url, String title, boolean scan){
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean(ExtraKeys.SHOW_SCAN,scan);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view by hand: a FrameLayout holding the inflated layout with a LoadingView added
     * after it, so the loading view is drawn on top of the page. Any exception, for example a null
     * container, is caught and the method returns null, leaving the fragment without a view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState){
        FrameLayout frameLayout;
        try {
            frameLayout = new FrameLayout(container.getContext());
            View view = inflater.inflate(R.layout.fragment_webview, frameLayout, false);
            frameLayout.addView(view);
            loadingView = new LoadingView(container.getContext());
            frameLayout.addView(loadingView);

            webView = (QfWebView) view.findViewById(R.id.wb_live);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.sdv_icon);
            toolbar = (Toolbar) view.findViewById(R.id.tool_bar);
            titleView = (DoubleTapTextView) view.findViewById(R.id.tv_title);
            scanButton = (SimpleDraweeView) view.findViewById(R.id.btn_scan);
            // The scan button opens the capture screen only when the camera permission check
            // passes.
            scanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the check fails nothing opens here; onRequestPermissionsResult opens
                    // the same capture screen for request code 125 once that permission is
                    // granted.
                    if (PermissionUtil.checkCameraPermission(getContext(),WebViewFragment.this)){
                        Intent intent = new Intent(getContext(),CaptureActivity.class);
                        intent.putExtra("type",0);
                        startActivity(intent);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            frameLayout = null;
        }
        return frameLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init(); // 视图自建（不经 BaseFragment.onCreateView），在此初始化
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                                   int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 125 is handled; an empty grant array counts as a denial and shows the
        // toast.
        if (requestCode == 125){
            if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Intent intent = new Intent(getContext(),CaptureActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
            }else{
                Toast.makeText(getActivity(),"没有权限无法进行操作哦",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void init(){
        initArguments();
        initListeners();
        setupWebView();
    }

    // 解析传过来的参数
    private void initArguments() {
        // The activity serves as context for the dialogs, toasts and the getDir cache paths in
        // setupWebView.
        context = getActivity();
        if (loadingView != null) {
            // Offsets the loading view 50 dp from the top and shows the loading state until
            // onProgressChanged reports 100.
            loadingView.setPaddingTop(AppUtil.dp2px(context, 50.0f));
            loadingView.showLoading(false);
        }
        toolbar.setTitle("");
        toolbar.setContentInsetsAbsolute(0, 0);

        // getArguments() must be non-null here, which newInstance guarantees.
        url = getArguments().getString("url");
        title = getArguments().getString("title");
        showScan = getArguments().getBoolean(ExtraKeys.SHOW_SCAN, false);
        // Kept so onReceivedTitle can fall back to it when a page reports an empty title.
        defaultTitle = title;
        // Current time in milliseconds followed by the title, for example 12345 and "News" give
        // "12345News", which keeps two instances with the same title apart.
        eventTag = System.currentTimeMillis() + title;
    }

    private void setupWebView() {
        domainCache = new DomainCache<>();
        settingRequest = new SettingRequest<>();

        WebSettings settings = webView.getSettings();

        // With the is_pw flag on and the start URL's host containing the site domain, the user
        // agent is replaced by the app's own string; in all other cases the app string is appended
        // after a ";". A malformed URL or raw HTML yields an empty host from getHost.
        if (AppUtil.getBoolean(R.string.is_pw)) {
            if (getHost(url).contains("" + AppUtil.getString(R.string.site_domain))) {
                settings.setUserAgentString(AppConstants.USER_AGENT);
            } else {
                settings.setUserAgentString(settings.getUserAgentString() + ";" + AppConstants.USER_AGENT);
            }
        } else {
            settings.setUserAgentString(settings.getUserAgentString() + ";" + AppConstants.USER_AGENT);
        }
        LogUtils.logWarning("USERAGENT","useragent==>"+settings.getUserAgentString());

        // JavaScript and DOM storage are needed by the injected QF scripts and the QFNative
        // bridge.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // Removes any size limit on the application cache; the cache, database and geolocation
        // stores each live in their own private app directory.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // webview的缓存目录
        settings.setAppCachePath(context.getDir("appcache", 0).getPath());
        // webview的数据库目录
        settings.setDatabasePath(context.getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(context.getDir("geolocation", 0).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes each load go to the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Sets the bridge for the start URL before the first load, so the first page only sees
        // QFNative if it is a site URL.
        setBridge(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.logWarning("shouldOverrideUrlLoading", "" + url);
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    // Updates the bridge for the new URL before loading, so moving from a site
                    // page to an outside page removes QFNative.
                    WebViewFragment.this.url = url;
                    setBridge(url);
                    loadSettings();
                } else {
                    try {
                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            @Override
            public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
            }

            //调用速度快于onPageFinished
            @Override
            public void onDetectedBlankScreen(String url, int blankScreenErrorType) {
                super.onDetectedBlankScreen(url, blankScreenErrorType);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, final WebResourceRequest webResourceRequest) {
                // Syncs the forum cookies for each resource URL before the default request
                // handling runs.
                CookieUtil.syncBBSCookie(getActivity(), webResourceRequest.getUrl().toString(), webView);
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling makes any page with a certificate error fail to load; no dialog is
                // shown.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

                super.onPageStarted(webView, s, bitmap);
            }

            // 加载完成方法
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // After any page finishes, later loadPageUrl calls take the delayed path.
                firstLoad = false;
                // 注册JS_NATIVE
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("onPageFinished", " webView.loadUrl(\"javascript:\" + \"var QF = QF || {}");
                        view.loadUrl("javascript:" + "var QF = QF || {};" + "" + "QF.callNative=function(json){var message = JSON.stringify(json);window.QFNative.callNative(message);};");
                    }
                }, 300);

                // 注册页面监听
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.loadUrl("javascript:if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                    }
                }, 300);

                // 注册页面监听
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.loadUrl("javascript:if(typeof(QF.ready) != \"undefined\"){QF.ready();}");
                    }
                }, 300);

                // Copies the final loaded URL into url so later reloads use it.
                if (urlPending && view.getUrl() != null) {
                    WebViewFragment.this.url = view.getUrl();
                    urlPending = false;
                }
                // 判断是否需要滚动
                if (shouldScrollOnLoad) {
                    shouldScrollOnLoad = false;
                    // Waits 300 ms so the page can lay out before scrolling; the offset is read
                    // when the runnable runs, not when it is posted.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int offset = SettingsManager.getInstance().getScrollOffset();
                            view.getView().scrollBy(0,offset);
                        }
                    },300);
                }
            }
        });
        // Registers QfChromeClient, giving its InjectedChromeClient base the name "QFH5" and the
        // QfH5JsScope class.
        webView.setWebChromeClient(new QfChromeClient("QFH5", QfH5JsScope.class));

        // Downloads are handed to another app through ACTION_VIEW instead of being fetched by the
        // web view.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long l) {
                Uri uri = Uri.parse("" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Long-press on an image opens the save dialog with the image URL from the hit test; it
        // returns false so the default long-press handling still runs. imageDialog exists here
        // because initListeners runs before setupWebView.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                //点击之后获取的type是当前我们所点击的新类型
                LogUtils.logInfo("长按事件触发,type=====>" + result.getType() + "extra=====>" + result.getExtra());
                // 如果是图片类型
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    //弹出保存图片的对话框
                    imageDialog.showImage(result.getExtra());
                }
                return false;
            }

        });
        // Starts the first page load.
        loadSettings();
    }

    private String getHost(String url) {
        String host = "";
        try {
            URL url1 = new URL(url);
            host = url1.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * Gate for every load and reload: if the third-app token, the wap token and the allowed
     * domains are already set, the page loads at once. Otherwise the base settings are fetched; a
     * ret of 0 stores the three values and loads, while any other ret or a network error shows the
     * failed view, whose tap runs this method again.
     */
    private void loadSettings() {
        if (!TextUtils.isEmpty(MyApplication.getThird_app_token()) && !TextUtils.isEmpty(MyApplication.getWap_token()) && !MyApplication.getAllowdomainsIsEmpty()) {
            loadPageUrl();
        } else {
            if (settingRequest == null) {
                settingRequest = new SettingRequest<>();
            }
            settingRequest.getBaseSetting(new ResponseCallback<BaseSettingEntity>() {
                @Override
                public void onResponse(BaseSettingEntity response) {
                    super.onResponse(response);
                    // An exception while storing the values, such as missing data, is caught and
                    // the page is not loaded.
                    if (response.getRet() == 0) {
                        try {
                            MyApplication.setThird_app_token("" + response.getData().getThird_app_token());
                            MyApplication.setWap_token("" + response.getData().getWap_token());
                            MyApplication.setAllowdomains(response.getData().getAllowdomain());
                            loadPageUrl();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (loadingView != null) {
                            loadingView.dismissLoading();
                            loadingView.showFailed();
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadSettings();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    if (loadingView != null) {
                        loadingView.dismissLoading();
                        loadingView.showFailed();
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadSettings();
                            }
                        });
                    }
                }
            });
        }
    }



    /**
     * QFNative 只给主站的网页，外站网页拿不到
     */
    private void setBridge(String url) {
        if (SystemCookieUtil.isSiteUrl(url)) {
            webView.addJavascriptInterface(new NativeBridge(context), "QFNative");
        } else {
            webView.removeJavascriptInterface("QFNative");
        }
    }

    /**
     * An http, https or file URL is loaded directly, at once on the first load and otherwise after
     * 500 ms; any other non-empty value is treated as HTML markup and loaded with loadData after
     * 300 ms. An empty url does nothing. Each runnable reads the url field when it runs, so a
     * newer value set within the delay is what gets loaded.
     */
    private void loadPageUrl() {
        if (!StringUtils.isEmpty(url)) {
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file")) {
                if (firstLoad) {
                    webView.loadUrl("" + url);
                } else {
                    webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("" + url);
                            }
                        }, 500);
                }
            } else {
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 直接加载html内容
                        webView.loadData(url, "text/html; charset=UTF-8", null);
                    }
                }, 300);
            }
        }
    }

    /**
     * Bus registration, the web view tag, the scan button state and the avatar sit in one try, so
     * a failure there still lets the click, double-tap and title setup below run.
     */
    private void initListeners() {
        try {
            MyApplication.getBus().register(this);
            webView.setTag(eventTag);
            if (showScan) {
                scanButton.setVisibility(View.VISIBLE);
            } else {
                scanButton.setVisibility(View.GONE);
            }
            updateAvatar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabActivity)getActivity()).showshawdon();
            }
        });

        // Double-tapping the title scrolls the page back to the top.
        titleView.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                scrollToTop();
            }
        });
        // Shows the argument title until onReceivedTitle or a TitleEvent replaces it.
        titleView.setText(title);
        imageDialog = new ImageSaveDialog(getContext());
    }

    // 根据登录状态设置头像
    private void updateAvatar() {
        if (MyApplication.getInstance().isLogin()) {
            if (avatarView == null) {
                LogUtils.logWarning("DiscoverFragment_setIcon", "setIcon is null");
            } else {
                LogUtils.logWarning("DiscoverFragment_setIcon", "setIcon not null");
                try {
                    avatarView.setImageURI(Uri.parse("" + MyApplication.getInstance().getUserDataEntity().getFaceurl()));
                    avatarView.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (avatarView != null) {
            String imgUrl = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_default_avatar;
            avatarView.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
            avatarView.setImageURI(Uri.parse(imgUrl));
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Resets the page scroll to the top-left; it does nothing before the web view exists.
     */
    public void scrollToTop() {
        if (webView != null) {
            webView.getView().scrollTo(0, 0);
        }
    }

    /**
     * Chrome client for new windows, geolocation prompts, file choosers, load progress, titles,
     * alerts and full-screen custom views.
     */
    public class QfChromeClient  extends InjectedChromeClient {
        /**
         * customView is the full-screen view being shown, customViewContainer is the view it
         * replaced, and customViewCallback is held until onHideCustomView calls it.
         */
        View customView;
        View customViewContainer;
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        public QfChromeClient(String name, Class jsScope) {
            super(name, jsScope);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            LogUtils.logWarning("onCreateWindow","执行了onCreateWindow");
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setSupportMultipleWindows(false);
            view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage(origin + " 请求获取您的位置")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setCancelable(false)
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        // 文件选择，结果在onActivityResult中返回
        @Override
        public void openFileChooser(ValueCallback<Uri> arg0, String arg1, String arg2) {
            Log.i("ChromeClient", "openFileChooser enter");
            // Older single-file path, handled by openChooser with request code 1.
            openChooser(arg0, arg1);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtils.logWarning("onShowFileChooser==>","执行了");
            if (fileCallback != null){
                fileCallback.onReceiveValue(null);
            }
            fileCallback = filePathCallback;
            shouldClearFileCallback = true;
            if (photoDialog == null){
                initPhotoDialog();
            }
            photoDialog.show();
            shouldClearFileCallback =true;
            MyApplication.getmSeletedImg().clear();
            return true;
        }

        /**
         * Ignores a new request while a previous single-file callback is still unanswered;
         * otherwise it opens a system chooser for any content type with request code 1.
         */
        public void openChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            if (filePathCallback == null) {
                filePathCallback = valueCallback;
            } else {
                return;
            }
            LogUtils.logWarning("openFileChooser==>","执行了");
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "choose files"), 1);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            //进度条加载,隐藏动画
            if (progress >= 100) {
                loadingView.dismissLoading();
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            LogUtils.logInfo("onReceivedTitle", "" + s);
            if (!StringUtils.isEmpty(s) && titleView != null) {
                title = "" + s;
                titleView.setText(title);
            } else {
                if (StringUtils.isEmpty(title)) {
                    title = defaultTitle;
                }
                titleView.setText(defaultTitle);
            }
            super.onReceivedTitle(webView, s);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsAlert(WebView webview, String str, String str2, final JsResult jsResult) {
            LogUtils.logWarning("onJsAlert","onJsAlert");
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("提示").setMessage(str2).setPositiveButton("好", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        jsResult.confirm();
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            WebView ll = (WebView) view.findViewById(R.id.wb_live);
            ViewGroup parent = (ViewGroup) ll.getParent();
            parent.removeView(ll);
            parent.addView(view);
            customView = view;
            customViewContainer = ll;
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            if (customView != null) {
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(customViewContainer);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (filePathCallback != null) {
                // Null when the picker returned no data or the result was not RESULT_OK.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                filePathCallback.onReceiveValue(result);
                LogUtils.logWarning("onActivityResult==>",""+result);
                filePathCallback = null;
            }
        } else {
            if (fileCallback == null) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Uri[] datas = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == 3){
                        if (data != null){
                            String path = data.getStringExtra("photo");
                            if (!path.equals("")){
                                datas = new Uri[]{getImageUri(getContext(),new File(path))};
                            }
                        }
                    }else if (requestCode == 2){
                        if (MyApplication.getmSeletedImg().size()>0){
                            String imgpath = MyApplication.getmSeletedImg().get(0);
                            if (!imgpath.equals("")) {
                                datas = new Uri[]{Uri.parse(ImageUtil.getFileUri(imgpath))};
                            }
                        }
                    }
                }
                fileCallback.onReceiveValue(datas);
                fileCallback = null;
            }
        }
    }



    public Uri getImageUri(Context context, File imageFile){
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA+ "=? ", new String[] { filePath }, null);
        Uri baseUri = Uri.parse("content://media/external/images/media");
        if (cursor != null && cursor.moveToFirst()){
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri uri = Uri.withAppendedPath(baseUri,"" + id);
            cursor.close();
            return uri;
        }else {
            if(imageFile.exists()){
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }else{
                return null;
            }
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }
        updateAvatar();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    /**
     * Turns JavaScript off while the fragment is not visible; onResume turns it back on.
     */
    @Override
    public void onStop() {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }

        super.onStop();
    }

    /**
     * Stops location updates, unregisters from the bus, resets the SettingsManager web view flag
     * to 0, then detaches the web view from its parent and removes its children before destroy().
     * Everything is in one try so super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (locationService != null) {
                locationService.unregisterListener(locationListener);
            }
            MyApplication.getBus().unregister(getActivity());
            SettingsManager.getInstance().setWebViewFlag(0);
            if (webView != null && webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            MyApplication.getBus().unregister(this);
            if (webView != null) {
                webView.removeAllViews();
            }
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Created in initListeners and used by the long-press handler in setupWebView.
     */
    private ImageSaveDialog imageDialog;
    
    /**
     * Taken lazily from the application on the first location request; the listener is registered
     * only that first time.
     */
    private LocationService locationService;
    /**
     * Name of the function under QF that receives the location JSON.
     */
    private String locationCallbackName;
    /**
     * Bound to the main looper so the location result (what 3) is loaded into the web view on the
     * main thread; it also delays the pay success callback.
     */
    private Handler locationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    String locationUrl = (String)msg.obj;
                    LogUtils.logWarning("location_handler","locationUrl; " + locationUrl);
                    webView.loadUrl(locationUrl);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Camera starts RecordVideoActivity with request code 3, album starts PhotoActivity with code
     * 2, and cancel answers null at once. Each click clears shouldClearFileCallback before
     * dismiss(), so the dismiss listener only cancels when the dialog is closed another way, such
     * as with back or a touch outside.
     */
    private void initPhotoDialog(){
        photoDialog = new PhotoDialog(getContext());
        photoDialog.setListener(new PhotoDialog.PhotoDialogListener() {
            @Override
            public void onCameraClick(View v) {
                shouldClearFileCallback = false;
                Intent intent = new Intent(getContext(),RecordVideoActivity.class);
                intent.putExtra("is_record_video",false);
                intent.putExtra("type_webview",1);
                startActivityForResult(intent,3);
                photoDialog.dismiss();
            }

            @Override
            public void onAlbumClick(View v) {
                shouldClearFileCallback = false;
                Intent intent = new Intent(getContext(), PhotoActivity.class);
                intent.putExtra("show_take_photo",false);
                // Limits the album to one photo, matching onActivityResult, which reads only the
                // first selected path.
                intent.putExtra("PHOTO_NUM",1);
                startActivityForResult(intent,2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancelClick(View v) {
                shouldClearFileCallback = false;
                if (fileCallback != null){
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
                photoDialog.dismiss();
            }
        });

        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener","isNeedToSetNull:"+ shouldClearFileCallback);
                // Cancels the pending web request only if no button choice has taken ownership of
                // the callback.
                if (fileCallback != null && shouldClearFileCallback) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
            }
        });
    }

    /**
     * Exposed to site pages as QFNative; the script injected in onPageFinished calls callNative
     * with the JSON string, which is passed to UrlHandler along with the activity and this web
     * view.
     */
    public class NativeBridge {
        private final Context context;

        NativeBridge(Context context) {
            this.context = context;
        }

        /**
         * 页面JS调用原生方法的入口
         */
        @JavascriptInterface
        public void callNative(String paramJsCallback) {
            LogUtils.logWarning("callNative==>",paramJsCallback);
            UrlHandler.handleMethod(getActivity(), webView, paramJsCallback, "");
        }

    }

    /**
     * jsCallback serves general page requests, rewardCallback the reward flow and payCallback
     * payments; each is set only by an event carrying this fragment's eventTag and cleared by one
     * carrying another tag.
     */
    JsCallback jsCallback;
    JsCallback rewardCallback;
    JsCallback payCallback;

    /*******************************************************************************
     *
     *      事件处理相关方法
     *
     *******************************************************************************/

    //  扫一扫事件回调
    public void onEvent(CaptureEvent captureEvent) {
        LogUtils.logWarning("onCaptureEvent", "收到了onCaptureEvent" + captureEvent.getResult());
        try {
            if (jsCallback != null) {
                if (!captureEvent.getResult().equals("qianfan##1024")) {
                    jsCallback.apply(1, captureEvent.getResult());
                } else {
                    JSONObject errorJson = new JSONObject();
                    errorJson.put("error", "取消了扫一扫");
                    try {
                        jsCallback.apply(2, errorJson);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }

    }

    //  绑定手机事件回调
    public void onEvent(BindMobileEvent bindMobileEvent) {
        if (jsCallback != null) {
            JSONObject jsonObject = new JSONObject();
            if (bindMobileEvent.isSuccess()) {
                LogUtils.logWarning("QfH5_JumpBindMobileEvent", "bind success");
                String uid = "" + MyApplication.getInstance().getUid();
                String name = "" + MyApplication.getInstance().getUserName();
                String face = "" + MyApplication.getInstance().getUserDataEntity().getFaceurl();
                String deviceId = "" + AppUtil.getDeviceId();
                String phone = "" + MyApplication.getInstance().getUserDataEntity().getPhone();
                jsonObject.put("uid", uid);
                jsonObject.put("username", name);
                jsonObject.put("face", face);
                jsonObject.put("deviceid", deviceId);
                jsonObject.put("phone", phone);
                try {
                    jsCallback.apply("1", jsonObject);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();

                }
                loadSettings();
            } else {
                jsonObject.put("error", "绑定手机失败");
                try {
                    jsCallback.apply("0", jsonObject);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();

                }
                LogUtils.logWarning("QfH5_JumpBindMobileEvent", "bind fail");
            }
        }
    }

    //  发帖失败事件回调
    public void onEvent(PostFailedEvent postFailedEvent) {
        if (jsCallback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "帖子发布失败");
            try {
                jsCallback.apply("2", jsonObject);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
            LogUtils.logWarning("UploadForumFailedlEvent", "帖子发布失败");
        }
    }


    //  取消发帖事件回调
    public void onEvent(CancelPostEvent cancelPostEvent) {
        try {
            if (jsCallback == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "取消发布帖子");
            jsCallback.apply("0", jsonObject);
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
        LogUtils.logWarning("QfH5_JumpPostThread_CancelEvent", "取消发布帖子");
    }

    //  发帖成功事件回调
    public void onEvent(ForumPublishSuccessEvent forumPublishSuccessEvent) {
        if (jsCallback != null) {
            String TId = "" + forumPublishSuccessEvent.getTid();
            String fId = "" + forumPublishSuccessEvent.getFid();
            String subject = "" + forumPublishSuccessEvent.getTitle();
            String uid = "" + MyApplication.getInstance().getUid();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tid", TId);
            jsonObject.put("fid", fId);
            jsonObject.put("title", subject);
            jsonObject.put("uid", uid);
            try {
                jsCallback.apply("1", jsonObject);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
            LogUtils.logWarning("UploadPublishForumSuccessEvent", "webview帖子发布成功");
        }

    }

    //  上传拍(本地圈)失败事件回调
    public void onEvent(UploadPaiFailedEvent uploadPaiFailedEvent) {
        try {
            if (jsCallback == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            String errorInfo = context.getString(R.string.pai_name) + "发布失败";
            jsonObject.put("error", "" + errorInfo);
            jsCallback.apply("0", jsonObject);
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
        LogUtils.logWarning("UploadPaiFailedEvent", "本地圈发布失败");
    }


    //  上传拍(本地圈)成功事件回调
    public void onEvent(UploadPaiSuccessEvent uploadPaiSuccessEvent) {
        if (jsCallback != null) {
            String sid = "" + uploadPaiSuccessEvent.getId();
            String uid = "" + MyApplication.getInstance().getUid();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sid", sid);
            jsonObject.put("uid", uid);
            try {
                jsCallback.apply("1", jsonObject);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
            LogUtils.logWarning("UploadPaiSuccessEvent", "webview本地圈发布成功");
        }

    }

    /**
     * 注册js回调
     *
     * @param jsCallbackEvent
     */
    public void onEvent(JsCallbackEvent jsCallbackEvent) {
        // Every WebViewFragment on the bus receives this event; only the one whose tag matches
        // keeps the callback, and the others drop their own, so later result events are answered
        // only in the page that registered last.
        if (!eventTag.equals(jsCallbackEvent.getTag())) {
            jsCallback = null;
            return;
        }
        LogUtils.logWarning("onEvent", "收到QfH5_JsCallBackEvent");
        jsCallback = jsCallbackEvent.getCallback();
    }

    // 刷新事件
    public void onEvent(RefreshEvent refreshEvent) {
        // Reloads only when the event is meant for this instance, and goes through loadSettings so
        // missing tokens are fetched first.
        if (eventTag.equals(refreshEvent.getTag())) {
            LogUtils.logWarning("onEvent", "收到QfH5_RefreshEvent");
            loadSettings();
        }
    }

    /**
     * Pending reward order from a RewardResultEvent with pay type 3; PayResultEvent uses it when
     * the order ids match and then resets all three fields.
     */
    private float rewardCash;
    private int orderId;
    private String rewardDesc;

    //支付结果回调
    public void onEvent(final PayResultEvent payResult) {
        try {
            if (payCallback != null || rewardCallback != null) {
                if (orderId == payResult.getOrderId() && rewardCallback != null) {
                    if (payResult.getResultCode() == 9000) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("order_id", payResult.getOrderId());
                        jsonObject.put("cash", rewardCash);
                        jsonObject.put("gold", 0);
                        jsonObject.put("desc", rewardDesc);
                        rewardCallback.apply(1, jsonObject);
                    } else {
                        JSONObject errorObject = new JSONObject();
                        errorObject.put("error", payResult.getMessage());
                        rewardCallback.apply(payResult.getResultCode(), errorObject);
                    }
                    orderId = 0;
                    rewardDesc = "";
                    rewardCash = 0;
                } else if (payCallback != null) {
                    if (payResult.getResultCode() == 9000) {
                        locationHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("order_id", payResult.getOrderId());
                                    payCallback.apply(1, jsonObject);
                                } catch (JsCallback.JsCallbackException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 200);
                    } else {
                        JSONObject errorObject = new JSONObject();
                        errorObject.put("error", payResult.getMessage());
                        payCallback.apply(payResult.getResultCode(), errorObject);
                    }
                }
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    //取消地址选择回调
    public void onEvent(AddressCancelEvent event) {
        try {
            if (jsCallback != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", 0);
                jsCallback.apply(0, jsonObject);
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    //  得到外部地区选择回调
    public void onEvent(AddressSelectEvent addressSelectEvent) {
        if (jsCallback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", addressSelectEvent.getId());
            try {
                jsCallback.apply(1, jsonObject);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
        }

    }

    //  登录事件
    public void onEvent(LoginEvent loginEvent) {
        LogUtils.logWarning("onEvent", "收到LoginEvent");
        if (webView != null) {
            loadSettings();
            LogUtils.logWarning("onEvent", "执行完了刷新reload");
        }
    }

    // 头像切换事件
    public void onEventMainThread(AvatarChangedEvent avatarEvent) {
        // Sets the default avatar image without changing the current tint.
        String imgUrl = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_default_avatar;
        avatarView.setImageURI(Uri.parse(imgUrl));
    }

    // 打赏本地圈打赏回调
    public void onEvent(RewardClickEvent rewardClickEvent) {
        // Has no tag check: it is handled by any instance holding a reward callback. Rewarding
        // oneself is answered with code 0 and a nested error; otherwise a logged-in user gets
        // RewardActivity with target type 3 and tid 0, and a logged-out user gets the login
        // screen.
        if (rewardCallback != null) {
            if (rewardClickEvent.getToUid() == MyApplication.getInstance().getUid()) {
                Toast.makeText(context, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
                try {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject errorObject = new JSONObject();
                    errorObject.put("error", "不能给自己打赏");
                    jsonObject.put("data", errorObject);
                    rewardCallback.apply(0, jsonObject);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }

            } else {
                if (MyApplication.getInstance().isLogin()) {
                    RewardDataEntity dataEntity = new RewardDataEntity();
                    dataEntity.setFaceUrl(rewardClickEvent.getFaceUrl());
                    dataEntity.setDesc(rewardClickEvent.getDesc());
                    dataEntity.setToUid(rewardClickEvent.getToUid());
                    dataEntity.setTargetLink("");
                    dataEntity.setUserName(rewardClickEvent.getUserName());
                    dataEntity.setTargetType(3);
                    dataEntity.setTargetTid(0);
                    dataEntity.setGoldStep(rewardClickEvent.getGoldStep());
                    dataEntity.setCashStep(rewardClickEvent.getCashStep());
                    dataEntity.setDefaultReply(rewardClickEvent.getDefaultReply());
                    dataEntity.setTargetSource(0);
                    dataEntity.setOpenGold(rewardClickEvent.getOpenGold() == 1);
                    dataEntity.setOpenCash(rewardClickEvent.getOpenCash() == 1);
                    Intent intent = new Intent(context, RewardActivity.class);
                    intent.putExtra("data", dataEntity);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        }
    }

    //  注册JsCallback
    public void onEvent(RewardCallbackEvent rewardCallbackEvent) {
        // Same tag rule as JsCallbackEvent, but for the reward callback.
        if (!rewardCallbackEvent.getTag().equals(eventTag)) {
            rewardCallback = null;
            return;
        }
        rewardCallback = rewardCallbackEvent.getCallback();
    }

    //  注册JsCallback
    public void onEvent(JsCallbackRegisterEvent jsCallbackRegisterEvent) {
        // Same tag rule, but for the payment callback.
        if (!jsCallbackRegisterEvent.getTag().equals(eventTag)) {
            payCallback = null;
            return;
        }
        payCallback = jsCallbackRegisterEvent.getCallback();
    }

    // 打赏彩贴回调
    public void onEvent(RewardLocalEvent rewardLocalEvent) {
        // The self-reward check runs before the tag check, so every instance that receives the
        // event shows the toast; other rewards open RewardActivity with target type 1 and the
        // event's tid, or the login screen, but only in the tagged instance.
        if (rewardLocalEvent.getToUid() == MyApplication.getInstance().getUid()) {
            Toast.makeText(context, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
        } else {
            if (rewardLocalEvent.getTag().equals(eventTag)) {
                if (MyApplication.getInstance().isLogin()) {
                    RewardDataEntity dataEntity = new RewardDataEntity();
                    dataEntity.setFaceUrl(rewardLocalEvent.getFaceUrl());
                    dataEntity.setDesc(rewardLocalEvent.getDesc());
                    dataEntity.setToUid(rewardLocalEvent.getToUid());
                    dataEntity.setTargetLink("");
                    dataEntity.setUserName(rewardLocalEvent.getUserName());
                    dataEntity.setTargetType(1);
                    dataEntity.setTargetTid(rewardLocalEvent.getTargetTid());
                    dataEntity.setGoldStep(rewardLocalEvent.getGoldStep());
                    dataEntity.setCashStep(rewardLocalEvent.getCashStep());
                    dataEntity.setDefaultReply(rewardLocalEvent.getDefaultReply());
                    dataEntity.setTargetSource(0);
                    dataEntity.setOpenGold(rewardLocalEvent.getOpenGold() == 1);
                    dataEntity.setOpenCash(rewardLocalEvent.getOpenCash() == 1);
                    Intent intent = new Intent(context, RewardActivity.class);
                    intent.putExtra("data", dataEntity);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        }

    }

    // 打赏结果回调
    public void onEvent(RewardResultEvent rewardResultEvent) {
        // For target type 1: success with pay type 4 sends code 1 with the amount as gold and the
        // result content as desc, then reloads url directly; success with pay type 3 only stores
        // the order for PayResultEvent; status 2 sends code 2 with the message. For target type 3:
        // success with pay type 4 sends code 1 with the amount as rewardstep, and status 2 sends
        // code 2.
        if (rewardCallback != null) {
            if (rewardResultEvent.getTargetType() == 1) {
                if (rewardResultEvent.getStatus() == 1) {
                    if (rewardResultEvent.getPayType() == 4) {
                        try {

                            String desc = rewardResultEvent.getResultData().getContent();

                            if (StringUtils.isEmpty(desc)) {
                                desc = rewardResultEvent.getResultData().getContent();
                                if (StringUtils.isEmpty(desc)) {
                                    desc = "";
                                }
                            }

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("order_id", 0);
                            jsonObject.put("cash", 0);
                            jsonObject.put("gold", rewardResultEvent.getAmount());
                            jsonObject.put("desc", desc);
                            rewardCallback.apply(1, jsonObject);
                            LogUtils.logWarning("rewardSuccess","url===>"+url);
                            if (webView != null) {
                                // Loads url directly, without the token check in loadSettings.
                                webView.loadUrl(url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (rewardResultEvent.getPayType() == 3) {
                        // Payment is not finished yet; these values wait for the PayResultEvent
                        // with the same order id.
                        orderId = rewardResultEvent.getOrderId();
                        rewardCash = rewardResultEvent.getAmount();
                        rewardDesc = rewardResultEvent.getDesc();
                    }

                } else if (rewardResultEvent.getStatus() == 2) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject errorObject = new JSONObject();
                        errorObject.put("error", "" + rewardResultEvent.getMessage());
                        jsonObject.put("data", errorObject);
                        rewardCallback.apply(2, errorObject);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                }
            } else if (rewardResultEvent.getTargetType() == 3) {
                if (rewardResultEvent.getStatus() == 1) {
                    if (rewardResultEvent.getPayType() == 4) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            JSONObject aliObject = new JSONObject();
                            aliObject.put("rewardstep", rewardResultEvent.getAmount());
                            jsonObject.put("data", aliObject);
                            rewardCallback.apply(1, aliObject);
                        } catch (JsCallback.JsCallbackException e) {
                            e.printStackTrace();
                        }
                    } else if (rewardResultEvent.getPayType() == 3) {
                    }

                } else if (rewardResultEvent.getStatus() == 2) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject errorObject = new JSONObject();
                        errorObject.put("error", "" + rewardResultEvent.getMessage());
                        jsonObject.put("data", errorObject);
                        rewardCallback.apply(2, errorObject);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    // 获取定位信息
    public void onEvent(LocationRequestEvent locationRequestEvent) {
        // Only the tagged instance responds, and only when the location permission check passes.
        // The service and listener are set up on the first request; start() runs on every request
        // and the listener stops the service after one result.
        if (locationRequestEvent.getTag().equals(eventTag)) {
            if (!PermissionUtil.checkLocationPermission(getActivity())) {
                return;
            }
            try {
                locationCallbackName = locationRequestEvent.getCallbackName();
                if (locationService == null) {
                    locationService = ((MyApplication) getActivity()
                            .getApplication()).locationService;
                    locationService.registerListener(locationListener);
                    locationService.setLocationOption(locationService.getDefaultOption());
                }
                locationService.start();
            } catch (Exception e) {
                Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Ignores a null result or a server error, so the page gets no answer for those. After the
     * first usable result it stops the service and builds a JSON with ret "1" and the latitude,
     * longitude and address as strings, or ret "0" with empty data when the longitude is 0 or
     * Double.MIN_VALUE.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            if (location.getLocType() == BDLocation.TypeServerError) {
                return;
            }
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nlocType : ");// 定位类型
            sb.append(location.getLocType());
            sb.append("\nlocType description : ");// *****对应的定位类型说明*****
            sb.append(location.getLocTypeDescription());
            sb.append("\nlatitude : ");// 纬度
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");// 经度
            sb.append(location.getLongitude());
            sb.append("\nradius : ");// 半径
            sb.append(location.getRadius());
            sb.append("\nCountryCode : ");// 国家码
            sb.append(location.getCountryCode());
            sb.append("\nCountry : ");// 国家名称
            sb.append(location.getCountry());
            sb.append("\ncitycode : ");// 城市编码
            sb.append(location.getCityCode());
            sb.append("\ncity : ");// 城市
            sb.append(location.getCity());
            sb.append("\nDistrict : ");// 区
            sb.append(location.getDistrict());
            sb.append("\nStreet : ");// 街道
            sb.append(location.getStreet());
            sb.append("\naddr : ");// 地址信息
            sb.append(location.getAddrStr());
            sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
            sb.append(location.getUserIndoorState());
            sb.append("\nDirection(not all devices have value): ");
            sb.append(location.getDirection());// 方向
            sb.append("\nlocationdescribe: ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            sb.append("\nPoi: ");// POI信息
            if (location.getPoiList() != null
                    && !location.getPoiList().isEmpty()) {
                for (int i = 0; i < location.getPoiList().size(); i++) {
                    Poi poi = (Poi) location.getPoiList().get(i);
                    sb.append(poi.getName() + ";");
                }
            }
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 速度
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());// 卫星数目
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 海拔高度
                sb.append("\ngps status : ");
                sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                if (location.hasAltitude()) {// *****如果有海拔高度*****
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());
                }
                sb.append("\noperationers : ");// 运营商信息
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            if (locationService != null) {
                locationService.stop();
            }
            JSONObject locationObject = new JSONObject();
            JSONObject baseObject = new JSONObject();
            if (location.getLongitude() != Double.MIN_VALUE && location.getLongitude() != 0) {
                Log.e("GPS", "latitude==>" + location.getLatitude() + "\nlongitude==>" + location.getLongitude());
                locationObject.put("lat", "" + location.getLatitude());
                locationObject.put("lon", "" + location.getLongitude());
                locationObject.put("address", "" + location.getAddress());
                baseObject.put("data", locationObject);
                baseObject.put("ret", "1");
            } else {
                baseObject.put("data", locationObject);
                baseObject.put("ret", "0");
                Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
            }
            // Sends the result to the page as a javascript: call to QF plus the stored function
            // name, for example name "onLoc" gives javascript:QF.onLoc({...}), loaded on the main
            // thread after 300 ms.
            if (locationCallbackName != null) {
                String locationUrl = "javascript:QF." + locationCallbackName + "(" + baseObject.toString() + ")";
                LogUtils.logWarning("webview_getLocation", "location url: " + locationUrl);
                Message message = new Message();
                message.what = 3;
                message.obj = locationUrl;
                locationHandler.sendMessageDelayed(message, 300);
            }

        }
    };

    // modify h5 title
    public void onEvent(TitleEvent titleEvent) {
        // Shows the page-supplied title for this tagged instance; a later onReceivedTitle still
        // replaces the text, since it does not read titleOverride.
        try {
            if (titleEvent.getTag().equals(eventTag)) {
                titleOverride = "" + titleEvent.getTitle();
                titleView.setText("" + titleOverride);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written by the TitleEvent handler; no other method reads it.
     */
    private String titleOverride;

    // 保存图片事件
    public void onEvent(ImageSaveEvent imageSaveEvent) {
        try {
            if (imageSaveEvent.getTag().equals(eventTag)) {
                AppUtil.saveImage(context, imageSaveEvent.getImageUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
