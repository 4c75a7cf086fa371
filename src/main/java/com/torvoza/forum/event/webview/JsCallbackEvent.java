/*
 * Wraps a JsCallback with a tag; the constructor sets only the callback.
 */
package com.torvoza.forum.event.webview;

import com.torvoza.forum.js.JsCallback;

/**
 * js回调注册事件
 */
public class JsCallbackEvent {
    private JsCallback callback;
    private String tag;

    public JsCallbackEvent(JsCallback callback) {
        this.callback = callback;
    }

    public JsCallback getCallback() {
        return callback;
    }

    public void setCallback(JsCallback callback) {
        this.callback = callback;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns the same callback as getCallback, under the name that RewardCallbackEvent also uses.
     */
    public JsCallback getJsCallback() {
        return callback;
    }
}
