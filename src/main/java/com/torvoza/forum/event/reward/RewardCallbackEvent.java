/*
 * Wraps a JsCallback together with an optional tag; the constructor sets only the callback, so tag
 * is null until setTag is called.
 */
package com.torvoza.forum.event.reward;

import com.torvoza.forum.js.JsCallback;

/**
 * 打赏回调注册事件
 */
public class RewardCallbackEvent {
    private JsCallback jsCallback;
    private String tag;

    public RewardCallbackEvent(JsCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public JsCallback getJsCallback() {
        return jsCallback;
    }

    public void setJsCallback(JsCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Reads the same field as getJsCallback, under a second name.
     */
    public JsCallback getCallback() {
        return jsCallback;
    }
}
