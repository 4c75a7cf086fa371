/*
 * Carries a title string from a web page, plus a tag. The title is set by the constructor, and the
 * tag stays null until setTag is called.
 */
package com.torvoza.forum.event.webview;

/**
 * 网页设置分享标题事件
 */
public class SetTitleEvent {
    private String title;
    private String tag;

    public SetTitleEvent(String title) {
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
}
