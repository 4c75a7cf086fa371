/*
 * Holds a recommendation response of ret, text and a list of PaiFriendRecommendData users. Here
 * data is the list itself, unlike the meet and choose entities, where data is an object that wraps
 * the payload. Callers therefore iterate getData directly, with no intermediate level. The getter
 * returns the stored reference, or null when nothing was set.
 */
package com.torvoza.forum.entity.pai;

import java.util.List;

/** 交友推荐 */
public class PaiFriendRecommendEntity {
    private int ret;
    private String text;
    private List<PaiFriendRecommendData> data;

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

    public List<PaiFriendRecommendData> getData() {
        return data;
    }

    public void setData(List<PaiFriendRecommendData> data) {
        this.data = data;
    }

    /**
     * gender, age and updated_at are ints here, while distance and sign stay Strings. An int age
     * differs from the String age in PaiFriendMeetList and PaiFriendChooseData, so moving a value
     * between these types needs conversion.
     */
    public static class PaiFriendRecommendData {
        private int user_id;
        private String user_name;
        private String user_icon;
        private int gender;
        private int age;
        private String distance;
        private String sign;
        /**
         * updated_at is a 32-bit int, so its range ends at 2147483647 and a larger incoming value
         * cannot be represented.
         */
        private int updated_at;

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

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }
    }
}
