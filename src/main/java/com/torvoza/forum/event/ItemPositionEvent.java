/*
 * Event built with a list position and an int like state; getType and getLikeState both return
 * that state. Only fromHotFragment can be changed through a setter after construction.
 */
package com.torvoza.forum.event;

/** 详情页点赞后通知列表更新该条 */
public class ItemPositionEvent {
    private int position;
    private int likeState;
    private boolean fromHotFragment;
    private boolean update;
    private int startPosition;
    private int itemCount;

    /**
     * position and likeState are fixed here, because neither has a setter.
     */
    public ItemPositionEvent(int position, int likeState) {
        this.position = position;
        this.likeState = likeState;
    }

    public int getPosition() {
        return position;
    }

    public int getLikeState() {
        return likeState;
    }

    public int getType() {
        return likeState;
    }

    public boolean isFromHotFragment() {
        return fromHotFragment;
    }

    public void setFromHotFragment(boolean fromHotFragment) {
        this.fromHotFragment = fromHotFragment;
    }

    public boolean isUpdate() {
        return update;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getItemCount() {
        return itemCount;
    }
}
