/*
 * Wraps a thread page's web content: ret and text, with a data object that holds one more data
 * string.
 */
package com.torvoza.forum.entity.forum;

/**
 * 帖子页的网页内容
 */
public class PostStringEntity {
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
         * Reached through getData().getData(), so the outer getData() must be checked for null
         * before this string is read.
         */
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
