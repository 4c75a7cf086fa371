/*
 * Carries only a request tag, which stays null until setRequestTag is called.
 */
package com.torvoza.forum.event.forum;

/**
 * 网页要求隐藏底栏
 */
public class HideBarEvent {
    private String requestTag;

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }
}
