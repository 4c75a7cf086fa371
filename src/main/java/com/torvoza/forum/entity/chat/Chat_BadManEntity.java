/*
 * Reply to blocking or unblocking a user, shaped like SimpleReplyEntity with an untyped data
 * Object. Callers read ret and text, and must cast data if they use it.
 */
package com.torvoza.forum.entity.chat;

/**
 * 拉黑、取消拉黑的答复
 */
public class Chat_BadManEntity {

    private int ret;

    private String text;

    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
