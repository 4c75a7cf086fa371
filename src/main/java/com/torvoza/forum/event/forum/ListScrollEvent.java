package com.torvoza.forum.event.forum;

/**
 * 帖子列表滚动状态
 */
public class ListScrollEvent {
    private int scrollState;

    public int getScrollState() {
        return scrollState;
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }
}
