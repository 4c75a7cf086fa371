/*
 * Object exposed to the system WebView's JavaScript; each @JavascriptInterface method can be
 * called by name from the page. Most methods turn their arguments into an event, stamp it with the
 * WebView's current tag and post it on the application bus. jumpScan and jumpBindMobile start
 * activities directly, and close finishes the held activity. Page callbacks are identified only by
 * function-name strings, which are passed on to the receivers. The activity, WebView and
 * fromWebview flag are fixed at construction.
 */
package com.torvoza.forum.js;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.activity.My.BindPhoneActivity;
import com.torvoza.forum.activity.photo.CaptureActivity;
import com.torvoza.forum.event.webview.ForumCallbackEvent;
import com.torvoza.forum.event.webview.HideMenuEvent;
import com.torvoza.forum.event.webview.HideShareEvent;
import com.torvoza.forum.event.webview.OpenShareEvent;
import com.torvoza.forum.event.webview.OpenShareEvent2;
import com.torvoza.forum.event.webview.PaiSetEvent;
import com.torvoza.forum.event.webview.RefreshEvent;
import com.torvoza.forum.event.webview.SetOutOpenEvent;
import com.torvoza.forum.event.webview.SetSharableEvent;
import com.torvoza.forum.event.webview.SetShareInfoEvent;
import com.torvoza.forum.event.webview.SetTitleEvent;
import com.torvoza.forum.event.webview.system.LocationEvent;
import com.torvoza.forum.event.webview.system.OpenAppEvent;

/**
 * 系统 WebView 的 js 接口（QFNew / QFH5）：转成事件交给 SystemWebViewFragment
 */
public class WebAppInterface {
    private Activity activity;
    private WebView webView;
    private boolean fromWebview;

    public WebAppInterface(Activity activity, WebView webView, boolean fromWebview) {
        this.activity = activity;
        this.webView = webView;
        this.fromWebview = fromWebview;
    }

    /** 页面标签（loadPage 时设在 WebView 上） */
    private String tag() {
        // Read on every call, so a tag changed later applies to later events; a missing tag gives
        // null and a non-String tag throws ClassCastException.
        return (String) webView.getTag();
    }

    @JavascriptInterface
    public void refresh() {
        RefreshEvent event = new RefreshEvent();
        event.setTag(tag());
        MyApplication.getBus().post(event);
    }

    @JavascriptInterface
    public void setTitle(String title) {
        SetTitleEvent event = new SetTitleEvent(title);
        event.setTag(tag());
        MyApplication.getBus().post(event);
    }

    /**
     * 设置分享信息，json: title, image, desc, url, callback
     */
    @JavascriptInterface
    public void setShareInfo(String json) {
        // Malformed json makes parseObject throw out of this method; a missing key only leaves
        // null in the event.
        JSONObject params = JSONObject.parseObject(json);
        SetShareInfoEvent event = new SetShareInfoEvent(params.getString("title"), params.getString("image"),
                params.getString("desc"), params.getString("url"));
        event.setCallbackName(params.getString("callback"));
        // hasCallback is true whenever the callback key is present, even when its value is an
        // empty string.
        event.setHasCallback(params.getString("callback") != null);
        event.setTag(tag());
        MyApplication.getBus().post(event);
    }

    @JavascriptInterface
    public void openShareDialog() {
        // Posts OpenShareEvent with 0, whereas openShare posts the separate OpenShareEvent2 type.
        OpenShareEvent event = new OpenShareEvent(0);
        event.setTag(tag());
        MyApplication.getBus().post(event);
    }

    @JavascriptInterface
    public void openShare(int platform) {
        OpenShareEvent2 event = new OpenShareEvent2(platform);
        event.setTag(tag());
        MyApplication.getBus().post(event);
    }

    @JavascriptInterface
    public void hideShare(int hide) {
        HideShareEvent event = new HideShareEvent(hide);
        event.setTag(tag());
        MyApplication.getBus().post(event);
    }

    @JavascriptInterface
    public void setMenu(int type, int hide) {
        // The arguments are reordered for HideMenuEvent, which takes hide first and then type.
        HideMenuEvent event = new HideMenuEvent(hide, type);
        event.setTag(tag());
        MyApplication.getBus().post(event);
    }

    @JavascriptInterface
    public void setSharable(int hide) {
        SetSharableEvent event = new SetSharableEvent(hide);
        event.setTag(tag());
        MyApplication.getBus().post(event);
    }

    @JavascriptInterface
    public void setOutOpen(int hide) {
        SetOutOpenEvent event = new SetOutOpenEvent(hide);
        event.setTag(tag());
        MyApplication.getBus().post(event);
    }

    @JavascriptInterface
    public void getLocation(String callbackName) {
        LocationEvent event = new LocationEvent(callbackName);
        event.setTag(tag());
        MyApplication.getBus().post(event);
    }

    @JavascriptInterface
    public void openApp(String url) {
        OpenAppEvent event = new OpenAppEvent(url);
        event.setTag(tag());
        MyApplication.getBus().post(event);
    }

    /** 本地圈发布结果回给 callbackName */
    @JavascriptInterface
    public void setPaiCallback(String callbackName) {
        PaiSetEvent event = new PaiSetEvent(callbackName);
        event.setTag(tag());
        MyApplication.getBus().post(event);
    }

    /** 发帖结果回给 callbackName */
    @JavascriptInterface
    public void setForumCallback(String callbackName) {
        ForumCallbackEvent event = new ForumCallbackEvent(callbackName);
        event.setTag(tag());
        MyApplication.getBus().post(event);
    }

    /** 扫一扫，结果回给 callbackName */
    @JavascriptInterface
    public void jumpScan(String callbackName) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        // type is 1 when fromWebview was true and 0 otherwise; the callback name and the page tag
        // travel as extras to the scanner.
        intent.putExtra("type", fromWebview ? 1 : 0);
        intent.putExtra("function_name", callbackName);
        intent.putExtra("tag", tag());
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpBindMobile() {
        // No login check and no callback here, unlike the QfH5JsScope version; the same
        // webview_bind_phone extra marks the launch.
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("webview_bind_phone", true);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void close() {
        // Finishes the activity given at construction, whichever page in the WebView made the
        // call.
        activity.finish();
    }
}
