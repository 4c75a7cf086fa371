/*
 * Reply listing friends the user has chatted with, with a ret code, text and data. data is a list
 * of ChatFriendData entries. Each entry holds an id, the friend's user_id, a nickname, an avatar,
 * some content and a time string.
 */
package com.torvoza.forum.entity.chat;

import java.util.List;

/**
 * 聊过天的朋友
 */
public class ChatFriendEntity {
    private int ret;
    private String text;
    /**
     * The list is null until set, so an empty or failed reply must be checked before iterating.
     */
    private List<ChatFriendData> data;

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

    public List<ChatFriendData> getData() {
        return data;
    }

    public void setData(List<ChatFriendData> data) {
        this.data = data;
    }

    /** 朋友条目 */
    public static class ChatFriendData {
        /**
         * id and user_id are separate ints, and both read 0 when never set, so keep them apart
         * when matching entries against users.
         */
        private int id;
        private int user_id;
        private String nickname;
        /**
         * avatar is a String stored as given. Nothing here checks that it is a usable link.
         */
        private String avatar;
        private String content;
        /**
         * time is a String, so it is shown or compared as text, with no parsing in this class.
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
