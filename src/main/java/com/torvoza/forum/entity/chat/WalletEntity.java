/*
 * Wallet detail reply with a ret code, text and data. data is a WalletDetailData whose list holds
 * WalletMessageData records. Each record names the other user and carries a created_at string,
 * text content, an image with its caption, and a from_type/from_id pair. Unlike the lists in
 * ResultContactsEntity, the list here is not pre-filled, so it is null until set.
 */
package com.torvoza.forum.entity.chat;

import java.util.List;

/** 钱包明细 */
public class WalletEntity {
    private int ret;
    private String text;
    private WalletDetailData data;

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

    public WalletDetailData getData() {
        return data;
    }

    public void setData(WalletDetailData data) {
        this.data = data;
    }

    public static class WalletDetailData {
        /**
         * No initialiser, so a WalletDetailData built without setList returns null from getList;
         * check it before iterating.
         */
        private List<WalletMessageData> list;

        public List<WalletMessageData> getList() {
            return list;
        }

        public void setList(List<WalletMessageData> list) {
            this.list = list;
        }

        public static class WalletMessageData {
            /**
             * user_id is an int that defaults to 0. user_name and user_icon are Strings stored as
             * given.
             */
            private int user_id;
            private String user_name;
            private String user_icon;
            /**
             * created_at is a String, so sorting records by it compares text and gives time order
             * only if the text format sorts that way.
             */
            private String created_at;
            private String content;
            /**
             * img and img_text are independent Strings, so a record may carry a caption without an
             * image or the reverse.
             */
            private String img;
            private String img_text;
            /**
             * from_type and from_id are paired ints that both default to 0, so an unset pair looks
             * exactly like type 0 with id 0.
             */
            private int from_type;
            private int from_id;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_icon() {
                return user_icon;
            }

            public void setUser_icon(String user_icon) {
                this.user_icon = user_icon;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getImg_text() {
                return img_text;
            }

            public void setImg_text(String img_text) {
                this.img_text = img_text;
            }

            public int getFrom_type() {
                return from_type;
            }

            public void setFrom_type(int from_type) {
                this.from_type = from_type;
            }

            public int getFrom_id() {
                return from_id;
            }

            public void setFrom_id(int from_id) {
                this.from_id = from_id;
            }
        }
    }
}
