/*
 * Calls a page function held in the injected object's queue by its index, passing Java values as
 * script arguments.
 */
package com.torvoza.forum.js;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

/**
 * 网页传来的回调函数：apply 把参数交回页面
 */
public class JsCallback {
    /**
     * e.g. name QF, index 3, not permanent and args "a", 5 give javascript:QF.callback(3, 0
     * ,"a",5);
     */
    private static final String CALLBACK_JS_FORMAT = "javascript:%s.callback(%d, %d %s);";

    private int index;
    private boolean couldGoOn = true;
    private WeakReference<WebView> webViewRef;
    private int isPermanent;
    private String injectedName;

    public JsCallback(WebView view, String injectedName, int index) {
        // A weak reference lets the view be freed while a callback is still held.
        this.webViewRef = new WeakReference<>(view);
        this.injectedName = injectedName;
        this.index = index;
    }

    public void apply(Object... args) throws JsCallbackException {
        WebView webView = webViewRef.get();
        if (webView == null) {
            throw new JsCallbackException("the WebView related to the JsCallback has been recycled");
        }
        if (!couldGoOn) {
            throw new JsCallbackException("the JsCallback isn't permanent, cannot be called more than once");
        }
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            sb.append(",");
            // Strings are JSON-quoted; other values use String.valueOf, so null becomes null.
            sb.append(arg instanceof String ? JSON.toJSONString(arg) : String.valueOf(arg));
        }
        webView.loadUrl(String.format(CALLBACK_JS_FORMAT, injectedName, index, isPermanent, sb.toString()));
        // A non-permanent callback refuses later calls; the page's queue also deletes the function
        // when the flag is 0.
        couldGoOn = isPermanent > 0;
    }

    public void setPermanent(boolean value) {
        // Takes effect from the next apply, so it must be set before the first call to keep the
        // callback reusable.
        isPermanent = value ? 1 : 0;
    }

    public static class JsCallbackException extends Exception {
        public JsCallbackException(String msg) {
            super(msg);
        }
    }
}
