/*
 * Discover page reply with a ret code, text and data. data lists DiscoverItemEntity blocks, and
 * each block holds its own cells, giving a page → block → cell structure.
 */
package com.torvoza.forum.entity.discover;

import java.util.List;

/** 发现页 */
public class DiscoverResponseResultEntity {
    private int ret;
    private String text;
    /**
     * Null until set, so check it before iterating the blocks.
     */
    private List<DiscoverItemEntity> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<DiscoverItemEntity> getData() {
        return data;
    }

    public void setData(List<DiscoverItemEntity> data) {
        this.data = data;
    }
}
