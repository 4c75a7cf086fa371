/*
 * One block of the discover page, holding a layout type, a title and the DiscoverDetailEntity
 * cells in val.
 */
package com.torvoza.forum.entity.discover;

import java.util.List;

/** 发现页的一块：type 0 四列宫格，1 轮播图，其余为列表 */
public class DiscoverItemEntity {
    /**
     * An unset type reads 0, which selects the four-column grid named in the class comment, not
     * the list layout.
     */
    private int type;
    private String title;
    /**
     * val is null until set.
     */
    private List<DiscoverDetailEntity> val;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DiscoverDetailEntity> getVal() {
        return val;
    }

    public void setVal(List<DiscoverDetailEntity> val) {
        this.val = val;
    }
}
