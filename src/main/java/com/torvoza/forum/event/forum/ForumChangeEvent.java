/*
 * Carries an integer sort type that reads 0 until setSortType is called; no range check is done.
 */
package com.torvoza.forum.event.forum;

/**
 * 帖子列表排序变化
 */
public class ForumChangeEvent {
    private int sortType;

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
