/*
 * Shows a web page in a fragment with a toolbar, pull-to-refresh, a file upload chooser, a share
 * dialog and a location lookup, and passes the results of native screens back to the page's
 * JavaScript. init() runs initArguments, initToolbar and initWebView in that order. Arguments fill
 * currentUrl, pageTitle and the toolbar flags, the toolbar step registers on the event bus and
 * tags the WebView with webTag, and initWebView wires the clients and starts the first load. Most
 * onEvent handlers drop events whose tag differs from webTag, then build a JSON object and send it
 * with a status code to FunctionCallback.callBack under a callback name the page supplied. Share
 * fields, the pending order and pending file callbacks are instance state shared by bus handlers,
 * dialogs and onActivityResult.
 */
package com.torvoza.forum.webviewlibrary;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.SettingRequest;
import com.torvoza.forum.request.DomainRequest;
import com.torvoza.forum.activity.Forum.ForumSearchActivity;
import com.torvoza.forum.activity.photo.CaptureActivity;
import com.torvoza.forum.activity.photo.PhotoActivity;
import com.torvoza.forum.activity.video.RecordVideoActivity;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.callback.HttpCallback;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.event.webview.BindMobileEvent;
import com.torvoza.forum.event.webview.ForumCallbackEvent;
import com.torvoza.forum.event.webview.HideMenuEvent;
import com.torvoza.forum.event.webview.HideShareEvent;
import com.torvoza.forum.event.webview.OpenShareEvent;
import com.torvoza.forum.event.webview.OpenShareEvent2;
import com.torvoza.forum.event.webview.OrderEvent;
import com.torvoza.forum.event.webview.PaiSetEvent;
import com.torvoza.forum.event.webview.RefreshEvent;
import com.torvoza.forum.event.webview.SetOutOpenEvent;
import com.torvoza.forum.event.webview.SetSharableEvent;
import com.torvoza.forum.event.webview.SetShareInfoEvent;
import com.torvoza.forum.event.webview.SetTitleEvent;
import com.torvoza.forum.event.webview.ShareFailedEvent;
import com.torvoza.forum.event.webview.ShareSuccessEvent;
import com.torvoza.forum.event.webview.system.LocationEvent;
import com.torvoza.forum.event.webview.system.OpenAppEvent;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.AvatarChangeEvent;
import com.torvoza.forum.event.pay.PayResultEvent;
import com.torvoza.forum.event.pay.RedPacketEvent;
import com.torvoza.forum.event.gift.GiftEvent;
import com.torvoza.forum.event.reward.RewardEvent;
import com.torvoza.forum.event.publish.PostFailedEvent;
import com.torvoza.forum.event.publish.ForumPublishSuccessEvent;
import com.torvoza.forum.event.publish.UploadPaiFailedEvent;
import com.torvoza.forum.event.publish.UploadPaiSuccessEvent;
import com.torvoza.forum.event.WebviewLoginEvent;
import com.torvoza.forum.event.CaptureEvent;
import com.torvoza.forum.entity.RedPacketJsEntity;
import com.torvoza.forum.entity.WxParams;
import com.torvoza.forum.entity.home.BaseSettingEntity;
import com.torvoza.forum.entity.reward.AddressCancelEvent;
import com.torvoza.forum.entity.webview.DomainEntity;
import com.torvoza.forum.entity.webview.ShareEntity;
import com.torvoza.forum.js.AndroidJsUtil;
import com.torvoza.forum.js.FunctionCallback;
import com.torvoza.forum.js.WebAppInterface;
import com.torvoza.forum.js.system.SystemCookieUtil;
import com.torvoza.forum.base.ImageLoader;
import com.torvoza.forum.util.ShareHelper;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.PermissionUtil;
import com.torvoza.forum.util.ShareManager;
import com.torvoza.forum.util.FontSettings;
import com.torvoza.forum.util.ArgKeys;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.UserManager;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.util.BitmapUtil;
import com.torvoza.forum.util.LoginModeUtil;
import com.torvoza.forum.wedgit.AppConfig;
import com.torvoza.forum.wedgit.DoubleTapSimpleDraweeView;
import com.torvoza.forum.wedgit.DoubleTapTextView;
import com.torvoza.forum.wedgit.dialog.PhotoDialog;
import com.torvoza.forum.wedgit.dialog.ImageActionDialog;
import com.torvoza.forum.wedgit.share.ShareDialog;
import com.torvoza.forum.service.LocationService;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.wangjing.androidwebview.BaseWebViewClient;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.VideoWebChromeClient;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemWebViewFragment extends BaseFragment {
    @BindView(R.id.tvTitle)
    DoubleTapTextView tvTitle;
    @BindView(R.id.webView)
    CustomWebview webView;

    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    @BindView(R.id.rel_novideo)
    RelativeLayout rel_novideo;
    @BindView(R.id.video_fullView)
    FrameLayout video_fullView;

    /**
     * Set false by loadPageData and true in onPageFinished. While it is false, the share button
     * shows a toast instead of opening the dialog.
     */
    private boolean pageFinished = false;

    @BindView(R.id.btn_scan)
    SimpleDraweeView btn_scan;
    @BindView(R.id.btn_share)
    SimpleDraweeView btn_share;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;

    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.rel_root)
    RelativeLayout rel_root;

    /**
     * Created in initToolbar and shown by the WebView long-click listener only when the press
     * lands on an image.
     */
    private ImageActionDialog longPressDialog;

    private WebChromeHandler chromeHandler;
    private SettingRequest<BaseSettingEntity> settingRequest;

    /**
     * URL that loadPage loads next. It is updated on in-WebView navigation, in onPageFinished, on
     * login and on refresh, so it tracks the page on screen rather than only the starting
     * argument.
     */
    private String currentUrl = "";
    private String pageTitle = "";
    /**
     * Only ever cleared in onPageFinished; nothing in this class sets it to true.
     */
    private boolean needReload = false;
    private PhotoDialog photoDialog;
    /**
     * Pending single-file callback from the older openFileChooser path; answered in
     * onActivityResult under request code 1.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending multi-file callback from onShowFileChooser; answered in onActivityResult under
     * request codes 2 and 3, or with null on cancel or dismiss.
     */
    private ValueCallback<Uri[]> fileCallbacks;
    /**
     * Tells the photo dialog's dismiss listener whether to cancel fileCallbacks. Each dialog
     * button sets it false before dismissing, so a dismiss that follows starting the camera or
     * album keeps the callback pending for onActivityResult.
     */
    private boolean needToSetNull = true;
    private DomainRequest<DomainEntity> domainRequest;

    @BindView(R.id.rl_search)
    RelativeLayout rl_search;

    @BindView(R.id.imv_title)
    DoubleTapSimpleDraweeView imv_title;

    private ShareDialog shareDialog;
    /**
     * Set by refreshWebView and cleared in onPageFinished.
     */
    private boolean reloadAfterShare = false;
    private WxParams shareParams;

    /**
     * Callback names stored by ForumCallbackEvent and PaiSetEvent. The publish success and failure
     * handlers report to these names and skip the report while a name is empty.
     */
    private String forumCallback;
    private String paiCallback;

    private LocationService locationService;
    /**
     * JavaScript function name taken from the last LocationEvent and used by locationListener to
     * build the script URL.
     */
    private String locationCallback;

    /**
     * Bound to the main looper so WebView calls made from its messages run on the UI thread. The
     * location listener sends it script URLs, and the pay result handler uses it only for a
     * delayed post.
     */
    private Handler locationHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Only messages with what == 3 carry a javascript: URL in obj; all other messages fall
            // through to the superclass.
            if (msg.what == 3) {
                String locationUrl = (String) msg.obj;
                LogUtils.debug("location_handler", "locationUrl; " + locationUrl);
                webView.loadUrl(locationUrl);
                LogUtils.log(currentUrl + "===>webview.loadUrl");
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Built lazily on the first onShowFileChooser. The camera choice starts RecordVideoActivity
     * for request code 3, and the album choice starts PhotoActivity for request code 2. Both
     * results come back through onActivityResult, which answers fileCallbacks.
     */
    private void initPhotoDialog() {
        photoDialog = new PhotoDialog(getContext());

        photoDialog.setListener(new PhotoDialog.PhotoDialogListener() {

            @Override
            public void onCameraClick(View v) {
                // Must be set before dismiss(), because dismiss triggers the dismiss listener,
                // which would otherwise answer fileCallbacks with null before the camera screen
                // returns a file.
                needToSetNull = false;
                Intent intent = new Intent(getContext(), RecordVideoActivity.class);
                intent.putExtra("is_record_video", false);
                intent.putExtra("type_webview", 1);
                startActivityForResult(intent, 3);
                photoDialog.dismiss();
            }

            @Override
            public void onAlbumClick(View v) {
                needToSetNull = false;
                Intent intent = new Intent(getContext(), PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 1);// 设置单选
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancelClick(View v) {
                // Cancel answers the callback with null here and clears it, so the dismiss
                // listener that fires next finds nothing to cancel.
                needToSetNull = false;

                if (fileCallbacks != null) {
                    // A null value tells the WebView that no file was chosen, which ends the
                    // page's pending file input request.
                    fileCallbacks.onReceiveValue(null);
                    fileCallbacks = null;
                }
                photoDialog.dismiss();
            }
        });
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + needToSetNull);
                // A dismiss by back press or outside touch leaves needToSetNull true, so the
                // pending callback is cancelled with null; without this it would stay unanswered.
                if (null == fileCallbacks || !needToSetNull) {
                    return;
                }
                fileCallbacks.onReceiveValue(null);
                fileCallbacks = null;
            }
        });

    }

    /**
     * Share data for the current page. SetShareInfoEvent fills it, loadPage clears it for each new
     * load, and prepareShareInfo fills any gaps just before a share.
     */
    private String shareTitle;
    private String shareLink;
    private String shareContent;
    private String shareImageUrl;
    /**
     * Fixed source value passed to ShareDialog.update by both the share button and OpenShareEvent.
     */
    private int shareSource = 3;
    private String shareTag;
    private int shareType;

    /**
     * Screenshot of rel_root taken by prepareShareInfo or OpenShareEvent2 when null; loadPage
     * resets it so each page gets its own capture.
     */
    private Bitmap shareThumb;
    /**
     * Built in initArguments from the current time in milliseconds followed by the title, for
     * example 123456 and "News" give "123456News". Set as the WebView tag, and compared with each
     * event's tag so that only the fragment that issued a request reacts to its result.
     */
    private String webTag = "";
    private boolean showScan = false;
    private boolean showShare = false;
    private boolean showToolbar;

    /**
     * Read from the "toolbar_type" argument with default 1; value 2 shows the search bar in place
     * of the title.
     */
    private int toolbarType;
    private String defaultTitle = "";

    /**
     * Builds arguments without "toolbar_type" or "show_share", so initArguments falls back to
     * toolbar type 1 and a hidden share button.
     */
    public static final SystemWebViewFragment newInstance(String url, String title, boolean showToolbar, boolean showScan) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean(ArgKeys.Web.SHOW_SCAN, showScan);

        bundle.putBoolean("show_toolbar", showToolbar);

        SystemWebViewFragment fragment = new SystemWebViewFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Always stores show_toolbar as true, so this variant always shows the toolbar with the given
     * type and button flags.
     */
    public static final SystemWebViewFragment newInstance(String url, String title, int type, boolean showScan, boolean showShare) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putInt("toolbar_type", type);
        bundle.putBoolean(ArgKeys.Web.SHOW_SCAN, showScan);
        bundle.putBoolean("show_share", showShare);
        bundle.putBoolean("show_toolbar", true);


        SystemWebViewFragment fragment = new SystemWebViewFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant for request code 125, opens the same scanner that btn_scan opens; only the
        // first grant result is checked, and other request codes are ignored here.
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent int_scan = new Intent(getContext(), CaptureActivity.class);
                int_scan.putExtra("type", 0);
                startActivity(int_scan);
            } else {

                Toast.makeText(getActivity(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void init() {
        initArguments();
        initToolbar();
        initWebView();
    }

    public void initListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_webview;
    }

    @Override
    public void onReleaseResources() {

    }


    /**
     * Besides reading the arguments, attaches the scan and share button listeners. getArguments
     * must be non-null, so the fragment is expected to be created through newInstance.
     */
    private void initArguments() {
        this.activity = getActivity();
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scanner only if PermissionUtil reports the camera permission;
                // otherwise the grant result arrives in onRequestPermissionsResult.
                if (PermissionUtil.hasCameraPermission(getContext(), SystemWebViewFragment.this)) {
                    Intent int_scan = new Intent(getContext(), CaptureActivity.class);
                    int_scan.putExtra("type", 0);
                    startActivity(int_scan);
                }
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pageFinished) {
                    Toast.makeText(getActivity(), "数据还没加载完成，请稍后重试~", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Fills empty share fields first, so the dialog always gets a link, title, content
                // and thumbnail.
                prepareShareInfo();
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(getActivity());
                }
                // Appending "" turns a null WebView URL into the text "null" rather than passing
                // null.
                shareDialog.update(null, webView.getUrl() + "", shareTitle, shareLink, shareContent, shareImageUrl,
                        shareSource, shareThumb, shareType, shareTag, shareParams);
                // The dialog's action view reloads the page through refreshWebView, which also
                // dismisses the dialog.
                shareDialog.getActionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshWebView();
                    }
                });
            }
        });
        currentUrl = getArguments().getString("url");
        pageTitle = getArguments().getString("title");
        showScan = getArguments().getBoolean(ArgKeys.Web.SHOW_SCAN, false);
        showShare = getArguments().getBoolean("show_share", false);
        showToolbar = getArguments().getBoolean("show_toolbar", true);

        // Default 1 selects the title layout in initToolbar.
        toolbarType = getArguments().getInt("toolbar_type", 1);

        // Kept so that onReceivedTitle can restore the argument title when the page reports an
        // empty one.
        defaultTitle = pageTitle;

        webTag = System.currentTimeMillis() + pageTitle;
    }


    /**
     * Creates the dialog and request helpers, sets the user agent, text zoom and JavaScript
     * bridge, installs the WebView, Chrome, download and long-click handlers, and ends with the
     * first loadPageData.
     */
    private void initWebView() {
        shareDialog = new ShareDialog(activity);

        domainRequest = new DomainRequest<>();

        settingRequest = new SettingRequest<>();

        webView.requestFocus();
        webView.requestFocusFromTouch();


        WebSettings settings = webView.getSettings();

        // When the is_pw flag is set, pages on the main site get only the app user agent in place
        // of the WebView default. Other hosts, and every page when the flag is off, get the
        // default with ";" and the app agent appended, for example "Mozilla/5.0 ..." followed by
        // ";" and AppConstants.USER_AGENT.
        if (AppUtil.getBoolean(R.string.is_pw)) {
            //获取url的host,判断是否为主站域名
            String editable = getHost(currentUrl);

            // getHost returns "" for a URL it cannot parse, so such a URL takes the appended-agent
            // branch. The check is a substring match on the host.
            if (editable.contains(AppUtil.getString(R.string.site_domain) + "")) {

                // 主站
                settings.setUserAgentString(AppConstants.USER_AGENT);

            } else {

                // 不在主站
                settings.setUserAgentString(settings.getUserAgentString() + ";" + AppConstants.USER_AGENT);
            }
        } else {

            settings.setUserAgentString(settings.getUserAgentString() + ";" + AppConstants.USER_AGENT);
        }

        LogUtils.debug("USERAGENT", "useragent==>" + settings.getUserAgentString());
        // Stored font scale times 100 gives the zoom percent, for example 1.25 gives 125; the int
        // cast truncates, so 1.155 gives 115.
        settings.setTextZoom((int) (FontSettings.getInstance().getFloat("font", 1f) * 100));

        // Installs or removes the QFNew and QFH5 interfaces for the first URL before anything is
        // loaded.
        setBridge(currentUrl);

        webView.setWebViewClient(new BaseWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                LogUtils.debug("aaaa", request.getUrl().toString() + "");

                String url = request.getUrl().toString() + "";
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                    return true;
                }
                // 打开APP
                else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // resolveActivity returns null when no installed app handles the URI; the link
                    // is then dropped without an error.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    // 准备加载
                    currentUrl = url;
                    setBridge(url);
                    // Only below O is the page loaded here. From O onward the false return lets
                    // the WebView load it, so share data is not cleared and cookies are not synced
                    // by loadPage on that path.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        loadPageData();
                    }

                } else {
                    // Parsing or starting the activity may throw for odd URLs; the exception is
                    // printed and navigation is still reported as handled or not as described
                    // above.
                    try {

                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            if (it.resolveActivity(activity.getPackageManager()) != null) {
                                startActivity(it);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return true;
                } else {
                    return false;
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogUtils.debug("bbbbb", url + "");


                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                    // 打开APP
                } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    // 准备加载
                    currentUrl = url;
                    setBridge(url);
                    loadPageData();
                } else {
                    try {

                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);

                            if (it.resolveActivity(activity.getPackageManager()) != null) {
                                startActivity(it);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SystemCookieUtil.syncBBSCookie(activity, url + "", webView);
                        }
                    });

                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                LogUtils.debug("shouldInterceptRequest2", "执行了shouldInterceptRequest2");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The URL is copied into a final local before posting, because the Runnable
                    // runs later on another thread.
                    final String url = request.getUrl().toString() + "";
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SystemCookieUtil.syncBBSCookie(activity, url, webView);
                        }
                    });
                }

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs the injected script from AndroidJsUtil first and then calls QFH5ready if
                // the page defined it, so the page's ready hook runs after the injected code.
                super.onPageFinished(view, url);

                pageFinished = true;

                FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidJs(activity));

                FunctionCallback.loadJavaScript(view, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");

                // Records the URL actually shown, which may differ from the requested one after
                // redirects, so that refresh and login reload the right page.
                if (!TextUtils.isEmpty(view.getUrl())) {
                    currentUrl = view.getUrl();
                }

                if (needReload && view.getUrl() != null) {
                    needReload = false;
                }

                if (reloadAfterShare) {
                    reloadAfterShare = false;
                }


            }

        });

        // Passes null for the video view; rel_novideo and video_fullView are used by
        // VideoWebChromeClient when switching to full-screen video.
        chromeHandler = new WebChromeHandler(rel_novideo, video_fullView, null, webView);
        webView.setWebChromeClient(chromeHandler);
        // Downloads are not saved in-app; the URL is handed to any activity that can view it, and
        // nothing happens if none resolves.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {

                Uri uri = Uri.parse(url + "");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);


                if (it.resolveActivity(activity.getPackageManager()) != null) {
                    startActivity(it);
                }


            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // For an IMAGE_TYPE hit, getExtra holds the image URL that the dialog receives.
                // Returning false leaves the WebView's own long-press handling in place.
                WebView.HitTestResult result = webView.getHitTestResult();
                LogUtils.log("长按事件触发,type=====>" + result.getType() + "extra=====>" + result.getExtra());


                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {

                    longPressDialog.show(result.getExtra());


                }
                return false;
            }
        });

        // Links the WebView to the pull-to-refresh layout, then loads the first page.
        webView.setSwipeRefreshLayout(swipeRefreshLayout);
        loadPageData();
    }

    private String getHost(String url2) {
        String host = "";
        try {
            URL parsed = new URL(url2);

            host = parsed.getHost(); // 获取主机名

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return host;
    }

    /**
     * QFNew、QFH5 只给主站的网页，外站网页拿不到
     */
    private void setBridge(String url) {
        // Every site URL gets a fresh WebAppInterface under both names, and leaving the site
        // removes both names. It is called at init and on each http(s) navigation seen in
        // shouldOverrideUrlLoading.
        if (SystemCookieUtil.isSiteUrl(url)) {
            webView.addJavascriptInterface(new WebAppInterface(this.getActivity(), webView, true), "QFNew");
            webView.addJavascriptInterface(new WebAppInterface(this.getActivity(), webView, true), "QFH5");
        } else {
            webView.removeJavascriptInterface("QFNew");
            webView.removeJavascriptInterface("QFH5");
        }
    }

    /**
     * Resets pageFinished, then loads right away if the app key, secret and allowed domains are
     * already stored. Otherwise it fetches the base setting, saves it and then loads. Both paths
     * stop a running refresh spinner, and failures show errorView with a retry that calls this
     * method again.
     */
    private void loadPageData() {

        pageFinished = false;

        if (!TextUtils.isEmpty(SettingsManager.getInstance().getAppKey())
                && !TextUtils.isEmpty(SettingsManager.getInstance().getAppSecret())
                && !SystemCookieUtil.getAllowdomainsIsEmpty()) {
            loadPage();
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

        } else {
            if (settingRequest == null) {
                settingRequest = new SettingRequest<>();
            }
            settingRequest.getBaseSetting(new HttpCallback<BaseSettingEntity>() {

                @Override
                public void onSuccess(BaseSettingEntity t) {
                    super.onSuccess(t);
                    if (null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // A ret of 0 means the setting arrived: it is saved before loadPage, because
                    // loadPage's cookie sync and the next loadPageData rely on the stored values.
                    if (t.getRet() == 0) {
                        // Exceptions while saving or loading are printed, which leaves the page
                        // unloaded and no error view shown.
                        try {
                            if (null != errorView) {
                                errorView.hide();
                            }
                            SettingsManager.getInstance().saveSetting(t.getData());
                            loadPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (null != errorView) {
                            errorView.hide();
                            // Shows the server's ret code; on a network error the HTTP code is
                            // shown instead.
                            errorView.showError(t.getRet());
                            errorView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadPageData();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(Request request, Exception e, int code) {
                    if (null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (null != errorView) {
                        errorView.hide();
                        errorView.showError(code);
                        errorView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPageData();
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * Does nothing when currentUrl is empty. Share fields are reset so the new page starts without
     * the previous page's share data, with shareType back to 1. Cookies are synced before loading
     * so the first request carries them. http, https and file values load as URLs; anything else
     * is treated as raw HTML, for example "<p>Hi</p>" is shown through loadData 300 ms later.
     */
    private void loadPage() {
        if (!StringUtils.isEmpty(currentUrl)) {
            //清空share数据
            shareLink = "";
            shareTitle = "";
            shareContent = "";
            shareImageUrl = "";
            shareThumb = null;
            shareTag = "";
            shareType = 1;
            shareParams = null;
            SystemCookieUtil.syncBBSCookie(getActivity(), currentUrl + "", webView);
            if (currentUrl.startsWith("http") || currentUrl.startsWith("https")
                    || currentUrl.startsWith("file")) {
                loadUrlWithReferer(currentUrl + "");
            } else {
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadData(currentUrl, "text/html; charset=UTF-8", null);
                    }
                }, 300);
            }
        }
    }

    /**
     * Sends the page on screen as Referer. Before the first load getUrl returns null, which the
     * concatenation turns into the text "null".
     */
    private void loadUrlWithReferer(String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", webView.getUrl() + "");

        webView.loadUrl(url + "", headers);
    }

    private void initToolbar() {
        // Bus registration, tagging and the icon update share one try, so a failure there is
        // printed and the rest of the toolbar setup still runs.
        try {
            MyApplication.getBus().register(this);
            webView.setTag(webTag);
            updateShareIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (showToolbar) {
            tool_bar.setVisibility(View.VISIBLE);

            tool_bar.setTitle("");

            tool_bar.setContentInsetsAbsolute(0, 0);

            if (showScan) {
                btn_scan.setVisibility(View.VISIBLE);
            } else {
                btn_scan.setVisibility(View.GONE);
            }
            if (showShare) {
                btn_share.setVisibility(View.VISIBLE);
            } else {
                btn_share.setVisibility(View.GONE);
            }

            // Type 2 shows the search bar and hides the title; any other type shows a title.
            if (toolbarType == 2) {

                rl_search.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
            } else {
                rl_search.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                // On the home tab the title is the configured title image or the app name; on
                // other tabs it is pageTitle from the arguments.
                if (isHomeTab()) {
                    if (AppUtil.getBoolean(R.string.has_home_imagetitle)) {
                        tvTitle.setVisibility(View.GONE);
                        imv_title.setVisibility(View.VISIBLE);
                        imv_title.setImageURI(Uri.parse("res://" + activity.getPackageName() + "/" + R.drawable.img_title));
                    } else {
                        tvTitle.setVisibility(View.VISIBLE);
                        imv_title.setVisibility(View.GONE);
                        tvTitle.setText(R.string.app_name);
                    }
                } else {

                    tvTitle.setText(pageTitle);
                    tvTitle.setVisibility(View.VISIBLE);
                    imv_title.setVisibility(View.GONE);
                }
            }
        } else {
            tool_bar.setVisibility(View.GONE);
        }

        // The icon click casts the host activity to MainTabActivity, so when the icon is shown the
        // fragment must be hosted by that activity.
        if (!AppConfig.hideIcon) {
            sdv_icon.setVisibility(View.VISIBLE);
            sdv_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    ((MainTabActivity) getActivity()).showshawdon();
                }
            });
        } else {
            sdv_icon.setVisibility(View.GONE);
        }


        // A double-tap listener is attached only to the title view that is visible at this point.
        // The image title calls scrollToTop, whose body in this class is empty, and the text title
        // calls refresh.
        if (imv_title.getVisibility() == View.VISIBLE) {
            imv_title.setOnDoubleTapListener(new DoubleTapSimpleDraweeView.OnDoubleTapListener() {
                @Override
                public void onDoubleTap() {

                    scrollToTop();

                }
            });
        }



        if (tvTitle.getVisibility() == View.VISIBLE) {
            tvTitle.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
                @Override
                public void onDoubleTap() {
                    refresh();
                }
            });
        }


        // Created here, before any long press can reach the WebView listener that shows it.
        longPressDialog = new ImageActionDialog(getContext());

        // 指定下拉刷新控件的上下进度条颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        // 设置SwipeRefreshLayout的下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshWebView();
            }
        });

        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ForumSearchActivity.class));
            }
        });
    }

    /**
     * Refreshes the toolbar avatar when the user's avatar changes.
     */
    public void onEventMainThread(AvatarChangeEvent event) {
        updateShareIcon();
    }

    /**
     * Despite its name, updates the avatar icon sdv_icon: a logged-in user sees their avatar
     * without tint, and a logged-out user sees the default avatar drawable tinted with the top
     * icon color. Nothing happens when AppConfig.hideIcon is set.
     */
    private void updateShareIcon() {
        if (!AppConfig.hideIcon) {
            if (UserManager.getInstance().isLogin()) {
                if (sdv_icon == null) {
                    LogUtils.debug("DiscoverFragment_setIcon", "setIcon is null");
                } else {
                    LogUtils.debug("DiscoverFragment_setIcon", "setIcon not null");
                    try {

                        ImageLoader.load(sdv_icon, Uri.parse(UserManager.getInstance().getAvatar() + ""));
                        sdv_icon.setColorFilter(null);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            } else {

                if (sdv_icon != null) {
                    String uri = "res://" + getActivity().getPackageName() + "/" + R.drawable.mine_icon_avatar_normal;

                    sdv_icon.setColorFilter(ContextCompat.getColor(activity, R.color.color_top_icon_tint));
                    ImageLoader.load(sdv_icon, Uri.parse(uri));
                }
            }
        }
    }

    /**
     * Request code 1 answers the single-file callback from openFileChooser. Codes 2 (album) and 3
     * (camera) answer the multi-file callback. Any result other than RESULT_OK with a usable path
     * sends null, which the page sees as cancelled. Each callback is cleared after it is answered
     * so the next chooser starts fresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        if (requestCode == 1) {
            if (null == fileCallback) {
                return;
            }
            Uri data = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                data = intent.getData();
            }
            fileCallback.onReceiveValue(data);

            LogUtils.debug("onActivityResult==>", data + "");
            fileCallback = null;
        } else {
            // With no pending multi-file callback, the result does not belong to a chooser and
            // goes to the superclass.
            if (null == fileCallbacks) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 3) {
                    if (null != intent) {
                        // The camera screen returns the file path in the "photo" extra; an empty
                        // path yields a null answer.
                        String videoPath = intent.getStringExtra("photo");
                        if (!videoPath.equals("")) {
                            results = new Uri[]{getImageUri(getContext(), new File(videoPath))};
                        }
                    }
                } else if (requestCode == 2) {
                    // The shared selection list was cleared when the chooser opened, so index 0 is
                    // the picture from this album pick.
                    if (MyApplication.getmSeletedImg().size() > 0) {
                        String photoPath = MyApplication.getmSeletedImg().get(0);
                        if (!photoPath.equals("")) {
                            // The upload uses the compressed copy whose path BitmapUtil.compress
                            // returns, not the original file.
                            String upPic = BitmapUtil.compress(photoPath);
                            results = new Uri[]{getImageUri(getContext(), new File(upPic))};
                        }
                    }
                }
            }
            fileCallbacks.onReceiveValue(results);
            fileCallbacks = null;
        }


    }

    public Uri getImageUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Chrome client that builds on VideoWebChromeClient's full-screen video handling and adds
     * handling for new windows, geolocation prompts, file choosers, the progress bar, the title
     * and JavaScript alerts.
     */
    private class WebChromeHandler extends VideoWebChromeClient {

        /**
         * @param rel_novideo  没有视频时显示的View
         * @param video_layout 视频全屏时显示的容器界面
         * @param rel_video    有视频时显示的View
         * @param webview      video界面的WebView
         */
        public WebChromeHandler(View rel_novideo, ViewGroup video_layout, View rel_video, CustomWebview
                webview) {
            super(rel_novideo, video_layout, rel_video, webview);
        }


        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            LogUtils.debug("onCreateWindow", "执行了onCreateWindow");

            // Hands the same WebView back through the transport, so links that ask for a new
            // window load in the current one.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();


            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

            // The dialog cannot be cancelled, so one of the two buttons always answers the
            // callback. The false retain flag means the choice is not remembered and the page is
            // asked again next time.
            new AlertDialog.Builder(activity)
                    .setTitle("提示").setMessage("是否允许该网页获取您的位置？")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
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

        // For Android  >= 5.0
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtils.debug("onShowFileChooser==>", "执行了");
            // A callback still pending from an earlier chooser is cancelled with null before the
            // new one replaces it, so no request stays unanswered.
            if (fileCallbacks != null) {
                fileCallbacks.onReceiveValue(null);
            }

            fileCallbacks = filePathCallback;
            needToSetNull = true;
            if (null == photoDialog) {
                initPhotoDialog();
            }
            photoDialog.show();
            needToSetNull = true;
            // Clears the shared album selection so onActivityResult reads only the picture picked
            // during this chooser.
            MyApplication.getmSeletedImg().clear();

            // Returning true tells the WebView that the app will answer filePathCallback itself.
            return true;
        }

        /**
         * Not an override; older WebView versions call this method by name. A request that arrives
         * while one is still pending is ignored. acceptType is not used: the picker allows any
         * type, and the result comes back under request code 1.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType) {
            if (null != fileCallback) {
                return;
            }
            fileCallback = uploadMessage;
            LogUtils.debug("openFileChooser==>", "执行了");

            final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "choose files"), 1);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMessage) {
            openFileChooser(uploadMessage, "");
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            //进度条
            LogUtils.log(currentUrl + "progress===>" + progress);
            if (progressbar != null) {
                // Snaps the bar to three steps: 0–80 shows 80, 81–90 shows 90 and anything higher
                // shows 100, for example 45 gives 80 and 95 gives 100. The bar is hidden only at
                // exactly 100.
                if (progress <= 80) {
                    progressbar.setProgress(80);
                } else if (progress <= 90) {
                    progressbar.setProgress(90);
                } else {
                    progressbar.setProgress(100);
                }


                if (progress == 100) {
                    progressbar.setVisibility(View.GONE);

                } else {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }


            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtils.info("onReceivedTitle", title + "");

            // A non-empty page title replaces pageTitle and the toolbar text. An empty one
            // restores pageTitle to defaultTitle only if pageTitle is also empty, and the toolbar
            // shows defaultTitle.
            if (!StringUtils.isEmpty(title) && tvTitle != null) {
                pageTitle = title + "";

                tvTitle.setText(pageTitle);
            } else {
                if (StringUtils.isEmpty(pageTitle)) {
                    pageTitle = defaultTitle;
                }

                tvTitle.setText(defaultTitle);

            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // 用Android组件来代替，点了对话框确定按钮后回调函数result.confirm()。
            LogUtils.debug("onJsAlert", "onJsAlert");
            try {
                // The dialog cannot be cancelled, so the page's alert returns only when the button
                // calls result.confirm(). Returning true stops the WebView from showing its own
                // alert.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle("提示").setMessage(message)
                        .setPositiveButton("好", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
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

    }

    @Override
    public void onResume() {

        if (webView != null) {

            // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
            // JavaScript is turned back on here because onStop turns it off.
            webView.resumeTimers();

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }

        updateShareIcon();

        super.onResume();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onStop() {

        if (webView != null) {
            // JavaScript stays off while the fragment is stopped and is turned on again in
            // onResume.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }


        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters the location listener and the event bus, then removes the bridge names and
        // child views before destroying the WebView. Everything sits in one try so super.onDestroy
        // still runs if a step throws.
        try {
            if (locationService != null) {
                locationService.unregisterListener(locationListener);
            }
            if (MyApplication.getBus().isRegistered(this)) {
                MyApplication.getBus().unregister(this);
            }

            if (webView != null) {

                webView.removeJavascriptInterface("QFNew");
                webView.removeJavascriptInterface("QFH5");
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

    @Override
    public void scrollToTop() {

    }

    @Override
    public void refresh() {
        // 下拉刷新
        if (webView != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshWebView();
                }
            }, 300);
        }


    }

    public void onEvent(RefreshEvent event) {
        // Reloads currentUrl through loadPageData without re-reading the URL from the WebView,
        // unlike refreshWebView.
        if (!webTag.equals(event.getTag())) {
            return;
        }
        LogUtils.debug("onEvent", "收到QfH5_RefreshEvent");
        loadPageData();

    }


    public void onEvent(PayResultEvent event) {

        if (!webTag.equals(event.getTag())) {
            return;
        }

        // An event whose order id equals the pending order from RewardEvent step 3 is reported
        // with that order's cash and description on code 9000, and with the event's code and error
        // otherwise; the pending order is then cleared. Because orderId starts at 0 and is reset
        // to 0, an event with order id 0 also takes this branch and reports cash 0.
        if (orderId == event.getOrderId()) {
            if (event.getCode() == 9000) {

                JSONObject json = new JSONObject();
                json.put("order_id", event.getOrderId());
                json.put("cash", orderCash);
                json.put("gold", 0);
                json.put("desc", orderDesc);
                FunctionCallback.callBack(webView, 1, json.toString(), event.getFunctionName());
            } else {

                JSONObject json = new JSONObject();
                json.put("error", event.getError());
                FunctionCallback.callBack(webView, event.getCode(), json.toString(), event.getFunctionName());
            }
            orderId = 0;
            orderDesc = "";
            orderCash = 0;

            return;
        }

        // Other orders: code 9000 is reported with status 1 and only order_id after 200 ms, and
        // any other code is reported right away with that code and the error.
        if (event.getCode() == 9000) {
            locationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    json.put("order_id", event.getOrderId());
                    FunctionCallback.callBack(webView, 1, json.toString(), event.getFunctionName());
                }
            }, 200);
        } else {
            JSONObject json = new JSONObject();
            json.put("error", event.getError());
            FunctionCallback.callBack(webView, event.getCode(), json.toString(), event.getFunctionName());
        }
    }

    public void onEvent(AddressCancelEvent event) {
        if (!webTag.equals(event.getTag())) {
            return;
        }

        JSONObject json = new JSONObject();
        // An address cancellation is reported with status 0 and id 0.
        json.put("id", 0);

        FunctionCallback.callBack(webView, 0, json.toString(), event.getFunctionName());
    }

    public void onEvent(CaptureEvent event) {

        // Logged before the tag check, so every instance logs the event.
        LogUtils.debug("onCaptureEvent", "收到了onCaptureEvent" + event.getContent());
        if (!webTag.equals(event.getTag())) {
            return;
        }
        // Content equal to the fixed marker string is treated as a cancelled scan and reported
        // with status 2. Any other content is sent to the page with status 1.
        if (!event.getContent().equals("qianfan##1024")) {

            JSONObject json = new JSONObject();
            json.put("content", event.getContent());
            FunctionCallback.callBack(webView, 1, json.toString(), event.getFunctionName());
        } else {

            JSONObject json = new JSONObject();
            json.put("error", "取消了扫一扫");
            FunctionCallback.callBack(webView, 2, json.toString(), event.getFunctionName());

        }
    }

    public void onEvent(BindMobileEvent event) {

        if (!webTag.equals(event.getTag())) {
            return;
        }
        JSONObject json = new JSONObject();
        // On success, sends the user id, name, avatar, device id and phone as strings, then
        // reloads the page. On failure, the error names the phone or, when LoginModeUtil's mode is
        // not 0, the verify_mail resource text.
        if (event.isSuccess()) {
            LogUtils.debug("QfH5_JumpBindMobileEvent", "bind success");
            String uid = UserManager.getInstance().getUid() + "";
            String etUserName = UserManager.getInstance().getUserName() + "";
            String face = UserManager.getInstance().getAvatar() + "";
            String deviceid = AppUtil.getDeviceId() + "";
            String phone = "" + UserManager.getInstance().getPhone();

            json.put("uid", uid);
            json.put("etUserName", etUserName);
            json.put("face", face);
            json.put("deviceid", deviceid);
            json.put("phone", phone);

            FunctionCallback.callBack(webView, 1, json.toString(), event.getFunctionName());
            loadPageData();
        } else {
            if (LoginModeUtil.getMode() == 0) {
                json.put("error", "绑定手机失败");
            } else {
                json.put("error", String.format("绑定%s失败", getString(R.string.verify_mail)));
            }

            FunctionCallback.callBack(webView, 0, json.toString(), event.getFunctionName());
            LogUtils.debug("QfH5_JumpBindMobileEvent", "bind fail");
        }
    }

    public void onEvent(RewardEvent event) {

        if (!event.getTag().equals(webTag)) {
            return;
        }

        // Only type 3 is handled. With status 1, step 4 reports the cash under "rewardstep" and
        // step 3 stores the order for the coming PayResultEvent; status 2 reports the error with
        // status 2. Other steps and statuses do nothing.
        if (event.getType() == 3) {
            if (event.getStatus() == 1) {
                if (event.getStep() == 4) {
                    JSONObject json = new JSONObject();
                    json.put("rewardstep", event.getCash());
                    FunctionCallback.callBack(webView, 1, json.toString(), event.getFunctionName());
                } else if (event.getStep() == 3) {
                    orderId = event.getOrderId();
                    orderCash = event.getCash();
                    orderDesc = event.getDesc();
                }
            } else if (event.getStatus() == 2) {

                JSONObject json = new JSONObject();
                json.put("error", event.getError() + "");
                FunctionCallback.callBack(webView, 2, json.toString(), event.getFunctionName());
            }
        }
    }

    public void onEvent(OrderEvent event) {
        if (!webTag.equals(event.getTag())) {
            return;
        }
        JSONObject json = new JSONObject();
        // Sends the order id with status 1.
        json.put("id", event.getId());

        FunctionCallback.callBack(webView, 1, json.toString(), event.getFunctionName());
    }

    public void onEvent(UploadPaiSuccessEvent event) {
        // There is no tag check: every instance that stored a pai callback reports, and the name
        // is not cleared, so later uploads are reported to it as well.
        if (TextUtils.isEmpty(paiCallback)) {
            return;
        }
        String sid = event.getId() + "";

        String uid = UserManager.getInstance().getUid() + "";

        JSONObject json = new JSONObject();
        json.put("sid", sid);
        json.put("uid", uid);

        FunctionCallback.callBack(webView, 1, json.toString(), paiCallback);

        LogUtils.debug("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    public void onEvent(UploadPaiFailedEvent event) {

        if (TextUtils.isEmpty(paiCallback)) {
            return;
        }

        JSONObject json = new JSONObject();
        String error = activity.getString(R.string.pai_name) + "发布失败";
        json.put("error", error + "");

        //返回json
        FunctionCallback.callBack(webView, 0, json.toJSONString(), paiCallback);

        LogUtils.debug("UploadPaiFailedEvent", "本地圈发布失败");
    }

    public void onEvent(PaiSetEvent event) {
        if (!webTag.equals(event.getTag())) {
            return;
        }
        paiCallback = event.getFunctionName();
    }

    public void onEvent(SetShareInfoEvent event) {

        if (!event.getTag().equals(webTag)) {
            return;
        }
        // Appending "" turns a missing value into the text "null", which prepareShareInfo does not
        // count as empty. The callback flag and name set here decide whether ShareSuccessEvent and
        // ShareFailedEvent report back.
        shareTitle = event.getTitle() + "";
        shareImageUrl = event.getImageUrl() + "";
        shareLink = event.getLink() + "";
        shareContent = event.getContent() + "";

        shareCallbackEnabled = event.isCallbackEnabled();
        shareCallback = event.getCallbackName();


        shareTag = event.getShareTag();

        shareType = event.getShareType();

        shareParams = event.getShareParams();
        LogUtils.debug("QfH5_SetShareInfoEvent", "title: " + shareTitle
                + "; shareImageUrl: " + shareImageUrl
                + "; shareLink: " + shareLink
                + "; content: " + shareContent);


    }

    public void onEvent(SetTitleEvent event) {
        try {
            if (!event.getTag().equals(webTag)) {
                return;
            }
            // The page title also becomes the share title, so a later share without its own title
            // uses it.
            shareTitle = event.getTitle() + "";
            tvTitle.setText(shareTitle + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void onEvent(OpenShareEvent2 event) {
        if (!event.getTag().equals(webTag)) {
            return;
        }
        LogUtils.debug("webviewActivity", "QfH5_OpenShareEvent===>"
                + "platform: " + event.getPlatform());
        // Fills empty share fields first. The share itself uses pageTitle, not shareTitle, and
        // falls back to a screenshot of rel_root when there is no thumbnail.
        prepareShareInfo();

        ShareManager shareManager = new ShareManager(activity,
                "0",
                pageTitle + "",
                shareLink + "",
                shareContent + "",
                shareImageUrl + "",
                3, shareType, shareParams);
        if (null == shareThumb) {
            shareThumb = BitmapUtil.captureView(rel_root);
        }
        shareManager.setThumb(shareThumb);

        // Platform codes 1 to 5 each call one ShareManager method, code 6 uses the generic
        // ShareHelper share with a ShareEntity, and any other code does nothing.
        switch (event.getPlatform()) {
            case 1:
                shareManager.shareToWechat();
                break;
            case 2:
                shareManager.shareToWechatMoments();
                break;
            case 3:
                shareManager.shareToQzone();
                break;
            case 4:
                shareManager.shareToQq();
                break;
            case 5:
                shareManager.shareToWeibo();
                break;
            case 6:
                ShareEntity share = new ShareEntity("0",
                        pageTitle + "",
                        shareLink + "",
                        shareContent + "",
                        shareImageUrl + "",
                        3,
                        shareType,
                        shareTag);
                ShareHelper.share(activity, share);
                break;
            default:
                break;
        }

    }

    /**
     * Fills only the gaps: link from the WebView URL, a fixed default title, content copied from
     * the title, a screenshot thumbnail, and a tag from the WebView URL when it is empty or the
     * text "undefined". For example, a page that sets shareTag to "undefined" shares with its URL
     * as the tag.
     */
    private void prepareShareInfo() {
        if (StringUtils.isEmpty(shareLink)) {
            shareLink = webView.getUrl();
        }
        if (StringUtils.isEmpty(shareTitle)) {
            shareTitle = "详情";
        }
        if (StringUtils.isEmpty(shareContent)) {
            shareContent = shareTitle + "";
        }
        if (StringUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = "";
        }
        if (null == shareThumb) {
            shareThumb = BitmapUtil.captureView(rel_root);
        }

        if (StringUtils.isEmpty(shareTag)
                || (null != shareTag && shareTag.equals("undefined"))) {
            shareTag = webView.getUrl() + "";
        }

    }

    /**
     * There is no tag check, so every instance reloads on login. It keeps the URL on screen, and
     * loadPage syncs cookies before loading it again.
     */
    public void onEvent(LoginEvent event) {
        LogUtils.debug("onEvent", "收到LoginEvent");
        if (webView != null) {

            if (!StringUtils.isEmpty(webView.getUrl())) {
                currentUrl = webView.getUrl();
            }
            loadPageData();
        }
    }

    public void onEvent(WebviewLoginEvent event) {

        if (!event.getTag().equals(webTag)) {
            return;
        }
        LogUtils.debug("onEvent", "收到WebviewLoginEvent");
        // Reports failure only while the user is still logged out and the page gave a function
        // name, for example name cb runs "javascript:cb(0,{...});" with the error.
        if (webView != null && !UserManager.getInstance().isLogin()) {
            if (!TextUtils.isEmpty(event.getFunctionName())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("error", "登录失败");
                String urlvbv = "javascript:" + event.getFunctionName() + "(0," + jsonObject.toString() +
                        ");";
                webView.loadUrl(urlvbv);
            }
        }

    }

    public void onEvent(OpenAppEvent event) {
        try {

            if (!event.getTag().equals(webTag)) {
                return;
            }
            // Exceptions from the tag check or from opening the URL are printed and ignored.
            AppUtil.openUrl(activity, event.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onEvent(RedPacketEvent event) {

        try {
            List<RedPacketJsEntity> list = event.getList();
            // There is no tag check. The packet list is sent as a JSON array with status 0 to the
            // name in the event.
            FunctionCallback.callBack(webView, 0, JSONArray.toJSON(list).toString(), event.getCallbackName());
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void onEvent(OpenShareEvent event) {
        if (!event.getTag().equals(webTag)) {
            return;
        }
        try {
            // Same dialog update as the share button, but with pageTitle as the title and without
            // the pageFinished check.
            prepareShareInfo();
            if (shareDialog == null) {
                shareDialog = new ShareDialog(activity);
            }
            shareDialog.update(null, webView.getUrl() + "", pageTitle, shareLink, shareContent, shareImageUrl,
                    shareSource, shareThumb, shareType, shareTag, shareParams);
            shareDialog.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshWebView();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onEvent(LocationEvent event) {
        if (!event.getTag().equals(webTag)) {
            return;
        }
        // Without location permission the event is silently ignored and the page gets no callback.
        if (PermissionUtil.hasLocationPermission(getActivity())) {

            try {
                // 回调
                locationCallback = event.getCallbackName();
                // The listener is registered once, on first use, with the default option; later
                // events only start the service again.
                if (locationService == null) {
                    // -----------location config ------------
                    locationService = ((MyApplication) getActivity().getApplication()).locationService;
                    // 获取locationservice实例，
                    // 注册监听
                    locationService.registerListener(locationListener);
                    locationService.setLocationOption(locationService.getDefaultOption());

                }
                locationService.start();

            } catch (Exception e) {

                // Any exception while setting up or starting shows a failure toast; the page gets
                // no callback then.
                Toast.makeText(activity, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 定位结果回调
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result or a server error result is skipped: the service is not stopped here
            // and no callback is sent.
            if (null != location
                    && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// 对应的定位类型说明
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
                sb.append("\nUserIndoorState: ");// 用户室内外判断结果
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
                    sb.append(location.getGpsAccuracyStatus());// gps质量判断
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// 如果有海拔高度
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


                // Stops after the first accepted result, so each LocationEvent yields at most one
                // callback.
                if (locationService != null) {
                    locationService.stop();
                }


                JSONObject json = new JSONObject();

                JSONObject json1 = new JSONObject();


                // A longitude of Double.MIN_VALUE or 0 counts as failure: ret "0" with empty data
                // and a toast. Otherwise lat, lon and address are sent as strings with ret "1".
                if (location.getLongitude() == Double.MIN_VALUE || location.getLongitude() == 0) {


                    json1.put("data", json);

                    json1.put("ret", "0");

                    Toast.makeText(activity, "定位失败", Toast.LENGTH_SHORT).show();


                } else {


                    Log.e("GPS", "latitude==>" + location.getLatitude() + "\nlongitude==>" + location.getLongitude());
                    json.put("lat", location.getLatitude() + "");

                    json.put("lon", location.getLongitude() + "");
                    json.put("address", location.getAddress() + "");

                    json1.put("data", json);

                    json1.put("ret", "1");

                }

                if (locationCallback != null) {


                    // For example callback onLoc gives "javascript:QF.onLoc({...})" with data and
                    // ret. The URL goes through locationHandler after 300 ms so it is loaded on
                    // the UI thread.
                    String urlaa = "javascript:QF." + locationCallback + "(" + json1.toString() +
                            ")";
                    LogUtils.debug("webview_getLocation", "location url: " + urlaa);

                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = urlaa;
                    locationHandler.sendMessageDelayed(msg, 300);
                }
            }
        }
    };

    public void onEvent(HideShareEvent event) {
        if (!event.getTag().equals(webTag)) {
            return;
        }
        // Despite the event name, toggles the scan button: hide flag 0 shows it and any other
        // value hides it.
        if (event.getHideFlag() == 0) {
            btn_scan.setVisibility(View.VISIBLE);
        } else {
            btn_scan.setVisibility(View.GONE);
        }

    }

    public void onEvent(HideMenuEvent event) {
        if (!event.getTag().equals(webTag)) {
            return;
        }
        LogUtils.debug("webview", "hideMenuEvent===>>hideMenu_value: " + event.getHideValue());
        // Only type 1 is handled; hide value 1 hides the share button and any other value shows
        // it.
        if (event.getType() == 1) {
            if (event.getHideValue() == 1) {
                btn_share.setVisibility(View.GONE);
            } else {
                btn_share.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Saves the scroll position to FontSettings, marks reloadAfterShare, dismisses the share
     * dialog, re-reads the URL on screen and reloads through loadPageData. shareDialog must be
     * non-null, which initWebView ensures.
     */
    private void refreshWebView() {

        FontSettings.getInstance().saveScrollY(webView.getScrollY());
        reloadAfterShare = true;
        shareDialog.dismiss();
        currentUrl = webView.getUrl() + "";
        loadPageData();

    }

    public void onEvent(SetSharableEvent event) {
        if (!event.getTag().equals(webTag)) {
            return;
        }
        LogUtils.debug("webviewActivity", "QfH5_SetSharableEvent===>"
                + "hide:" + event.getHide());
        // Hide value 1 hides the share bar and the dialog root view, and any other value shows
        // both; nothing happens when there is no dialog.
        if (event.getHide() == 1) {
            LogUtils.debug("webviewActivity", "QfH5_SetSharableEvent===>hide");
            if (shareDialog != null) {
                shareDialog.hideShareBar();
                shareDialog.getRootView().setVisibility(View.GONE);
            }
        } else {
            LogUtils.debug("webviewActivity", "QfH5_SetSharableEvent===>show");
            if (shareDialog != null) {
                shareDialog.showShareBar();
                shareDialog.getRootView().setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEvent(SetOutOpenEvent event) {
        if (!event.getTag().equals(webTag)) {
            return;
        }
        LogUtils.debug("webviewActivity", "QfH5_SetOutOpenEvent===>" + "hide:" + event.getHide());
        // Hide value 1 hides the dialog's open-outside option, and any other value shows it.
        if (event.getHide() == 1) {
            LogUtils.debug("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
            shareDialog.hideOutOpen();
        } else {
            LogUtils.debug("webviewActivity", "QfH5_SetOutOpenEvent===>show");
            shareDialog.showOutOpen();
        }
    }

    /**
     * Set by SetShareInfoEvent; share results are reported only when the name is non-empty and the
     * flag is true.
     */
    private boolean shareCallbackEnabled = false;
    private String shareCallback;

    public void onEvent(final ShareSuccessEvent event) {

        // There is no tag check, so any instance holding a callback name reports. The report runs
        // 500 ms later with the share type and status 1.
        if (StringUtils.isEmpty(shareCallback)) {
            return;
        }

        if (webView != null) {

            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtils.debug("webviewActivity", "QfH5_ShareSuccessEvent===>" + "type: " + event.getType());
                        JSONObject json = new JSONObject();
                        json.put("type", event.getType());
                        if (shareCallbackEnabled) {
                            FunctionCallback.callBack(webView, 1, json.toString(), shareCallback);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }

    }

    public void onEvent(final ShareFailedEvent event) {
        // Same gating and 500 ms delay as the success case, reporting the reason with status 0.
        if (StringUtils.isEmpty(shareCallback)) {
            return;
        }
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("webviewActivity", "QfH5_ShareFailedEvent===>" + "failedReason: " + event.getReason());
                    JSONObject json = new JSONObject();
                    json.put("error", event.getReason() + "");
                    if (shareCallbackEnabled) {
                        FunctionCallback.callBack(webView, 0, json.toString(), shareCallback);
                    }
                }
            }, 500);
        }
    }

    public void onEvent(PostFailedEvent event) {
        if (TextUtils.isEmpty(forumCallback)) {
            return;
        }

        // Post failure is reported with status 2 to the stored forum callback.
        JSONObject json = new JSONObject();
        String error = "帖子发布失败";
        json.put("error", error);

        //返回json
        FunctionCallback.callBack(webView, 2, json.toString(), forumCallback);

        LogUtils.debug("UploadForumFailedlEvent", "帖子发布失败");
    }

    public void onEvent(ForumPublishSuccessEvent event) {
        if (TextUtils.isEmpty(forumCallback)) {
            return;
        }

        // Sends the thread id, forum id, title and current user id as strings with status 1.
        String tid = event.getTid() + "";
        String fid = event.getFid() + "";
        String title = event.getTitle() + "";

        String uid = UserManager.getInstance().getUid() + "";

        JSONObject json = new JSONObject();
        json.put("tid", tid);
        json.put("fid", fid);
        json.put("title", title);

        json.put("uid", uid);

        FunctionCallback.callBack(webView, 1, json.toString(), forumCallback);

        LogUtils.debug("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }

    public void onEvent(GiftEvent event) {
        if (!webTag.equals(event.getTag())) {
            return;
        }
        JSONObject json = new JSONObject();

        // Result 1 sends the order id, gift name and count with status 1; any other result sends
        // an empty JSON object with status 0.
        if (event.getResult() == 1) {
            json.put("order_id", event.getOrderId());
            json.put("name", event.getGift().getGiftName());
            json.put("num", event.getGift().getGiftCount());

            FunctionCallback.callBack(webView, 1, json.toString(), event.getCallbackName());
            LogUtils.trace("赠送礼物成功");
        } else {

            FunctionCallback.callBack(webView, 0, json.toString(), event.getCallbackName());
            LogUtils.trace("赠送礼物失败");
        }
    }

    /**
     * Pending order stored by RewardEvent step 3 and consumed, then reset, by PayResultEvent.
     */
    private int orderId;
    private float orderCash;
    private String orderDesc;


    public void onEvent(ForumCallbackEvent event) {
        if (!webTag.equals(event.getTag())) {
            return;
        }

        // Later forum publish success and failure events report to this name.
        forumCallback = event.getCallbackName();
    }

}
