/*
 * Mutable holder bundling a key, an int type, an isSort value, a list of sort types and the forum
 * entity from the forum list response. Each field is null or 0 until set, and the list is kept as
 * passed in.
 */
package com.torvoza.forum.event.forum;

import com.torvoza.forum.entity.forum.ForumListActivityEntity;
import com.torvoza.forum.entity.forum.SortTypeEntity;

import java.util.List;

/**
 * 帖子列表的排序设置，与列表所在的版块
 */
public class ForumSortEvent {
    private String key;
    private int type;
    /**
     * isSort is an int, not a boolean, and nothing here restricts it to 0 or 1.
     */
    private int isSort;
    /**
     * The list may be null or empty, so code iterating it must allow for both cases.
     */
    private List<SortTypeEntity> types;
    private ForumListActivityEntity.DataEntity.ForumEntity forum;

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

    public List<SortTypeEntity> getTypes() {
        return types;
    }

    public void setTypes(List<SortTypeEntity> types) {
        this.types = types;
    }

    public ForumListActivityEntity.DataEntity.ForumEntity getForum() {
        return forum;
    }

    public void setForum(ForumListActivityEntity.DataEntity.ForumEntity forum) {
        this.forum = forum;
    }
}
