/*
 * Carries the url that a system web page wants opened in another app, plus a tag; the url is set
 * at construction.
 */
package com.torvoza.forum.event.webview.system;

/**
 * 系统网页打开外部应用事件
 */
public class OpenAppEvent {
    private String url;
    private String tag;

    public OpenAppEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
