/*
 * Wraps the nearby-feed response: ret, text, and a list of
 * PaiRecommendEntity.DataEntity.ListEntity posts, so each entry has exactly the shape of a
 * recommended-feed post.
 */
package com.torvoza.forum.entity.pai;

import java.util.List;

/** 附近动态 */
public class Pai_NearDynamicEntity {
    private int ret;
    private String text;
    private List<PaiRecommendEntity.DataEntity.ListEntity> data;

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

    public List<PaiRecommendEntity.DataEntity.ListEntity> getData() {
        return data;
    }

    public void setData(List<PaiRecommendEntity.DataEntity.ListEntity> data) {
        this.data = data;
    }
}
