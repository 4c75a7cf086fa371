/*
 * Read-only holder that pairs a list row's type code with its recommend-list entity; only getters
 * are defined.
 */
package com.torvoza.forum.fragment.pai.adapter;

import com.torvoza.forum.entity.pai.PaiRecommendEntity;

/** 拍拍列表的一项：type 为 0/1 时是一条拍拍（图文/视频），entity 为其数据 */
public class PaiItemWrapper {
    private int type;
    private PaiRecommendEntity.DataEntity.ListEntity entity;

    public int getType() {
        return type;
    }

    public PaiRecommendEntity.DataEntity.ListEntity getEntity() {
        return entity;
    }
}
