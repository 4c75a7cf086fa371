/*
 * Holds plain data for one attachment: url, big_url, width and height. It is Serializable so it
 * can be carried in an Intent.
 */
package com.torvoza.forum.entity;

import java.io.Serializable;

/**
 * 图片、视频附件（放进 Intent 传给看大图页面）
 */
public class AttachesEntity implements Serializable {

    private String url;

    /**
     * The underscored name follows the JSON key, since fastjson maps it through getBig_url and
     * setBig_url.
     */
    private String big_url;

    /**
     * width and height stay 0 when the answer omits them.
     */
    private int width;

    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
