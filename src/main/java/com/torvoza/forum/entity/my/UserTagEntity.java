/*
 * Holds a user's is_join_meet flag and a list of tag groups, each with display text and a
 * background colour string.
 */
package com.torvoza.forum.entity.my;

import java.util.List;

/**
 * 个人信息  存储的标识实体
 */
public class UserTagEntity {

    /**
     * is_join_meet : 1
     * groups : [{"text":"鱼儿","bgcolor":"#549517"},{"text":"鹏友","bgcolor":"#e76e12"},{"text":"无人机","bgcolor":"#059cad"}]
     */

    private int is_join_meet;
    private List<GroupsBean> groups;

    public int getIs_join_meet() {
        return is_join_meet;
    }

    public void setIs_join_meet(int is_join_meet) {
        this.is_join_meet = is_join_meet;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public static class GroupsBean {
        /**
         * text : 鱼儿
         * bgcolor : #549517
         */

        private String text;
        private String bgcolor;

        public String getText() {
            // Returns an empty string instead of null, while the field itself keeps whatever
            // setText stored, including null.
            return text != null ? text : "";
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getBgcolor() {
            // Follows the same null-to-empty rule as getText; the colour string is not checked for
            // a valid format.
            return bgcolor != null ? bgcolor : "";
        }

        public void setBgcolor(String bgcolor) {
            this.bgcolor = bgcolor;
        }
    }
}
