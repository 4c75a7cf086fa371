/*
 * Carries a hide flag for sharing, plus a request tag. The flag is set at construction, and the
 * tag stays null until setTag is called.
 */
package com.torvoza.forum.event.webview;

/**
 * 网页隐藏分享事件
 */
public class HideShareEvent {
    private int hideFlag;
    private String tag;

    public HideShareEvent(int hideFlag) {
        this.hideFlag = hideFlag;
    }

    public int getHideFlag() {
        return hideFlag;
    }

    public void setHideFlag(int hideFlag) {
        this.hideFlag = hideFlag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
