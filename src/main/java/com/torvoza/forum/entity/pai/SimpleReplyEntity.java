/*
 * Holds a short reply with a ret code, a text message and a data object with a single id field.
 * That id reads 0 when never set, so 0 cannot be told apart from an unset id.
 */
package com.torvoza.forum.entity.pai;

/**
 * 拍拍评论、删除等操作的答复：data 为新评论的 id
 */
public class SimpleReplyEntity {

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
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
