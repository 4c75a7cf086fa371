/*
 * Hosts one web page in an X5 WebView, with a toolbar that has back, close, refresh and share
 * controls, and connects the page's scripts to native features. Startup runs initLayout for window
 * flags, then initData picks the URL from a deep link or from the extras, then initViews binds the
 * views and registers on the app bus, and initWebView configures the WebView and calls loadPage.
 * Pages on the site domain receive a QFNative object whose callNative passes JSON to UrlHandler.
 * Results come back as bus events, and the onEvent overloads filter them by pageTag and store or
 * answer JsCallback fields. The flags url, isBackNavigating, isRefreshing and isPageLoaded are
 * shared between the toolbar listeners and the WebView callbacks.
 */
package com.torvoza.forum.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.SettingRequest;
import com.torvoza.forum.request.DomainCache;
import com.torvoza.forum.activity.Pai.RewardActivity;
import com.torvoza.forum.activity.photo.CaptureActivity;
import com.torvoza.forum.activity.photo.PhotoActivity;
import com.torvoza.forum.activity.video.RecordVideoActivity;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.CaptureEvent;
import com.torvoza.forum.event.JsCallbackRegisterEvent;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.webview.AddressSelectEvent;
import com.torvoza.forum.event.webview.BindMobileEvent;
import com.torvoza.forum.event.webview.HideMenuEvent;
import com.torvoza.forum.event.webview.JsCallbackEvent;
import com.torvoza.forum.event.webview.OpenShareEvent;
import com.torvoza.forum.event.webview.CancelPostEvent;
import com.torvoza.forum.event.webview.ShareDialogEvent;
import com.torvoza.forum.event.webview.RefreshEvent;
import com.torvoza.forum.event.webview.SetOutOpenEvent;
import com.torvoza.forum.event.h5.SetRefreshEvent;
import com.torvoza.forum.event.webview.SetSharableEvent;
import com.torvoza.forum.event.h5.SetShareInfoEvent;
import com.torvoza.forum.event.webview.ShareFailedEvent;
import com.torvoza.forum.event.webview.TitleEvent;
import com.torvoza.forum.event.webview.ShareSuccessEvent;
import com.torvoza.forum.event.webview.jsapi.ImageSaveEvent;
import com.torvoza.forum.event.webview.jsapi.LocationRequestEvent;
import com.torvoza.forum.event.pay.PayResultEvent;
import com.torvoza.forum.event.reward.RewardCallbackEvent;
import com.torvoza.forum.event.reward.RewardClickEvent;
import com.torvoza.forum.event.reward.RewardLocalEvent;
import com.torvoza.forum.event.reward.RewardResultEvent;
import com.torvoza.forum.event.publish.ForumPublishSuccessEvent;
import com.torvoza.forum.event.publish.PostFailedEvent;
import com.torvoza.forum.event.publish.UploadPaiFailedEvent;
import com.torvoza.forum.event.publish.UploadPaiSuccessEvent;
import com.torvoza.forum.entity.forum.DiscoverViewStateEntity;
import com.torvoza.forum.entity.home.BaseSettingEntity;
import com.torvoza.forum.entity.reward.AddressCancelEvent;
import com.torvoza.forum.entity.reward.RewardDataEntity;
import com.torvoza.forum.entity.webview.DomainEntity;
import com.torvoza.forum.js.CookieUtil;
import com.torvoza.forum.js.InjectedChromeClient;
import com.torvoza.forum.js.system.SystemCookieUtil;
import com.torvoza.forum.js.JsCallback;
import com.torvoza.forum.js.JsCallback.JsCallbackException;
import com.torvoza.forum.js.QfH5JsScope;
import com.torvoza.forum.js.UrlHandler;
import com.torvoza.forum.service.ViewStateService;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.ImageUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.PermissionUtil;
import com.torvoza.forum.util.ShareHelper;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.wedgit.share.WebviewShareDialog;
import com.torvoza.forum.wedgit.dialog.PhotoDialog;
import com.squareup.okhttp.Request;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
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
import java.util.HashMap;
import java.util.Map;

/**
 * Screen that shows one URL and answers requests from the page's scripts; the onEvent methods are
 * picked up by the application bus once initViews registers the instance.
 */
