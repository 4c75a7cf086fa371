/*
 * Immutable greeting data built from three constructor values; several accessors are only aliases
 * over the same two int fields.
 */
package com.torvoza.forum.event.bus;

/** 打招呼：对方uid，所选问候语id，发起页面的tag */
public class GreetEvent {
    private int userId;
    private int greetId;
    private String tag;

    public GreetEvent(int userId, int greetId, String tag) {
        this.userId = userId;
        this.greetId = greetId;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Alias of getUserId, since both read userId.
     */
    public int getTargetUid() {
        return userId;
    }

    /**
     * getOtherId, getSceneId, getGreetingType and getChatType all return greetId, so they always
     * return the same number.
     */
    public int getOtherId() {
        return greetId;
    }

    public int getSceneId() {
        return greetId;
    }

    public int getGreetingType() {
        return greetId;
    }

    public int getChatType() {
        return greetId;
    }
}
