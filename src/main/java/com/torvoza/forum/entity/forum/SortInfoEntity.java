/*
 * Wraps a list of SortTypeEntity groups and is Serializable, so it can be written whole only if
 * the list and every element in it serialize too.
 */
package com.torvoza.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

/**
 * 分类信息
 */
public class SortInfoEntity implements Serializable {
    private List<SortTypeEntity> types;

    public List<SortTypeEntity> getTypes() {
        return types;
    }

    public void setTypes(List<SortTypeEntity> types) {
        this.types = types;
    }
}
