/*
 * Describes one album photo by id, key, two remote URL strings, a local path string, integer width
 * and height and an int mask status, and can be written with Java serialization.
 */
package com.torvoza.forum.entity.my;

import java.io.Serializable;

/** 交友相册图片 */
public class PhotoInfoEntity implements Serializable {
    private int id;
    private String key;
    private String url;
    private String big_url;
    private String loaclUrl;
    /**
     * width and height are ints that read 0 when never set, so any ratio built from them needs a
     * zero check first.
     */
    private int width;
    private int height;
    private int maskStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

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

    public String getLoaclUrl() {
        return loaclUrl;
    }

    public void setLoaclUrl(String loaclUrl) {
        this.loaclUrl = loaclUrl;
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

    public int getMaskStatus() {
        return maskStatus;
    }

    public void setMaskStatus(int maskStatus) {
        this.maskStatus = maskStatus;
    }
}
