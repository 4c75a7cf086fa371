/*
 * Holds the ret/text/data reply to an image upload, whose data carries a single int aid.
 */
package com.torvoza.forum.entity.forum;

/**
 * 上传图片结果
 */
public class ResultUploadImageEntity {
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
         * An int that stays 0 when never set, which reads the same as an aid whose value is 0;
         * ResultPublishForumEntity.DataEntity keeps its own separate aid field.
         */
        private int aid;

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }
    }
}
