/*
 * Holds a user album reply: a ret code, a text message and a list of photos, each with an id, a
 * url, a big_url, a width and a height. Values are only stored and returned.
 */
package com.torvoza.forum.entity.pai;

import java.util.List;

/** 用户相册 */
public class UserAlbumEntity {
    private int ret;
    private String text;
    private List<AlbumEntity> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<AlbumEntity> getData() {
        return data;
    }

    public void setData(List<AlbumEntity> data) {
        this.data = data;
    }

    /**
     * One photo. A single width and height pair sits beside two urls, and nothing here says which
     * image it measures. Both read 0 when unset, so guard before computing an aspect ratio.
     */
    public static class AlbumEntity {
        private int id;
        private String url;
        private String big_url;
        private int width;
        private int height;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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
}
