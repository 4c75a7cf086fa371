/*
 * Runs script on a system WebView from any thread and calls a page function with a status code and
 * JSON.
 */
package com.torvoza.forum.js;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * 系统 WebView 上执行 js、把结果回给页面的函数
 */
public class FunctionCallback {

    public static void loadJavaScript(final WebView webView, final String js) {
        // Posting moves the call onto the view's thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(js, null);
                } else {
                    webView.loadUrl("javascript:" + js);
                }
            }
        });
    }

    /**
     * 调用页面的 functionName(code, json)
     */
    public static void callBack(WebView webView, int code, String json, String functionName) {
        if (webView == null || TextUtils.isEmpty(functionName)) {
            return;
        }
        // json is inserted unquoted as code: code 1, json {"a":1} and name cb give cb(1,{"a":1}).
        loadJavaScript(webView, functionName + "(" + code + "," + json + ")");
    }
}
