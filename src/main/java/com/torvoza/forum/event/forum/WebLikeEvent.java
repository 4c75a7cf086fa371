/*
 * Pairs a request tag with a JsCallback reference; both are null until set, and this class makes
 * no call on the callback.
 */
package com.torvoza.forum.event.forum;

import com.torvoza.forum.js.JsCallback;

/**
 * 网页里点赞
 */
public class WebLikeEvent {
    private String requestTag;
    private JsCallback callback;

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public JsCallback getCallback() {
        return callback;
    }

    public void setCallback(JsCallback callback) {
        this.callback = callback;
    }
}
