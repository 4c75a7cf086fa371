/*
 * Pairs a JsWapCallback with a request tag. The tag is written through setTag and read back
 * through getRequestTag, since there is no getTag.
 */
package com.torvoza.forum.event.webview;

import com.torvoza.forum.js.JsWapCallback;

/**
 * 网页交给客户端的回调
 */
public class CallbackEvent {
    private JsWapCallback callback;
    private String tag;

    public CallbackEvent(JsWapCallback callback) {
        this.callback = callback;
    }

    public JsWapCallback getCallback() {
        return callback;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRequestTag() {
        return tag;
    }
}
