/*
 * Five string fields describing a reply to a comment, each null until its setter runs. Ids are
 * kept as strings, so any numeric parsing, and any failure on malformed text, is left to the
 * receiver.
 */
package com.torvoza.forum.event.forum;

/**
 * 网页里回复某条评论
 */
public class CommentReplyEvent {
    private String requestTag;
    private String replyId;
    private String replyToId;
    private String replyName;
    /**
     * hintName is independent of replyName, and setting one does not change the other.
     */
    private String hintName;

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getReplyToId() {
        return replyToId;
    }

    public void setReplyToId(String replyToId) {
        this.replyToId = replyToId;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getHintName() {
        return hintName;
    }

    public void setHintName(String hintName) {
        this.hintName = hintName;
    }
}
