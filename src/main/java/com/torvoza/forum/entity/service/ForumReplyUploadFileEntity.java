/*
 * Tracks one file being uploaded for a forum reply: the reply entity, a map key and a list index
 * locating the file within it, and the path of the compressed local copy. It holds values only.
 */
package com.torvoza.forum.entity.service;

import com.torvoza.forum.entity.forum.ForumReplyEntity;

/**
 * 回帖上传中的文件
 */
public class ForumReplyUploadFileEntity {
    private ForumReplyEntity forumReplyEntity;
    /**
     * A boxed Long that stays null until set; unboxing a null key into a long throws
     * NullPointerException.
     */
    private Long forumReplyPathMapKey;
    /**
     * Reads 0 when unset, which is also a valid first index.
     */
    private int forumReplyPathListIndex;
    private String localCompressionPath;

    public ForumReplyEntity getForumReplyEntity() {
        return forumReplyEntity;
    }

    public void setForumReplyEntity(ForumReplyEntity forumReplyEntity) {
        this.forumReplyEntity = forumReplyEntity;
    }

    public Long getForumReplyPathMapKey() {
        return forumReplyPathMapKey;
    }

    public void setForumReplyPathMapKey(Long forumReplyPathMapKey) {
        this.forumReplyPathMapKey = forumReplyPathMapKey;
    }

    public int getForumReplyPathListIndex() {
        return forumReplyPathListIndex;
    }

    public void setForumReplyPathListIndex(int forumReplyPathListIndex) {
        this.forumReplyPathListIndex = forumReplyPathListIndex;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }
}
