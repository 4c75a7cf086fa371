/*
 * Carries one scroll state int, which starts at 1 through the field initializer instead of Java's
 * default 0.
 */
package com.torvoza.forum.event.forum;

/**
 * 帖子列表滚动状态
 */
public class ListScrollEvent {
    /** 0 滚动中，1 停下（默认） */
    private int scrollState = 1;

    public int getScrollState() {
        return scrollState;
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }
}
