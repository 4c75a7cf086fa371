/*
 * Serializable holder for a group's display color and name. Both fields are plain Strings with
 * unchecked setters, so either one may be null.
 */
package com.torvoza.forum.entity;

import java.io.Serializable;

/** 用户分组 */
public class GroupEntity implements Serializable {
    private String color;
    private String group_name;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }
}
