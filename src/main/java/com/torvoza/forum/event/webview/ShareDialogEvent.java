/*
 * Carries only a request tag, which is null until setTag is called.
 */
package com.torvoza.forum.event.webview;

/**
 * 网页打开分享框事件
 */
public class ShareDialogEvent {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
