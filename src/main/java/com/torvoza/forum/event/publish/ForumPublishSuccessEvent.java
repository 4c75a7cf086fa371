/*
 * Describes a published thread by tid, an int index, fid, title and an attachment list. It can be
 * built empty and filled by setters, or built with tid and index, which leaves fid, title and
 * attachments null.
 */
package com.torvoza.forum.event.publish;

import com.torvoza.forum.entity.forum.ForumPublishEntity;
import java.util.List;

/**
 * 发帖成功
 */
public class ForumPublishSuccessEvent {
    private String tid;
    /**
     * The no-argument constructor leaves index at 0, so 0 cannot tell an unset index apart from a
     * real first position.
     */
    private int index;
    private String fid;
    private String title;
    private List<ForumPublishEntity> attachments;

    public ForumPublishSuccessEvent() {
    }

    public ForumPublishSuccessEvent(String tid, int index) {
        this.tid = tid;
        this.index = index;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ForumPublishEntity> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<ForumPublishEntity> attachments) {
        this.attachments = attachments;
    }
}
