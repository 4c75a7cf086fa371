/*
 * Carries one row position, fixed by the constructor with no setter.
 */
package com.torvoza.forum.event.pai;

/** 刷新话题列表的某项 */
public class AdapterRefreshEvent {
    private int position;

    public AdapterRefreshEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
