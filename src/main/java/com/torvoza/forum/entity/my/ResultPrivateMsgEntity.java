/*
 * Reply wrapper for a list of message entries, each holding its own id, a user_id with nickname
 * and avatar, the content and a time string.
 */
package com.torvoza.forum.entity.my;

import java.util.List;

/**
 * 我的私信
 */
public class ResultPrivateMsgEntity {
    private int ret;
    private String text;
    /**
     * Null until set; the getter returns this same list, so sorting or filtering it in place
     * changes what later callers see.
     */
    private List<PrivateMsgEntity> data;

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

    public List<PrivateMsgEntity> getData() {
        return data;
    }

    public void setData(List<PrivateMsgEntity> data) {
        this.data = data;
    }

    /** 私信条目 */
    public static class PrivateMsgEntity {
        /**
         * id and user_id are independent ints, both 0 until set; nothing here keeps them related.
         */
        private int id;
        private int user_id;
        private String nickname;
        private String avatar;
        private String content;
        /**
         * time is kept as a String and never parsed here, so sorting by it compares text rather
         * than instants.
         */
        private String time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
