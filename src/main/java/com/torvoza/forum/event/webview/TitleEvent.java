/*
 * Carries a page title and a request tag; the title comes from the constructor, and getRequestTag
 * returns the same tag as getTag.
 */
package com.torvoza.forum.event.webview;

/**
 * 网页标题事件
 */
public class TitleEvent {
    private String title;
    private String tag;

    public TitleEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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
