/*
 * Carries sharing data: id, title, link, content and image URL as strings, two ints named from and
 * shareType, and a shareTag string. An instance is built in one step by the constructor, then read
 * or changed through plain getters and setters with no checks.
 */
package com.torvoza.forum.entity.webview;

/**
 * 网页分享内容
 */
public class ShareEntity {
    private String id;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private int from;
    private int shareType;
    private String shareTag;

    /**
     * Takes all eight values in field order. No other constructor is declared, so Java generates
     * no no-arg one, and every instance must be created with this full argument list.
     */
    public ShareEntity(String id, String title, String link, String content, String imageUrl, int from, int shareType, String shareTag) {
        this.id = id;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.shareType = shareType;
        this.shareTag = shareTag;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShareTag() {
        return shareTag;
    }

    public void setShareTag(String shareTag) {
        this.shareTag = shareTag;
    }
}
