/*
 * Mutable holder for an int type, a distance kept as text, a like count and a like limit, all 0 or
 * null until set.
 */
package com.torvoza.forum.event.friend;

public class MakeFriendEvent {
    private int type;
    private String distance;
    private int likeCount;
    /**
     * likeCount and likeLimit are independent; nothing here keeps the count at or below the limit,
     * so a count of 5 with a limit of 3 is accepted.
     */
    private int likeLimit;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeLimit() {
        return likeLimit;
    }

    public void setLikeLimit(int likeLimit) {
        this.likeLimit = likeLimit;
    }
}
