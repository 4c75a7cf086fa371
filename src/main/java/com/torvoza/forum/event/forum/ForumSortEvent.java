package com.torvoza.forum.event.forum;

/**
 * 帖子列表的排序设置
 */
public class ForumSortEvent {
    private String key;
    private int type;
    private int isSort;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsSort() {
        return isSort;
    }

    public void setIsSort(int isSort) {
        this.isSort = isSort;
    }
}
