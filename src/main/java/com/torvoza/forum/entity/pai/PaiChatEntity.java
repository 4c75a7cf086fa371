/*
 * Reply wrapper whose data, PaiChatData, holds one user's uid, nickname and avatar plus a text
 * string.
 */
package com.torvoza.forum.entity.pai;

/** 拍拍打招呼结果 */
public class PaiChatEntity {
    private int ret;
    private String text;
    /**
     * Null until set, so the nested fields can be read only after checking it.
     */
    private PaiChatData data;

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

    public PaiChatData getData() {
        return data;
    }

    public void setData(PaiChatData data) {
        this.data = data;
    }

    public static class PaiChatData {
        private int uid;
        private String nickname;
        private String avatar;
        /**
         * PaiChatData has its own text field apart from the wrapper's text, so getText on the
         * wrapper and getData().getText() return two separately set values.
         */
        private String text;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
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

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
