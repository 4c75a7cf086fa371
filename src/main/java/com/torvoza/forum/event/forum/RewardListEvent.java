/*
 * Holds a request tag, a reward id, a reward count and a type header; the ints default to 0 and
 * the strings to null until set.
 */
package com.torvoza.forum.event.forum;

/**
 * 网页里打开打赏榜
 */
public class RewardListEvent {
    private String requestTag;
    private int rewardId;
    /**
     * The count is a plain int; nothing here rejects negative values or ties it to rewardId.
     */
    private int rewardCount;
    private String typeHeader;

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public int getRewardId() {
        return rewardId;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public String getTypeHeader() {
        return typeHeader;
    }

    public void setTypeHeader(String typeHeader) {
        this.typeHeader = typeHeader;
    }
}
