/*
 * Follower or following list reply with a ret code, text and data. data is a list of FriendsEntity
 * items and stays null until set, so check it before iterating.
 */
package com.torvoza.forum.entity;

import java.util.List;

/** 粉丝、关注列表 */
public class ResultFriendsEntity {
    private int ret;
    private String text;
    private List<FriendsEntity> data;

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

    public List<FriendsEntity> getData() {
        return data;
    }

    public void setData(List<FriendsEntity> data) {
        this.data = data;
    }
}
