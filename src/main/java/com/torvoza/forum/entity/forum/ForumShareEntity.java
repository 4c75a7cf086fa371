/*
 * Holds what sharing a thread needs: its id, title, link, text, image url and collect state, plus
 * an author id and a Bitmap. The six-argument constructor sets everything except authorId and
 * bitmap. Those two stay 0 and null until their setters are called, and the no-argument
 * constructor leaves every field at its default.
 */
package com.torvoza.forum.entity.forum;

import android.graphics.Bitmap;

/**
 * 帖子分享内容
 */
public class ForumShareEntity {
    private String tid;
    private String title;
    private String link;
    private String content;
    private String image;
    /**
     * isCollect is an int rather than a boolean, and the constructor takes it as given.
     */
    private int isCollect;
    private int authorId;
    /**
     * Unlike ForumPlateShareEntity, this class is not Serializable. The Bitmap keeps the image's
     * pixels in memory for as long as the entity is referenced.
     */
    private Bitmap bitmap;

    public ForumShareEntity() {
    }

    public ForumShareEntity(String tid, String title, String link, String content, String image, int isCollect) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.image = image;
        this.isCollect = isCollect;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
