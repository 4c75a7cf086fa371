/*
 * Serializable single int holder whose id reads 0 until set.
 */
package com.torvoza.forum.entity.infoflowmodule;

import java.io.Serializable;

/** 收藏列表翻页的最后一条id */
public class CollectIdExt implements Serializable {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
