/*
 * Built in one step from an image list, content text, an int status and a pid; there are no
 * setters, so the values stay as they were passed.
 */
package com.torvoza.forum.event.forum;

import com.torvoza.forum.entity.forum.ForumReplyEntity;

import java.util.List;

/**
 * 回帖已发布
 */
public class ReplySubmitEvent {
    private List<ForumReplyEntity.ReplyImageEntity> replyImageList;
    private String content;
    private int status;
    private String pid;

    public ReplySubmitEvent(List<ForumReplyEntity.ReplyImageEntity> replyImageList, String content, int status, String pid) {
        this.replyImageList = replyImageList;
        this.content = content;
        this.status = status;
        this.pid = pid;
    }

    /**
     * Returns the content exactly as given, which may be null or empty.
     */
    public String getContent() {
        return content;
    }

    /**
     * status is a plain int with no range check here.
     */
    public int getStatus() {
        return status;
    }
}
