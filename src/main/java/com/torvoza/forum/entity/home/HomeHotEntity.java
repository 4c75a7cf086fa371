/*
 * Holds the hot list response for the home page: ret and text wrap a data list of DataEntity
 * entries, each with a tid, title, cover, username, hit count and url. Getters and setters only
 * store and return values, so unset lists are null and unset ints are 0.
 */
package com.torvoza.forum.entity.home;

import java.util.List;

/** 首页热门 */
public class HomeHotEntity {
    private int ret;
    private String text;
    /**
     * Null when unset; an empty list and a missing one are distinct states.
     */
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        private int tid;
        private String title;
        private String cover;
        private String username;
        /**
         * Hit count is kept as a String, so parse it before comparing or adding.
         */
        private String hits;
        private String url;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
