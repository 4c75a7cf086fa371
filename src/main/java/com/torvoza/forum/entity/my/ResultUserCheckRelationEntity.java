/*
 * Reply wrapper whose data is a bare int rather than an object.
 */
package com.torvoza.forum.entity.my;

/** 与对方的关系：0未关注 1已关注 2互相关注 */
public class ResultUserCheckRelationEntity {
    private int ret;
    private String text;
    /**
     * Primitive int, so a reply without data reads as 0, the same as the first state listed above.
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
