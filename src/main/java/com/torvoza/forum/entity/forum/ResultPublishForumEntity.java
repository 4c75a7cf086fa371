/*
 * Holds the ret/text/data reply to publishing, where data carries two int ids, tid and aid.
 */
package com.torvoza.forum.entity.forum;

/**
 * 发帖结果
 */
public class ResultPublishForumEntity {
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

    /**
     * Both ids are ints, so an id that was never set reads as 0, and that 0 cannot be told apart
     * from an id whose value really is 0.
     */
    public static class DataEntity {
        private int tid;
        private int aid;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }
    }
}
