/*
 * Reply carrying message items, with a ret code, text and data. Each ChatMessageData holds the
 * sender's user_id, nickname and avatar, the message content, and a time string. For items tied to
 * a thread it also holds a subject, tid and url. Every value is set independently through plain
 * accessors.
 */
package com.torvoza.forum.entity.chat;

import java.util.List;

/**
 * @我、评论、赞 消息
 */
public class ChatMessageEntity {
    private int ret;
    private String text;
    /**
     * Null until set, so callers should check it before iterating.
     */
    private List<ChatMessageData> data;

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

    public List<ChatMessageData> getData() {
        return data;
    }

    public void setData(List<ChatMessageData> data) {
        this.data = data;
    }

    /** 消息条目 */
    public static class ChatMessageData {
        /**
         * id and user_id are separate ints that default to 0, so an unset id and a real id of 0
         * look the same.
         */
        private int id;
        private int user_id;
        private String nickname;
        private String avatar;
        private String content;
        /**
         * subject is null when the message was not given one, so a display built from it needs a
         * fallback.
         */
        private String subject;
        /**
         * tid is an int thread id. It reads 0 when the item carries no thread, so 0 cannot be told
         * apart from a missing value.
         */
        private int tid;
        /**
         * url is kept beside tid, but nothing here ties the two together, so either may be set
         * without the other.
         */
        private String url;
        /**
         * time is plain text and is not parsed or validated here.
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

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
