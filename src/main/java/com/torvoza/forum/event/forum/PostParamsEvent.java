/*
 * Mutable holder for one thread's parameters: ids, title, like and collect states, share data and
 * a reply count, each null or 0 until set. The ids and states are ints, but replyCount is a
 * String, so a receiver doing arithmetic with it must parse it and handle text that is not a
 * number.
 */
package com.torvoza.forum.event.forum;

/**
 * 网页回传的帖子参数
 */
public class PostParamsEvent {
    private String requestTag;
    /**
     * tid, forumId and authorId are ints, so a receiver sees 0 for any of them that was never set.
     */
    private int tid;
    private int forumId;
    private int authorId;
    private String threadTitle;
    /**
     * A plain int state; nothing here limits it to particular values.
     */
    private int likeStatus;
    /**
     * Like likeStatus, this is an unchecked int that is 0 by default.
     */
    private int collectStatus;
    /**
     * shareLink, shareImage and shareContent are set separately, so any one of them may be null
     * while the others hold values.
     */
    private String shareLink;
    private String shareImage;
    private String shareContent;
    private String replyCount;

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getForumId() {
        return forumId;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getThreadTitle() {
        return threadTitle;
    }

    public void setThreadTitle(String threadTitle) {
        this.threadTitle = threadTitle;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }
}
