/*
 * One image of a published item: its url plus the w and h values, all kept as Strings and returned
 * exactly as set.
 */
package com.torvoza.forum.entity.my;

/** 拍拍图片 */
public class PaiImageEntity {
    private String url;
    private String w;
    private String h;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }
}
