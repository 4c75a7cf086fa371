/*
 * Holds the reply that carries a Qiniu upload token: a ret code, a text message and a data object
 * whose only field is upload_token. Nothing is checked, so an absent token reads null.
 */
package com.torvoza.forum.entity.pai;

/**
 * 七牛上传凭证
 */
public class QiNiuBucketEntity {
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
        private String upload_token;

        public String getUpload_token() {
            return upload_token;
        }

        public void setUpload_token(String upload_token) {
            this.upload_token = upload_token;
        }
    }
}
