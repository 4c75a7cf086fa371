/*
 * Dispatches one JSON call from a page to a native action: opening a thread, a user's home page or
 * a new web view screen, reloading the WebView, or finishing the activity. Unknown method names do
 * nothing. Any exception during parsing or dispatch, such as malformed or null json, is printed
 * and swallowed, so the caller never sees a failure.
 */
package com.torvoza.forum.js;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.util.LogUtils;

/**
 * 处理页面 callNative(json) 的调用，json: {"method": ..., "params": {...}}
 */
public class UrlHandler {

    public static void handleMethod(final Activity activity, final WebView webView, String json, String fromType) {
        try {
            JSONObject call = JSONObject.parseObject(json);
            String method = call.getString("method");
            JSONObject params = call.getJSONObject("params");
            // A missing params object becomes empty, so the lookups below return null instead of
            // throwing.
            if (params == null) {
                params = new JSONObject();
            }
            LogUtils.logWarning("UrlHandler", "method: " + method + " from: " + fromType);
            if ("jumpThread".equals(method)) {
                Intent intent = new Intent(activity, PostActivity.class);
                intent.putExtra("tid", params.getString("tid"));
                activity.startActivity(intent);
            } else if ("jumpUser".equals(method)) {
                Intent intent = new Intent(activity, PersonHomeActivity.class);
                intent.putExtra("uid", params.getString("uid"));
                activity.startActivity(intent);
            } else if ("jumpNewWebview".equals(method) && !TextUtils.isEmpty(params.getString("url"))) {
                Intent intent = new Intent(activity, WebviewActivity.class);
                intent.putExtra("url", params.getString("url"));
                activity.startActivity(intent);
            } else if ("refresh".equals(method)) {
                // The reload goes through runOnUiThread, so handleMethod itself may run on any
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.reload();
                    }
                });
            } else if ("close".equals(method)) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
