/*
 * Holds a ret/text/data reply whose data carries two int markers, last_post_id and last_side_id,
 * and a list of ListEntity items. Each item keeps a String type and sort, an int id, and the
 * strings username, avatar, content, cover and url.
 */
package com.torvoza.forum.entity.home;

import java.util.List;

/** 首页动态：type 401 为广告，不参与 sort 翻页 */
public class HomeDynamicEntity {
    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * Two independent ints, each 0 until set; updating one leaves the other unchanged.
         */
        private int last_post_id;
        private int last_side_id;
        /**
         * Null until set; getList returns this list itself, so removing items through it changes
         * this object.
         */
        private List<ListEntity> list;

        public int getLast_post_id() {
            return last_post_id;
        }

        public void setLast_post_id(int last_post_id) {
            this.last_post_id = last_post_id;
        }

        public int getLast_side_id() {
            return last_side_id;
        }

        public void setLast_side_id(int last_side_id) {
            this.last_side_id = last_side_id;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public static class ListEntity {
            /**
             * A String, so a check for type 401 has to compare text, for example
             * "401".equals(getType()), which returns false rather than throwing when type is null.
             */
            private String type;
            /**
             * Also a String, so numeric ordering needs parsing; Long.parseLong("15") gives 15,
             * while null or non-numeric text throws NumberFormatException.
             */
            private String sort;
            private int id;
            private String username;
            private String avatar;
            private String content;
            private String cover;
            private String url;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
