/*
 * Stores a saved scroll position for a web page in the discover_view_state table through
 * ActiveAndroid. Each row pairs a url string with an int scrollY and an int type, and callers
 * persist it with Model's save.
 */
package com.torvoza.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 网页的浏览位置（本地库）
 */
@Table(name = "discover_view_state")
public class DiscoverViewStateEntity extends Model {
    @Column
    private String url;
    @Column
    private int scrollY;
    /**
     * The type value's meaning is set by callers, and nothing here limits its range.
     */
    @Column
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
