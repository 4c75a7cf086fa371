/*
 * Stores one image of a text-and-image post section in the forum_qiniu_key table through
 * ActiveAndroid. Each row records a uid, an owning itemId, the image url, its position and its
 * width and height.
 */
package com.torvoza.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 图文帖子一段里的一张图片（七牛地址）
 */
@Table(name = "forum_qiniu_key")
public class ForumQiNiuKeyEntity extends Model {

    @Column(name = "uid")
    private String uid;

    /**
     * A boxed Long, so an itemId that was never set reads back as null rather than 0.
     */
    @Column(name = "itemId")
    private Long itemId;

    @Column(name = "url")
    private String url;

    /**
     * The image's order index. Nothing here sorts, so any ordering must come from the query that
     * reads the rows.
     */
    @Column(name = "position")
    private int position;

    /**
     * Width and height are ints that default to 0 when not set.
     */
    @Column(name = "width")
    private int width;

    @Column(name = "height")
    private int height;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
