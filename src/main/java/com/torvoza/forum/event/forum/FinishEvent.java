/*
 * Pairs a request tag with an integer finishType; both start at null and 0, and nothing here
 * limits which values finishType may take.
 */
package com.torvoza.forum.event.forum;

/**
 * 网页要求关闭帖子页
 */
public class FinishEvent {
    private String requestTag;
    private int finishType;

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public int getFinishType() {
        return finishType;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }
}
