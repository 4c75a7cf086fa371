/*
 * Carries an int platform code and a request tag; the platform comes from the constructor.
 */
package com.torvoza.forum.event.webview;

/**
 * 网页打开分享事件
 */
public class OpenShareEvent {
    private int platform;
    private String tag;

    public OpenShareEvent(int platform) {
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

    /**
     * Reads the same tag as getTag.
     */
    public String getRequestTag() {
        return tag;
    }
}
