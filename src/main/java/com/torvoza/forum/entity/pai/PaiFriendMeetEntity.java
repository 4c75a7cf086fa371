/*
 * Wraps a meet response: ret and text at the top, and a PaiFriendMeetData that holds paging and
 * permission ints plus a list of PaiFriendMeetList user cards. Reads go downward: getData, then
 * getList, then each item's getters. Any level is null if its setter was never called. getList
 * returns the stored list reference itself, so changes made through it show up in this object.
 */
package com.torvoza.forum.entity.pai;

import java.util.List;

/** 遇见 */
public class PaiFriendMeetEntity {
    private int ret;
    private String text;
    private PaiFriendMeetData data;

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

    public PaiFriendMeetData getData() {
        return data;
    }

    public void setData(PaiFriendMeetData data) {
        this.data = data;
    }

    /**
     * Besides the list, four ints are stored with no derived logic. meet_allow, is_full and
     * have_more are ints, not booleans, so any flag test is a comparison against the int value
     * received.
     */
    public static class PaiFriendMeetData {
        private int meet_allow;
        private int is_full;
        private int have_more;
        /**
         * last_time is a 32-bit int, so it cannot hold a value above 2147483647.
         */
        private int last_time;
        private List<PaiFriendMeetList> list;

        public int getMeet_allow() {
            return meet_allow;
        }

        public void setMeet_allow(int meet_allow) {
            this.meet_allow = meet_allow;
        }

        public int getIs_full() {
            return is_full;
        }

        public void setIs_full(int is_full) {
            this.is_full = is_full;
        }

        public int getHave_more() {
            return have_more;
        }

        public void setHave_more(int have_more) {
            this.have_more = have_more;
        }

        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        public List<PaiFriendMeetList> getList() {
            return list;
        }

        public void setList(List<PaiFriendMeetList> list) {
            this.list = list;
        }

        /**
         * One user card. user_id is an int, while age, distance, height, constellation and
         * like_times_total are Strings. A count such as like_times_total must be parsed before
         * arithmetic: Integer.parseInt("12") gives 12, and a non-numeric string throws
         * NumberFormatException.
         */
        public static class PaiFriendMeetList {
            private int user_id;
            private String user_name;
            private String user_avatar;
            private String age;
            private String distance;
            private String height;
            private String constellation;
            private String like_times_total;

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

            public String getUser_avatar() {
                return user_avatar;
            }

            public void setUser_avatar(String user_avatar) {
                this.user_avatar = user_avatar;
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

            public String getConstellation() {
                return constellation;
            }

            public void setConstellation(String constellation) {
                this.constellation = constellation;
            }

            public String getLike_times_total() {
                return like_times_total;
            }

            public void setLike_times_total(String like_times_total) {
                this.like_times_total = like_times_total;
            }
        }
    }
}
