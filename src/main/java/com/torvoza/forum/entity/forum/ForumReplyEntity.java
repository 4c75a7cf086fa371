/*
 * Gathers what a reply needs: the forum and thread ids, the thread title, the target post and
 * users, the text, the uploaded attachment ids and the local images. The class and both nested
 * types implement Serializable. A whole reply with its lists can therefore be serialized together,
 * provided the list implementations are serializable.
 */
package com.torvoza.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

/**
 * 回帖内容
 */
public class ForumReplyEntity implements Serializable {
    private int fid;
    /**
     * tid is a String here while fid, pid and touid are ints. Callers must convert when they copy
     * from entities that store tid as an int.
     */
    private String tid;
    private String threadtitle;
    /**
     * pid, touid and quoteuid all default to 0 when they were never set.
     */
    private int pid;
    private int touid;
    private String content;
    private int quoteuid;
    /**
     * Attachment ids for the reply, where each FlashAttEntity holds only an aid.
     */
    private List<FlashAttEntity> flashatt;
    /**
     * Images attached to the reply. Each one pairs a local path and a binary string with a
     * FlashAttEntity that stays null until it is set.
     */
    private List<ReplyImageEntity> replyImageList;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getThreadtitle() {
        return threadtitle;
    }

    public void setThreadtitle(String threadtitle) {
        this.threadtitle = threadtitle;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getTouid() {
        return touid;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getQuoteuid() {
        return quoteuid;
    }

    public void setQuoteuid(int quoteuid) {
        this.quoteuid = quoteuid;
    }

    public List<FlashAttEntity> getFlashatt() {
        return flashatt;
    }

    public void setFlashatt(List<FlashAttEntity> flashatt) {
        this.flashatt = flashatt;
    }

    public List<ReplyImageEntity> getReplyImageList() {
        return replyImageList;
    }

    public void setReplyImageList(List<ReplyImageEntity> replyImageList) {
        this.replyImageList = replyImageList;
    }

    /**
     * 回帖附件
     */
    public static class FlashAttEntity implements Serializable {
        private String aid;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }

    /**
     * 回帖图片
     */
    public static class ReplyImageEntity implements Serializable {
        private FlashAttEntity flashAttEntity;
        /**
         * String form of the image content, whose encoding is decided by whoever sets it.
         */
        private String binary;
        private String path;

        public FlashAttEntity getFlashAttEntity() {
            return flashAttEntity;
        }

        public void setFlashAttEntity(FlashAttEntity flashAttEntity) {
            this.flashAttEntity = flashAttEntity;
        }

        public String getBinary() {
            return binary;
        }

        public void setBinary(String binary) {
            this.binary = binary;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
