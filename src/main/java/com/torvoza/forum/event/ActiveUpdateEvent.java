/*
 * Event carrying a list position, two source flags and an int attention value; fields are set one
 * at a time and read through differently named getters.
 */
package com.torvoza.forum.event;

/** 活跃榜关注状态变化 */
public class ActiveUpdateEvent {
    private int position;
    private boolean from24Active;
    private boolean fromTotalActive;
    private int attention;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFrom24Active(boolean from24Active) {
        this.from24Active = from24Active;
    }

    public void setFromTotalActive(boolean fromTotalActive) {
        this.fromTotalActive = fromTotalActive;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    /** 24小时活跃榜是否需更新 */
    public boolean isChanged() {
        return from24Active;
    }

    /**
     * Returns the value passed to setAttention, or 0 if it was never set.
     */
    public int getValue() {
        return attention;
    }
}
