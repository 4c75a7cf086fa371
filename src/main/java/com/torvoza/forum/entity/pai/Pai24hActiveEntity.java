/*
 * Reply wrapper for a list of DataEntity rows. Each row describes one user by id, name, icon,
 * user_vip, user_gender and lv, two int flags, a num_str string and a list of image strings.
 */
package com.torvoza.forum.entity.pai;

import java.util.List;

/** 24小时活跃 */
public class Pai24hActiveEntity {
    private int ret;
    private String text;
    /**
     * Null until set; getData returns this same list, not a copy.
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

    public static class DataEntity {
        private int user_id;
        private String user_name;
        private String user_icon;
        /**
         * user_vip and user_gender are ints kept exactly as given; each reads 0 when the row lacks
         * it.
         */
        private int user_vip;
        private int user_gender;
        private int lv;
        /**
         * is_join_meet and is_followed are ints rather than booleans, so checks on them compare
         * numbers.
         */
        private int is_join_meet;
        private int is_followed;
        /**
         * num_str is already a String; no number is formatted here, so it is stored and returned
         * unchanged.
         */
        private String num_str;
        /**
         * img stays null when absent, so check it before reading its size or first element; an
         * empty list and null are different cases.
         */
        private List<String> img;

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

        public int getUser_vip() {
            return user_vip;
        }

        public void setUser_vip(int user_vip) {
            this.user_vip = user_vip;
        }

        public int getUser_gender() {
            return user_gender;
        }

        public void setUser_gender(int user_gender) {
            this.user_gender = user_gender;
        }

        public int getLv() {
            return lv;
        }

        public void setLv(int lv) {
            this.lv = lv;
        }

        public int getIs_join_meet() {
            return is_join_meet;
        }

        public void setIs_join_meet(int is_join_meet) {
            this.is_join_meet = is_join_meet;
        }

        public int getIs_followed() {
            return is_followed;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }

        public String getNum_str() {
            return num_str;
        }

        public void setNum_str(String num_str) {
            this.num_str = num_str;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }
    }
}
