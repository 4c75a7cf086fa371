/*
 * Persists a post that is waiting to be published, or that failed, in forum_publish through
 * ActiveAndroid. Its images are stored as child rows in forum_image_path, and each child points
 * back to its post through the forumimagepath column. imagePaths() reads the children by that
 * column. The post must be saved before its images, because the child column stores the parent's
 * row id.
 */
package com.torvoza.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

/**
 * 待发布（或发布失败）的帖子
 */
@Table(name = "forum_publish")
public class Forum_PublishEntity extends Model {

    @Column(name = "uid")
    private String uid;

    @Column(name = "fid")
    private int fid;

    @Column(name = "fname")
    private String fname;

    @Column(name = "forumTitle")
    private String forumTitle;

    @Column(name = "forumContent")
    private String forumContent;

    /**
     * cid is a String, while fid, sortid and typeid are ints.
     */
    @Column(name = "cid")
    private String cid;

    /**
     * sortid and typeid default to 0 when they were never set.
     */
    @Column(name = "sortid")
    private int sortid;

    @Column(name = "typeid")
    private int typeid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }

    public String getForumContent() {
        return forumContent;
    }

    public void setForumContent(String forumContent) {
        this.forumContent = forumContent;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    /**
     * 这个帖子的图片
     */
    public List<ForumImagePathEntity> imagePaths() {
        // getMany selects forum_image_path rows whose forumimagepath column equals this row's id.
        // The string must match the @Column name on forumPublish, or the list comes back empty.
        return getMany(ForumImagePathEntity.class, "forumimagepath");
    }

    /**
     * 待发布帖子的一张图片
     */
    @Table(name = "forum_image_path")
    public static class ForumImagePathEntity extends Model {

        /**
         * Reference to the parent post. ActiveAndroid stores the parent's id in this column, which
         * imagePaths() queries.
         */
        @Column(name = "forumimagepath")
        private Forum_PublishEntity forumPublish;

        /**
         * Path of the image on the device, kept next to the aid that the image receives after
         * upload.
         */
        @Column(name = "localImagePath")
        private String localImagePath;

        /** 上传后的附件 id */
        @Column(name = "aid")
        private String aid;

        public Forum_PublishEntity getForumPublish() {
            return forumPublish;
        }

        public void setForumPublish(Forum_PublishEntity forumPublish) {
            this.forumPublish = forumPublish;
        }

        public String getLocalImagePath() {
            return localImagePath;
        }

        public void setLocalImagePath(String localImagePath) {
            this.localImagePath = localImagePath;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }
}
