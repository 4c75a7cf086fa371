/*
 * Saves a list scroll location as two ints, position and offset, so it can be restored later; both
 * read 0 until set.
 */
package com.torvoza.forum.entity.pai;

/** 列表滚动位置 */
public class ViewState {
    private int position;
    private int offset;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
