/*
 * Stores drafts in local SQLite through ActiveAndroid. The my_draft table holds one row per draft,
 * and the child tables my_draft_image and my_draft_topic hold images and topics that point back to
 * their draft through a draft column. Model supplies each row's id along with save and delete. A
 * draft should be saved first so it has an id for its images and topics to store.
 */
package com.torvoza.forum.entity.my;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 草稿：type 0 帖子、1 拍拍；pid 为关联的待发布记录 id（无则 -1），fail 为 1 表示发布失败；read 为 0 表示未读
 */
@Table(name = "my_draft")
public class MyDraftEntity extends Model {

    /**
     * uid is kept as text, so queries must compare it as a String.
     */
    @Column(name = "uid")
    private String uid;

    @Column(name = "title")
    private String title;

    @Column(name = "content")
    private String content;

    /**
     * A new entity has type 0, which the class comment maps to a thread draft. A draft saved
     * without setting type therefore counts as a thread.
     */
    @Column(name = "type")
    private int type;

    /**
     * typeId and typeString are separate text columns, and nothing here keeps them consistent.
     */
    @Column(name = "typeId")
    private String typeId;

    @Column(name = "typeString")
    private String typeString;

    @Column(name = "imageUrl")
    private String imageUrl;

    @Column(name = "imageType")
    private int imageType;

    @Column(name = "fail")
    private int fail;

    /**
     * pid defaults to 0, not -1, in a new instance. Code that means no linked record must set -1
     * explicitly, or 0 is stored.
     */
    @Column(name = "pid")
    private long pid;

    /**
     * read starts at 0 in a new instance, so a fresh draft counts as unread until it is set to
     * another value.
     */
    @Column(name = "read")
    private int read;

    @Column(name = "address")
    private String address;

    /**
     * Coordinates are text columns, so range or distance queries must parse them first.
     */
    @Column(name = "longitude")
    private String longitude;

    @Column(name = "latitude")
    private String latitude;

    /**
     * Boolean columns; both start false in a new instance.
     */
    @Column(name = "longClickPublishText")
    private boolean longClickPublishText;

    @Column(name = "fromEdit")
    private boolean fromEdit;

    /**
     * A long time value with no unit fixed here; ordering drafts by it sorts numerically.
     */
    @Column(name = "time")
    private long time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeString() {
        return typeString;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public int getFail() {
        return fail;
    }

    public void setFail(int fail) {
        this.fail = fail;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public boolean isLongClickPublishText() {
        return longClickPublishText;
    }

    public void setLongClickPublishText(boolean longClickPublishText) {
        this.longClickPublishText = longClickPublishText;
    }

    public boolean isFromEdit() {
        return fromEdit;
    }

    public void setFromEdit(boolean fromEdit) {
        this.fromEdit = fromEdit;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
    /**
     * 拍拍草稿的一张图片
     */
    @Table(name = "my_draft_image")
    public static class ImageEntity extends Model {

        /**
         * ActiveAndroid saves this reference as the draft's row id, so several images can point to
         * one draft.
         */
        @Column(name = "draft")
        private MyDraftEntity draft;

        @Column(name = "path")
        private String path;

        public MyDraftEntity getDraft() {
            return draft;
        }

        public void setDraft(MyDraftEntity draft) {
            this.draft = draft;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * 拍拍草稿的话题
     */
    @Table(name = "my_draft_topic")
    public static class DraftTopic extends Model {

        /**
         * Same shape as ImageEntity but keeps a topic name per row, so a draft can carry any
         * number of topics.
         */
        @Column(name = "draft")
        private MyDraftEntity draft;

        @Column(name = "name")
        private String name;

        public MyDraftEntity getDraft() {
            return draft;
        }

        public void setDraft(MyDraftEntity draft) {
            this.draft = draft;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
