/*
 * Holds the block list response: ret and text wrap a list of BadMan entries, each with a user id,
 * nickname and avatar. Getters and setters only store and return values.
 */
package com.torvoza.forum.entity.my;

import java.util.List;

/** 黑名单 */
public class BlackListEntity {
    private int ret;
    private String text;
    /**
     * Null when unset, which is distinct from an empty list; check it before iterating.
     */
    private List<BadMan> data;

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

    public List<BadMan> getData() {
        return data;
    }

    public void setData(List<BadMan> data) {
        this.data = data;
    }

    public static class BadMan {
        /**
         * An int user id that reads 0 when unset; the other fields are Strings.
         */
        private int user_id;
        private String nickname;
        private String avatar;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
