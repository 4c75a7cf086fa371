/*
 * Holds a ret/text/data reply whose data is a list of activity entries, each with an int id and
 * the strings title, cover, time and url.
 */
package com.torvoza.forum.entity.home;

import java.util.List;

/** 首页活动列表 */
public class HomeActivitysEntity {
    private int ret;
    private String text;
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
        /**
         * An int that stays 0 when never set, so such an entry reads as id 0.
         */
        private int id;
        private String title;
        private String cover;
        /**
         * A String, not a number, so ordering entries by it compares text; "9" sorts after "10"
         * under String.compareTo, so numeric ordering needs parsing first.
         */
        private String time;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
