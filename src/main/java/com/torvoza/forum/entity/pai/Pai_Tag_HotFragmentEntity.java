/*
 * Stores a topic's hot-list reply: a ret status code, a text message and a list of entries. Each
 * entry has an author id, avatar and nickname, is_liked and like_num values, a side_type value and
 * a cover image with its width and height. Nothing is computed or validated; each getter returns
 * what its setter last stored, so an unset int reads 0 and an unset list or object reads null.
 */
package com.torvoza.forum.entity.pai;

import java.util.List;

/** 话题热门 */
public class Pai_Tag_HotFragmentEntity {
    private int ret;
    private String text;
    /**
     * Null until set, so callers that iterate it need a null check; an empty list is a different
     * state from an unset one.
     */
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One hot entry. Accessor names copy the field names, underscores included, so renaming a
     * field means renaming its getter and setter to match.
     */
    public static class DataEntity {
        private int id;
        private int user_id;
        private String avatar;
        private String nickname;
        /**
         * An int, not a boolean, and no value of it is interpreted in this class.
         */
        private int is_liked;
        private int like_num;
        private int side_type;
        private CoverEntity cover;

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getIs_liked() {
            return is_liked;
        }

        public void setIs_liked(int is_liked) {
            this.is_liked = is_liked;
        }

        public int getLike_num() {
            return like_num;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public int getSide_type() {
            return side_type;
        }

        public void setSide_type(int side_type) {
            this.side_type = side_type;
        }

        public CoverEntity getCover() {
            return cover;
        }

        public void setCover(CoverEntity cover) {
            this.cover = cover;
        }

        /**
         * Cover image: a url plus width and height as ints. Both read 0 when the size was never
         * set, so a ratio computed from them must guard against division by zero.
         */
        public static class CoverEntity {
            private String url;
            private int width;
            private int height;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }
    }
}
