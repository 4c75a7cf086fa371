/*
 * Carries share data for a page: the title, image URL, content and link come through the
 * constructor, while the callback flag, the JsCallback and the tag are set afterwards. Every field
 * also has a setter, so any value can be replaced after construction.
 */
package com.torvoza.forum.event.h5;

import com.torvoza.forum.js.JsCallback;

/**
 * 网页设置分享信息事件(QfH5)
 */
public class SetShareInfoEvent {
    private String title;
    private String imageUrl;
    private String content;
    private String link;
    /**
     * Reads false until setUseCallback(true) is called; nothing here ties it to jsCallback, so the
     * flag can be true while jsCallback is still null.
     */
    private boolean useCallback;
    private JsCallback jsCallback;
    private String tag;

    /**
     * The argument order is title, imageUrl, content, link; all four are Strings, so swapped
     * arguments still compile.
     */
    public SetShareInfoEvent(String title, String imageUrl, String content, String link) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.content = content;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isUseCallback() {
        return useCallback;
    }

    public void setUseCallback(boolean useCallback) {
        this.useCallback = useCallback;
    }

    public JsCallback getJsCallback() {
        return jsCallback;
    }

    public void setJsCallback(JsCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
