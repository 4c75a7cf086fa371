/*
 * Carries a response made of a ret code, a text message and one PaiFriendChooseData payload that
 * describes a single user. Callers reach the user fields through getData, which returns null until
 * setData runs, so check it before reading. Every value is a plain stored field, and no getter
 * converts or checks anything.
 */
package com.torvoza.forum.entity.pai;

/** 遇见中喜欢/不喜欢的结果 */
public class PaiFriendChooseEntity {
    private int ret;
    private String text;
    private PaiFriendChooseData data;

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

    public PaiFriendChooseData getData() {
        return data;
    }

    public void setData(PaiFriendChooseData data) {
        this.data = data;
    }

    /**
     * One user's profile plus the flag-style ints like_yet and is_like_both. They are kept as raw
     * ints rather than booleans, so any test must compare against the int value that was set.
     */
    public static class PaiFriendChooseData {
        private int uid;
        private String user_icon;
        private int is_join;
        /**
         * age, distance and height are Strings here, while PaiFriendRecommendData keeps age as an
         * int, so a value cannot be copied from one to the other without conversion.
         */
        private String age;
        private String distance;
        private String height;
        private int like_yet;
        private int is_like_both;
        private String like_name;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public int getIs_join() {
            return is_join;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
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

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public int getLike_yet() {
            return like_yet;
        }

        public void setLike_yet(int like_yet) {
            this.like_yet = like_yet;
        }

        public int getIs_like_both() {
            return is_like_both;
        }

        public void setIs_like_both(int is_like_both) {
            this.is_like_both = is_like_both;
        }

        public String getLike_name() {
            return like_name;
        }

        public void setLike_name(String like_name) {
            this.like_name = like_name;
        }
    }
}
