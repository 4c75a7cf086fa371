/*
 * Pairs a request tag with a page number; page reads 0 until set, and nothing here checks that it
 * is positive.
 */
package com.torvoza.forum.event.forum;

/**
 * 网页翻页
 */
public class PageChangeEvent {
    private String requestTag;
    private int page;

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
