/*
 * Wraps a single list of ModuleItemEntity; the getter returns that same reference, which is null
 * until setItemList runs.
 */
package com.torvoza.forum.entity.infoflowmodule.base;

import java.util.List;

public class ModuleItemListEntity {
    private List<ModuleItemEntity> itemList;

    public List<ModuleItemEntity> getItemList() {
        return itemList;
    }

    public void setItemList(List<ModuleItemEntity> itemList) {
        this.itemList = itemList;
    }
}
