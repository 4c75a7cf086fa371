/*
 * Carries the id of an item to delete; itemId reads 0 until setItemId runs.
 */
package com.torvoza.forum.event.bus;

/** 删除拍拍条目 */
public class DeleteItemEvent {
    private int itemId;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
