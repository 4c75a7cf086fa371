/*
 * Reply listing nearby users, with a ret code, text and data. Each DataEntity describes one
 * person: an id, name and icon, VIP and level ints, a gender code, a meet flag, a signature, a
 * last-seen time and a distance. The time and distance are Strings, so nothing in this class
 * computes or sorts by them.
 */
package com.torvoza.forum.entity.chat;

import java.util.List;

/**
 * 附近的人
 */
public class NearbyEntity {
    private int ret;
    private String text;
    /**
     * Null until set, so an empty result must be checked before iterating.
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

    /** 附近的人条目 */
    public static class DataEntity {
        /**
         * user_id is an int that reads 0 when never set.
         */
        private int user_id;
        private String user_name;
        private String user_icon;
        /**
         * user_vip and lv are ints with no bounds checked here. Both default to 0 when absent.
         */
        private int user_vip;
        private int lv;
        /**
         * user_gender is an int code that defaults to 0, which is indistinguishable from a real
         * value of 0.
         */
        private int user_gender;
        /**
         * is_join_meet is an int rather than a boolean, and no 0/1 range is enforced, so test it
         * the way the rest of the code expects.
         */
        private int is_join_meet;
        /**
         * The signature text is stored as given and may be null.
         */
        private String user_sign_message;
        /**
         * The last-seen time is a String and is not parsed here.
         */
        private String near_last_time;
        /**
         * The distance is a String, so ordering by it needs parsing first; compared as text, "10"
         * sorts before "9".
         */
        private String near_distance;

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

        public int getLv() {
            return lv;
        }

        public void setLv(int lv) {
            this.lv = lv;
        }

        public int getUser_gender() {
            return user_gender;
        }

        public void setUser_gender(int user_gender) {
            this.user_gender = user_gender;
        }

        public int getIs_join_meet() {
            return is_join_meet;
        }

        public void setIs_join_meet(int is_join_meet) {
            this.is_join_meet = is_join_meet;
        }

        public String getUser_sign_message() {
            return user_sign_message;
        }

        public void setUser_sign_message(String user_sign_message) {
            this.user_sign_message = user_sign_message;
        }

        public String getNear_last_time() {
            return near_last_time;
        }

        public void setNear_last_time(String near_last_time) {
            this.near_last_time = near_last_time;
        }

        public String getNear_distance() {
            return near_distance;
        }

        public void setNear_distance(String near_distance) {
            this.near_distance = near_distance;
        }
    }
}
