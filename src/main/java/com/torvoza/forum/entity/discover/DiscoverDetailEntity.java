/*
 * One cell of the discover page, holding its owner id and type, a title, an icon and a link URL,
 * with plain accessors.
 */
package com.torvoza.forum.entity.discover;

/** 发现页的一格；belong_id 为 -1 是补位的空格 */
public class DiscoverDetailEntity {
    /**
     * belong_id is an int, so a cell that was never set reads 0, which differs from the -1 filler
     * value.
     */
    private int belong_id;
    /**
     * belong_type is an int code with no range checked here, and it reads 0 when unset.
     */
    private int belong_type;
    private String title;
    private String icon;
    private String url;

    public int getBelong_id() {
        return belong_id;
    }

    public void setBelong_id(int belong_id) {
        this.belong_id = belong_id;
    }

    public int getBelong_type() {
        return belong_type;
    }

    public void setBelong_type(int belong_type) {
        this.belong_type = belong_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
