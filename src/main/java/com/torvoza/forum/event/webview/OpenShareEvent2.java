/*
 * Has the same shape as OpenShareEvent, an int platform set by the constructor plus a tag, but it
 * is a separate class with no getRequestTag alias.
 */
package com.torvoza.forum.event.webview;

/**
 * 网页直接分享到平台事件
 */
public class OpenShareEvent2 {
    private int platform;
    private String tag;

    public OpenShareEvent2(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
