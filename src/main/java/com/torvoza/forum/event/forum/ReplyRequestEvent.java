/*
 * Carries only a request tag and no other reply data; the tag is null until setRequestTag runs.
 */
package com.torvoza.forum.event.forum;

/**
 * 网页里回复楼主
 */
public class ReplyRequestEvent {
    private String requestTag;

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }
}
