/*
 * Holds the publish-result response: ret and text plus a DataEntity with the new entry's id and
 * its share_url and share_img strings. data is null until set, so callers must check it before
 * reading the id or the share fields.
 */
package com.torvoza.forum.entity.pai;

/**
 * 发布动态结果
 */
public class Pai_PublishSuccessEntity {
    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * id defaults to 0, so a result without data.id reads the same as an id of 0.
         */
        private int id;
        private String share_url;
        private String share_img;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }
    }
}