public class WebviewActivity extends BaseActivity {
    /**
     * Address of the current page. shouldOverrideUrlLoading replaces it for http links and
     * onPageFinished replaces it after a back navigation; it is also the key for saved scroll
     * positions and the default share link.
     */
    private String url = null;
    private boolean isFindPassword = false;
    /**
     * When true, leaving the last page starts MainTabActivity in a new task before finishing. A
     * deep link sets it from isTaskRoot; otherwise it comes from the isGoToMain extra.
     */
    private boolean isGoToMain = false;
    /**
     * Both back handlers set this before calling goBack, and onPageFinished reads it to copy
     * view.getUrl() into url.
     */
    private boolean isBackNavigating = false;//是否从记录中返回，成功返回后url设置为back后的url
    /**
     * loadUrlWithDelay loads at once while this is true and waits 500 ms afterwards; the first
     * onPageFinished clears it.
     */
    private boolean isFirstLoad = true;//是否第一次加载
    private boolean fromMianzeNotice = false;
    private DomainCache<DomainEntity> domainCache;
    private SettingRequest<BaseSettingEntity> settingRequest;
    /**
     * Set true each time the chooser dialog opens; every dialog button sets it false, so the
     * dismiss listener answers null only when the dialog closes some other way.
     */
    private boolean isFileChooserPending = true;//处理js：input type file 的回调
    /**
     * loadPage clears it and onPageFinished sets it; the toolbar share button shows a toast
     * instead of the menu while it is false.
     */
    private boolean isPageLoaded = false;
    /**
     * Refresh clicks set it, and the next onPageFinished clears it.
     */
    private boolean isRefreshing = false;//是否为刷新触发的加载

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.imv_close)
    ImageButton imv_close;
    @BindView(R.id.icon_share)
    RelativeLayout icon_share;
    @BindView(R.id.rel_root)
    LinearLayout rel_root;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.rel_top_refresh)
    RelativeLayout rel_top_refresh;
    Toolbar toolbar;

    WebView webView;
    /**
     * Built in initWebView as the current milliseconds followed by the URL, and also stored as the
     * WebView tag; events carrying a different tag are ignored or clear the stored callbacks.
     */
    private String pageTag;//标识当前url的唯一标签，为防止在加载多页面时出错
    /**
     * Style passed unchanged to WebviewShareDialog.showShare.
     */
    private int shareStyle = 3;//分享页面设置
    JsCallback rewardCallback;//webview打赏专用回调
    JsCallback orderCallback;//打赏订单回调
    JsCallback jsCallback;//外部js接口专用回调
    private String shareImageUrl, shareLink, shareContent;
    private WebviewShareDialog shareMenu;//分享dialog
    private String pageTitle;//分享时候所用的分享标题
    JsCallback shareCallback;//分享接口触发的回调
    private boolean useCallbackShare;//为true时,用callback输出，为false时,用fucntion输出
    /**
     * RewardResultEvent stage 3 fills these three reward fields; PayResultEvent compares the order
     * id, reports the amounts, then resets them to 0, empty and 0.
     */
    private int rewardOrderId;//打赏订单ID
    private float rewardCash;//打赏现金量
    private String rewardDesc;//打赏简介
    /**
     * Screenshot of rel_root taken the first time sharing needs one; once set, it is reused for
     * every later share from this screen.
     */
    private Bitmap shareThumb;//分享所用到的缩略图

    /**
     * 文件选择回调的cllback；
     */
    private ValueCallback<Uri[]> fileChooserCallback = null;
    /**
     * Single-URI callback for the older openFileChooser path, answered in onActivityResult under
     * request code 1; the Uri[] callback above serves onShowFileChooser under codes 2 and 3.
     */
    private ValueCallback<Uri> fileCallback = null;
    /**
     * Read from the FROM_TYPE extra and passed to UrlHandler.handleMethod on every bridge call.
     */
    private String fromType;//传递给UrlHandler
    private com.torvoza.forum.wedgit.dialog.ImageSaveDialog saveImageDialog;
    private PhotoDialog photoDialog;

    /**
     * Main-looper handler. Message what 3 carries a javascript: URL from locationListener to load
     * into the page, and PayResultEvent also uses it for a delayed post.
     */
    private Handler locationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only what 3 does anything; other messages just reach the base handler.
            switch (msg.what) {
                case 3:
                    LogUtils.logWarning("location_handler", "locationUrl; " + (String) msg.obj);
                    webView.loadUrl((String) msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Taken from the application on the first LocationRequestEvent, when the listener is also
     * registered once; onStop stops it and unregisters the listener.
     */
    private com.torvoza.forum.service.LocationService locationService;//百度定位服务
    /**
     * 我的百度定位
     */
    private String locationCallbackName;
    /**
     * Receives fixes from the Baidu location SDK and delivers one JSON result to the page function
     * named by locationCallbackName.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location or a server-error type is dropped, so the page receives no callback
            // in that case.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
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
                sb.append(location.getDirection());
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());// 位置语义化信息
                sb.append("\nPoi: ");// POI信息
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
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
                // Stops the SDK after the first usable fix, so each request yields one callback.
                if (locationService != null) {
                    locationService.stop();// 关闭定位SDK
                }

                JSONObject data = new JSONObject(), result = new JSONObject();
                // A longitude of 0 or Double.MIN_VALUE counts as a failure: the page receives ret
                // "0" with an empty data object and a toast is shown.
                if (location.getLongitude() == Double.MIN_VALUE || location.getLongitude() == 0) {
                    result.put("data", data);
                    result.put("ret", "0");
                    Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("GPS", "latitude==>" + location.getLatitude() + "\n" + "longitude==>" + location.getLongitude());
                    // All three values are sent as strings, for example lat "31.2" and lon
                    // "121.4", with ret "1".
                    data.put("lat", "" + location.getLatitude());
                    data.put("lon", "" + location.getLongitude());
                    data.put("address", "" + location.getAddress());
                    result.put("data", data);
                    result.put("ret", "1");
                }

                // With no callback name set, the fix only stops the service and nothing reaches
                // the page.
                if (locationCallbackName != null) {
                    // For callback name onLoc this builds javascript:QF.onLoc({...}), calling the
                    // page function with the result object as its argument.
                    String locationUrl = "javascript:QF." + locationCallbackName + "(" + result.toString() + ")";
                    LogUtils.logWarning("webview_getLocation", "location url: " + locationUrl);
                    Message message = new Message();
                    message.what = 3;
                    message.obj = locationUrl;
                    // Handed to the main-looper handler 300 ms later, so the page is driven from
                    // the UI thread whatever thread the SDK reported on.
                    locationHandler.sendMessageDelayed(message, 300);
                }

            }
        }
    };

    /**
     * Window setup that runs before any content view: a translucent pixel format, no title bar,
     * and hardware acceleration where the API level has it.
     */
    @Override
    protected void initLayout() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // requestWindowFeature has to run before setContentView, which is called later in
        // initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // 硬件加速
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Exceptions from setting the flag are printed and ignored, so the screen still
                // opens without acceleration.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out url, pageTitle and the behaviour flags from the intent, then builds the views and
     * the WebView only when a URL is present.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        String action = getIntent().getAction();
        saveImageDialog = new com.torvoza.forum.wedgit.dialog.ImageSaveDialog(context);
        // A VIEW intent with data is a deep link whose payload URL follows a fixed prefix; a VIEW
        // intent without data is read like an internal launch.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = getIntent().getData();

            if (data != null) {//从H5跳转进入
                String uri = data.toString();
                String schm = getResources().getString(R.string.app_name_pinyin);
                url = "" + uri.replace(schm + "://webview/?url=", "");
                // A deep link that opened a new task has nothing under it, so closing the page
                // should lead to the main tab screen.
                if (isTaskRoot()) {
                    isGoToMain = true;
                } else {
                    isGoToMain = false;
                }
            } else {//内部跳转
                url = "" + getIntent().getExtras().getString("url", "");
                // A missing title extra becomes the four-letter text null through the
                // concatenation.
                pageTitle = "" + getIntent().getStringExtra("title");
            }
        } else {//内部跳转
            isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);//是否直接跳转到mainactivity
            url = "" + getIntent().getExtras().getString("url", "");
            pageTitle = "" + getIntent().getStringExtra("title");
        }

        if (isGoToMain) {
        }
        // The find-password flag hides the share icon in initViews, and the mianze flag hides
        // share and refresh.
        isFindPassword = getIntent().getBooleanExtra("type_find_password", false);//是否是找回密码的界面
        fromMianzeNotice = getIntent().getBooleanExtra("webview_from_mianze_notice", false);

        // Without a URL the activity finishes before views are built, so webView stays null; the
        // later handlers check for null before using it.
        if (StringUtils.isEmpty(url)) {
            Toast.makeText(context, "url不能为null", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            initViews();
            initWebView();
        }
        fromType = getIntent().getStringExtra("FROM_TYPE");
    }

    /**
     * Creates the share dialog and wires the share, close, back and refresh buttons; it needs
     * views that initViews has already bound.
     */
    private void clearCurrentActivity() {
        shareMenu = new WebviewShareDialog(this);
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until onPageFinished sets isPageLoaded, the share menu is not shown.
                if (!isPageLoaded) {
                    Toast.makeText(context, "数据还没加载完成，请稍后重试~", Toast.LENGTH_SHORT).show();
                } else {
                    // Fills any empty share fields with defaults before the dialog reads them.
                    prepareShareData();
                    shareMenu.showShare(null, url, pageTitle, shareLink, shareContent, shareImageUrl, shareStyle, shareThumb);

                    // The refresh item's listener is attached again each time the menu opens; it
                    // saves the scroll offset, marks the load as a refresh and reloads through
                    // loadPage.
                    shareMenu.getRefreshLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SettingsManager.getInstance().setWebScrollY(webView.getWebScrollY());
                            isRefreshing = true;
                            shareMenu.dismiss();
                            loadPage();
                        }
                    });
                }
            }
        });

        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close ignores the page history and leaves at once, going to the main tabs first
                // when isGoToMain is set.
                if (isGoToMain) {
                    Intent intent = new Intent(WebviewActivity.this, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first walks the WebView history; after a step back the close button is
                // shown so the user can leave without stepping through every page.
                isBackNavigating = true;
                if (webView != null && (webView.canGoBack())) {
                    webView.goBack();
                    imv_close.setVisibility(View.VISIBLE);
                } else {
                    if (isGoToMain) {
                        Intent intent = new Intent(WebviewActivity.this, MainTabActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                }
            }
        });

        rel_top_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the current offset in SettingsManager and reloads the current url through
                // loadPage, so missing tokens are fetched again if needed.
                SettingsManager.getInstance().setWebScrollY(webView.getWebScrollY());
                isRefreshing = true;
                loadPage();
            }
        });
    }

    /**
     * Fills only the share fields that are empty: the link from url, the title and content from
     * the toolbar text, the image from an empty string and the thumb from a screenshot. Values
     * sent by SetShareInfoEvent are kept, so with a shareLink already set and content empty, only
     * content takes the toolbar title.
     */
    private void prepareShareData() {
        if (StringUtils.isEmpty(shareLink)) {
            shareLink = url;
        }
        if (StringUtils.isEmpty(pageTitle)) {
            pageTitle = "" + tv_title.getText().toString();
        }
        if (StringUtils.isEmpty(shareContent)) {
            shareContent = "" + tv_title.getText().toString();
        }
        if (StringUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = "";
        }
        if (shareThumb == null) {
            shareThumb = ImageUtil.captureView(rel_root);
        }

    }

    /**
     * Sets the layout, binds views and registers on the app bus; the bus events only arrive after
     * this point.
     */
    private void initViews() {

        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // The X5 WebView is looked up by id here instead of by ButterKnife.
        webView = (WebView) findViewById(R.id.x5_webview);

        toolbar = (Toolbar) findViewById(R.id.webview_tool_bar);
        setSupportActionBar(toolbar);
        rel_root.setFitsSystemWindows(true);
        toolbar.setContentInsetsAbsolute(0, 0);

        MyApplication.getBus().register(this);
        if (!StringUtils.isEmpty(pageTitle)) {
            tv_title.setText("" + pageTitle);
        } else {
            tv_title.setText("");
        }

        // The close button stays hidden until a back step inside the page.
        imv_close.setVisibility(View.GONE);
        if (isFindPassword) {
            icon_share.setVisibility(View.GONE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
        }

        // This runs after the find-password check and sets share visibility again, so with
        // isFindPassword true and fromMianzeNotice false the share icon ends up visible.
        if (fromMianzeNotice) {
            icon_share.setVisibility(View.GONE);
            rel_top_refresh.setVisibility(View.GONE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
        }

        // Listeners are wired last, after bind has filled the view fields they use.
        clearCurrentActivity();

    }

    /**
     * Configures the WebView, attaches its clients and listeners, then starts the first load.
     */
    private void initWebView() {
        domainCache = new DomainCache<>();
        settingRequest = new SettingRequest<>();
        pageTag = "" + System.currentTimeMillis() + url;
        webView.setTag(pageTag);
        WebSettings settings = webView.getSettings();
        // When the is_pw flag is set, hosts containing the site domain get AppConstants.USER_AGENT
        // alone, and other hosts get it appended after a semicolon. getHost returns an empty
        // string for a malformed URL, which leads to the appended form.
        if (AppUtil.getBoolean(R.string.is_pw)) {
            String webviewHost = getHost("" + url);
            if (webviewHost.contains(AppUtil.getString(R.string.site_domain) + "")) {//包含
                settings.setUserAgentString(AppConstants.USER_AGENT);
            } else {//不包含
                settings.setUserAgentString(settings.getUserAgentString() + ";" + AppConstants.USER_AGENT);
            }
        } else {
            settings.setUserAgentString(settings.getUserAgentString() + ";" + AppConstants.USER_AGENT);
        }

        LogUtils.logWarning("USERAGENT", "useragent==>" + settings.getUserAgentString());
        // Scripts, storage, zoom and wide viewport are enabled; page content is fetched with
        // LOAD_NO_CACHE, while app cache, databases and geolocation data go to private app
        // directories.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        //webView Cache
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(this.getDir("appcache", 0).getPath());
        settings.setDatabasePath(this.getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Adds or removes the QFNative object for the starting URL; shouldOverrideUrlLoading
        // repeats this for each link it loads.
        setBridge(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                LogUtils.logWarning("shouldOverrideUrlLoading", "" + url);
                if (url.startsWith("tel:")) {//拨打电话
                    Uri uri = Uri.parse(url);
                    Intent call = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(call);
                } else if (url.startsWith(getString(R.string.app_name_pinyin))) {//打开应用
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    // Updates the activity's url field, not the parameter, so share data, the
                    // Referer and the scroll key follow the new page.
                    WebviewActivity.this.url = url;
                    setBridge(url);
                    loadPage();
                } else {
                    try {
                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            Intent call = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(call);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedHttpAuthRequest(com.tencent.smtt.sdk.WebView view, com.tencent.smtt
                    .export.external.interfaces.HttpAuthHandler handler, String
                                                          host, String realm) {
                // HTTP auth requests are only logged along with the stored-credentials query; no
                // dialog is shown.
                handler.useHttpAuthUsernamePassword();
                LogUtils.logInfo("onReceivedHttpAuthRequest====>" + host);
            }

            @Override
            public void onDetectedBlankScreen(String url, int blankType) {
                super.onDetectedBlankScreen(url, blankType);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, final
            WebResourceRequest request) {
                // Copies the site cookies into the WebView for each resource URL before the
                // default loading runs.
                CookieUtil.syncBBSCookie(WebviewActivity.this, "" + request.getUrl().toString(), WebviewActivity.this
                        .webView);
                return super.shouldInterceptRequest(webView, request);

            }

            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView view, SslErrorHandler handler, com
                    .tencent.smtt.export.external.interfaces.SslError error) {
                // A page with a certificate error is not loaded.
                handler.cancel();
            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap
                    favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final com.tencent.smtt.sdk.WebView view, String url) {
                super.onPageFinished(view, url);
                isFirstLoad = false;
                isPageLoaded = true;
                // The three scripts are posted with the same 700 ms delay on one view, so they run
                // in the order posted and QF.callNative exists before the ready hooks call into
                // it.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("onPageFinished", " webView.loadUrl(\"javascript:\" + \"var QF = QF || {}");
                        // Defines QF.callNative, which turns its argument into JSON and passes it
                        // to window.QFNative, the object that setBridge adds only for site pages.
                        view.loadUrl("javascript:" + "var QF = QF || {}" +
                                ";" + "QF.callNative=function(json){" +
                                "var message = JSON.stringify(json);" +
                                "window.QFNative.callNative(message);" +
                                "}" +
                                ";");
                    }
                }, 700);

                //调用h5页面的QFH5ready()方法
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.loadUrl("javascript:if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                    }
                }, 700);

                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.loadUrl("javascript:if(typeof(QF.ready) != \"undefined\"){QF.ready();}");
                    }
                }, 700);

                // After a back step the field takes the URL actually shown, so later reloads and
                // shares use that page.
                if (isBackNavigating && view.getUrl() != null) {
                    WebviewActivity.this.url = view.getUrl();
                    isBackNavigating = false;
                }

                if (isRefreshing) {
                    isRefreshing = false;
                }
                // The saved offset is keyed by url; with no saved entry it is 0 and the page does
                // not scroll.
                int scrollY = getSavedScrollY();
                view.getView().scrollBy(0, scrollY);
            }

        });

        // InjectedChromeClient exposes QfH5JsScope to pages under the name QFH5, alongside the
        // QFNative bridge.
        webView.setWebChromeClient(new H5ChromeClient("QFH5", QfH5JsScope.class));

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String pUrl, String pUserAgent, String pContentDisposition, String pMimetype,
                                        long pContentLength) {
                // Downloads are handed to whatever app handles the link's URI.
                Uri uri = Uri.parse("" + pUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        /**
         * 用户在webview长按事件
         */
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                com.tencent.smtt.sdk.WebView.HitTestResult hitTestResult = webView
                        .getHitTestResult();
                LogUtils.logInfo("长按事件触发," + "type=====>" + hitTestResult.getType() + "extra=====>" + hitTestResult.getExtra
                        ());
                int type = hitTestResult.getType();
                if (type == com.tencent.smtt.sdk.WebView.HitTestResult.IMAGE_TYPE ||
                        type == com.tencent.smtt.sdk.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    saveImageDialog.showImage(hitTestResult.getExtra());
                }

                return false;
            }
        });

        loadPage();

    }

    /**
     * Entry point for every load: it clears isPageLoaded, and when the third-app token, the wap
     * token or the allowed domain list is missing it fetches base settings first and then loads.
     */
    private void loadPage() {
        //加载页面之前先去检测cookie等配置信息，不足则云获取并写入
        isPageLoaded = false;
        if (TextUtils.isEmpty(MyApplication.getThird_app_token()) ||
                TextUtils.isEmpty(MyApplication.getWap_token()) ||
                MyApplication.getAllowdomainsIsEmpty()) {
            if (settingRequest == null) {
                settingRequest = new SettingRequest<>();
            }
            settingRequest.getBaseSetting(new ResponseCallback<BaseSettingEntity>() {
                @Override
                public void onResponse(BaseSettingEntity response) {
                    handleSettingResponse(response);
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    // A network failure shows the failed view, and tapping it calls loadPage
                    // again.
                    if (loadingView != null) {
                        loadingView.showFailed();
                        loadingView.dismissLoading();
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPage();
                            }
                        });
                    }
                }

                // ret 0 stores both tokens and the allowed domains and then loads; any exception
                // on the way is printed, and the page neither loads nor shows the failed view.
                public void handleSettingResponse(BaseSettingEntity response) {
                    super.onResponse(response);
                    if (response.getRet() == 0) {//说明成功返回
                        try {
                            MyApplication.setThird_app_token("" + response.getData().getThird_app_token());
                            MyApplication.setWap_token("" + response.getData().getWap_token());
                            MyApplication.setAllowdomains(response.getData().getAllowdomain());
                            loadUrlWithDelay();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-zero ret shows the same retry view as a network error.
                        if (loadingView != null) {
                            loadingView.showFailed();
                            loadingView.dismissLoading();
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadPage();
                                }
                            });
                        }
                    }
                }

            });

        } else {
            loadUrlWithDelay();
        }

    }

    /**
     * Loads http, https and file URLs with a Referer header, at once on the first load and after
     * 500 ms later on. Any other text is shown as a page 300 ms later.
     */
    private void loadUrlWithDelay() {
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file")) {
            if (isFirstLoad) {
                loadUrlWithReferer();
            } else {
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadUrlWithReferer();
                    }
                }, 500);
            }
        } else {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // HTML-encoding displays the value as text: hello <b> shows as hello &lt;b&gt;
                    // instead of bold markup.
                    webView.loadData(TextUtils.htmlEncode(WebviewActivity.this.url), "text/html; charset=UTF-8", null);// 不是网址的值只当文字显示
                }
            }, 300);
        }
    }

    /**
     * Returns the picked file to the page input that asked for it. Code 1 answers fileCallback
     * from the system chooser; other codes answer fileChooserCallback, with 3 meaning a camera
     * shot and 2 an album pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //无法处理多图，只能处理一张
        if (requestCode != 1) {//选择图片
            // If no Uri[] request is waiting, the result goes to the base class.
            if (fileChooserCallback == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            // Stays null when the user cancels; passing null still completes the input's request.
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {

                if (requestCode == 3) {//拍照
                    if (intent != null) {
                        String dataString = intent.getStringExtra("photo");
                        if (!dataString.equals("")) {
                            File file = new File(dataString);
                            // The camera returns a file path in the photo extra, which is turned
                            // into a MediaStore content URI for the page.
                            Uri imageUri = getImageContentUri(context, file);
                            results = new Uri[]{imageUri};
                        }
                    }
                } else {
                    if (requestCode == 2) {//相册
                        if (MyApplication.getmSeletedImg().size() > 0) {
                            // PhotoActivity leaves its choice in the shared selected-image list,
                            // and only the first entry is used.
                            String imagePath = MyApplication.getmSeletedImg().get(0);
                            if (!imagePath.equals("")) {
                                Uri uri = Uri.parse(ImageUtil.toUriString(imagePath));
                                results = new Uri[]{uri};
                            }
                        }
                    }
                }
            }
            fileChooserCallback.onReceiveValue(results);
            // Cleared after answering so the next file input can register a new callback.
            fileChooserCallback = null;
        } else {
            if (null == this.fileCallback)
                return;
            // A cancelled or empty result is sent as null.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ?
                    null :
                    intent.getData();
            this.fileCallback.onReceiveValue(result);
            LogUtils.logWarning("onActivityResult==>", "" + result);
            fileCallback = null;
        }
    }

    private String getHost(String url) {
        String host = "";
        try {
            URL newurl = new URL(url);
            host = newurl.getHost();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        return host;
    }

    /**
     * Turns scripts back on after onStop turned them off.
     */
    @Override
    protected void onResume() {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Turns scripts off while the screen is not visible and stops location updates.
     */
    @Override
    protected void onStop() {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();// 关闭定位SDK
        }
        super.onStop();

    }

    /**
     * Resets the shared scroll value, detaches the views, leaves the bus, saves this page's
     * offset, then removes and destroys the WebView. Exceptions are printed so teardown does not
     * crash.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {

            SettingsManager.getInstance().setWebScrollY(0);
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            MyApplication.getBus().unregister(this);
            // Runs before webView.destroy, while getWebScrollY can still be read.
            saveScrollState();
            if (rel_root != null && webView != null) {
                webView.setVisibility(View.GONE);
                rel_root.removeView(webView);
            }
            if (webView != null) {
                webView.removeAllViews();
            }
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * JavascriptInterface
     */
    public class JsBridge {

        /**
         * Script object added as QFNative for site pages by setBridge.
         */
        private final Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        /**
         * The page calls this through QF.callNative with a JSON string; UrlHandler interprets it
         * with this activity, the WebView and fromType.
         */
        @JavascriptInterface
        public void callNative(String json) {
            LogUtils.logWarning("callNative==>", json);
            UrlHandler.handleMethod(WebviewActivity.this, webView, json, fromType);
        }

    }


    /**
     * A matching tag keeps the callback used by the generic result events below; a tag from
     * another page clears it instead.
     */
    public void onEvent(JsCallbackEvent event) {
        if (!pageTag.equals(event.getTag())) {
            jsCallback = null;
        } else {
            LogUtils.logWarning("onEvent", "收到QfH5_JsCallBackEvent");
            jsCallback = event.getJsCallback();
        }
    }

    /**
     * Reloads only when the refresh request came from this page.
     */
    public void onEvent(RefreshEvent event) {
        LogUtils.logWarning("onEvent", "收到QfH5_RefreshEvent");
        if (pageTag.equals(event.getTag())) {
            loadPage();
        }
    }

    /**
     * SetRefreshEvent
     *
     * @param event
     */
    public void onEvent(SetRefreshEvent event) {
        // hide 1 hides the refresh button and any other value shows it.
        if (pageTag.equals(event.getTag())) {
            if (rel_top_refresh != null) {
                if (event.getHide() == 1) {
                    rel_top_refresh.setVisibility(View.GONE);
                } else {
                    rel_top_refresh.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Reward payments come first: when the order id matches rewardOrderId, result code 9000 sends
     * 1 with order_id, cash, gold 0 and desc, and other codes send the code with an error.
     * Otherwise orderCallback gets the result.
     */
    public void onEvent(PayResultEvent event) {
        try {
            if (orderCallback != null || rewardCallback != null) {
                if (rewardOrderId == event.getOrderId() && rewardCallback != null) {
                    if (event.getResultCode() == 9000) {
                        JSONObject data = new JSONObject();
                        // For rewardOrderId 42, cash 5.0 and code 9000 the page receives code 1
                        // with order_id 42, cash 5.0 and gold 0.
                        data.put("order_id", event.getOrderId());
                        data.put("cash", rewardCash);
                        data.put("gold", 0);
                        data.put("desc", rewardDesc);
                        rewardCallback.apply(1, data);
                    } else {
                        JSONObject data = new JSONObject();
                        data.put("error", event.getErrorMessage());
                        rewardCallback.apply(event.getResultCode(), data);
                    }
                    rewardOrderId = 0;
                    rewardDesc = "";
                    rewardCash = 0;
                } else if (orderCallback != null) {
                    if (event.getResultCode() == 9000) {
                        // Success on a plain order is reported 200 ms later through the
                        // main-looper handler; failures are reported at once.
                        locationHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject data = new JSONObject();
                                    data.put("order_id", event.getOrderId());
                                    orderCallback.apply(1, data);
                                } catch (JsCallbackException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 200);

                    } else {
                        JSONObject data = new JSONObject();
                        data.put("error", event.getErrorMessage());
                        orderCallback.apply(event.getResultCode(), data);

                    }
                }

            }
        } catch (JsCallbackException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling address selection reports code 0 with id 0.
     */
    public void onEvent(AddressCancelEvent event) {
        try {
            if (jsCallback != null) {
                JSONObject data = new JSONObject();
                data.put("id", 0);
                jsCallback.apply(0, data);
            }
        } catch (JsCallbackException e) {
            e.printStackTrace();
        }
    }

    public void onEvent(CaptureEvent event) {
        LogUtils.logWarning("onCaptureEvent", "收到了onCaptureEvent" + event.getResult());
        try {
            if (jsCallback != null) {
                // Any result other than the fixed marker string goes to the page as the scan text
                // with code 1; the marker reports code 2 with an error.
                if (!event.getResult().equals("qianfan##1024")) {
                    jsCallback.apply(1, event.getResult());
                } else {
                    JSONObject data = new JSONObject();
                    data.put("error", "取消了扫一扫");
                    try {
                        jsCallback.apply(2, data);
                    } catch (JsCallbackException e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (JsCallbackException e) {
            e.printStackTrace();
        }

    }

    public void onEvent(BindMobileEvent event) {
        if (jsCallback != null) {
            JSONObject data = new JSONObject();
            // On success the page receives the uid, user name, face URL, device id and phone as
            // strings, and the page reloads so it sees the bound account.
            if (event.isSuccess()) {
                LogUtils.logWarning("QfH5_JumpBindMobileEvent", "bind success");
                String uid = "" + MyApplication.getInstance().getUid();
                String username = "" + MyApplication.getInstance().getUserName();
                String face = "" + MyApplication.getInstance().getUserDataEntity().getFaceurl();
                String deviceid = "" + AppUtil.getDeviceId();
                String phone = "" + MyApplication.getInstance().getUserDataEntity().getPhone();
                data.put("uid", uid);
                data.put("username", username);
                data.put("face", face);
                data.put("deviceid", deviceid);
                data.put("phone", phone);
                try {
                    // Codes here go as strings such as 1 and 0, while other handlers pass numbers.
                    jsCallback.apply("1", data);
                } catch (JsCallbackException e) {
                    e.printStackTrace();
                }
                loadPage();
            } else {
                data.put("error", "绑定手机失败");
                try {
                    jsCallback.apply("0", data);
                } catch (JsCallbackException e) {
                    e.printStackTrace();
                }
                LogUtils.logWarning("QfH5_JumpBindMobileEvent", "bind fail");
            }
        }
    }

    /**
     * A failed post reports code 2 with an error.
     */
    public void onEvent(PostFailedEvent event) {
        if (jsCallback != null) {
            JSONObject data = new JSONObject();
            data.put("error", "帖子发布失败");
            try {
                jsCallback.apply("2", data);
            } catch (JsCallbackException e) {
                e.printStackTrace();
            }
            LogUtils.logWarning("UploadForumFailedlEvent", "帖子发布失败");
        }
    }

    /**
     * A published thread reports code 1 with tid, fid, title and the current uid as strings.
     */
    public void onEvent(ForumPublishSuccessEvent event) {
        if (jsCallback != null) {
            String tid = "" + event.getTid();
            String fid = "" + event.getFid();
            String title = "" + event.getTitle();
            String uid = "" + MyApplication.getInstance().getUid();
            JSONObject data = new JSONObject();
            data.put("tid", tid);
            data.put("fid", fid);
            data.put("title", title);
            data.put("uid", uid);
            try {
                jsCallback.apply("1", data);
            } catch (JsCallbackException e) {
                e.printStackTrace();
            }
            LogUtils.logWarning("UploadPublishForumSuccessEvent", "webview帖子发布成功");
        }
    }

    public void onEvent(CancelPostEvent event) {
        try {
            // With no callback set, the log line still runs but nothing is sent.
            if (jsCallback == null) return;
            JSONObject data = new JSONObject();
            data.put("error", "取消发布帖子");
            jsCallback.apply("0", data);
        } catch (JsCallbackException e) {
            e.printStackTrace();
        }
        LogUtils.logWarning("QfH5_JumpPostThread_CancelEvent", "取消发布帖子");
    }

    public void onEvent(UploadPaiSuccessEvent event) {
        //发送贡献成功
        if (jsCallback != null) {
            // A successful upload reports code 1 with the new sid and the uid.
            String sid = "" + event.getId();
            String uid = "" + MyApplication.getInstance().getUid();
            JSONObject data = new JSONObject();
            data.put("sid", sid);
            data.put("uid", uid);
            try {
                jsCallback.apply("1", data);
            } catch (JsCallbackException e) {
                e.printStackTrace();
            }

            LogUtils.logWarning("UploadPaiSuccessEvent", "webview本地圈发布成功");
        }
    }

    public void onEvent(RewardCallbackEvent event) {
        // The same tag rule as JsCallbackEvent, applied to the reward callback.
        if (!event.getTag().equals(pageTag)) {
            rewardCallback = null;
        } else {
            rewardCallback = event.getJsCallback();
        }
    }

    public void onEvent(JsCallbackRegisterEvent event) {
        // Stores the callback that PayResultEvent uses for plain orders.
        if (!event.getTag().equals(pageTag)) {
            orderCallback = null;
        } else {
            orderCallback = event.getJsCallback();
        }

    }

    public void onEvent(RewardClickEvent event) {
        // Acts only after a reward callback has been stored. Rewarding yourself returns code 0
        // with an error; otherwise logged-in users open RewardActivity with target type 3 and tid
        // 0, and others are sent to login.
        if (rewardCallback != null) {
            if (event.getToUid() == MyApplication.getInstance().getUid()) {
                Toast.makeText(this, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
                try {
                    JSONObject response = new JSONObject();
                    JSONObject data = new JSONObject();
                    data.put("error", "不能给自己打赏");
                    response.put("data", data);
                    rewardCallback.apply(0, response);
                } catch (JsCallbackException e) {
                    e.printStackTrace();
                }
            } else {
                if (MyApplication.getInstance().isLogin()) {
                    RewardDataEntity entity = new RewardDataEntity();
                    entity.setFaceUrl(event.getFaceUrl());
                    entity.setDesc(event.getDesc());
                    entity.setToUid(event.getToUid());
                    entity.setTargetLink("");
                    entity.setUserName(event.getUserName());
                    entity.setTargetType(3);
                    entity.setTargetTid(0);
                    entity.setGoldStep(event.getGoldStep());
                    entity.setCashStep(event.getCashStep());
                    entity.setDefaultReply(event.getDefaultReply());
                    entity.setTargetSource(0);
                    // Open flags equal to 1 become true.
                    entity.setOpenGold(event.getOpenGold() == 1 ? true : false);
                    entity.setOpenCash(event.getOpenCash() == 1 ? true : false);
                    Intent intent = new Intent(context, RewardActivity.class);
                    intent.putExtra("data", entity);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }

        }

    }

    /**
     * 点击打赏
     *
     * @param event
     */
    public void onEvent(RewardLocalEvent event) {
        // The self check runs before the tag check, so the toast appears even for a request from
        // another page. This path uses target type 1 with the event's tid and does not need a
        // reward callback.
        if (event.getToUid() == MyApplication.getInstance().getUid()) {
            Toast.makeText(this, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
        } else {
            if (event.getTag().equals(pageTag)) {
                if (MyApplication.getInstance().isLogin()) {
                    RewardDataEntity entity = new RewardDataEntity();
                    entity.setFaceUrl(event.getFaceUrl());
                    entity.setDesc(event.getDesc());
                    entity.setToUid(event.getToUid());
                    entity.setTargetLink("");
                    entity.setUserName(event.getUserName());
                    entity.setTargetType(1);
                    entity.setTargetTid(event.getTid());
                    entity.setGoldStep(event.getGoldStep());
                    entity.setCashStep(event.getCashStep());
                    entity.setDefaultReply(event.getDefaultReply());
                    entity.setTargetSource(0);
                    entity.setOpenGold(event.getOpenGold() == 1 ? true : false);
                    entity.setOpenCash(event.getOpenCash() == 1 ? true : false);
                    Intent intent = new Intent(context, RewardActivity.class);
                    intent.putExtra("data", entity);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        }
    }

    /**
     * 打赏结果
     *
     * @param event
     */
    public void onEvent(RewardResultEvent event) {

        // Target type 1: status 1 at stage 4 reports the gold amount and reloads the page, and
        // stage 3 stores the order id, amount and desc for PayResultEvent. Target type 3 reports
        // rewardstep at stage 4. Status 2 reports code 2 with an error for both types.
        if (rewardCallback != null) {
            if (event.getTargetType() == 1) {
                if (event.getStatus() == 1) {//成功
                    if (event.getStage() == 4) {
                        try {
                            String desc = event.getReply().getContent();
                            if (StringUtils.isEmpty(desc)) {
                                desc = event.getReply().getContent();
                                if (StringUtils.isEmpty(desc)) {
                                    desc = "";
                                }
                            }
                            JSONObject data = new JSONObject();
                            data.put("order_id", 0);
                            data.put("cash", 0);
                            data.put("gold", event.getAmount());
                            data.put("desc", desc);
                            rewardCallback.apply(1, data);
                            LogUtils.logWarning("rewardSuccess", "url===>" + url);
                            if (webView != null) {
                                // Reloads the current url with a Referer so the page shows the new
                                // reward.
                                loadUrlWithReferer();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (event.getStage() == 3) {
                        // The amount is kept as the cash value that PayResultEvent sends back when
                        // the payment for this order id finishes.
                        rewardOrderId = event.getOrderId();
                        rewardCash = event.getAmount();
                        rewardDesc = event.getDesc();
                    }
                } else if (event.getStatus() == 2) {//失败
                    try {
                        JSONObject response = new JSONObject();
                        JSONObject data = new JSONObject();
                        data.put("error", "" + event.getErrorMessage());
                        response.put("data", data);
                        rewardCallback.apply(2, data);
                    } catch (JsCallbackException e) {
                        e.printStackTrace();
                    }
                }
            } else if (event.getTargetType() == 3) {
                if (event.getStatus() == 1) {//成功
                    if (event.getStage() == 4) {
                        try {
                            JSONObject result = new JSONObject();
                            JSONObject data = new JSONObject();
                            data.put("rewardstep", event.getAmount());
                            result.put("data", data);
                            rewardCallback.apply(1, data);
                        } catch (JsCallbackException e) {
                            e.printStackTrace();
                        }
                    } else if (event.getStage() == 3) {

                    }

                } else if (event.getStatus() == 2) {//失败
                    try {
                        JSONObject result = new JSONObject();
                        JSONObject data = new JSONObject();
                        data.put("error", "" + event.getErrorMessage());
                        result.put("data", data);
                        rewardCallback.apply(2, data);
                    } catch (JsCallbackException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }

    /**
     * 地址选择返回
     *
     * @param event
     */
    public void onEvent(AddressSelectEvent event) {
        // The chosen address id is returned with code 1.
        if (jsCallback != null) {
            JSONObject data = new JSONObject();
            data.put("id", event.getId());
            try {
                jsCallback.apply(1, data);
            } catch (JsCallbackException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 贡献发布失败
     *
     * @param event
     */
    public void onEvent(UploadPaiFailedEvent event) {
        try {
            if (jsCallback == null) return;
            JSONObject data = new JSONObject();
            // The error text starts with the pai_name string resource.
            String error = context.getString(R.string.pai_name) + "发布失败";
            data.put("error", "" + error);
            jsCallback.apply("0", data);
        } catch (JsCallbackException e) {
            e.printStackTrace();
        }
        LogUtils.logWarning("UploadPaiFailedEvent", "本地圈发布失败");

    }

    /**
     * 设置分享信息
     *
     * @param event
     */
    public void onEvent(SetShareInfoEvent event) {
        // A matching tag replaces all four share fields; concatenating with an empty string turns
        // a null value into the text null. A tag from another page clears shareCallback.
        if (!event.getTag().equals(pageTag)) {
            shareCallback = null;
        } else {
            pageTitle = "" + event.getTitle();
            shareImageUrl = "" + event.getImageUrl();
            shareLink = "" + event.getLink();
            shareContent = "" + event.getContent();
            shareCallback = event.getJsCallback();
            useCallbackShare = event.isUseCallback();
            LogUtils.logWarning("QfH5_SetShareInfoEvent", "title: " + pageTitle + ";" + " shareImageUrl: " +
                    shareImageUrl + ";" + " shareLink: " + shareLink + "; content: " + shareContent);
        }

    }

    /**
     * 隐藏菜单
     */
    public void onEvent(HideMenuEvent event) {
        // Only menu item 1, the share icon, is handled; hide value 1 hides it and any other value
        // shows it.
        if (event.getTag().equals(pageTag)) {
            LogUtils.logWarning("webview", "hideMenuEvent===>>hideMenu_value: " + event.getHideValue());
            if (event.getMenuItem() == 1) {
                if (event.getHideValue() == 1) {
                    icon_share.setVisibility(View.GONE);
                } else {
                    icon_share.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * setTitle
     *
     * @param event
     */
    public void onEvent(TitleEvent event) {
        // Replaces both the share title and the toolbar text.
        if (event.getTag().equals(pageTag)) {
            try {
                pageTitle = "" + event.getTitle();
                tv_title.setText("" + pageTitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开源生的分享界面
     *
     * @param event
     */
    public void onEvent(OpenShareEvent event) {
        // Shares straight to platform 1 to 5 without the menu; any other number reports code 0
        // through shareCallback.
        if (event.getTag().equals(pageTag)) {
            LogUtils.logWarning("webviewActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());
            prepareShareData();
            // The argument 0 and style 3 are fixed for this direct share.
            ShareHelper shareHelper = new ShareHelper(context, "0", "" + pageTitle, "" + shareLink,
                    "" + shareContent, "" + shareImageUrl, 3);
            if (shareThumb == null) {
                shareThumb = ImageUtil.captureView(rel_root);
            }
            shareHelper.setThumb(shareThumb);
            switch (event.getPlatform()) {
                case 1://bbs
                    shareHelper.shareToBbs();
                    break;
                case 2://friend
                    shareHelper.shareToFriend();
                    break;
                case 3://weixin
                    shareHelper.shareToWeixin();
                    break;
                case 4://wx
                    shareHelper.shareToWx();
                    break;
                case 5://qq
                    shareHelper.shareToQq();
                    break;
                default:
                    try {
                        JSONObject result = new JSONObject();
                        result.put("error", "" + "分享平台错误，platforum:0不存在");
                        shareCallback.apply("0", result);
                    } catch (JsCallbackException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }

    /**
     * 系统分享菜单
     */
    public void onEvent(ShareDialogEvent event) {
        // Opens the same menu as the share icon but without waiting for isPageLoaded, and
        // re-attaches the refresh listener.
        if (event.getTag().equals(pageTag)) {
            try {
                prepareShareData();
                shareMenu.showShare(null, url, pageTitle, shareLink, shareContent, shareImageUrl, shareStyle,
                        shareThumb);

                shareMenu.getRefreshLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingsManager.getInstance().setWebScrollY(webView.getWebScrollY());
                        isRefreshing = true;
                        shareMenu.dismiss();
                        loadPage();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享点击开关
     */
    public void onEvent(SetOutOpenEvent event) {
        // hide 1 removes the copy item from the share menu and any other value adds it.
        if (event.getTag().equals(pageTag)) {
            LogUtils.logWarning("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + event.getHide());
            if (event.getHide() == 1) {
                LogUtils.logWarning("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
                shareMenu.removeCopyItem();
            } else {
                LogUtils.logWarning("webviewActivity", "QfH5_SetOutOpenEvent===>show");
                shareMenu.addCopyItem();
            }
        }
    }

    /**
     * 分享显示开关
     */
    public void onEvent(SetSharableEvent event) {
        // hide 1 hides the share row after refreshAdapter, and any other value refreshes the items
        // and shows it.
        if (event.getTag().equals(pageTag)) {
            LogUtils.logWarning("webviewActivity", "QfH5_SetSharableEvent===>hide:" + event.getHide());
            if (event.getHide() == 1) {
                LogUtils.logWarning("webviewActivity", "QfH5_SetSharableEvent===>hide");
                shareMenu.refreshAdapter();
                shareMenu.getShareLayout().setVisibility(View.GONE);
            } else {
                LogUtils.logWarning("webviewActivity", "QfH5_SetSharableEvent===>show");
                shareMenu.refreshAdapterItems();
                shareMenu.getShareLayout().setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEvent(LoginEvent event) {
        // Every login reloads this page whatever its tag, so it picks up the new session.
        LogUtils.logWarning("onEvent", "收到LoginEvent");
        if (webView != null) {
            loadPage();
            LogUtils.logWarning("onEvent", "执行完了刷新reload");
        }
    }


    public void onEvent(ShareSuccessEvent event) {
        // In callback mode the page receives code 1 with the share type after 500 ms; otherwise
        // QF.shareCallback is called with the type written into the script.
        if (shareCallback != null) {
            try {
                LogUtils.logWarning("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + event.getType());
                final JSONObject result = new JSONObject();
                result.put("type", event.getType());
                if (useCallbackShare) {
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                shareCallback.apply("1", result);
                            } catch (JsCallbackException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);

                } else {

                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // For type 3 this loads javascript:QF.shareCallback(3).
                            webView.loadUrl("javascript:QF.shareCallback(" + event.getType() + ")");
                        }
                    }, 500);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Same order as the toolbar back arrow; if anything throws, the activity just finishes.
        isBackNavigating = true;
        try {
            if (webView != null && (webView.canGoBack())) {
                webView.goBack();
                imv_close.setVisibility(View.VISIBLE);
            } else {
                if (!isGoToMain) {
                    finish();
                } else {
                    Intent intent = new Intent(this, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }


    }

    /**
     * 这里处理需要“运行时权限”的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 125 opens the scanner with type 1 once the first permission is granted, and
        // shows a toast if it is denied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case 125://扫一扫
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    public void onEvent(ShareFailedEvent event) {
        try {
            // Failures reach the page only in callback mode; pages in function mode get no failure
            // call.
            if (shareCallback != null) {
                LogUtils.logWarning("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + event.getReason());
                final JSONObject result = new JSONObject();
                result.put("error", "" + event.getReason());
                if (useCallbackShare) {
                    shareCallback.apply("0", result);
                }
            }
        } catch (JsCallbackException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存图片
     *
     * @param event
     */
    public void onEvent(ImageSaveEvent event) {
        try {
            // Saves the image only when the request came from this page.
            if (event.getTag().equals(pageTag)) {
                AppUtil.saveImage(context, event.getImageUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取baidu地图并定位
     *
     * @param event
     */
    public void onEvent(LocationRequestEvent event) {
        // Starts location only when permission is already granted. The service and listener are
        // set up the first time, and each request stores the callback name and restarts the SDK;
        // exceptions show a toast.
        if (event.getTag().equals(pageTag)) {
            if (PermissionUtil.checkLocationPermission(this)) {
                try {
                    locationCallbackName = event.getCallbackName();
                    if (locationService == null) {
                        locationService = ((MyApplication) getApplication()).locationService;
                        locationService.registerListener(locationListener);
                        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                    }

                    locationService.start();// 定位SDK

                } catch (Exception e) {
                    Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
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
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Stores the current scroll offset under url, updating the existing entry or creating a new
     * one.
     */
    private void saveScrollState() {
        DiscoverViewStateEntity entity = ViewStateService.findByUrl(url);
        if (entity == null) {
            ViewStateService.save(url, webView.getWebScrollY(), 1);
        } else {
            entity.setScrollY(webView.getWebScrollY());
            entity.save();
        }
    }

    private int getSavedScrollY() {
        DiscoverViewStateEntity entity = ViewStateService.findByUrl(url);
        // 0 when no entry exists for url.
        return entity == null ? 0 : entity.getScrollY();
    }

    /**
     * QFNative 只给主站的网页，外站网页拿不到
     */
    private void setBridge(String url) {
        // Called for the first URL and for each link loaded through shouldOverrideUrlLoading; back
        // steps do not call it.
        if (SystemCookieUtil.isSiteUrl(url)) {
            webView.addJavascriptInterface(new JsBridge(WebviewActivity.this), "QFNative");
        } else {
            webView.removeJavascriptInterface("QFNative");
        }
    }

    /**
     * The header carries the WebView's current address; before any page has loaded, getUrl gives
     * null, which the concatenation sends as the text null.
     */
    private void loadUrlWithReferer() {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", (webView.getUrl() + ""));
        webView.loadUrl("" + url, extraHeaders);
    }

    /**
     * Builds the chooser dialog once. The camera option starts RecordVideoActivity in photo mode
     * with code 3, the album option starts PhotoActivity for one picture with code 2, and cancel
     * answers null.
     */
    public void initFileChooseDialog() {
        photoDialog = new PhotoDialog(context);
        photoDialog.setListener(new PhotoDialog.PhotoDialogListener() {
            @Override
            public void onCameraClick(View v) {
                // Each button clears the pending flag before dismiss, so the dismiss listener does
                // not answer the callback a second time.
                isFileChooserPending = false;//选择了相机
                Intent takePhoto = new Intent(WebviewActivity.this, RecordVideoActivity.class);
                takePhoto.putExtra("is_record_video", false);
                takePhoto.putExtra("type_webview", 1);
                startActivityForResult(takePhoto, 3);
                photoDialog.dismiss();
            }

            @Override
            public void onAlbumClick(View v) {
                isFileChooserPending = false;//选择了相册
                Intent intent = new Intent(WebviewActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancelClick(View v) {
                isFileChooserPending = false;//选择了取消
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
                photoDialog.dismiss();

            }
        });
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + isFileChooserPending);
                // Closing the dialog without a button, such as with back, answers null so the
                // page's input is released.
                if (fileChooserCallback != null && isFileChooserPending) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }

            }
        });

    }

    /**
     * Chrome client that handles new windows, geolocation prompts, file inputs, progress, titles,
     * alerts and full-screen views.
     */
    public class H5ChromeClient extends InjectedChromeClient {
        public H5ChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        /**
         * A request for a new window is handed the same WebView through the transport, so a link
         * that opens a window loads in place.
         */
        @Override
        public boolean onCreateWindow(com.tencent.smtt.sdk.WebView view, boolean isDialog, boolean
                isUserGesture, Message resultMsg) {
            LogUtils.logWarning("onCreateWindow", "执行了onCreateWindow");
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setSupportMultipleWindows(false);
            view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            ((com.tencent.smtt.sdk.WebView.WebViewTransport) resultMsg.obj).setWebView(view);
            resultMsg.sendToTarget();
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final com.tencent.smtt.export.external.interfaces
                .GeolocationPermissionsCallback callback) {
            // The origin's location request is answered by the user's choice; retain false means
            // the answer is not stored, so the prompt appears again next time.
            new AlertDialog.Builder(WebviewActivity.this)
                    .setTitle("提示")
                    .setMessage(origin + " 请求获取您的位置")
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

        //通过onShowFileChooser的返回值，把本地文件路径传给js的input标签节点
        @Override
        public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]>
                filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Any request still waiting is answered with null before the new callback replaces it.
            // The selected-image list is cleared so an album result reads only the new pick, and
            // returning true tells the WebView the request is handled here.
            LogUtils.logWarning("onShowFileChooser==>", "执行了");
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(null);
            }
            fileChooserCallback = filePathCallback;
            isFileChooserPending = true;

            if (photoDialog == null) {
                initFileChooseDialog();
            }
            photoDialog.show();
            isFileChooserPending = true;

            MyApplication.getmSeletedImg().clear();

            return true;
        }

        /**
         * Older single-file entry point, used through openFileChooserInternal.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.i("ChromeClient", "openFileChooser enter");
            openFileChooserInternal(uploadMsg, acceptType);

        }

        /**
         * While an earlier request is still waiting, new ones are ignored. Otherwise the system
         * chooser opens for any content type with request code 1.
         */
        public void openFileChooserInternal( ValueCallback<Uri> uploadMsg, String acceptType) {

            if (null != fileCallback)
                return;
            fileCallback = uploadMsg;
            LogUtils.logWarning("openFileChooser==>", "执行了");
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "choose files"), 1);
        }


        /**
         * The bar shows only 80, 90 or 100: progress 45 shows 80, 85 shows 90, and 95 shows 100
         * while the bar stays visible until exactly 100.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                if (progressbar != null) {
                    if (newProgress <= 80) {
                        progressbar.setProgress(80);
                    } else if (newProgress <= 90) {
                        progressbar.setProgress(90);
                    } else {
                        progressbar.setProgress(100);
                    }

                    if (newProgress == 100) {
                        progressbar.setVisibility(View.GONE);
                    } else {
                        progressbar.setVisibility(View.VISIBLE);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onProgressChanged(view, newProgress);
        }

        /**
         * Uses the page title unless the URL contains the current pageTitle, in which case the
         * toolbar shows the fixed fallback text; exceptions are printed.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtils.logInfo("onReceivedTitle", "" + title);
            try {
                if (!StringUtils.isEmpty(title) &&
                        (tv_title != null) &&
                        (!view.getUrl().contains(pageTitle))) {
                    pageTitle = "" + title;
                    tv_title.setText("" + pageTitle);
                } else {
                    if (StringUtils.isEmpty(pageTitle)) {
                        pageTitle = "详情";
                    }
                    tv_title.setText("详情");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsBeforeUnload(com.tencent.smtt.sdk.WebView view, String s, String s1, com.tencent.smtt
                .export.external.interfaces.JsResult jsResult) {
            return super.onJsBeforeUnload(view, s, s1, jsResult);
        }

        @Override
        public boolean onJsConfirm(com.tencent.smtt.sdk.WebView view, String s, String s1, com.tencent.smtt.export
                .external.interfaces.JsResult jsResult) {
            return super.onJsConfirm(view, s, s1, jsResult);
        }

        /**
         * Shows the alert as a native dialog that cannot be cancelled, confirming when its button
         * is tapped; returning true stops the WebView showing its own.
         */
        @Override
        public boolean onJsAlert(com.tencent.smtt.sdk.WebView view, String s, String s1, final com.tencent.smtt.export
                .external.interfaces.JsResult jsResult) {
            LogUtils.logWarning("onJsAlert", "onJsAlert");
            try {
                final AlertDialog.Builder builder = new AlertDialog.Builder
                        (WebviewActivity.this)
                        .setTitle("提示")
                        .setMessage(s1)
                        .setPositiveButton("好", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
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
        public boolean onJsPrompt(com.tencent.smtt.sdk.WebView view, String s, String s1, String s2, com.tencent
                .smtt.export.external.interfaces.JsPromptResult jsPromptResult) {
            return super.onJsPrompt(view, s, s1, s2, jsPromptResult);
        }

        /**
         * The full-screen view and its callback are kept so onHideCustomView can put the WebView
         * back.
         */
        View customView;
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        /**
         * Swaps the WebView for the full-screen view in the same parent.
         */
        @Override
        public void onShowCustomView(View paramView, IX5WebChromeClient.CustomViewCallback paramCustomViewCallback) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            parent.addView(paramView);
            this.customView = paramView;
            this.customViewCallback = paramCustomViewCallback;
        }

        /**
         * Tells the callback the view was hidden, then puts the WebView back in the parent of the
         * full-screen view.
         */
        @Override
        public void onHideCustomView() {
            if (this.customViewCallback != null) {
                this.customViewCallback.onCustomViewHidden();
                this.customViewCallback = null;
            }
            if (this.customView != null) {
                ViewGroup parent = (ViewGroup) this.customView.getParent();
                parent.removeView(this.customView);
                parent.addView(webView);
            }
        }

    }


}
