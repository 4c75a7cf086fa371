/*
 * Event with a list position, an int attention state, a flag and a uid, each held in its own
 * field. The getters use other names: isChanged returns fromZanActive and getType returns
 * attention.
 */
package com.torvoza.forum.event;

/** 关注状态变化 */
public class AttentionChangedEvent {
    private int position;
    private int attention;
    private boolean fromZanActive;
    private int uid;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public void setFromZanActive(boolean fromZanActive) {
        this.fromZanActive = fromZanActive;
    }

    public int getPosition() {
        return position;
    }

    public int getUid() {
        return uid;
    }

    public boolean isChanged() {
        return fromZanActive;
    }

    /** 关注状态 */
    public int getType() {
        return attention;
    }
}
