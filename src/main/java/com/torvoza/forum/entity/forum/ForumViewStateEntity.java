/*
 * Saves the scroll position of a thread page in the forum_view_state table through ActiveAndroid.
 * Each row pairs an int tid with scrollY and a type.
 */
package com.torvoza.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 帖子页的浏览位置
 */
@Table(name = "forum_view_state")
public class ForumViewStateEntity extends Model {
    /**
     * An int tid, whereas DiscoverViewStateEntity identifies its page by a url string.
     */
    @Column
    private int tid;
    @Column
    private int scrollY;
    @Column
    private int type;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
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
