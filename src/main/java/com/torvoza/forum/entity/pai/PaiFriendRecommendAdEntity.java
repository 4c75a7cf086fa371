/*
 * Holds an ad response of ret, text and a list of DataBean entries, each pairing an id with an img
 * string and a url string. getData returns the stored list itself, or null when it was never set,
 * so check for null before iterating.
 */
package com.torvoza.forum.entity.pai;

import java.util.List;

/** 交友推荐广告 */
public class PaiFriendRecommendAdEntity {
    private int ret;
    private String text;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * img and url are stored as given, with no validation.
     */
    public static class DataBean {
        private int id;
        private String img;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
