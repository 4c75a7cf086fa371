/*
 * Pairs a tab_id with a tab_name for a forum category tab. It is Serializable and holds only an
 * int and a String.
 */
package com.torvoza.forum.entity.forum;

import java.io.Serializable;

/** 版块分类标签 */
public class ForumTabEntity implements Serializable {
    private int tab_id;
    private String tab_name;

    public int getTab_id() {
        return tab_id;
    }

    public void setTab_id(int tab_id) {
        this.tab_id = tab_id;
    }

    public String getTab_name() {
        return tab_name;
    }

    public void setTab_name(String tab_name) {
        this.tab_name = tab_name;
    }
}
