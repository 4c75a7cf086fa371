/*
 * Carries the name of the page callback for posting results, plus a tag. The constructor takes
 * only the name, so the tag stays null until setTag is called.
 */
package com.torvoza.forum.event.webview;

/**
 * 网页发帖回调注册事件
 */
public class ForumCallbackEvent {
    private String callbackName;
    private String tag;

    public ForumCallbackEvent(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
