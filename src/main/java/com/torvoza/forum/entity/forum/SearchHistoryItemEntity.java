/*
 * Persists one search keyword per row, with the uid it belongs to and a long time, through
 * ActiveAndroid, whose Model base class supplies the row id and the save and delete calls.
 */
package com.torvoza.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 搜索历史
 */
@Table(name = "search_history")
public class SearchHistoryItemEntity extends Model {

    @Column(name = "uid")
    private String uid;

    @Column(name = "keyword")
    private String keyword;

    /**
     * Stored as a long, so a millisecond clock value such as 1,700,000,000,000 fits, where an int,
     * capped near 2.1 billion, would overflow.
     */
    @Column(name = "time")
    private long time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
