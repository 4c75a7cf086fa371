/*
 * Describes one post image as a url with integer width w and height h, both 0 until set, so any
 * ratio built from them must guard against zero.
 */
package com.torvoza.forum.entity.pai;

/**
 * 动态图片
 */
public class Pai_Publish_ImagesEntity {
    private String url;
    private int w;
    private int h;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
