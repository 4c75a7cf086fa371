/*
 * Carries the url of an image that a web page asks to save, plus a tag. The url comes from the
 * constructor, and the tag stays null until it is set.
 */
package com.torvoza.forum.event.webview.jsapi;

/**
 * 网页保存图片事件
 */
public class ImageSaveEvent {
    private String imageUrl;
    private String tag;

    public ImageSaveEvent(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
