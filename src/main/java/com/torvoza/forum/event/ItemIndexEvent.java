/*
 * Event naming a list row by position, with a side id and a fromHotFragment flag. getIndex and
 * getPosition return the same field, so setting position changes both.
 */
package com.torvoza.forum.event;

/** 详情页删除拍拍后通知列表移除该条 */
public class ItemIndexEvent {
    private int position;
    private int sideId;
    private boolean fromHotFragment;
    private boolean selected;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIndex() {
        return position;
    }

    public int getSideId() {
        return sideId;
    }

    public void setSideId(int sideId) {
        this.sideId = sideId;
    }

    public boolean isFromHotFragment() {
        return fromHotFragment;
    }

    public void setFromHotFragment(boolean fromHotFragment) {
        this.fromHotFragment = fromHotFragment;
    }

    public boolean isSelected() {
        return selected;
    }
}
