/*
 * Delivers results from the app back to one page-supplied callback by loading a javascript: URL on
 * its WebView. apply encodes each argument as JSON text and calls the injected object's callback
 * with the index and a 0/1 permanence flag. A non-permanent callback accepts one apply, and
 * setPermanent reopens it.
 */
package com.torvoza.forum.js;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

/**
 * 网页传给客户端的回调函数，客户端用 apply 把结果交回网页
 */
public class JsWapCallback {
    private static final String CALLBACK_JS_FORMAT = "javascript:%s.callback(%s, %d%s);";
    private final String index;
    private final String injectedName;
    /**
     * Held weakly so a pending callback does not keep the WebView alive; once the view is
     * collected, apply throws.
     */
    private final WeakReference<WebView> webViewRef;
    private boolean couldGoOn = true;
    private int isPermanent = 0;

    public JsWapCallback(WebView view, String injectedName, String index) {
        this.webViewRef = new WeakReference<>(view);
        this.injectedName = injectedName;
        this.index = index;
    }

    public void apply(Object... args) throws JsCallbackException {
        WebView view = webViewRef.get();
        if (view == null) {
            throw new JsCallbackException("the WebView related to the JsWapCallback has been recycled");
        }
        if (!couldGoOn) {
            throw new JsCallbackException("the JsWapCallback isn't permanent, cannot be called more than once");
        }
        StringBuilder params = new StringBuilder();
        for (Object arg : args) {
            params.append(",");
            // Strings use toJSONString so they arrive quoted and escaped; with index 3, not
            // permanent, args ("ok", 1) give callback(3, 0,"ok",1).
            params.append(arg instanceof String ? JSON.toJSONString(arg) : String.valueOf(JSON.toJSON(arg)));
        }
        view.loadUrl(String.format(CALLBACK_JS_FORMAT, injectedName, index, isPermanent, params));
        couldGoOn = isPermanent > 0;
    }

    public void setPermanent(boolean permanent) {
        isPermanent = permanent ? 1 : 0;
        couldGoOn = true;
    }

    public static class JsCallbackException extends Exception {
        public JsCallbackException(String message) {
            super(message);
        }
    }
}
