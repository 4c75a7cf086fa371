/*
 * One user row from a follower or following list: face, gender, follow flag, sign, level name and
 * number, uid and username. It has only getters and setters, filled by key name.
 */
package com.torvoza.forum.entity;

/** 粉丝、关注列表中的用户 */
public class FriendsEntity {
    private String face;
    private String gender;
    /**
     * The only int field, so it defaults to 0 when the answer omits it, while the string fields
     * stay null.
     */
    private int is_follow;
    private String sign;
    private String u_level_name;
    /**
     * Held as text, so any numeric comparison of levels needs parsing first.
     */
    private String u_level_num;
    private String uid;
    private String username;

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getU_level_name() {
        return u_level_name;
    }

    public void setU_level_name(String u_level_name) {
        this.u_level_name = u_level_name;
    }

    public String getU_level_num() {
        return u_level_num;
    }

    public void setU_level_num(String u_level_num) {
        this.u_level_num = u_level_num;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
