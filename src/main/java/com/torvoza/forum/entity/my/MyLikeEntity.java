/*
 * Holds a list reply with an int ret, a String text and a list of MyLikeData rows, each describing
 * one user by id, name, avatar, gender, age, distance and a like count; the classes only store and
 * return values and never check or compute them.
 */
package com.torvoza.forum.entity.my;

import java.util.List;

/** 喜欢列表 */
public class MyLikeEntity {
    private int ret;
    private String text;
    /**
     * Null until setData runs; getData returns this same list reference, so any change to the
     * returned list also changes this object.
     */
    private List<MyLikeData> data;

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

    public List<MyLikeData> getData() {
        return data;
    }

    public void setData(List<MyLikeData> data) {
        this.data = data;
    }

    public static class MyLikeData {
        private int user_id;
        private String user_name;
        private String avatar;
        private int gender;
        /**
         * age and distance are kept as Strings and returned unchanged, so any arithmetic on them
         * needs parsing and a null check first.
         */
        private String age;
        private String distance;
        /**
         * Primitive int, so a row without this value reads as 0 rather than as absent.
         */
        private int liked_times;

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getLiked_times() {
            return liked_times;
        }

        public void setLiked_times(int liked_times) {
            this.liked_times = liked_times;
        }
    }
}
