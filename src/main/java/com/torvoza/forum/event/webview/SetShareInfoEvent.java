/*
 * Carries the share settings a web page sends: title, image url, content and link, an optional
 * callback with its name and a flag for it, a share tag and type, WxParams for the share, and a
 * request tag. The four-argument constructor fills only the four text fields, leaving hasCallback
 * false, shareType 0 and every other reference null. A block of read-only aliases at the end
 * exposes the same fields under share-oriented names.
 */
package com.torvoza.forum.event.webview;

import com.torvoza.forum.entity.WxParams;
import com.torvoza.forum.js.JsWapCallback;

/**
 * 网页设置分享信息事件
 */
public class SetShareInfoEvent {
    private String title;
    private String imageUrl;
    private String content;
    private String link;
    /**
     * Stored apart from callback: setting a callback does not set this flag, and the flag can be
     * true while callback is null, so callers have to set both.
     */
    private boolean hasCallback;
    private JsWapCallback callback;
    private String callbackName;
    /**
     * A separate string from tag, which is the field getRequestTag reads.
     */
    private String shareTag;
    private int shareType;
    private WxParams shareParams;
    private String tag;

    public SetShareInfoEvent() {
    }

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

    public boolean isHasCallback() {
        return hasCallback;
    }

    public void setHasCallback(boolean hasCallback) {
        this.hasCallback = hasCallback;
    }

    public JsWapCallback getCallback() {
        return callback;
    }

    public void setCallback(JsWapCallback callback) {
        this.callback = callback;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getShareTag() {
        return shareTag;
    }

    public void setShareTag(String shareTag) {
        this.shareTag = shareTag;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public WxParams getShareParams() {
        return shareParams;
    }

    public void setShareParams(WxParams shareParams) {
        this.shareParams = shareParams;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * getThreadTitle, getShareImage, getShareLink and getShareContent return title, imageUrl, link
     * and content unchanged.
     */
    public String getThreadTitle() {
        return title;
    }

    public String getShareImage() {
        return imageUrl;
    }

    public String getShareLink() {
        return link;
    }

    public String getShareContent() {
        return content;
    }

    public boolean isCallbackEnabled() {
        return hasCallback;
    }

    /**
     * A third reader of hasCallback, besides isHasCallback and isCallbackEnabled.
     */
    public boolean getShareCallbackWeb() {
        return hasCallback;
    }

    public JsWapCallback getJsCallback() {
        return callback;
    }

    public String getRequestTag() {
        return tag;
    }
}
