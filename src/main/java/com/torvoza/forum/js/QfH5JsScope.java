/*
 * Static bridge methods the page calls through its injected object. Each reads the calling
 * WebView's tag and posts an event carrying it on the application bus, so receivers can match the
 * request to its page. A few start an activity directly or finish the host activity. Methods
 * taking a JsCallback either answer it at once with an error when the login state is wrong, or
 * register it for a later result. setShareInfo, setPayCallback and reward mark the callback
 * permanent before handing it over. Login checks read MyApplication's login flag at call time.
 */
package com.torvoza.forum.js;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.activity.Forum.ForumPublishActivity;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.BindPhoneActivity;
import com.torvoza.forum.activity.My.wallet.MyShippingAddressActivity;
import com.torvoza.forum.activity.photo.CaptureActivity;
import com.torvoza.forum.event.JsCallbackRegisterEvent;
import com.torvoza.forum.event.h5.SetRefreshEvent;
import com.torvoza.forum.event.h5.SetShareInfoEvent;
import com.torvoza.forum.event.reward.RewardCallbackEvent;
import com.torvoza.forum.event.reward.RewardClickEvent;
import com.torvoza.forum.event.webview.HideMenuEvent;
import com.torvoza.forum.event.webview.JsCallbackEvent;
import com.torvoza.forum.event.webview.OpenShareEvent;
import com.torvoza.forum.event.webview.RefreshEvent;
import com.torvoza.forum.event.webview.SetOutOpenEvent;
import com.torvoza.forum.event.webview.SetSharableEvent;
import com.torvoza.forum.event.webview.ShareDialogEvent;
import com.torvoza.forum.event.webview.TitleEvent;
import com.torvoza.forum.event.webview.jsapi.ImageSaveEvent;
import com.torvoza.forum.event.webview.jsapi.LocationRequestEvent;
import com.torvoza.forum.util.LogUtils;

/**
 * 页面通过 QFH5 对象调用的原生功能（InjectedChromeClient 注入），
 * 结果经事件交给所在的 WebviewActivity / WebViewFragment，再由 JsCallback 回给页面
 */
public class QfH5JsScope {

    /**
     * The tag is cast to String: a missing tag yields null, and a tag of any other type throws
     * ClassCastException in the calling method.
     */
    private static String tagOf(WebView webView) {
        return (String) webView.getTag();
    }

    /** 把回调登记给当前页面 */
    private static void registerCallback(WebView webView, JsCallback callback) {
        // Posts a JsCallbackEvent tagged with the page, and opens no screen itself; callers start
        // the activity only after this returns.
        JsCallbackEvent event = new JsCallbackEvent(callback);
        event.setTag(tagOf(webView));
        MyApplication.getBus().post(event);
    }

