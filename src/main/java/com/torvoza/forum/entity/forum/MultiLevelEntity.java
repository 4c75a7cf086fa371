/*
 * Builds a tree of classification options. Each node has its text, an optionid and a select flag,
 * and its children list holds the next level down.
 */
package com.torvoza.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

/**
 * 分类信息的选项
 */
public class MultiLevelEntity implements Serializable {
    private String content;
    private String optionid;
    private boolean select;
    /**
     * Null or empty at a leaf. Depth is not limited, and Serializable covers the whole subtree.
     */
    private List<MultiLevelEntity> children;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOptionid() {
        return optionid;
    }

    public void setOptionid(String optionid) {
        this.optionid = optionid;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<MultiLevelEntity> getChildren() {
        return children;
    }

    public void setChildren(List<MultiLevelEntity> children) {
        this.children = children;
    }
}
