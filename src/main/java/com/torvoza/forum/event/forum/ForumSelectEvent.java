/*
 * Mutable holder for a chosen forum: its id and name, a type position, a theme type, publish data
 * and a status, each null or 0 until set. Two sets of setter names write the same fields, so
 * either set works, and the last call for a field decides its value.
 */
package com.torvoza.forum.event.forum;

import com.torvoza.forum.entity.forum.ForumInitEntity;
import com.torvoza.forum.entity.forum.ThemeTypeEntity;

/**
 * 发帖时选中了版块
 */
public class ForumSelectEvent {
    /**
     * Read through getFid and written by either setForumId or setFid.
     */
    private String fid;
    private String fname;
    private int typePosition;
    private ThemeTypeEntity themeType;
    private ForumInitEntity.DataEntity publishData;
    private int status;

    public String getFid() {
        return fid;
    }

    public void setForumId(String fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setForumName(String fname) {
        this.fname = fname;
    }

    public int getTypePosition() {
        return typePosition;
    }

    /**
     * Named setPosition, but it writes typePosition, which getTypePosition reads.
     */
    public void setPosition(int typePosition) {
        this.typePosition = typePosition;
    }

    public ThemeTypeEntity getThemeType() {
        return themeType;
    }

    public void setThemeType(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }

    public ForumInitEntity.DataEntity getPublishData() {
        return publishData;
    }

    /**
     * setTypeOptions and setForumInitData both write publishData.
     */
    public void setTypeOptions(ForumInitEntity.DataEntity publishData) {
        this.publishData = publishData;
    }

    // 选分类页用的名字
    public void setFid(String fid) {
        // Writes the same field as setForumId.
        this.fid = fid;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Writes the same field as setThemeType.
     */
    public void setType(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }

    public void setForumInitData(ForumInitEntity.DataEntity publishData) {
        this.publishData = publishData;
    }
}
