/*
 * Carries only a request tag, which both getTag and getRequestTag return.
 */
package com.torvoza.forum.event.webview;

/**
 * 网页刷新事件
 */
public class RefreshEvent {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRequestTag() {
        return tag;
    }
}
