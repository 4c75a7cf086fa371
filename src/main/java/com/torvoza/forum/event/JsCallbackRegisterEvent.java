/*
 * Event carrying one JsCallback and an optional tag. getCallback and getJsCallback return the same
 * reference, and tag stays null until setTag is called.
 */
package com.torvoza.forum.event;

import com.torvoza.forum.js.JsCallback;

/**
 * 网页订单回调注册事件
 */
public class JsCallbackRegisterEvent {
    private JsCallback jsCallback;
    private String tag;

    public JsCallbackRegisterEvent(JsCallback jsCallback) {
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

    public JsCallback getCallback() {
        return jsCallback;
    }
}
