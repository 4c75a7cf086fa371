/*
 * Holds a ret int, a text string and a data payload that carries a SortInfoEntity and a
 * ThemeTypeEntity for posting.
 */
package com.torvoza.forum.entity.forum;

import java.io.Serializable;

/**
 * 发帖初始化数据
 */
public class ForumInitEntity {
    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Only this nested payload implements Serializable, so it can be Java-serialized on its own
     * when SortInfoEntity and ThemeTypeEntity are serializable too. The outer wrapper cannot be
     * serialized this way.
     */
    public static class DataEntity implements Serializable {
        private SortInfoEntity sort;
        private ThemeTypeEntity type;

        public SortInfoEntity getSort() {
            return sort;
        }

        public void setSort(SortInfoEntity sort) {
            this.sort = sort;
        }

        public ThemeTypeEntity getType() {
            return type;
        }

        public void setType(ThemeTypeEntity type) {
            this.type = type;
        }
    }
}
