/*
 * Bean holding only a user's int uid, which defaults to 0.
 */
package com.torvoza.forum.entity.chat;

/**
 * 雷达上的用户
 */
public class RadarEntity {
    private int uid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
