/*
 * Carries a request tag with a total page count and a like count, each starting at null or 0.
 */
package com.torvoza.forum.event.forum;

/**
 * 网页回传的总页数
 */
public class TotalPageEvent {
    private String requestTag;
    /**
     * Reads 0 until set, so a receiver that computes the last page index as totalPages - 1 gets -1
     * from an unset event.
     */
    private int totalPages;
    private int likeCount;

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
