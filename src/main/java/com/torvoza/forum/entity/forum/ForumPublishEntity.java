/*
 * Wraps a single attachment id string, aid, for a post being published.
 */
package com.torvoza.forum.entity.forum;

/**
 * 发帖附件
 */
public class ForumPublishEntity {
    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
