/*
 * Event holding a request tag and three int settings for sort type, sort order and filter type.
 * Each is set separately with no range checks; the ints read 0 and the tag is null until set.
 */
package com.torvoza.forum.event;

/**
 * 网页回传的排序与筛选方式
 */
public class LikeCountEvent {
    private String requestTag;
    private int sortType;
    private int sortOrder;
    private int filterType;

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }
}
