/*
 * Holds one share entry: tid, title, url, content and imageUrl as strings, an int type, and a
 * webviewUrl string. Only getters and setters follow, with no checks.
 */
package com.torvoza.forum.entity.webview;

/**
 * 网页分享框的分享内容
 */
public class WebviewShareEntity {
    private String tid;
    private String title;
    private String url;
    private String content;
    private String imageUrl;
    /**
     * type accepts any int; no values are checked here.
     */
    private int type;
    private String webviewUrl;

    /**
     * Sets six of the seven fields. webviewUrl is not a parameter and stays null until
     * setWebviewUrl is called, so code reading getWebviewUrl must allow for null.
     */
    public WebviewShareEntity(String tid, String title, String url, String content, String imageUrl, int type) {
        this.tid = tid;
        this.title = title;
        this.url = url;
        this.content = content;
        this.imageUrl = imageUrl;
        this.type = type;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }
}
