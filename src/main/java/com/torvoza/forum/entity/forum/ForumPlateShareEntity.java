/*
 * Carries the title, content, url and image strings used to share a forum section. Because it is
 * Serializable and holds only String fields, it can be serialized whole.
 */
package com.torvoza.forum.entity.forum;

import java.io.Serializable;

/** 版块分享信息 */
public class ForumPlateShareEntity implements Serializable {
    private String title;
    private String content;
    private String url;
    /**
     * The image is a String, unlike ForumShareEntity, which also holds a Bitmap.
     */
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
