/*
 * Carries one int index; the no-argument constructor leaves it at 0, the same as passing 0
 * explicitly.
 */
package com.torvoza.forum.event.publish;

/**
 * 发布失败
 */
public class PostFailedEvent {
    private int index;

    public PostFailedEvent() {
    }

    public PostFailedEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
