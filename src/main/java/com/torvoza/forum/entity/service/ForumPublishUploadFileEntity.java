/*
 * Tracks one file being uploaded for a forum post: the post entity it belongs to, a database id, a
 * post index, the image's list index and map key, and the path of its compressed local copy. The
 * class only stores values, which together tie the file back to its place in the post.
 */
package com.torvoza.forum.entity.service;

import com.torvoza.forum.entity.forum.Forum_PublishEntity;

/**
 * 发帖上传中的文件
 */
public class ForumPublishUploadFileEntity {
    private Forum_PublishEntity forumPublishEntity;
    private long entityDBId;
    private int publish_index;
    private int forumImagePathListIndex;
    /**
     * A boxed Long, unlike entityDBId, so it can be null; unboxing a null into a long throws
     * NullPointerException.
     */
    private Long forumImagePathMapKey;
    private String localCompressionPath;

    public Forum_PublishEntity getForumPublishEntity() {
        return forumPublishEntity;
    }

    public void setForumPublishEntity(Forum_PublishEntity forumPublishEntity) {
        this.forumPublishEntity = forumPublishEntity;
    }

    public long getEntityDBId() {
        return entityDBId;
    }

    public void setEntityDBId(long entityDBId) {
        this.entityDBId = entityDBId;
    }

    public int getPublish_index() {
        return publish_index;
    }

    public void setPublish_index(int publish_index) {
        this.publish_index = publish_index;
    }

    public int getForumImagePathListIndex() {
        return forumImagePathListIndex;
    }

    public void setForumImagePathListIndex(int forumImagePathListIndex) {
        this.forumImagePathListIndex = forumImagePathListIndex;
    }

    public Long getForumImagePathMapKey() {
        return forumImagePathMapKey;
    }

    public void setForumImagePathMapKey(Long forumImagePathMapKey) {
        this.forumImagePathMapKey = forumImagePathMapKey;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }
}
