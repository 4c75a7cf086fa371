/*
 * ActiveAndroid model for one paragraph of a text-and-image post, stored in add_img_text. A row
 * holds the paragraph's text, a hint and its position, and can be linked to a draft or a failed
 * post through draftId and failId. The image list has no @Column, so saving a row does not store
 * its images. Images live in memory on the object and are added through addImage.
 */
package com.torvoza.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文帖子的一段：文字与图片
 */
@Table(name = "add_img_text")
public class AddImgTextEntity extends Model {

    /**
     * uid is stored as a String here, unlike the int uid in user_data, so comparing the two needs
     * a conversion.
     */
    @Column(name = "uid")
    private String uid;

    /**
     * draftId is a boxed Long and can be null, so a row can exist with no draft link.
     */
    @Column(name = "draftId")
    private Long draftId;

    /**
     * failId is also a boxed Long that may be null and is set independently of draftId.
     */
    @Column(name = "failId")
    private Long failId;

    /**
     * position is the paragraph's int order within the post. It reads 0 when unset, so two unset
     * paragraphs share position 0.
     */
    @Column(name = "position")
    private int position;

    @Column(name = "inputContent")
    private String inputContent;

    @Column(name = "hintName")
    private String hintName;

    /** 这一段的图片（存在 ForumQiNiuKeyEntity 表，以 itemId 关联） */
    private List<ForumQiNiuKeyEntity> imagePath = new ArrayList<>();

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getDraftId() {
        return draftId;
    }

    public void setDraftId(Long draftId) {
        this.draftId = draftId;
    }

    public Long getFailId() {
        return failId;
    }

    public void setFailId(Long failId) {
        this.failId = failId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getInputContent() {
        return inputContent;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public String getHintName() {
        return hintName;
    }

    public void setHintName(String hintName) {
        this.hintName = hintName;
    }

    public List<ForumQiNiuKeyEntity> getImagePath() {
        return imagePath;
    }

    public void setImagePath(List<ForumQiNiuKeyEntity> imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Recreates the list if setImagePath(null) cleared it, so adding an image never fails on a
     * null list. Each image is appended at the end.
     */
    public void addImage(ForumQiNiuKeyEntity image) {
        if (imagePath == null) {
            imagePath = new ArrayList<>();
        }
        imagePath.add(image);
    }

}
