/*
 * Three strings for a report, a request tag, a user id and an extend id, each null until set. Both
 * ids are text, so parsing them is left to the receiver.
 */
package com.torvoza.forum.event.forum;

/**
 * 网页里举报
 */
public class ReportEvent {
    private String requestTag;
    private String userId;
    private String extendId;

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExtendId() {
        return extendId;
    }

    public void setExtendId(String extendId) {
        this.extendId = extendId;
    }
}
