/*
 * Carries a tab index that reads 0 until setPosition is called; no range check is done here.
 */
package com.torvoza.forum.event.bus;

/** 切换tab */
public class TabSwitchEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
