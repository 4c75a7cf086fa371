/*
 * One row of the reward ranking: an int uid, a username, an avatar and an amount.
 */
package com.torvoza.forum.entity.forum;

/**
 * 打赏榜的一条
 */
public class RankDetailEntity {
    private int uid;
    private String username;
    private String avatar;
    /**
     * amount is a String, so numeric sorting or summing needs the caller to parse it.
     */
    private String amount;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
