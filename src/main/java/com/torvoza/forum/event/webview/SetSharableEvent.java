/*
 * Carries an int hide value for the sharable setting, plus a tag; getHideFlag and getRequestTag
 * read the same fields as getHide and getTag.
 */
package com.torvoza.forum.event.webview;

/**
 * 网页设置可否分享事件
 */
public class SetSharableEvent {
    private int hide;
    private String tag;

    public SetSharableEvent(int hide) {
        this.hide = hide;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getHideFlag() {
        return hide;
    }

    public String getRequestTag() {
        return tag;
    }
}
