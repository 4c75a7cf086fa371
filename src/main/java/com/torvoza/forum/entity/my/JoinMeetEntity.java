/*
 * Holds the friends join status response: ret, text and a plain int data in place of a nested
 * object.
 */
package com.torvoza.forum.entity.my;

/** 是否加入交友 */
public class JoinMeetEntity {
    private int ret;
    private String text;
    /**
     * Reads 0 when unset.
     */
    private int data;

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

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
