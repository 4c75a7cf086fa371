/*
 * Wraps the friends profile reply: an int ret, a text message and a MakeFriendsData payload,
 * exposed through plain getters and setters.
 */
package com.torvoza.forum.entity.my;

/** 交友资料 */
public class MakeFriendsEntity {
    private int ret;
    private String text;
    /**
     * Null until set.
     */
    private MakeFriendsData data;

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

    public MakeFriendsData getData() {
        return data;
    }

    public void setData(MakeFriendsData data) {
        this.data = data;
    }
}
