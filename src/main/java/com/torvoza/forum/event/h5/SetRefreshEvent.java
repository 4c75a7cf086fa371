/*
 * Carries an int hide value set by the constructor, which setHide can change later, and an
 * optional tag that stays null until setTag is called.
 */
package com.torvoza.forum.event.h5;

/**
 * 网页设置可否刷新事件
 */
public class SetRefreshEvent {
    private int hide;
    private String tag;

    public SetRefreshEvent(int hide) {
        this.hide = hide;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