    /**
     * Answers the callback with the number 2 and a JSON object whose error field holds the
     * message; a JsCallbackException from apply is only printed, so the caller carries on and
     * returns normally.
     */
    private static void fail(JsCallback callback, String error) {
        try {
            JSONObject err = new JSONObject();
            err.put("error", error);
            callback.apply(2, err);
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    public static void refresh(WebView webView) {
        RefreshEvent event = new RefreshEvent();
        event.setTag(tagOf(webView));
        MyApplication.getBus().post(event);
    }

    public static void setRefresh(WebView webView, int hide) {
        SetRefreshEvent event = new SetRefreshEvent(hide);
        event.setTag(tagOf(webView));
        MyApplication.getBus().post(event);
    }

    public static void setTitle(WebView webView, String title) {
        // Concatenating with an empty string turns a null title into the text "null" instead of
        // passing null on.
        TitleEvent event = new TitleEvent("" + title);
        event.setTag(tagOf(webView));
        MyApplication.getBus().post(event);
    }

    public static void setMenu(WebView webView, int menuItem, int hide) {
        HideMenuEvent event = new HideMenuEvent(hide, menuItem);
        event.setTag(tagOf(webView));
        MyApplication.getBus().post(event);
    }

    public static void setSharable(WebView webView, int hide) {
        SetSharableEvent event = new SetSharableEvent(hide);
        event.setTag(tagOf(webView));
        MyApplication.getBus().post(event);
    }

    public static void setOutOpen(WebView webView, int hide) {
        SetOutOpenEvent event = new SetOutOpenEvent(hide);
        event.setTag(tagOf(webView));
        MyApplication.getBus().post(event);
    }

    public static void setShareInfo(WebView webView, String title, String image, String desc, String url, JsCallback callback) {
        callback.setPermanent(true);
        // Unlike most methods here, the callback travels inside the event itself, with
        // setUseCallback set, rather than through a separate registration event.
        SetShareInfoEvent event = new SetShareInfoEvent(title, image, desc, url);
        event.setUseCallback(true);
        event.setJsCallback(callback);
        event.setTag(tagOf(webView));
        MyApplication.getBus().post(event);
    }

    public static void openShare(WebView webView, int platform) {
        OpenShareEvent event = new OpenShareEvent(platform);
        event.setTag(tagOf(webView));
        MyApplication.getBus().post(event);
    }

    public static void openShareDialog(WebView webView) {
        ShareDialogEvent event = new ShareDialogEvent();
        event.setTag(tagOf(webView));
        MyApplication.getBus().post(event);
    }

    public static void saveImage(WebView webView, String imageUrl) {
        ImageSaveEvent event = new ImageSaveEvent(imageUrl);
        event.setTag(tagOf(webView));
        MyApplication.getBus().post(event);
    }

    /** 定位结果回给页面的 callbackName 函数 */
    public static void getLocation(WebView webView, String callbackName) {
        LocationRequestEvent event = new LocationRequestEvent(callbackName);
        event.setTag(tagOf(webView));
        MyApplication.getBus().post(event);
    }

    public static void close(WebView webView) {
        // Finishes only when the WebView's context is an Activity; with any other context the call
        // does nothing.
        if (webView.getContext() instanceof Activity) {
            ((Activity) webView.getContext()).finish();
        }
    }

    public static void jumpLogin(WebView webView, JsCallback callback) {
        // If already logged in, the callback gets the error at once and no screen opens; otherwise
        // the callback is registered before LoginActivity starts.
        if (MyApplication.getInstance().isLogin()) {
            fail(callback, "\u60a8\u5df2\u767b\u5f55\u2026");
            return;
        }
        registerCallback(webView, callback);
        webView.getContext().startActivity(new Intent(webView.getContext(), LoginActivity.class));
    }

    public static void jumpBindMobile(WebView webView, JsCallback callback) {
        // Requires a logged-in user, the reverse of jumpLogin; the webview_bind_phone extra marks
        // this launch for BindPhoneActivity.
        if (!MyApplication.getInstance().isLogin()) {
            fail(callback, "\u60a8\u8fd8\u672a\u767b\u5f55\u54e6\u2026\u2026");
            return;
        }
        registerCallback(webView, callback);
        Intent intent = new Intent(webView.getContext(), BindPhoneActivity.class);
        intent.putExtra("webview_bind_phone", true);
        webView.getContext().startActivity(intent);
    }

    public static void jumpScan(WebView webView, JsCallback callback) {
        LogUtils.logWarning("jumpScan", "\u8df3\u8f6c\u626b\u4e00\u626b\u9875\u9762");
        // No login check: the callback is always registered and the scanner starts with type 1.
        registerCallback(webView, callback);
        Intent intent = new Intent(webView.getContext(), CaptureActivity.class);
        intent.putExtra("type", 1);
        webView.getContext().startActivity(intent);
    }

    public static void jumpPostThread(WebView webView, int fid, String fName, String title, JsCallback callback) {
        // When logged out, only the login screen opens: the callback is neither registered nor
        // answered, and this method does not open the publish screen afterwards.
        if (!MyApplication.getInstance().isLogin()) {
            webView.getContext().startActivity(new Intent(webView.getContext(), LoginActivity.class));
            return;
        }
        registerCallback(webView, callback);
        Intent intent = new Intent(webView.getContext(), ForumPublishActivity.class);
        intent.putExtra("webview_publish_forum", true);
        // All values go out as strings; fid 12 becomes "12", and a null fName or title becomes
        // "null".
        intent.putExtra("fid", "" + fid);
        intent.putExtra("fname", "" + fName);
        intent.putExtra("content", "" + title);
        webView.getContext().startActivity(intent);
    }

    public static void jumpAddress(WebView webView, JsCallback callback) {
        // Logged-out callers get the error at once; otherwise the callback is registered and the
        // shipping-address screen opens.
        if (!MyApplication.getInstance().isLogin()) {
            fail(callback, "\u7528\u6237\u672a\u767b\u5f55");
            return;
        }
        registerCallback(webView, callback);
        webView.getContext().startActivity(new Intent(webView.getContext(), MyShippingAddressActivity.class));
    }

    /** 登记支付结果的回调 */
    public static void setPayCallback(WebView webView, JsCallback callback) {
        // Registration goes through JsCallbackRegisterEvent, a different event type from the
        // JsCallbackEvent used by registerCallback, and no screen is opened.
        callback.setPermanent(true);
        JsCallbackRegisterEvent event = new JsCallbackRegisterEvent(callback);
        event.setTag(tagOf(webView));
        MyApplication.getBus().post(event);
    }

    /** 打赏：打开打赏页，结果回给 callback */
    public static void reward(WebView webView, int toUid, String userName, String faceUrl, String desc,
                              String defaultReply, int openGold, float[] goldStep, int openCash, float[] cashStep,
                              JsCallback callback) {
        // Logged-out callers only get the login screen; the callback is not answered and no reward
        // event is posted.
        if (!MyApplication.getInstance().isLogin()) {
            webView.getContext().startActivity(new Intent(webView.getContext(), LoginActivity.class));
            return;
        }
        // Two events go out in order, both with the same page tag: first the permanent callback in
        // a RewardCallbackEvent, then the request itself in a RewardClickEvent.
        callback.setPermanent(true);
        RewardCallbackEvent callbackEvent = new RewardCallbackEvent(callback);
        callbackEvent.setTag(tagOf(webView));
        MyApplication.getBus().post(callbackEvent);
        RewardClickEvent event = new RewardClickEvent();
        event.setTag(tagOf(webView));
        event.setToUid(toUid);
        event.setUserName(userName);
        event.setFaceUrl(faceUrl);
        event.setDescription(desc);
        event.setDefaultReply(defaultReply);
        // openGold and openCash land in setUseGold and setUseSilicon, and the step arrays in
        // setGoldSk and setSiliconSk.
        event.setUseGold(openGold);
        event.setGoldSk(goldStep);
        event.setUseSilicon(openCash);
        event.setSiliconSk(cashStep);
        MyApplication.getBus().post(event);
    }
}
