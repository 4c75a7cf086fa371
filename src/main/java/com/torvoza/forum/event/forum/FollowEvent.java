/*
 * Carries a request tag, an integer follow flag and a JsCallback reference, each null or 0 until
 * set.
 */
package com.torvoza.forum.event.forum;

import com.torvoza.forum.js.JsCallback;

/**
 * 网页里关注作者
 */
public class FollowEvent {
    private String requestTag;
    private int followFlag;
    /**
     * The callback is only stored here; this class makes no call on it.
     */
    private JsCallback callback;

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public int getFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(int followFlag) {
        this.followFlag = followFlag;
    }

    public JsCallback getCallback() {
        return callback;
    }

    public void setCallback(JsCallback callback) {
        this.callback = callback;
    }
}
