/*
 * One published item: an id, its text content, a dateline string and its PaiImageEntity list;
 * ResultMyPublishPaiEntity wraps a list of these.
 */
package com.torvoza.forum.entity.my;

import java.util.List;

/** 我发布的拍拍 */
public class MyPublishPaiEntity {
    private int id;
    private String content;
    private String dateline;
    /**
     * Stays null until set, so callers must check it before iterating; null and an empty list are
     * different cases.
     */
    private List<PaiImageEntity> images;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public List<PaiImageEntity> getImages() {
        return images;
    }

    public void setImages(List<PaiImageEntity> images) {
        this.images = images;
    }
}
